/*
 * JAXB type for the common header of PKI requests, extended by RequestPkiService; with field
 * access each protected field becomes an element named after it, written in the propOrder sequence
 * service, requestDate, system, seance, encoding.
 */
package kz.peldarix.crypto.xml.jaxws;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The header of a PKI service request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pkiMessageRequest", propOrder = {"service", "requestDate", "system", "seance", "encoding"})
public class PkiMessageRequest {
    protected String service;

    // requestDate is kept and sent as plain text; no date format is checked here.
    protected String requestDate;

    protected String system;

    // A BigInteger, so the seance number has no fixed size limit.
    protected BigInteger seance;

    protected String encoding;

    public String getService() {
        return service;
    }

    public void setService(String value) {
        this.service = value;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String value) {
        this.requestDate = value;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String value) {
        this.system = value;
    }

    public BigInteger getSeance() {
        return seance;
    }

    public void setSeance(BigInteger value) {
        this.seance = value;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }
}
