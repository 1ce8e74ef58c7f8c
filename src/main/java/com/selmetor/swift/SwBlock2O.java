/*
 * Parses and rebuilds the output-direction application header block. The constructor slices a
 * 47-character body into type, message type, received date-time, a 22-character reference, sent
 * date-time and priority, logging each with Appl.getUserNick(); only the leading "O" is checked.
 * Each setter requires the same width its field has in the parse, so getBlock2O() always yields a
 * 47-character body inside "{2:...}". writeTo() sends that block followed by Appl.EOL, encoded in
 * Windows-1251.
 */
package com.selmetor.swift;

import com.selmetor.application.Appl;

import java.io.OutputStream;

import org.apache.log4j.Logger;

public class SwBlock2O {
    
    private String typeio="O";
    
    private String mt;
    
    private String datetimereceived;
    
    private String reference;
    
    private String datetimesent;
    
    private String priority;
    
    protected Logger logger=Logger.getLogger(SwBlock2O.class);
    
    /**
     * Field positions are: O at 0, mt at 1-4, received at 4-14, reference at 14-36, sent at 36-46
     * and priority at 46-47. For example, "O" + "103" + ten received characters + 22 reference
     * characters + ten sent characters + "N" parses. Fewer than 47 characters throws
     * StringIndexOutOfBoundsException. Nothing besides "O" is validated, so any characters are
     * accepted in the date-time fields.
     */
    public SwBlock2O(String swblock2o) throws Exception {
        this.typeio=swblock2o.substring(0,1);
        if(!this.typeio.equals("O")) throw new SwiftException("typeio: !O");
        this.mt=swblock2o.substring(1,4);
        this.logger.info(Appl.getUserNick()+": Type of the message: "+this.typeio);
        this.datetimereceived=swblock2o.substring(4,14);
        this.logger.info(Appl.getUserNick()+": Date time of recieved: "+this.datetimereceived);
        this.reference=swblock2o.substring(14,36);
        this.logger.info(Appl.getUserNick()+": Reference: "+this.reference);
        this.datetimesent=swblock2o.substring(36,46);
        this.logger.info(Appl.getUserNick()+": Date time Sent: "+this.datetimesent);
        this.priority=swblock2o.substring(46,47);
        this.logger.info(Appl.getUserNick()+": Priority"+this.priority);
    }
    
    public String getMT() { return this.mt; }
    
    public void setMT(String pmt) throws SwiftException {
        if(pmt.length()!=3) throw new SwiftException("pmt.length() != 3");
        this.mt=pmt;
    }
    
    public String getDatetimereceived() { return this.datetimereceived; }
    
    public void setDatetimereceived(String pdatetimereceived) throws SwiftException {
        if(pdatetimereceived.length()!=10) throw new SwiftException("pdatetimereceived.length() != 10");
        this.datetimereceived=pdatetimereceived;
    }
    
    public String getReference() { return this.reference; }
    
    public void setReference(String preference) throws SwiftException {
        if(preference.length()!=22) throw new SwiftException("preference.length() != 22");
        this.reference=preference;
    }
    
    public String getDatetimesent() { return this.datetimesent; }
    
    public void setDatetimesent(String pdatetimesent) throws SwiftException {
        if(pdatetimesent.length()!=10) throw new SwiftException("pdatetimesent.length() != 10");
        this.datetimesent=pdatetimesent;
    }
    
    public String getPriority() { return this.priority; }
    
    public void setPriority(String ppriority) throws SwiftException {
        if(ppriority.length()!=1) throw new SwiftException("ppriority.length() != 1");
        this.priority=ppriority;
    }
    
    private String getBlock2O(){
        return "{2:"+this.typeio+this.mt+this.datetimereceived+this.reference+this.datetimesent+this.priority+"}";
    }
    
    public void writeTo(OutputStream out) throws Exception {
        String s=getBlock2O()+Appl.EOL;
        out.write(s.getBytes("Windows-1251"));
    }
    
}
