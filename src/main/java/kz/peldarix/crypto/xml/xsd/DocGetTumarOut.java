package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"body"
})
@XmlRootElement(name = "docGetTumarOut")
public class DocGetTumarOut
		extends PkiDocument {

		// JAXB maps byte[] to xs:base64Binary by default, so the bytes travel Base64-encoded.
		@XmlElement(required = true)
		protected byte[] body;

		/**
		 * Gets the value of the body property.
		 * 
		 * @return
		 *     possible object is
		 *     byte[]
		 */
		public byte[] getBody() {
				return body;
		}

		/**
		 * Sets the value of the body property.
		 * 
		 * @param value
		 *     allowed object is
		 *     byte[]
		 */
		public void setBody(byte[] value) {
				// Keeps the caller's array, not a copy; later changes to that array show up here.
				this.body = ((byte[]) value);
		}

}
