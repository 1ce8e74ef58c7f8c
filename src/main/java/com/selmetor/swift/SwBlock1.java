/*
 * Parses and rebuilds the SWIFT basic header block. The constructor splits a fixed-width string
 * into application, protocol, user, reserve, session number and reference. It rejects any
 * application other than "F", any protocol other than "01" and any reserve other than "0000".
 * Setters change only the variable fields and keep their widths, and writeTo() emits the block as
 * "{1:...}" followed by Appl.EOL, encoded in Windows-1251.
 */
package com.selmetor.swift;

import com.selmetor.application.Appl;

import java.io.OutputStream;

import org.apache.log4j.Logger;

public class SwBlock1 {
    
    private String application="F";
    
    private String protocol="01";
    
    private String user;
    
    private String reserve="0000";
    
    private String sessnum;
    
    private String reference;
    
    protected static Logger logger=Logger.getLogger(SwBlock1.class);
    
    /**
     * Expects the block body without "{1:", at least 25 characters long, or substring throws.
     * Example: "F01ABCDEFGH00000001000123" gives user "ABCDEFGH", session "0001" and reference
     * "000123"; characters past position 25 are ignored.
     */
    public SwBlock1(String swblock1) throws Exception {
        this.application=swblock1.substring(0,1);
        if(!this.application.equals("F")) throw new SwiftException("application: !F");
        this.protocol=swblock1.substring(1,3);
        if(!this.protocol.equals("01")) throw new SwiftException("protocol: !01");
        this.user=swblock1.substring(3,11);
        this.reserve=swblock1.substring(11,15);
        if(!this.reserve.equals("0000")) throw new SwiftException("reserve: !0000");
        this.sessnum=swblock1.substring(15,19);
        this.reference=swblock1.substring(19,25);
    }
    
    public String getUser() { return this.user; }
    
    public void setUser(String puser) throws SwiftException { 
        if(puser.length()!=8) throw new SwiftException("puser.length() != 8");
        this.user=puser; 
    }
    
    public String getSessNum() { return this.sessnum; }
    
    public void setSessNum(String psessnum) throws SwiftException { 
        if(psessnum.length()!=4) throw new SwiftException("psessnum.length() != 4");
        this.sessnum=psessnum; 
    }
    
    public String getReference() { return this.reference; }
    
    public void setReference(String preference) throws SwiftException { 
        if(preference.length()!=6) throw new SwiftException("preference.length() != 6");
        this.reference=preference; 
    }
    
    private String getBlock1(){
        return "{1:"+this.application+this.protocol+this.user+this.reserve+this.sessnum+this.reference+"}";
    }
    
    public void writeTo(OutputStream out) throws Exception{
        String s=getBlock1()+Appl.EOL;
        out.write(s.getBytes("Windows-1251"));
    }
}
