/*
 * EJB home interface whose create() gives clients a MessageManager remote reference or throws
 * CreateException.
 */
package com.selmetor.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface MessageManagerHome extends EJBHome {

	MessageManager create() throws CreateException, RemoteException;
}
