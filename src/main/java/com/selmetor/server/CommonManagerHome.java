/*
 * EJB home interface whose create() gives clients a CommonManager remote reference or throws
 * CreateException.
 */
package com.selmetor.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CommonManagerHome extends EJBHome {

	CommonManager create() throws CreateException, RemoteException;
}
