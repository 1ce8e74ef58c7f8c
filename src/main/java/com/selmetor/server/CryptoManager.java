/*
 * Declares the remote EJB contract for certificate work: issuing an X509Certificate for a user
 * from PKCS#10 request bytes (optionally as a temporary certificate), fetching one by int type and
 * validity date, revoking by user id and serial number, and listing Sign and UserCertificate
 * arrays for a motherid. Every method may throw EtradeException or RemoteException.
 */
package com.selmetor.server;

import com.selmetor.common.EtradeException;
import com.selmetor.common.UserCertificate;
import com.selmetor.crypto.sign.Sign;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.ejb.EJBObject;

public interface CryptoManager extends EJBObject {
    
    public X509Certificate createCert(final int user_id,final byte[] pkcs10, final boolean isTempCert) 
    	throws EtradeException,RemoteException;
    
    public X509Certificate getCert(final int type, final Date validdt) throws EtradeException,RemoteException;
    
    public boolean revokeCert(final int iduser, final String serial_number)throws EtradeException,RemoteException;
    
    public Sign[] getSigns(final int motherid)throws EtradeException,RemoteException;
    
    public UserCertificate[] getAllCerts(final int motherid)throws EtradeException,RemoteException;

	public String getTemplateForGost() throws EtradeException,RemoteException;
}
