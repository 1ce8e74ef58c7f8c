package kz.peldarix.crypto.xml.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pkiService complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pkiService">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="request" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.prilano.kz/webra/xsd}pkiMessageRequest">
 *                 &lt;sequence>
 *                   &lt;element name="pkcs7" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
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
@XmlType(name = "pkiService", propOrder = {
    "request"
})
public class PkiService {

    // The schema marks request as minOccurs=0, so null means the element is omitted.
    protected PkiService.Request request;

    /**
     * Gets the value of the request property.
     * 
     * @return
     *     possible object is
     *     {@link PkiService.Request }
     *     
     */
    public PkiService.Request getRequest() {
        return request;
    }

    /**
     * Sets the value of the request property.
     * 
     * @param value
     *     allowed object is
     *     {@link PkiService.Request }
     *     
     */
    public void setRequest(PkiService.Request value) {
        // Stores the given Request as is. A null value leaves the request element out when the
        // object is marshalled.
        this.request = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{http://www.prilano.kz/webra/xsd}pkiMessageRequest">
     *       &lt;sequence>
     *         &lt;element name="pkcs7" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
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
    public static class Request
        extends PkiMessageRequest
    {

        // Unlike the optional pkcs7 in the response, the schema requires pkcs7 in every request.
        // The explicit namespace qualifies this element in the webra namespace even though it
        // belongs to an anonymous type.
        @XmlElement(namespace = "http://www.prilano.kz/webra/xsd", required = true)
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
            // Stores the caller's array itself, not a copy, so later changes to it show up in the
            // request.
            this.pkcs7 = ((byte[]) value);
        }

    }

}
