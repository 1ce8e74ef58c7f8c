/*
 * A certificate request as bound by JAXB: client and tariff numbers, a distinguished name, a
 * status string and a list of signed details, in the order propOrder lists.
 */
package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A certificate request of a person.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Request", propOrder = {"clientId", "dn", "tariffId", "status", "fxRequestDetails"})
public class Request {
    protected BigInteger clientId;

    // The XML element is named DN while the field stays dn, and propOrder uses the field name.
    @XmlElement(name = "DN")
    protected String dn;

    protected BigInteger tariffId;

    protected String status;

    // There is no setter: JAXB fills the field, and callers add to the list that
    // getFxRequestDetails returns.
    protected List<RequestDetail> fxRequestDetails;

    public BigInteger getClientId() {
        return clientId;
    }

    public void setClientId(BigInteger value) {
        this.clientId = value;
    }

    public String getDN() {
        return dn;
    }

    public void setDN(String value) {
        this.dn = value;
    }

    public BigInteger getTariffId() {
        return tariffId;
    }

    public void setTariffId(BigInteger value) {
        this.tariffId = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    // Creates an empty ArrayList when the field is null, so the result is never null. The returned
    // list is the field itself, so adding to it changes the request.
    public List<RequestDetail> getFxRequestDetails() {
        if (fxRequestDetails == null) {
            fxRequestDetails = new ArrayList<RequestDetail>();
        }
        return fxRequestDetails;
    }
}
