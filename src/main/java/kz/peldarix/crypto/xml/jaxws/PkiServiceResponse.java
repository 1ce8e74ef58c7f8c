package kz.peldarix.crypto.xml.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pkiServiceResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pkiServiceResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.prilano.kz/webra/xsd}pkiMessageResponse">
 *                 &lt;sequence>
 *                   &lt;element name="pkcs7" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pkiServiceResponse", propOrder = {
    "_return"
})
public class PkiServiceResponse {

    // The schema marks return as minOccurs=0, so a reply without it leaves this field null.
    // Callers must check for that before reading pkcs7.
    @XmlElement(name = "return")
    protected PkiServiceResponse.Return _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link PkiServiceResponse.Return }
     *     
     */
    public PkiServiceResponse.Return getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link PkiServiceResponse.Return }
     *     
     */
    public void setReturn(PkiServiceResponse.Return value) {
        // Stores the given Return as is. Null leaves the return element out when the object is
        // marshalled.
        this._return = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{http://www.prilano.kz/webra/xsd}pkiMessageResponse">
     *       &lt;sequence>
     *         &lt;element name="pkcs7" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "pkcs7"
    })
    public static class Return
        extends PkiMessageResponse
    {

        // The schema makes pkcs7 optional here, so it can be null even when Return itself is
        // present. Elements from PkiMessageResponse come first in the sequence, with pkcs7 after
        // them.
        @XmlElement(namespace = "http://www.prilano.kz/webra/xsd")
        protected byte[] pkcs7;

        /**
         * Gets the value of the pkcs7 property.
         * 
         * @return
         *     possible object is
         *     {@link byte[]}
         *     
         */
        public byte[] getPkcs7() {
            return pkcs7;
        }

        /**
         * Sets the value of the pkcs7 property.
         * 
         * @param value
         *     allowed object is
         *     {@link byte[]}
         *     
         */
        public void setPkcs7(byte[] value) {
            // Stores the caller's array itself, not a copy, so later changes to it show up in this
            // response.
            this.pkcs7 = ((byte[]) value);
        }

    }

}
