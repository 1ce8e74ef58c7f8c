package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"personId"
})
@XmlRootElement(name = "docLoadPersonIn")
public class DocLoadPersonIn
		extends PkiDocument {

		// Required by the schema; JAXB does not reject a null value on marshalling unless
		// validation is enabled.
		@XmlElement(required = true)
		protected BigInteger personId;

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

}
