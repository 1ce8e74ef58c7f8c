package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * personId is written before person; both are required, and a null value is left out of the XML
 * unless validation is enabled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"personId",
		"person"
})
@XmlRootElement(name = "docUpdatePersonIn")
public class DocUpdatePersonIn
		extends PkiDocument {

		@XmlElement(required = true)
		protected BigInteger personId;
		// Holds the Person data sent together with personId; the object is stored as given, not
		// copied.
		@XmlElement(required = true)
		protected Person person;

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
		 * Gets the value of the person property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link Person }
		 *     
		 */
		public Person getPerson() {
				return person;
		}

		/**
		 * Sets the value of the person property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Person }
		 *     
		 */
		public void setPerson(Person value) {
				this.person = value;
		}

}
