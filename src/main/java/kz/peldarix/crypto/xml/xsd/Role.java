package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A role of a person. Its content is not used by the client.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Role")
public class Role {

}
