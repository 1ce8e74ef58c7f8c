package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"organization"
})
@XmlRootElement(name = "docGetOrganizationOut")
public class DocGetOrganizationOut
		extends PkiDocument {

		// Required by the schema; without validation a missing organization stays null, so callers
		// should check before use.
		@XmlElement(required = true)
		protected Organization organization;

		/**
		 * Gets the value of the organization property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link Organization }
		 *     
		 */
		public Organization getOrganization() {
				return organization;
		}

		/**
		 * Sets the value of the organization property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Organization }
		 *     
		 */
		public void setOrganization(Organization value) {
				this.organization = value;
		}

}
