/*
 * Holds one certificate body as bytes, which JAXB writes and reads as Base64 text in the body
 * element.
 */
package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A certificate, its body Base64 text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509", propOrder = {"body"})
public class X509 {
    // Null until it is set or read from XML.
    protected byte[] body;

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] value) {
        this.body = value;
    }
}
