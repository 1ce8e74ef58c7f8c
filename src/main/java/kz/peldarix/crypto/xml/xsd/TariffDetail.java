/*
 * One entry of a tariff: its number, two certificate strings and a key size, bound by JAXB through
 * its fields in the propOrder sequence.
 */
package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A certificate kind of a tariff.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TariffDetail", propOrder = {"id", "certificate", "certificateInit", "keySize"})
public class TariffDetail {
    protected BigInteger id;

    protected String certificate;

    protected String certificateInit;

    // Like the number field, a BigInteger, so any integer in the XML fits without overflow. It
    // stays null when the element is absent.
    protected BigInteger keySize;

    public BigInteger getId() {
        return id;
    }

    public void setId(BigInteger value) {
        this.id = value;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String value) {
        this.certificate = value;
    }

    public String getCertificateInit() {
        return certificateInit;
    }

    public void setCertificateInit(String value) {
        this.certificateInit = value;
    }

    public BigInteger getKeySize() {
        return keySize;
    }

    public void setKeySize(BigInteger value) {
        this.keySize = value;
    }
}
