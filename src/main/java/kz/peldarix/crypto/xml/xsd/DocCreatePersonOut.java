package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in this order: personId first, then DN.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"personId",
		"dn"
})
@XmlRootElement(name = "docCreatePersonOut")
public class DocCreatePersonOut
		extends PkiDocument {

		@XmlElement(required = true)
		protected BigInteger personId;
		// The element is named DN in upper case while the field is dn; propOrder uses the field
		// name, so renaming the field means updating propOrder.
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
