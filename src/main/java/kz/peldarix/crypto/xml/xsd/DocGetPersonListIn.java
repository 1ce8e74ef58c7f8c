/*
 * Binds the root element docGetPersonListIn, which adds no child elements beyond what PkiDocument
 * maps.
 */
package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes JAXB treat this element's type as anonymous.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "docGetPersonListIn")
public class DocGetPersonListIn
		extends PkiDocument {


}
