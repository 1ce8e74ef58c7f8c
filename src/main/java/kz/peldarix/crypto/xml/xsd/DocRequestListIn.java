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
@XmlRootElement(name = "docRequestListIn")
public class DocRequestListIn
		extends PkiDocument {

		// Required by the schema; without validation a null personId is silently left out of the
		// request.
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
