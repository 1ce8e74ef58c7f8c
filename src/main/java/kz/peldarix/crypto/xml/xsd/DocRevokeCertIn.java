/*
 * JAXB root element docRevokeCertIn with two binary elements, serialNumber then signedCMS, in the
 * order propOrder fixes. JAXB writes each byte array as Base64 text.
 */
package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PKI document: a signed request to revoke a certificate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"serialNumber", "signedCMS"})
@XmlRootElement(name = "docRevokeCertIn")
public class DocRevokeCertIn extends PkiDocument {
    // Raw bytes of the serial number. The setter keeps the caller's array and the getter returns
    // that same array, so later changes to it show through.
    protected byte[] serialNumber;

    // The element name is signedCMS. propOrder refers to the field name, so renaming the field
    // means changing both places.
    @XmlElement(name = "signedCMS")
    protected byte[] signedCMS;

    public byte[] getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(byte[] value) {
        this.serialNumber = value;
    }

    public byte[] getSignedCMS() {
        return signedCMS;
    }

    public void setSignedCMS(byte[] value) {
        this.signedCMS = value;
    }
}
