package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"person"
})
@XmlRootElement(name = "docUpdatePersonOut")
public class DocUpdatePersonOut
		extends PkiDocument {

		// Required by the schema; without validation a reply that lacks it leaves getPerson
		// returning null.
		@XmlElement(required = true)
		protected Person person;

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
