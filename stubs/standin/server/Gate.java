/*
 * Stand-in for the JBoss application server (see README): the one remote object the stand-in
 * server binds in its RMI registry. The naming client (org.jnp.interfaces.NamingContextFactory)
 * reaches the four session beans and the JMS broker through it.
 */
package standin.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface Gate extends Remote {

	/**
	 * A session bean ("UserManager", "CryptoManager", "MessageManager" or "CommonManager") for the
	 * user with this nick; a wrong nick or password is refused, as the real server refuses the
	 * first call of a client whose login it does not accept.
	 */
	Remote create(String bean, String nick, char[] password) throws CreateException, RemoteException;

	/** The port of the JMS broker on the server's host. */
	int jmsPort() throws RemoteException;
}
