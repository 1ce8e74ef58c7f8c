/*
 * EJB home interface whose create() gives clients a UserManager remote reference or throws
 * CreateException.
 */
package com.selmetor.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface UserManagerHome extends EJBHome {

	UserManager create() throws CreateException, RemoteException;
}
