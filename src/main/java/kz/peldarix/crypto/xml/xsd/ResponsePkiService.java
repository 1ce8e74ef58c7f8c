package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A PKI service response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponsePkiService")
public class ResponsePkiService extends PkiMessageResponse {

}
