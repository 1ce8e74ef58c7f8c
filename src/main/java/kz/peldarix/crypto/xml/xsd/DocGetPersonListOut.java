package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"personList"
})
@XmlRootElement(name = "docGetPersonListOut")
public class DocGetPersonListOut
		extends PkiDocument {

		// Each id is written as a separate personList element; the list may be empty.
		protected List<BigInteger> personList;

		/**
		 * Gets the value of the personList property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the personList property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getPersonList().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link BigInteger }
		 * 
		 * 
		 */
		public List<BigInteger> getPersonList() {
				// Created on first access, so it is never null; changes to the returned list
				// change this object and what gets marshalled.
				if (personList == null) {
						personList = new ArrayList<BigInteger>();
				}
				return this.personList;
		}

}
