/*
 * Collects distinguished-name attribute values in public fields alongside the inherited nick and
 * password, and turns the name fields into an X500Name.
 */
package com.selmetor.crypto.ext;

import com.selmetor.util.NickPasswd;

import java.io.IOException;

import sun.security.x509.X500Name;

/**
 * Расширение класса X500Name с include учетного имени.
 */
public class X500NameExt extends NickPasswd {
    public String x500Name_cn;
    public String x500Name_ou;
    public String x500Name_o;
    public String x500Name_l;
    public String x500Name_c;
    public String x500Name_st;
    public String x500Surname_cn;
    public String x500FirstName_cn;
    public String x500Middlename_cn;
    public String x500INN;

    public X500NameExt(NickPasswd nickpasswd) {
        nick = nickpasswd.nick;
        passwd = nickpasswd.passwd;
    }

    private String getParamString() {
        // Builds a comma-separated name in cn, ou, o, l, st, c order. An unset field appears as
        // the text null, for example "cn=A,ou=null,o=B,...".
        return "cn=" + x500Name_cn + ",ou=" + x500Name_ou + ",o=" +
                x500Name_o + ",l=" + x500Name_l + ",st=" + x500Name_st +
                ",c=" + x500Name_c;

    }

    /**
     * Returns a new NickPasswd built from this object's nick and password.
     */
    public NickPasswd getNickPasswd() {return new NickPasswd(nick,passwd);}

    public X500Name getX500Name() throws IOException {
        return new X500Name(getParamString());
    }

}
