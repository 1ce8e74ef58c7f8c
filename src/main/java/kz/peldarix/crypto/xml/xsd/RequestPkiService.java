package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A PKI service request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestPkiService")
public class RequestPkiService extends PkiMessageRequest {

}
