package kz.peldarix.crypto.xml.xsd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"person",
		"dns"
})
@XmlRootElement(name = "docLoadPersonOut")
public class DocLoadPersonOut
		extends PkiDocument {

		@XmlElement(required = true)
		protected Person person;
		// Optional and repeating: each string is its own dns element, and the list may be empty
		// even when person is present.
		protected List<String> dns;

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

		/**
		 * Gets the value of the dns property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the dns property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getDns().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link String }
		 * 
		 * 
		 */
		public List<String> getDns() {
				// Created on first access, so callers never get null; the returned list is the
				// stored one, so adding to it changes what is marshalled.
				if (dns == null) {
						dns = new ArrayList<String>();
				}
				return this.dns;
		}

}
