package com.selmetor.common;

import java.security.cert.X509Certificate;

/**
 * Pairs an X509 certificate with two long values, date1 and date2.
 */
public class UserCertificate extends ObjectTransport {
    
    
    
    private X509Certificate userCertificate;
    
    /**
     * Both stay 0 until set. Nothing here ties them to the certificate's own validity period.
     */
    private long date1;
    private long date2;
    
    
    /**
     * @param userCertificate The userCertificate to set.
     */
    public void setUserCertificate(X509Certificate userCertificate) {
        this.userCertificate = userCertificate;
    }
    /**
     * @return Returns the userCertificate.
     */
    public X509Certificate getUserCertificate() {
        return userCertificate;
    }
    /**
     * @param date1 The date1 to set.
     */
    public void setDate1(long date1) {
        this.date1 = date1;
    }
    /**
     * @return Returns the date1.
     */
    public long getDate1() {
        return date1;
    }
    /**
     * @param date2 The date2 to set.
     */
    public void setDate2(long date2) {
        this.date2 = date2;
    }
    /**
     * @return Returns the date2.
     */
    public long getDate2() {
        return date2;
    }
}
