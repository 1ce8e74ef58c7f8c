/*
 * Stand-in for the JBoss application server (see Server): the MessageManager session bean. It
 * serves the server's time and the client jar, <data folder>/jar/etr.jar, in sections.
 */
package standin.server;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

import com.selmetor.common.DocFile;
import com.selmetor.common.EMessage;
import com.selmetor.common.EtradeException;
import com.selmetor.crypto.sign.Sign;
import com.selmetor.server.MessageManager;

final class Messages extends Bean implements MessageManager {

	/** The size of a section of the client jar. */
	static final int JAR_SECTION_SIZE = 64 * 1024;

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
		throw new EtradeException("not yet served");
	}

	@Override
	public void setMessageSection(DocFile docFile) throws EtradeException {
		throw new EtradeException("not yet served");
	}

	@Override
	public int confirmFileAndSaveMessage(long sectmsgid, EMessage emsg, Sign sign) throws EtradeException {
		throw new EtradeException("not yet served");
	}

	@Override
	public int addSign(Sign sign) throws EtradeException {
		throw new EtradeException("not yet served");
	}

	@Override
	public void reject(int acmid) throws EtradeException {
		throw new EtradeException("not yet served");
	}
}
