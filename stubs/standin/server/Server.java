/*
 * Stand-in for the JBoss application server that the client talks to (see README; it is started
 * by stubs/run-server). It keeps the server's data in a folder (state.ser, written after each
 * change, first filled from a seed file), exports the four session beans over Java RMI (the
 * registry on the server port holds the Gate, which standin's naming client asks for a bean after
 * checking the login) and runs an embedded ActiveMQ broker for queue/ClientRequest and the
 * users' queue/etrans<id>, with its messages kept in the folder too.
 */
package standin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.ejb.CreateException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.apache.activemq.command.ActiveMQQueue;

import com.selmetor.common.Action;
import com.selmetor.common.ActionAddUpdMember;
import com.selmetor.common.ActionAddUpdUser;
import com.selmetor.common.CdErrCode;
import com.selmetor.common.Member;
import com.selmetor.common.User;
import com.selmetor.common.UserKISC;
import com.selmetor.common.UserNotFoundException;

public final class Server implements Gate {

	/** The server's data, kept in <folder>/state.ser. */
	static final class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		int nextId = 1;
		final TreeMap<Integer, Member> members = new TreeMap<Integer, Member>();
		final TreeMap<Integer, User> users = new TreeMap<Integer, User>();
		/** SHA-256 of each user's password (Cp1251 bytes), by user id. */
		final HashMap<Integer, String> passwords = new HashMap<Integer, String>();
		final TreeMap<Integer, CdErrCode> errcodes = new TreeMap<Integer, CdErrCode>();
		/** The persons registered with the certificate authority, by nick. */
		final HashMap<String, UserKISC> persons = new HashMap<String, UserKISC>();
		/** The certificates issued to each user, by user id, oldest first. */
		final HashMap<Integer, ArrayList<com.selmetor.common.UserCertificate>> certs = new HashMap<Integer, ArrayList<com.selmetor.common.UserCertificate>>();
		/** The certificate authority's key pair (RSA), made when the first certificate is issued. */
		java.security.KeyPair ca;
		long nextSerial = 1;
		/** The messages, their files and their signatures, by message id. */
		final TreeMap<Integer, com.selmetor.common.EMessage> messages = new TreeMap<Integer, com.selmetor.common.EMessage>();
		final HashMap<Integer, byte[]> files = new HashMap<Integer, byte[]>();
		final HashMap<Integer, ArrayList<com.selmetor.crypto.sign.Sign>> signs = new HashMap<Integer, ArrayList<com.selmetor.crypto.sign.Sign>>();
	}

	final File dir;
	final Data data;
	private final BrokerService broker;
	private final int jmsPort;
	private final ActiveMQConnection jms;
	private final Session sendSession;
	private final MessageProducer producer;
	/** The beans handed out, so that they stay exported. */
	private final List<Remote> beans = new ArrayList<Remote>();
	/** Kept with the server, like the beans. */
	private Registry registry;

	/**
	 * Usage: Server <data folder> <port> <seed file>. The host that clients reach is the
	 * java.rmi.server.hostname property (run-server sets this machine, 127.0.0.1).
	 */
	public static void main(String[] args) throws Exception {
		Server server = start(new File(args[0]), Integer.parseInt(args[1]), new File(args[2]));
		log("listening on port " + args[1] + " (JMS " + server.jmsPort + "), data in " + server.dir);
	}

	public static Server start(File dir, int port, File seed) throws Exception {
		Server server = new Server(dir, seed);
		server.registry = LocateRegistry.createRegistry(port);
		server.registry.rebind("Gate", UnicastRemoteObject.exportObject(server, 0));
		return server;
	}

	private Server(File dir, File seed) throws Exception {
		this.dir = dir;
		dir.mkdirs();
		File state = new File(dir, "state.ser");
		if (state.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(state))) {
				data = (Data) in.readObject();
			}
		} else {
			data = new Data();
			seed(seed);
			save();
		}
		String host = System.getProperty("java.rmi.server.hostname", "127.0.0.1");
		broker = new BrokerService();
		broker.setBrokerName("standin");
		broker.setDataDirectoryFile(new File(dir, "broker"));
		broker.setUseJmx(false);
		TransportConnector connector = broker.addConnector("tcp://" + host + ":0");
		broker.start();
		jmsPort = connector.getConnectUri().getPort();
		jms = (ActiveMQConnection) new ActiveMQConnectionFactory("vm://standin?create=false").createConnection();
		jms.start();
		sendSession = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
		producer = sendSession.createProducer(null);
		Session listenSession = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
		listenSession.createConsumer(listenSession.createQueue("ClientRequest")).setMessageListener(m -> clientRequest(listenSession, m));
	}

	/** Reads the seed: member.<id>.<field>, user.<id>.<field> (and .password), errcode.<id>. */
	private void seed(File seed) throws Exception {
		Properties p = new Properties();
		try (java.io.Reader in = new java.io.InputStreamReader(new FileInputStream(seed), "UTF-8")) {
			p.load(in);
		}
		for (String key : p.stringPropertyNames()) {
			String[] part = key.split("\\.", 3);
			int id = Integer.parseInt(part[1]);
			data.nextId = Math.max(data.nextId, id + 1);
			String value = p.getProperty(key);
			if (part[0].equals("errcode")) {
				data.errcodes.put(id, new CdErrCode(id, value));
			} else if (part[0].equals("member")) {
				set(data.members.computeIfAbsent(id, i -> newWithId(new Member(), i)), part[2], value);
			} else if (part[2].equals("password")) {
				data.passwords.put(id, hash(value.toCharArray()));
			} else {
				set(data.users.computeIfAbsent(id, i -> newWithId(new User(), i)), part[2], value);
			}
		}
	}

	private static <T extends com.selmetor.common.ObjectTransport> T newWithId(T object, int id) {
		object.setId(id);
		return object;
	}

	/** Calls the setter whose name is "set" + field (any case) with the value. */
	private static void set(Object object, String field, String value) throws Exception {
		for (Method m : object.getClass().getMethods()) {
			if (m.getName().equalsIgnoreCase("set" + field) && m.getParameterCount() == 1) {
				m.invoke(object, m.getParameterTypes()[0] == int.class ? (Object) Integer.valueOf(value) : value);
				return;
			}
		}
		throw new IllegalArgumentException("no field " + field + " in " + object.getClass().getSimpleName());
	}

	synchronized void save() throws Exception {
		File tmp = new File(dir, "state.tmp");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
			out.writeObject(data);
		}
		java.nio.file.Files.move(tmp.toPath(), new File(dir, "state.ser").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	static String hash(char[] password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(new String(password).getBytes("windows-1251"));
			return new java.math.BigInteger(1, d).toString(16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void log(String message) {
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + message);
	}

	@Override
	public Remote create(String bean, String nick, char[] password) throws CreateException, RemoteException {
		User user;
		synchronized (this) {
			user = userByNick(nick);
			if (user == null || password == null || !hash(password).equals(data.passwords.get(user.getId()))) {
				log("login refused: " + nick);
				throw new CreateException("Login failure: wrong user name or password");
			}
		}
		Bean b;
		switch (bean) {
		case "UserManager":
			b = new Users(this, user.getId());
			break;
		case "CryptoManager":
			b = new Crypto(this, user.getId());
			break;
		case "MessageManager":
			b = new Messages(this, user.getId());
			break;
		case "CommonManager":
			b = new Common(this, user.getId());
			break;
		default:
			throw new CreateException("no bean " + bean);
		}
		Remote stub = UnicastRemoteObject.exportObject(b, 0);
		synchronized (beans) {
			beans.add(b);
		}
		return stub;
	}

	@Override
	public int jmsPort() {
		return jmsPort;
	}

	/** The user with this id, or UserNotFoundException. */
	synchronized User user(int id) throws UserNotFoundException {
		User user = data.users.get(id);
		if (user == null) {
			throw new UserNotFoundException(id);
		}
		return user;
	}

	User userByNick(String nick) {
		for (User u : data.users.values()) {
			if (u.getNick().equals(nick)) {
				return u;
			}
		}
		return null;
	}

	/** A client asks for the members and users (JMSClientOnline): sent to its reply queue. */
	private void clientRequest(Session session, Message request) {
		try {
			List<Action> actions = new ArrayList<Action>();
			synchronized (this) {
				for (Member m : data.members.values()) {
					actions.add(new ActionAddUpdMember(m));
				}
				for (User u : data.users.values()) {
					actions.add(new ActionAddUpdUser(u));
				}
			}
			MessageProducer reply = session.createProducer(request.getJMSReplyTo());
			for (int i = 0; i < actions.size(); i++) {
				ObjectMessage m = session.createObjectMessage(actions.get(i));
				if (i == actions.size() - 1) {
					m.setIntProperty("End", 1);
				}
				reply.send(m);
			}
			reply.close();
		} catch (Exception e) {
			log("ClientRequest: " + e);
		}
	}

	/** Sends the action to queue/etrans<userId>, kept there until the user's client takes it. */
	synchronized void send(int userId, Action action) throws Exception {
		producer.send(new ActiveMQQueue("etrans" + userId), sendSession.createObjectMessage(action));
	}

	/** Sends the action to every user whose client is logged in (listens on its queue). */
	synchronized void sendToLoggedIn(Action action) throws Exception {
		for (Integer id : new ArrayList<Integer>(data.users.keySet())) {
			if (!broker.getDestination(new ActiveMQQueue("etrans" + id)).getConsumers().isEmpty()) {
				send(id, action);
			}
		}
	}
}
