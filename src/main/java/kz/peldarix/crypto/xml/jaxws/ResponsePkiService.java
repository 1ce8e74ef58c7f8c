package kz.peldarix.crypto.xml.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A PKI service response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "responsePkiService")
public class ResponsePkiService extends PkiMessageResponse {

}
