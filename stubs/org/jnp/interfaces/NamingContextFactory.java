/*
 * Stand-in for JBoss's naming client (see README), the JNDI factory that EJBClient names. Its
 * context looks the names up on the stand-in server (standin.server.Server) at PROVIDER_URL
 * ("host:port" of its RMI registry): the four homes, whose create() hands the nick and password
 * of the JAAS login (picketbox's ClientLoginModule) to the server; "UIL2ConnectionFactory", a
 * connection factory on the server's ActiveMQ broker; "queue/<name>", its queues.
 */
package org.jnp.interfaces;

import java.lang.reflect.Proxy;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.jboss.security.SecurityContextAssociation;

import standin.server.Gate;

public class NamingContextFactory implements InitialContextFactory {

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		String url = String.valueOf(environment.get(Context.PROVIDER_URL));
		String host = url.substring(0, url.lastIndexOf(':'));
		int port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
		Gate gate;
		try {
			gate = (Gate) LocateRegistry.getRegistry(host, port).lookup("Gate");
		} catch (Exception e) {
			NamingException ne = new NamingException("no server at " + url);
			ne.setRootCause(e);
			throw ne;
		}
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Context.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "lookup":
						return lookup(gate, host, String.valueOf(args[0]));
					case "close":
						return null;
					case "getEnvironment":
						return environment;
					default:
						throw new OperationNotSupportedException(method.getName());
					}
				});
	}

	private static Object lookup(Gate gate, String host, String name) throws Exception {
		if (name.startsWith("queue/")) {
			return new ActiveMQQueue(name.substring("queue/".length()));
		}
		if (name.equals("UIL2ConnectionFactory")) {
			ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://" + host + ":" + gate.jmsPort());
			// Object messages carry the program's actions and what they hold.
			List<String> trusted = new ArrayList<String>(factory.getTrustedPackages());
			trusted.addAll(java.util.Arrays.asList("com.selmetor", "java.util", "java.math", "java.security"));
			factory.setTrustedPackages(trusted);
			return factory;
		}
		Class<?> home;
		try {
			home = Class.forName("com.selmetor.server." + name + "Home");
		} catch (ClassNotFoundException e) {
			throw new javax.naming.NameNotFoundException(name);
		}
		return Proxy.newProxyInstance(home.getClassLoader(), new Class<?>[] {home}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(name, args);
			}
			if (!method.getName().equals("create")) {
				throw new UnsupportedOperationException(method.getName());
			}
			Object credential = SecurityContextAssociation.getCredential();
			return gate.create(name, String.valueOf(SecurityContextAssociation.getPrincipal().getName()),
					credential instanceof char[] ? (char[]) credential : String.valueOf(credential).toCharArray());
		});
	}
}
