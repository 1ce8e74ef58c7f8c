/*
 * Stand-in for the JBoss application server (see Server): the UserManager session bean. Members
 * and users live in the server's data; each change goes to the logged-in clients by JMS.
 */
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.server.RemoteServer;

import com.selmetor.common.ActionAddUpdMember;
import com.selmetor.common.ActionAddUpdUser;
import com.selmetor.common.ActionDelMember;
import com.selmetor.common.ActionDelUser;
import com.selmetor.common.EtradeException;
import com.selmetor.common.Member;
import com.selmetor.common.ObjectNotFoundException;
import com.selmetor.common.User;
import com.selmetor.common.UserKISC;
import com.selmetor.common.UserNotFoundException;
import com.selmetor.server.UserManager;

final class Users extends Bean implements UserManager {

	Users(Server server, int userId) {
		super(server, userId);
	}

	@Override
	public int createUser(User usr) throws EtradeException {
		synchronized (server) {
			if (server.userByNick(usr.getNick()) != null) {
				throw new EtradeException("User already exists: " + usr.getNick());
			}
			usr.setId(server.data.nextId++);
			server.data.users.put(usr.getId(), usr);
			changed(new ActionAddUpdUser(usr));
			return usr.getId();
		}
	}

	@Override
	public void modifyUser(User user) throws EtradeException {
		synchronized (server) {
			getUser(user.getId());
			server.data.users.put(user.getId(), user);
			changed(new ActionAddUpdUser(user));
		}
	}

	@Override
	public void setUserPassword(int iduser, byte[] password) throws EtradeException {
		synchronized (server) {
			getUser(iduser);
			try {
				server.data.passwords.put(iduser, Server.hash(new String(password, "windows-1251").toCharArray()));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new EtradeException("windows-1251", e);
			}
			changed(null);
		}
	}

	@Override
	public void deleteUser(int iduser) throws EtradeException {
		synchronized (server) {
			getUser(iduser);
			server.data.users.remove(iduser);
			server.data.passwords.remove(iduser);
			changed(new ActionDelUser(iduser));
		}
	}

	@Override
	public int createMember(Member member) throws EtradeException {
		synchronized (server) {
			if (memberByCode(member.getCode()) != null) {
				throw new EtradeException("Member already exists: " + member.getCode());
			}
			member.setId(server.data.nextId++);
			server.data.members.put(member.getId(), member);
			changed(new ActionAddUpdMember(member));
			return member.getId();
		}
	}

	@Override
	public void modifyMember(Member member) throws EtradeException {
		synchronized (server) {
			if (!server.data.members.containsKey(member.getId())) {
				throw new ObjectNotFoundException(member.getId());
			}
			server.data.members.put(member.getId(), member);
			changed(new ActionAddUpdMember(member));
		}
	}

	@Override
	public void deleteMember(int acmid) throws EtradeException {
		synchronized (server) {
			Member member = server.data.members.get(acmid);
			if (member == null) {
				throw new ObjectNotFoundException(acmid);
			}
			for (User u : server.data.users.values()) {
				if (member.getCode().equals(u.getMemberCode())) {
					throw new EtradeException("The member has users: " + member.getCode());
				}
			}
			server.data.members.remove(acmid);
			changed(new ActionDelMember(acmid));
		}
	}

	Member memberByCode(String code) {
		for (Member m : server.data.members.values()) {
			if (m.getCode().equals(code)) {
				return m;
			}
		}
		return null;
	}

	/** Saves the data and tells the logged-in clients (when there is an action). */
	private void changed(com.selmetor.common.Action action) throws EtradeException {
		save();
		try {
			if (action != null) {
				server.sendToLoggedIn(action);
			}
		} catch (Exception e) {
			throw new EtradeException("clients not told", e);
		}
	}

	/**
	 * The caller's own record; its ipadress says "true" when the caller's address is in the user's
	 * list of addresses (';'-separated) or the list is empty, else "false".
	 */
	@Override
	public User whoAmI() throws EtradeException {
		User me = copy(getUser(userId));
		String list = me.getIpadress() == null ? "" : me.getIpadress();
		String caller;
		try {
			caller = RemoteServer.getClientHost();
		} catch (java.rmi.server.ServerNotActiveException e) {
			caller = "";
		}
		boolean allowed = list.isEmpty() || list.equals("NONE");
		for (String ip : list.split(";")) {
			allowed |= ip.trim().equals(caller);
		}
		Server.log("whoAmI: " + me.getNick() + " from " + caller + (allowed ? "" : " (address not registered)"));
		me.setIpadress(String.valueOf(allowed));
		return me;
	}

	@Override
	public void notificationFromUser(byte[] notificationcode) throws EtradeException {
		Server.log("from " + getUser(userId).getNick() + ": " + new String(notificationcode));
	}

	@Override
	public void notification(byte[] notificationcode) throws EtradeException {
		Server.log("notification from " + getUser(userId).getNick() + ": " + new String(notificationcode));
	}

	@Override
	public User getUser(int iduser) throws EtradeException {
		return server.user(iduser);
	}

	@Override
	public int createPerson(UserKISC uk) throws EtradeException {
		synchronized (server) {
			uk.setId(server.data.nextId++);
			server.data.persons.put(uk.getNick(), uk);
			changed(null);
			return uk.getId();
		}
	}

	@Override
	public UserKISC getUserKISC(String ssn) throws EtradeException {
		synchronized (server) {
			UserKISC person = server.data.persons.get(ssn);
			if (person == null) {
				throw new ObjectNotFoundException("No person registered: " + ssn);
			}
			return person;
		}
	}

	/** The DN of the person registered under this nick, else one made of the user's record. */
	@Override
	public String getUserDN(String ssn) throws EtradeException {
		synchronized (server) {
			UserKISC p = server.data.persons.get(ssn);
			if (p != null) {
				return dn("CN", join(p.getLastName(), p.getFirstName(), p.getMiddleName()), "O", p.getOrganization(), "L",
						p.getCity(), "C", p.getCountry(), "E", p.geteMail());
			}
			User u = server.userByNick(ssn);
			if (u == null) {
				throw new UserNotFoundException("No user: " + ssn);
			}
			return dn("CN", join(u.getSurname(), u.getName(), u.getPatronymic(), u.getSurname() == null ? u.getNick() : null),
					"O", u.getMemberCode());
		}
	}

	private static String join(String... words) {
		StringBuilder s = new StringBuilder();
		for (String w : words) {
			if (w != null && !w.trim().isEmpty()) {
				s.append(s.length() > 0 ? " " : "").append(w.trim());
			}
		}
		return s.toString();
	}

	private static String dn(String... keyValues) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] != null && !keyValues[i + 1].trim().isEmpty()) {
				s.append(s.length() > 0 ? ", " : "").append(keyValues[i]).append('=').append(keyValues[i + 1].trim());
			}
		}
		return s.toString();
	}

	/** The certificate authority is this server: it is always there. */
	@Override
	public boolean checkServer() {
		return true;
	}

	@SuppressWarnings("unchecked")
	static <T> T copy(T object) throws EtradeException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(object);
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new EtradeException("copy", e);
		}
	}
}
