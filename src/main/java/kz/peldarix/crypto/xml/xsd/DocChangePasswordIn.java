package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access JAXB reads and writes the fields directly, so propOrder must list field names;
 * password is written before personId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"password",
		"personId"
})
@XmlRootElement(name = "docChangePasswordIn")
public class DocChangePasswordIn
		extends PkiDocument {

		@XmlElement(required = true)
		protected String password;
		// Unlike password, personId has no required flag, so it may be absent and then stays null.
		protected BigInteger personId;

		/**
		 * Пароль пользователя
		 * 
		 * @return possible object is
		 *     {@link String }
		 *     
		 */
		public String getPassword() {
				return password;
		}

		/**
		 * Задает значение свойства password.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link String }
		 *     
		 */
		public void setPassword(String value) {
				this.password = value;
		}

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
