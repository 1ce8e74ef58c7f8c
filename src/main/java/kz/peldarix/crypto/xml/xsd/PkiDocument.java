/*
 * Base XML document type whose only state is an optional dateTime attribute, read and written
 * through a plain getter and setter.
 */
package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The see-also list makes JAXB bind every listed Doc class whenever this class is bound, so a
 * context created from PkiDocument alone knows them. A document class left off the list would be
 * unknown to such a context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PkiDocument")
@XmlSeeAlso({DocBankListOut.class, DocRevokeCertOut.class, DocOrderListOut.class, DocGetOrganizationOut.class, DocGetPersonListIn.class, DocRequestCertIn.class, DocOrderListIn.class, DocSetDNIn.class, DocUpdatePersonOut.class, DocFindPersonIn.class, DocCreatePersonOut.class, DocTariffListIn.class, DocChangePasswordIn.class, DocSetDNOut.class, DocRevokeCertIn.class, DocRequestListIn.class, DocLoadPersonOut.class, DocGetCertListIn.class, DocChangePasswordOut.class, DocGetRolesOut.class, DocGetCertListOut.class, DocGetTumarOut.class, DocGetTumarIn.class, DocCreateOrderIn.class, DocConfirmOrderOut.class, DocGetRolesIn.class, DocRequestCertOut.class, DocGetPersonListOut.class, DocTariffListOut.class, DocGetOrganizationIn.class, DocRequestListOut.class, DocConfirmOrderIn.class, DocBankListIn.class, DocFindPersonOut.class, DocUpdatePersonIn.class, DocLoadPersonIn.class, DocCreateOrderOut.class, DocCreatePersonIn.class})
public class PkiDocument {

    // This is written as an XML attribute rather than a child element, in the schema dateTime
    // form, which has both date and time. A null value leaves the attribute out.
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTime;

    public XMLGregorianCalendar getDateTime() {
        return dateTime;
    }

    public void setDateTime(XMLGregorianCalendar value) {
        this.dateTime = value;
    }

}
