/*
 * Binds the root element docChangePasswordOut, which adds no child elements beyond what
 * PkiDocument maps.
 */
package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds fields directly; this class declares none of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "docChangePasswordOut")
public class DocChangePasswordOut
		extends PkiDocument {


}
