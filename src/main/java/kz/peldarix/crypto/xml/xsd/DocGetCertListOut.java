package kz.peldarix.crypto.xml.xsd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"certList"
})
@XmlRootElement(name = "docGetCertListOut")
public class DocGetCertListOut
		extends PkiDocument {

		// No XmlElement annotation, so each X509 entry is written as its own certList element, and
		// zero entries are allowed.
		protected List<X509> certList;

		/**
		 * Gets the value of the certList property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the certList property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getCertList().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link X509 }
		 * 
		 * 
		 */
		public List<X509> getCertList() {
				// Created on first access, so callers never get null; a reply with no certList
				// elements gives an empty list.
				if (certList == null) {
						certList = new ArrayList<X509>();
				}
				return this.certList;
		}

}
