/*
 * One entry of a request's detail list: a signed body as bytes, which JAXB writes as Base64, then
 * a tariff detail number.
 */
package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One signed key of a certificate request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestDetail", propOrder = {"bodySigned", "tariffDetailId"})
public class RequestDetail {
    // The setter keeps the caller's array and the getter returns that same array; no copy is made.
    protected byte[] bodySigned;

    protected BigInteger tariffDetailId;

    public byte[] getBodySigned() {
        return bodySigned;
    }

    public void setBodySigned(byte[] value) {
        this.bodySigned = value;
    }

    public BigInteger getTariffDetailId() {
        return tariffDetailId;
    }

    public void setTariffDetailId(BigInteger value) {
        this.tariffDetailId = value;
    }
}
