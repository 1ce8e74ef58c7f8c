package kz.peldarix.crypto.xml.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The request of the web service operation getTumarAdditional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTumarAdditional")
public class GetTumarAdditional {

}
