package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * personId is written before DN; both are required, and the DN element name differs in case from
 * the dn field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"personId",
		"dn"
})
@XmlRootElement(name = "docSetDNIn")
public class DocSetDNIn
		extends PkiDocument {

		@XmlElement(required = true)
		protected BigInteger personId;
		// The element name DN is set explicitly, so renaming the field does not change the XML but
		// does require updating propOrder.
		@XmlElement(name = "DN", required = true)
		protected String dn;

		/**
		 * Gets the value of the personId property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link BigInteger }
		 *     
		 */
		public BigInteger getPersonId() {
				return personId;
		}

		/**
		 * Sets the value of the personId property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link BigInteger }
		 *     
		 */
		public void setPersonId(BigInteger value) {
				this.personId = value;
		}

		/**
		 * Gets the value of the dn property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link String }
		 *     
		 */
		public String getDN() {
				return dn;
		}

		/**
		 * Sets the value of the dn property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link String }
		 *     
		 */
		public void setDN(String value) {
				this.dn = value;
		}

}
