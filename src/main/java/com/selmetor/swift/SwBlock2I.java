/*
 * Parses and rebuilds the input-direction application header block. The constructor reads a
 * 21-character body at fixed positions and logs each field prefixed with Appl.getUserNick(). It
 * throws SwiftException unless the fixed fields are "I", "0000", "U", "3" and "003", so only the
 * message type and receiver vary, and only they have setters. writeTo() emits "{2:...}" followed
 * by Appl.EOL, encoded in Windows-1251.
 */
package com.selmetor.swift;

import com.selmetor.application.Appl;

import java.io.OutputStream;

import org.apache.log4j.Logger;

public class SwBlock2I {
    
    private String typeio="I";
    
    private String mt;
    
    private String receiver;
    
    private String reserve="0000";
    
    private String priority="U";
    
    private String typeinfo="3";
    
    private String timelimit="003";
    
    protected Logger logger=Logger.getLogger(SwBlock2I.class);
    
    /**
     * Example: "I103ABCDEFGH0000U3003" yields mt "103" and receiver "ABCDEFGH". A body under 21
     * characters throws StringIndexOutOfBoundsException at the first substring that runs past its
     * end; extra characters are ignored.
     */
    public SwBlock2I(String swblock2i) throws Exception {
        this.typeio=swblock2i.substring(0,1);
        if(!this.typeio.equals("I")) throw new SwiftException("typeio: !I");
        this.logger.info(Appl.getUserNick()+": Type of the message: "+this.typeio);
        this.mt=swblock2i.substring(1,4);
        this.receiver=swblock2i.substring(4,12);
        this.logger.info(Appl.getUserNick()+": Receiver: "+this.receiver);
        this.reserve=swblock2i.substring(12,16);
        if(!this.reserve.equals("0000")) throw new SwiftException("reserve: !0000");
        this.logger.info(Appl.getUserNick()+": Reserv: "+this.reserve);
        this.priority=swblock2i.substring(16,17);
        if(!this.priority.equals("U")) throw new SwiftException("priority: !U");
        this.logger.info(Appl.getUserNick()+": Priority: "+this.priority);
        this.typeinfo=swblock2i.substring(17,18);
        if(!this.typeinfo.equals("3")) throw new SwiftException("typeinfo: !3");
        this.logger.info(Appl.getUserNick()+": Type info: "+this.typeinfo);
        this.timelimit=swblock2i.substring(18,21);
        if(!this.timelimit.equals("003")) throw new SwiftException("timelimit: !003");
        this.logger.info(Appl.getUserNick()+": Time limit: "+this.timelimit);
    }
    
    public String getMT() { return this.mt; }
    
    /**
     * The length check keeps getBlock2I() at its fixed width. A null pmt throws
     * NullPointerException instead.
     */
    public void setMT(String pmt) throws SwiftException {
        if(pmt.length()!=3) throw new SwiftException("pmt.length() != 3. pmt="+pmt);
        this.mt=pmt;
    }
    
    public String getReceiver() { return this.receiver; }
    
    public void setReceiver(String preceiver) throws SwiftException {
        if(preceiver.length()!=8) throw new SwiftException("preceiver.length() != 8");
        this.receiver=preceiver;
    }
    
    private String getBlock2I(){
        return "{2:"+this.typeio+this.mt+this.receiver+this.reserve+this.priority+this.typeinfo+this.timelimit+"}";
    }
    
    public void writeTo(OutputStream out) throws Exception{
        String s=getBlock2I()+Appl.EOL;
        out.write(s.getBytes("Windows-1251"));
    }
    
}
