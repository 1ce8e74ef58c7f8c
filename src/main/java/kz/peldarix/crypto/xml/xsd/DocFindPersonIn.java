package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The upper-case DN element maps to the lower-case field, and the accessors follow the element
 * name, hence getDN and setDN.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"dn"
})
@XmlRootElement(name = "docFindPersonIn")
public class DocFindPersonIn
		extends PkiDocument {

		@XmlElement(name = "DN", required = true)
		protected String dn;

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
