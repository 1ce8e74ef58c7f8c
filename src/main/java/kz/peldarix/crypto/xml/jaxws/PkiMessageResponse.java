/*
 * JAXB type for the common part of PKI responses, extended by ResponsePkiService: a status of OK
 * or ERROR, then an optional error, in that element order.
 */
package kz.peldarix.crypto.xml.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The status of a PKI service response, with the error when it failed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pkiMessageResponse", propOrder = {"status", "error"})
public class PkiMessageResponse {
    protected StatusTYPE status;

    // Error has an anonymous XML type, so it appears only inside this response; a field left null
    // is left out of the written XML.
    protected PkiMessageResponse.Error error;

    public StatusTYPE getStatus() {
        return status;
    }

    public void setStatus(StatusTYPE value) {
        this.status = value;
    }

    public PkiMessageResponse.Error getError() {
        return error;
    }

    public void setError(PkiMessageResponse.Error value) {
        this.error = value;
    }
    // Holds message and details, both free text, written in that order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"message", "details"})
    public static class Error {
        protected String message;

        protected String details;

        public String getMessage() {
            return message;
        }

        public void setMessage(String value) {
            this.message = value;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String value) {
            this.details = value;
        }
    }
}
