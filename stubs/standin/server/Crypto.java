/*
 * Stand-in for the JBoss application server (see Server): the CryptoManager session bean.
 */
package standin.server;

import java.security.cert.X509Certificate;
import java.util.Date;

import com.selmetor.common.CertNotFoundException;
import com.selmetor.common.EtradeException;
import com.selmetor.common.UserCertificate;
import com.selmetor.crypto.sign.Sign;
import com.selmetor.server.CryptoManager;

final class Crypto extends Bean implements CryptoManager {

	Crypto(Server server, int userId) {
		super(server, userId);
	}

	@Override
	public X509Certificate createCert(int user_id, byte[] pkcs10, boolean isTempCert) throws EtradeException {
		throw new EtradeException("not yet served");
	}

	@Override
	public X509Certificate getCert(int type, Date validdt) throws EtradeException {
		throw new CertNotFoundException("No certificate of user " + type);
	}

	@Override
	public boolean revokeCert(int iduser, String serial_number) throws EtradeException {
		throw new EtradeException("not yet served");
	}

	@Override
	public Sign[] getSigns(int motherid) throws EtradeException {
		throw new EtradeException("not yet served");
	}

	@Override
	public UserCertificate[] getAllCerts(int motherid) throws EtradeException {
		throw new EtradeException("not yet served");
	}

	@Override
	public String getTemplateForGost() throws EtradeException {
		throw new EtradeException("not yet served");
	}
}
