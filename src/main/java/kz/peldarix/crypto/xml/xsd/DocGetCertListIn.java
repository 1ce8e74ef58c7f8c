package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder must match the field name pesonId exactly; with no name given in XmlElement, the XML
 * element is also called pesonId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"pesonId"
})
@XmlRootElement(name = "docGetCertListIn")
public class DocGetCertListIn
		extends PkiDocument {

		@XmlElement(required = true)
		protected BigInteger pesonId;

		/**
		 * Gets the value of the pesonId property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link BigInteger }
		 *     
		 */
		public BigInteger getPesonId() {
				return pesonId;
		}

		/**
		 * Sets the value of the pesonId property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link BigInteger }
		 *     
		 */
		public void setPesonId(BigInteger value) {
				this.pesonId = value;
		}

}
