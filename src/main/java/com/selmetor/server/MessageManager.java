/*
 * Declares the remote EJB contract for message exchange, reached through
 * MessageManagerHome.create(): fetching the client jar and additional files as DocFile, uploading
 * a section, confirming a section by its long id together with an EMessage and a Sign, adding
 * signatures, rejecting by acmid, and reading server time.
 */
package com.selmetor.server;

import com.selmetor.common.DocFile;
import com.selmetor.common.EMessage;
import com.selmetor.common.EtradeException;
import com.selmetor.crypto.sign.Sign;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBObject;

public interface MessageManager extends EJBObject {
    
    public Date getJarClientDateTime() throws EtradeException, RemoteException;
    
    public DocFile getAdditionalFile(final int acmid, final String fname) throws EtradeException, RemoteException;
    
    public DocFile getJarClientFile(final int acmid)throws EtradeException, RemoteException;
    
    public void setMessageSection(final DocFile docFile) throws EtradeException, RemoteException;
    
    public int confirmFileAndSaveMessage(final long sectmsgid, final EMessage emsg, final Sign sign) throws EtradeException, RemoteException;
    
    public int addSign(final Sign sign) throws EtradeException, RemoteException;
    
    public void reject(final int acmid) throws EtradeException, RemoteException;
    
    /**
     * Gives the time as a long, while getJarClientDateTime returns a Date.
     */
    public long getServerTime() throws EtradeException, RemoteException;
   
}
