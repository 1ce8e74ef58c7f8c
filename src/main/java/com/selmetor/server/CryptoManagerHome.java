/*
 * EJB home interface whose create() gives clients a CryptoManager remote reference or throws
 * CreateException.
 */
package com.selmetor.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CryptoManagerHome extends EJBHome {

	CryptoManager create() throws CreateException, RemoteException;
}
