/*
 * JAXB root element docCreatePersonIn, a PKI document carrying a login, a password and a Person,
 * written in that order as elements named after the fields.
 */
package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PKI document: a new person with its login and password.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"login", "password", "person"})
@XmlRootElement(name = "docCreatePersonIn")
public class DocCreatePersonIn extends PkiDocument {
    protected String login;

    // All three fields are bound through field access, so the getters and setters play no part in
    // the XML mapping.
    protected String password;

    protected Person person;

    public String getLogin() {
        return login;
    }

    public void setLogin(String value) {
        this.login = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person value) {
        this.person = value;
    }
}
