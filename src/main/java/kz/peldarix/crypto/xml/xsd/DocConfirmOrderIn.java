package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"orderId"
})
@XmlRootElement(name = "docConfirmOrderIn")
public class DocConfirmOrderIn
		extends PkiDocument {

		// JAXB does not enforce required by default; a null orderId is simply left out of the XML
		// unless schema validation is switched on.
		@XmlElement(required = true)
		protected BigInteger orderId;

		/**
		 * Gets the value of the orderId property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link BigInteger }
		 *     
		 */
		public BigInteger getOrderId() {
				return orderId;
		}

		/**
		 * Sets the value of the orderId property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link BigInteger }
		 *     
		 */
		public void setOrderId(BigInteger value) {
				this.orderId = value;
		}

}
