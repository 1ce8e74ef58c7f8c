/*
 * JAXB root element docRequestCertOut, which carries a Request back from the service. Because
 * access is by field, JAXB reads and writes the field itself.
 */
package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PKI document: the certificate request as the server took it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"request"})
@XmlRootElement(name = "docRequestCertOut")
public class DocRequestCertOut extends PkiDocument {
    // Null when the document held no request element, so callers must check before using it.
    protected Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request value) {
        this.request = value;
    }
}
