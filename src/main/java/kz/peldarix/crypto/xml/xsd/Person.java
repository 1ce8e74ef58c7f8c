/*
 * Holds one person's data as the JAXB schema type Person, with each field mapped to an XML child
 * element and the output order fixed by propOrder. The getters and setters only read and write the
 * fields, with no checks, so any value, including null, reaches the marshaller. Legal data is
 * nested as a Legal object, and birth and document dates are XML calendar values bound to the
 * schema date type.
 */
package kz.peldarix.crypto.xml.xsd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access binds the protected fields rather than the accessors, so renaming a field renames
 * its XML element. Every name in propOrder must match a field exactly, or creating the JAXB
 * context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Person", propOrder = {"lastName", "firstName", "middleName", "roleId", "birthDate", "idNumber", "idIssuer", "idIssueDate", "numberType", "number", "st", "l", "phone", "mobile", "email", "address", "legalData", "noResident", "bik", "account"})
public class Person {

    // A required element becomes mandatory in a generated schema, but the setters still accept
    // null. Nothing in this class makes callers fill lastName, firstName, idNumber, idIssuer and
    // idIssueDate.
    @XmlElement(required = true)
    protected String lastName;
    @XmlElement(required = true)
    protected String firstName;
    // Fields without required, such as this one, are optional elements. They are left out on
    // output while null.
    protected String middleName;
    // BigInteger carries the schema integer type without a size limit, and a null value leaves the
    // element out.
    protected BigInteger roleId;
    // The schema date type means this value stands for a calendar date without a time of day.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar birthDate;
    @XmlElement(required = true)
    protected String idNumber;
    @XmlElement(required = true)
    protected String idIssuer;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar idIssueDate;
    protected String numberType;
    protected String number;
    protected String st;
    protected String l;
    protected String phone;
    protected String mobile;
    protected String email;
    protected String address;
    // The nested Legal object is written as a child element with its own structure, and null
    // leaves it out.
    protected Legal legalData;
    // A primitive boolean can never be null, so this element is written on every marshal, as false
    // when never set. If the element is absent when reading, the field stays false.
    protected boolean noResident;
    protected String bik;
    protected String account;

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String value) {
        this.middleName = value;
    }

    public BigInteger getRoleId() {
        return roleId;
    }

    public void setRoleId(BigInteger value) {
        this.roleId = value;
    }

    public XMLGregorianCalendar getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(XMLGregorianCalendar value) {
        this.birthDate = value;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String value) {
        this.idNumber = value;
    }

    public String getIdIssuer() {
        return idIssuer;
    }

    public void setIdIssuer(String value) {
        this.idIssuer = value;
    }

    public XMLGregorianCalendar getIdIssueDate() {
        return idIssueDate;
    }

    public void setIdIssueDate(XMLGregorianCalendar value) {
        this.idIssueDate = value;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String value) {
        this.numberType = value;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String value) {
        this.st = value;
    }

    public String getL() {
        return l;
    }

    public void setL(String value) {
        this.l = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public Legal getLegalData() {
        return legalData;
    }

    public void setLegalData(Legal value) {
        this.legalData = value;
    }

    public boolean isNoResident() {
        return noResident;
    }

    public void setNoResident(boolean value) {
        this.noResident = value;
    }

    public String getBik() {
        return bik;
    }

    public void setBik(String value) {
        this.bik = value;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value;
    }
}
