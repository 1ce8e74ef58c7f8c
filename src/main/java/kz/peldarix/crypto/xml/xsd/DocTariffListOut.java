package kz.peldarix.crypto.xml.xsd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"tariffList"
})
@XmlRootElement(name = "docTariffListOut")
public class DocTariffListOut
		extends PkiDocument {

		// Each Tariff is written as a separate tariffList element; the list may be empty.
		protected List<Tariff> tariffList;

		/**
		 * Gets the value of the tariffList property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the tariffList property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getTariffList().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link Tariff }
		 * 
		 * 
		 */
		public List<Tariff> getTariffList() {
				// Created on first access, so callers never get null; the returned list is the
				// live one, which is why there is no setter.
				if (tariffList == null) {
						tariffList = new ArrayList<Tariff>();
				}
				return this.tariffList;
		}

}
