/*
 * Stand-in for the JBoss application server (see Server): the MessageManager session bean. It
 * serves the server's time and the client jar, <data folder>/jar/etr.jar, in sections, and takes
 * the members' messages with their files and signatures and hands them on.
 */
package standin.server;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;

import com.selmetor.common.ActionDocFile;
import com.selmetor.common.ActionEMessage;
import com.selmetor.common.DocFile;
import com.selmetor.common.EMessage;
import com.selmetor.common.EtradeException;
import com.selmetor.common.ObjectNotFoundException;
import com.selmetor.common.User;
import com.selmetor.crypto.sign.Sign;
import com.selmetor.server.MessageManager;

final class Messages extends Bean implements MessageManager {

	/** The size of a section of the client jar. */
	static final int JAR_SECTION_SIZE = 64 * 1024;

	/** The sections of the file this session is sending, by number. */
	private final java.util.HashMap<Integer, DocFile> sections = new java.util.HashMap<Integer, DocFile>();

	Messages(Server server, int userId) {
		super(server, userId);
	}

	@Override
	public long getServerTime() {
		return System.currentTimeMillis();
	}

	private File jar() {
		return new File(server.dir, "jar/etr.jar");
	}

	/** The time of the client jar the server holds (the epoch when it holds none). */
	@Override
	public Date getJarClientDateTime() {
		return new Date(jar().lastModified());
	}

	/** Section acmid (from 0) of the client jar. */
	@Override
	public DocFile getJarClientFile(int acmid) throws EtradeException {
		File jar = jar();
		try (RandomAccessFile in = new RandomAccessFile(jar, "r")) {
			int count = (int) Math.max(1, (in.length() + JAR_SECTION_SIZE - 1) / JAR_SECTION_SIZE);
			long offset = (long) acmid * JAR_SECTION_SIZE;
			DocFile section = new DocFile(0, acmid, count, (int) Math.max(0, Math.min(JAR_SECTION_SIZE, in.length() - offset)));
			in.seek(offset);
			in.readFully(section.getMassiv());
			section.setDateTime(new Date(jar.lastModified()));
			return section;
		} catch (java.io.IOException e) {
			throw new EtradeException("client jar: " + e.getMessage());
		}
	}

	@Override
	public DocFile getAdditionalFile(int acmid, String fname) throws EtradeException {
		throw new EtradeException("No additional files on this server: " + fname);
	}

	/** A section of the file the client is sending; confirmFileAndSaveMessage takes them all. */
	@Override
	public void setMessageSection(DocFile docFile) {
		synchronized (sections) {
			sections.put(docFile.getSectionNumber(), docFile);
		}
	}

	/**
	 * Saves the message with the file of the sections sent before and the sender's signature, and
	 * sends both to the users of the receiving member and of the sender's member.
	 */
	@Override
	public int confirmFileAndSaveMessage(long sectmsgid, EMessage emsg, Sign sign) throws EtradeException {
		java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
		synchronized (sections) {
			for (int i = 0; i < sections.size(); i++) {
				DocFile section = sections.get(i);
				if (section == null) {
					throw new EtradeException("Section " + i + " of the file is missing");
				}
				file.write(section.getMassiv(), 0, section.getMassiv().length);
			}
			sections.clear();
		}
		if (file.size() != sectmsgid) {
			throw new EtradeException("The file has " + file.size() + " bytes, not " + sectmsgid);
		}
		synchronized (server) {
			User sender = server.user(userId);
			emsg.setId(server.data.nextId++);
			emsg.setSender(sender.getMemberCode());
			emsg.setSendTime(new Date());
			emsg.setReceiveTime(emsg.getSendTime());
			emsg.setStatus(EMessage.STATUS_IS_SENT);
			emsg.setWithFile(true);
			sign.setSignId(server.data.nextId++);
			sign.setDocId(emsg.getId());
			sign.setSignRole(EMessage.SIGNROLE_SENDER);
			server.data.messages.put(emsg.getId(), emsg);
			server.data.files.put(emsg.getId(), file.toByteArray());
			server.data.signs.computeIfAbsent(emsg.getId(), i -> new ArrayList<Sign>()).add(sign);
			try {
				server.save();
				for (User u : server.data.users.values()) {
					if (u.getMemberCode().equals(emsg.getReceiver()) || u.getMemberCode().equals(emsg.getSender())) {
						deliver(u.getId(), emsg, file.toByteArray());
					}
				}
			} catch (Exception e) {
				throw new EtradeException("Message not saved: " + e.getMessage(), e);
			}
			Server.log("message " + emsg.getId() + " " + emsg.getFileName() + " from " + emsg.getSender() + " to " + emsg.getReceiver());
			return emsg.getId();
		}
	}

	/** The file in sections (ActionDocFile), then the message (ActionEMessage), to the user's queue. */
	private void deliver(int user, EMessage emsg, byte[] file) throws Exception {
		int count = Math.max(1, (file.length + JAR_SECTION_SIZE - 1) / JAR_SECTION_SIZE);
		for (int i = 0; i < count; i++) {
			int size = Math.min(JAR_SECTION_SIZE, file.length - i * JAR_SECTION_SIZE);
			DocFile section = new DocFile(emsg.getId(), i, count, size);
			System.arraycopy(file, i * JAR_SECTION_SIZE, section.getMassiv(), 0, size);
			section.setDateTime(emsg.getSendTime());
			server.send(user, new ActionDocFile(section, emsg.getFileName()));
		}
		server.send(user, new ActionEMessage(emsg));
	}

	/** A further signature of a message (its receiver's): the message is then received. */
	@Override
	public int addSign(Sign sign) throws EtradeException {
		synchronized (server) {
			EMessage emsg = server.data.messages.get(sign.getDocId());
			if (emsg == null) {
				throw new ObjectNotFoundException(sign.getDocId());
			}
			sign.setSignId(server.data.nextId++);
			server.data.signs.computeIfAbsent(emsg.getId(), i -> new ArrayList<Sign>()).add(sign);
			emsg.setStatus(EMessage.STATUS_IS_RECEIVED);
			save();
			return sign.getSignId();
		}
	}

	@Override
	public void reject(int acmid) throws EtradeException {
		synchronized (server) {
			EMessage emsg = server.data.messages.get(acmid);
			if (emsg == null) {
				throw new ObjectNotFoundException(acmid);
			}
			emsg.setStatus(EMessage.STATUS_CONFIRM_REJECTED);
			save();
		}
	}
}
