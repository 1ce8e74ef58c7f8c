/*
 * Stand-in for the JBoss application server (see Server): the CommonManager session bean, the
 * error codes of the server's data.
 */
package standin.server;

import java.util.HashMap;

import com.selmetor.common.CdErrCode;
import com.selmetor.common.EtradeException;
import com.selmetor.server.CommonManager;

final class Common extends Bean implements CommonManager {

	Common(Server server, int userId) {
		super(server, userId);
	}

	@Override
	public void addCdErrCode(CdErrCode sce) throws EtradeException {
		synchronized (server) {
			server.data.errcodes.put(sce.getId(), sce);
			save();
		}
	}

	/** The code, or null when the server has none under this number. */
	@Override
	public CdErrCode getCdErrCode(int cd_errcode) {
		synchronized (server) {
			return server.data.errcodes.get(cd_errcode);
		}
	}

	@Override
	public void delCdErrCode(int cd_errcode) throws EtradeException {
		synchronized (server) {
			server.data.errcodes.remove(cd_errcode);
			save();
		}
	}

	/** Each code's description by its number. */
	@Override
	public HashMap<Integer, String> getAllCdErrCodes() {
		synchronized (server) {
			HashMap<Integer, String> all = new HashMap<Integer, String>();
			for (CdErrCode c : server.data.errcodes.values()) {
				all.put(c.getId(), c.getDescr());
			}
			return all;
		}
	}
}
