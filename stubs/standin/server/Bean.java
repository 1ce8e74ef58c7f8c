/*
 * Stand-in for the JBoss application server (see Server): the base of its four session beans. A
 * bean serves the user whose login Server.create accepted; the EJB object methods are not served.
 */
package standin.server;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import com.selmetor.common.EtradeException;

abstract class Bean implements EJBObject {

	final Server server;
	/** The logged-in user's id. */
	final int userId;

	Bean(Server server, int userId) {
		this.server = server;
		this.userId = userId;
	}

	/** Saves the server's data; a failure reaches the client as an EtradeException. */
	void save() throws EtradeException {
		try {
			server.save();
		} catch (Exception e) {
			throw new EtradeException("server data", e);
		}
	}

	@Override
	public EJBHome getEJBHome() throws RemoteException {
		throw new RemoteException("not served by the stand-in");
	}

	@Override
	public Object getPrimaryKey() throws RemoteException {
		throw new RemoteException("not served by the stand-in");
	}

	@Override
	public void remove() throws RemoteException {
		java.rmi.server.UnicastRemoteObject.unexportObject(this, true);
	}

	@Override
	public Handle getHandle() throws RemoteException {
		throw new RemoteException("not served by the stand-in");
	}

	@Override
	public boolean isIdentical(EJBObject other) {
		return other == this;
	}
}
