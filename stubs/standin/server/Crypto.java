/*
 * Stand-in for the JBoss application server (see Server): the CryptoManager session bean. The
 * server is the certificate authority: it issues an X.509 certificate for a PKCS#10 request (GOST
 * R 34.10-2001 or RSA keys), signed with its own RSA key (Bouncy Castle), and keeps each user's
 * certificates.
 */
package standin.server;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import com.selmetor.common.CertNotFoundException;
import com.selmetor.common.EtradeException;
import com.selmetor.common.UserCertificate;
import com.selmetor.crypto.sign.Sign;
import com.selmetor.server.CryptoManager;

final class Crypto extends Bean implements CryptoManager {

	static final String CA_NAME = "CN=Certificate authority of the clearing centre, O=SDEPO000, C=KZ";
	/** A certificate is valid for a year. */
	static final long VALIDITY = 365L * 24 * 3600 * 1000;

	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	Crypto(Server server, int userId) {
		super(server, userId);
	}

	/** The template of a GOST request (SignHelper's form: country, "Template", certificate type). */
	@Override
	public String getTemplateForGost() {
		return "C=KZ, O=Template, CN=GOST_USER_SIGN_1Y";
	}

	@Override
	public X509Certificate createCert(int user_id, byte[] pkcs10, boolean isTempCert) throws EtradeException {
		synchronized (server) {
			server.user(user_id);
			try {
				PKCS10CertificationRequest request = new PKCS10CertificationRequest(pkcs10);
				if (!request.verify("BC")) {
					throw new EtradeException("The request's signature is wrong");
				}
				if (server.data.ca == null) {
					KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
					generator.initialize(2048);
					server.data.ca = generator.generateKeyPair();
				}
				X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
				long now = System.currentTimeMillis();
				generator.setSerialNumber(BigInteger.valueOf(server.data.nextSerial++));
				generator.setIssuerDN(new X500Principal(CA_NAME));
				generator.setSubjectDN(new X500Principal(request.getCertificationRequestInfo().getSubject().getEncoded()));
				generator.setNotBefore(new Date(now));
				generator.setNotAfter(new Date(now + VALIDITY));
				generator.setPublicKey(request.getPublicKey("BC"));
				generator.setSignatureAlgorithm("SHA256WithRSAEncryption");
				X509Certificate cert = generator.generate(server.data.ca.getPrivate(), "BC");
				UserCertificate uc = new UserCertificate();
				uc.setId(server.data.nextId++);
				uc.setUserCertificate(cert);
				uc.setDate1(now);
				server.data.certs.computeIfAbsent(user_id, i -> new ArrayList<UserCertificate>()).add(uc);
				server.save();
				Server.log("certificate " + cert.getSerialNumber() + " issued to user " + user_id + ": " + cert.getSubjectX500Principal());
				return cert;
			} catch (EtradeException e) {
				throw e;
			} catch (Exception e) {
				throw new EtradeException("Certificate not issued: " + e.getMessage(), e);
			}
		}
	}

	/** The user's newest certificate that is valid and not revoked at that time. */
	@Override
	public X509Certificate getCert(int type, Date validdt) throws EtradeException {
		synchronized (server) {
			ArrayList<UserCertificate> certs = server.data.certs.get(type);
			for (int i = certs == null ? -1 : certs.size() - 1; i >= 0; i--) {
				UserCertificate uc = certs.get(i);
				X509Certificate cert = uc.getUserCertificate();
				if (!validdt.before(cert.getNotBefore()) && !validdt.after(cert.getNotAfter())
						&& (uc.getDate2() == 0 || validdt.getTime() < uc.getDate2())) {
					return cert;
				}
			}
			throw new CertNotFoundException("No certificate of user " + type + " at " + validdt);
		}
	}

	/** Revokes the user's certificates that are in use. */
	@Override
	public boolean revokeCert(int iduser, String serial_number) throws EtradeException {
		synchronized (server) {
			boolean revoked = false;
			ArrayList<UserCertificate> certs = server.data.certs.get(iduser);
			for (UserCertificate uc : certs == null ? new ArrayList<UserCertificate>() : certs) {
				if (uc.getDate2() == 0) {
					uc.setDate2(System.currentTimeMillis());
					revoked = true;
				}
			}
			save();
			Server.log("certificates of user " + iduser + " (" + serial_number + ") revoked: " + revoked);
			return revoked;
		}
	}

	@Override
	public UserCertificate[] getAllCerts(int motherid) {
		synchronized (server) {
			ArrayList<UserCertificate> certs = server.data.certs.get(motherid);
			return certs == null ? new UserCertificate[0] : certs.toArray(new UserCertificate[0]);
		}
	}

	/** The signatures of a message, the sender's first. */
	@Override
	public Sign[] getSigns(int motherid) {
		synchronized (server) {
			ArrayList<Sign> signs = server.data.signs.get(motherid);
			return signs == null ? new Sign[0] : signs.toArray(new Sign[0]);
		}
	}
}
