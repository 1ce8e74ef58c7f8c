/*
 * Declares the remote EJB contract for user administration, reached through
 * UserManagerHome.create(). It covers creating, changing and deleting users (keyed by int iduser)
 * and members (keyed by acmid), creating and reading UserKISC persons, looking up a DN by ssn,
 * identifying the caller, checking the server and sending byte-array notifications. Every call may
 * throw EtradeException or RemoteException.
 */
package com.selmetor.server;

import com.selmetor.common.EtradeException;
import com.selmetor.common.Member;
import com.selmetor.common.User;
import com.selmetor.common.UserKISC;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface UserManager extends EJBObject {
    
    public int createUser(final User usr) throws EtradeException, RemoteException;
    
    public int createPerson(final UserKISC uk) throws EtradeException, RemoteException;
    
    public String getUserDN(final String ssn) throws EtradeException, RemoteException;
    
    public boolean checkServer() throws EtradeException, RemoteException;
    
    public void modifyUser(final User user) throws EtradeException, RemoteException;
    
    /**
     * The password is passed as bytes, not as a String; the signature fixes no encoding, so both
     * sides have to use the same one.
     */
    public void setUserPassword(final int iduser, final byte[] password) throws EtradeException, RemoteException;
    
    public void deleteUser(final int iduser) throws EtradeException, RemoteException;
    
    public int createMember(final Member member) throws EtradeException, RemoteException;
    
    public void modifyMember(final Member member) throws EtradeException, RemoteException;
    
    public void deleteMember(final int acmid) throws EtradeException, RemoteException;
    
    public User whoAmI() throws EtradeException, RemoteException;
    
    public void notificationFromUser(final byte notificationcode[])  throws EtradeException, RemoteException;
    
    public void notification(final byte notificationcode[])  throws EtradeException, RemoteException;

    public User getUser(final int iduser) throws EtradeException, RemoteException;

    public UserKISC getUserKISC(String ssn) throws EtradeException,RemoteException;
}
