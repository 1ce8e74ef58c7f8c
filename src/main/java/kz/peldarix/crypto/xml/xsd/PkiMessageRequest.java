/*
 * Carries request metadata that JAXB writes entirely as attributes of one XML element. The
 * accessors store values without checks, and the see-also annotation binds RequestPkiService
 * alongside this class.
 */
package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PkiMessageRequest")
@XmlSeeAlso({RequestPkiService.class})
public class PkiMessageRequest {

    // No attribute here is marked required, so each one is optional, and a null value is simply
    // not written.
    @XmlAttribute
    protected String service;
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar requestDate;
    @XmlAttribute
    protected String system;
    // Schema unsignedLong runs from 0 to 18446744073709551615, past the maximum of a Java long, so
    // the value is held as a BigInteger. The setter does not reject negative or larger values.
    @XmlAttribute
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger seance;
    @XmlAttribute
    protected String encoding;

    public String getService() {
        return service;
    }

    public void setService(String value) {
        this.service = value;
    }

    public XMLGregorianCalendar getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(XMLGregorianCalendar value) {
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
