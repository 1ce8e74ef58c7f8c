/*
 * Client-side helper for a remote PKI web service and for local key stores addressed by profile
 * paths. Each server operation builds an input document and hands it to callServer. callServer
 * wraps the document in a signed request stamped with a timestamp and session number, sends it,
 * checks the reply status, verifies the signed reply and returns it for the caller to cast to the
 * expected output type. Signing goes through one static ClientKeyStoreProvider, created on first
 * use unless initKeyStoreProvider is called earlier. The static debug and encoding settings apply
 * to every later server call. Certificate methods turn Base64 bodies from the server into
 * X509Certificate objects and write them into key stores through the security provider registered
 * when the class loads.
 */
package kz.peldarix.crypto.lib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import kz.prilano.asn1.cms.RevokeRequest;
import kz.prilano.core.UtilCM;
import kz.prilano.jce.exception.CSPException;
import kz.prilano.jce.provider.GammaTechProvider;
import kz.prilano.tumarcsp.LibraryWrapper;
import kz.prilano.tumarcsp.ProfileLoader;
import kz.prilano.tumarcsp.TumarCspFunctions;
import kz.prilano.tumarcsp.params.StoreObjectParam;
import kz.peldarix.crypto.lib.exception.CallServerException;
import kz.peldarix.crypto.lib.exception.CryptoException;
import kz.peldarix.crypto.lib.exception.KeyStoreCreationException;
import kz.peldarix.crypto.lib.exception.SignException;
import kz.peldarix.crypto.lib.exception.VerifyException;
import kz.peldarix.crypto.xml.jaxws.PkiService;
import kz.peldarix.crypto.xml.jaxws.PkiServiceResponse;
import kz.peldarix.crypto.xml.jaxws.StatusTYPE;
import kz.peldarix.crypto.xml.jaxws.WebraWS;
import kz.peldarix.crypto.xml.xsd.DocCreatePersonIn;
import kz.peldarix.crypto.xml.xsd.DocCreatePersonOut;
import kz.peldarix.crypto.xml.xsd.DocFindPersonIn;
import kz.peldarix.crypto.xml.xsd.DocFindPersonOut;
import kz.peldarix.crypto.xml.xsd.DocGetCertListIn;
import kz.peldarix.crypto.xml.xsd.DocGetCertListOut;
import kz.peldarix.crypto.xml.xsd.DocLoadPersonIn;
import kz.peldarix.crypto.xml.xsd.DocLoadPersonOut;
import kz.peldarix.crypto.xml.xsd.DocRequestCertIn;
import kz.peldarix.crypto.xml.xsd.DocRequestCertOut;
import kz.peldarix.crypto.xml.xsd.DocRevokeCertIn;
import kz.peldarix.crypto.xml.xsd.DocRevokeCertOut;
import kz.peldarix.crypto.xml.xsd.DocTariffListIn;
import kz.peldarix.crypto.xml.xsd.DocTariffListOut;
import kz.peldarix.crypto.xml.xsd.DocUpdatePersonIn;
import kz.peldarix.crypto.xml.xsd.DocUpdatePersonOut;
import kz.peldarix.crypto.xml.xsd.Person;
import kz.peldarix.crypto.xml.xsd.PkiDocument;
import kz.peldarix.crypto.xml.xsd.Request;
import kz.peldarix.crypto.xml.xsd.RequestDetail;
import kz.peldarix.crypto.xml.xsd.Tariff;
import kz.peldarix.crypto.xml.xsd.TariffDetail;
import kz.peldarix.crypto.xml.xsd.X509;

import org.apache.log4j.Logger;

import java.util.Base64;

/**
 * All state and methods are static, so the settings, the key store provider and the debug flag are
 * shared by every caller in the JVM.
 */
public class CertificateHelper {
	private static final Logger log = Logger.getLogger(CertificateHelper.class);
	/**
	 * When true, callServer marshals the outgoing document, the request and the response into XML
	 * files under the out directory.
	 */
	private static boolean debug;
	/**
	 * Passed to createPkiRequest and to both MessageHelper calls in callServer, so changing it
	 * affects every server call made afterwards.
	 */
	private static String encoding = "Cp1251";
	/**
	 * Supplies the key and password for every signature this class makes; it stays null until
	 * initKeyStoreProvider or the first getKSProvider call sets it.
	 */
	private static ClientKeyStoreProvider kSProvider;
	static{
		debug = false;
		// Registered once when the class loads, before any method can run, so the
		// provider-specific CertificateFactory and KeyStore lookups below can find a provider by
		// name.
		Security.addProvider(new GammaTechProvider());
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		CertificateHelper.debug = debug;
	}


    public static String getEncoding() {
        return encoding;
    }

    public static void setEncoding(String encoding) {
        CertificateHelper.encoding = encoding;
    }

    /**
     * Replaces any provider already set, so every later signature uses the new storage and
     * password.
     */
    public static void initKeyStoreProvider(String storagePath, String pass) throws KeyStoreCreationException{
        kSProvider = new ClientKeyStoreProvider(storagePath, pass);
    }

    /**
     * Lazy accessor: on first use without an explicit init it reads the pkcs12File and
     * pkcs12Password properties and builds the provider from them.
     */
    private static ClientKeyStoreProvider getKSProvider() throws KeyStoreCreationException{
        if (kSProvider == null){
            initKeyStoreProvider(WebClientProps.getInstance().get("pkcs12File"), WebClientProps.getInstance().get("pkcs12Password"));
        }
        return kSProvider;
    }
        /**
         * Loads the person through the server and returns only the first DN in the reply; an empty
         * DN list makes get(0) throw IndexOutOfBoundsException.
         */
        public static String getDn(BigInteger personId)throws CryptoException{
        DocLoadPersonIn loadIn = new DocLoadPersonIn();
        loadIn.setPersonId(personId);
        log.debug("Loading the person which has ID = " + personId);
        DocLoadPersonOut load_out = (DocLoadPersonOut) callServer("loadPerson", loadIn);
        return (String) load_out.getDns().get(0);
    }


    /**
     * Joins the parts into a comma-separated DN with the CN in last, first, middle order and the
     * inn value prefixed by IIN. For example inn "123" and email "a@b" end the string with ",
     * SN=IIN123, E=a@b". Values are concatenated as given, so a null part appears as the text
     * null.
     */
    public static String makePersonDN(String region, String city, String first_name, String last_name, String middle_name, String inn, String email) {
        String person_dn;

        person_dn = "C=KZ, ST=" + region + ", L=" + city + ", O=eTrade kz, CN=" + last_name + " " + first_name + " " + middle_name + ", SN=IIN" + inn + ", E=" + email;

        return person_dn;
    }


    /**
     * One findPerson round trip; the server resolves the DN to the person id.
     */
    public static BigInteger getPersonID(String person_dn)throws CryptoException {
        DocFindPersonIn docIn = new DocFindPersonIn();
        docIn.setDN(person_dn);
        DocFindPersonOut docOut = (DocFindPersonOut) callServer("findPerson", docIn);
        return docOut.getPersonId();
    }

    /**
     * Resolves the DN to a person id, signs the request bytes with the client key store, submits a
     * certificate request for the given tariff and detail, then fetches the person's certificate
     * list and returns the last entry decoded. The result depends on the server placing the newly
     * issued certificate last in that list.
     */
    public static byte[] requestCertificate(String userDn, byte[] openKey, int tariffId, int detailId)throws CryptoException, IOException{
        log.debug("Request the certificate");

        BigInteger personId = getPersonID(userDn);

        // The signature, not the raw bytes, goes into the request detail, so the server receives
        // the key material wrapped in the client's signed envelope.
        byte[] signedKey = CryptoProcessor.sign(openKey, getKSProvider().getStore(), getKSProvider().getPassword().toCharArray());

        RequestDetail detail = new RequestDetail();
        detail.setBodySigned(signedKey);
        detail.setTariffDetailId(BigInteger.valueOf(detailId));

        Request request = new Request();
        request.setClientId(personId);
        request.setDN(userDn);
        request.setTariffId(BigInteger.valueOf(tariffId));
        request.getFxRequestDetails().add(detail);

        DocRequestCertIn reqCertIn = new DocRequestCertIn();
        reqCertIn.setRequest(request);
        DocRequestCertOut reqCertOut = (DocRequestCertOut) callServer("requestCert", reqCertIn);

        // The literal "getStatus=null" is treated as the failure marker; any other status string
        // lets the method continue to fetch the list.
        if (reqCertOut.getRequest().getStatus().equals("getStatus=null"))
            throw new CryptoException("Return status is null!");

        DocGetCertListIn certIn = new DocGetCertListIn();
        certIn.setPesonId(personId);
        DocGetCertListOut certOut = (DocGetCertListOut) callServer("getCertList", certIn);
        // Takes the final element of the list; if the list is empty, size() - 1 is -1 and get
        // throws.
        X509 lastCert = (X509) certOut.getCertList().get(certOut.getCertList().size() - 1);
        log.debug("The Certificate creation process complete");
        // The server sends the body as Base64 text; the MIME decoder accepts line breaks inside
        // it.
        return Base64.getMimeDecoder().decode(new String(lastCert.getBody()));
    }


    /**
     * Same request flow, but the tariff ids come from the OpenKey and the DN comes from getDn.
     * Instead of returning a certificate, it writes every certificate the server lists for the
     * person into the profile store under the OpenKey's alias.
     */
    public static void requestCertificate(BigInteger personId, OpenKey openKey, String store_path, char[] password) throws CryptoException, IOException {
        log.debug("Request the Certificate");
        String prof = "profile://" + store_path;

        // Signs the DER encoding of the PKCS#10 request held by the OpenKey.
        byte[] signedKey = CryptoProcessor.sign(openKey.getPkcs10().getDEREncoded(), getKSProvider().getStore(), getKSProvider().getPassword().toCharArray());

        RequestDetail detail = new RequestDetail();
        detail.setBodySigned(signedKey);
        detail.setTariffDetailId(openKey.getDetalID());

        Request request = new Request();
        request.setClientId(personId);
        // The DN costs an extra loadPerson round trip before the request is sent.
        request.setDN(getDn(personId));
        request.setTariffId(openKey.getTariffID());
        request.getFxRequestDetails().add(detail);


        DocRequestCertIn reqCertIn = new DocRequestCertIn();
        reqCertIn.setRequest(request);
        DocRequestCertOut reqCertOut = (DocRequestCertOut) callServer("requestCert", reqCertIn);

        if (reqCertOut.getRequest().getStatus().equals("getStatus=null"))
            throw new CryptoException("Response status is null!");

        log.debug("Save certificate in storage " + prof);
        DocGetCertListIn certIn = new DocGetCertListIn();
        certIn.setPesonId(personId);
        DocGetCertListOut certOut = (DocGetCertListOut) callServer("getCertList", certIn);

        // Every certificate in the list is written with the same alias from openKey. Any provider
        // or parsing exception stops the loop and is rethrown as CryptoException.
        for (int i = 0; i < certOut.getCertList().size(); i++)
            try {

                byte[] cert = ((X509) certOut.getCertList().get(i)).getBody();
                byte[] cert64 = Base64.getMimeDecoder().decode(new String(cert));
                CertificateFactory cf = CertificateFactory.getInstance("X.509", "GAMMA");
                ByteArrayInputStream bis = new ByteArrayInputStream(cert64);
                X509Certificate x509cert = (X509Certificate) cf.generateCertificate(bis);
                KeyStore store = KeyStore.getInstance("GKS", "GAMMA");
                // The stream carries the profile string, not key store bytes; the provider reads
                // the location from it. The store is reopened on each pass of the loop.
                store.load(new ByteArrayInputStream(prof.getBytes()), password);
                store.setCertificateEntry(openKey.getAlias(), x509cert);
                log.debug("Save certificate in storage " + prof + " name: " + x509cert.getSigAlgName());
            } catch (NoSuchProviderException e) {
                throw new CryptoException(e);
            } catch (NoSuchAlgorithmException e) {
                throw new CryptoException(e);
            } catch (CertificateException e) {
                throw new CryptoException(e);
            } catch (KeyStoreException e) {
                throw new CryptoException(e);
            }
        log.debug("The Certificate creation process complete");
    }

    /**
     * Fetches the person's certificates from the server and revokes the one whose serial matches.
     * If none matches, it only logs, so the caller gets no error for an unknown serial.
     */
    public static void revokeCertificate(BigInteger personId, String certSN) throws CryptoException, IOException{
        log.debug("Searching the Certificate where certSN: " + certSN);
        DocGetCertListIn certIn = new DocGetCertListIn();
        certIn.setPesonId(personId);
        DocGetCertListOut certOut = (DocGetCertListOut) callServer("getCertList", certIn);

        X509Certificate found = findCertificate(certOut, certSN);
        if (found != null) {
            log.debug("Certificate with SN: " + certSN + " found, revoking...");
            int revokeReason = 1;
            revokeCertificate(found, certSN, revokeReason);
        }else
            log.debug("The certificate where SN: " + certSN + " not found");

    }

    /**
     * Linear search that parses each Base64 body and compares the serial's decimal string form.
     * For example, a serial of 255 matches certSN "255" but not "ff". Returns null when the list
     * is empty or nothing matches, and stops at the first parse failure with CryptoException.
     */
    private static X509Certificate findCertificate(DocGetCertListOut certOut, String certSN)throws CryptoException, IOException{
        CertificateFactory cf;
        byte[] cert64;
        ByteArrayInputStream bis;
        X509Certificate x509cert;
        for (X509 cert : certOut.getCertList()){
            try {
                cf = CertificateFactory.getInstance("X.509", "GAMMA");
                cert64 = Base64.getMimeDecoder().decode(new String(cert.getBody()));
                bis = new ByteArrayInputStream(cert64);
                x509cert = (X509Certificate)cf.generateCertificate(bis);

                if (certSN.equals(x509cert.getSerialNumber().toString())){
                    return x509cert;
                }
            }catch (CertificateException e){
                throw new CryptoException(e);
            }catch (NoSuchProviderException e){
                throw new CryptoException(e);
            }
        }
        return null;
    }

    /**
     * Builds the to-be-signed part of a revocation request from the certificate and reason, signs
     * it with the client key store, and sends it with the serial. A failed status is only logged,
     * never thrown.
     */
    private static void revokeCertificate(X509Certificate cert, String certSn, int revokeReason)throws IOException, CryptoException{
        RevokeRequest revokeRequest = new RevokeRequest(cert, revokeReason);
        byte[] revokeData = revokeRequest.getTBSRequest();

        log.debug("Create CMS");
        byte[] signedData = CryptoProcessor.sign(revokeData, getKSProvider().getStore(), getKSProvider().getPassword().toCharArray());
        log.debug("CMS created");

        DocRevokeCertIn revokeIn = new DocRevokeCertIn();
        // The serial goes to the server as the bytes of its decimal text in the platform default
        // charset, not as the integer's binary form.
        revokeIn.setSerialNumber(certSn.getBytes());
        revokeIn.setSignedCMS(signedData);
        DocRevokeCertOut revokeOut = (DocRevokeCertOut) callServer("revokeCert", revokeIn);
        if (revokeOut.getRequest().getStatus().equals("getStatus=null"))
            log.debug("The certificate SN: " + certSn + " can't be revoked");
        else
            log.debug("The certificate revoked SN: " + certSn);
    }

    /**
     * The bytes go straight to the certificate factory with no Base64 decoding, so the caller must
     * pass an encoding the factory accepts.
     */
    public static X509Certificate convertBase64ToX509(byte[] base64) throws CryptoException {
        ByteArrayInputStream bis = new ByteArrayInputStream(base64);
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509", "GAMMA");
            return (X509Certificate) cf.generateCertificate(bis);
        } catch (CertificateException e) {
            throw new CryptoException(e);
        } catch (NoSuchProviderException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * When alias is null, it reopens the same store through getCertificateList and takes the alias
     * of the last listed entry. An empty store makes that lookup throw IndexOutOfBoundsException.
     */
    public static void saveCertInStore(X509Certificate x509, String store_path, char[] passw, String alias) throws CryptoException, IOException {


        String prof = "profile://" + store_path;
        log.debug("Save certificate in storage " + prof);
        try {
            KeyStore store = KeyStore.getInstance("GKS", "GAMMA");
            store.load(new ByteArrayInputStream(prof.getBytes()), passw);
            if (alias == null) {
                List<CertificateAlias> aliass = getCertificateList(store_path, passw);
                alias = aliass.get(aliass.size() - 1).getAlias();
            }
            // If a non-null alias is passed, it is used as given, with no check against the
            // aliases already in the store.
            store.setCertificateEntry(alias, x509);
        } catch (NoSuchProviderException e) {
            throw new CryptoException(e);
        } catch (KeyStoreException e) {
            throw new CryptoException(e);
        } catch (CertificateException e) {
            throw new CryptoException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e);
        }
        log.debug("Save certificate in storage " + prof + " name: " + x509.getSigAlgName());

    }


    /**
     * Parses the bytes first, then writes them as in the X509Certificate overload. Like
     * convertBase64ToX509, it does not Base64-decode the input.
     */
    public static void saveCertInStore(byte[] base64, String store_path, char[] passw, String alias) throws CryptoException, IOException {
        try {
            String prof = "profile://" + store_path;
            log.debug("Save certificate in storage " + prof + " with  Alias:" + alias);
            ByteArrayInputStream bis = new ByteArrayInputStream(base64);
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "GAMMA");
            X509Certificate x509cert = (X509Certificate) cf.generateCertificate(bis);

            KeyStore store = KeyStore.getInstance("GKS", "GAMMA");
            store.load(new ByteArrayInputStream(prof.getBytes()), passw);
            if (alias == null) {
                List<CertificateAlias> aliass = getCertificateList(store_path, passw);
                alias = aliass.get(aliass.size() - 1).getAlias();
            }
            store.setCertificateEntry(alias, x509cert);
            log.debug("Save certificate in storage " + prof + " name: " + x509cert.getSigAlgName());
        } catch (NoSuchProviderException e) {
            throw new CryptoException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e);
        } catch (CertificateException e) {
            throw new CryptoException(e);
        } catch (KeyStoreException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * The store location is fixed rather than built from store_path. store_path is used only when
     * alias is null, to pick the last alias from the profile store at that path.
     */
    public static void saveCertInStoreeToken(byte[] base64, String store_path, char[] passw, String alias) throws CryptoException, IOException {
        try {
            String prof = "etokenpro://eToken";
            log.debug("Save certificate in storage " + prof + " with  Alias:" + alias);
            ByteArrayInputStream bis = new ByteArrayInputStream(base64);
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "GAMMA");
            X509Certificate x509cert = (X509Certificate) cf.generateCertificate(bis);

            KeyStore store = KeyStore.getInstance("GKS", "GAMMA");
            store.load(new ByteArrayInputStream(prof.getBytes()), passw);
            if (alias == null) {
                List<CertificateAlias> aliass = getCertificateList(store_path, passw);
                alias = aliass.get(aliass.size() - 1).getAlias();
            }
            store.setCertificateEntry(alias, x509cert);
            log.debug("Save certificate in storage " + prof + " name: " + x509cert.getSigAlgName());
        } catch (NoSuchProviderException e) {
            throw new CryptoException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e);
        } catch (CertificateException e) {
            throw new CryptoException(e);
        } catch (KeyStoreException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Opens a provider context on the profile and reads one provider parameter. The first byte of
     * the returned array is converted to the count, and the context is released before returning.
     * Selected error codes map to 0 or -1, and any other code is rethrown.
     */
    public static Integer getKeysCount(String store_path) {
        Number hProv = 0;
        try {
            String prof = "profile://" + store_path;
            hProv = TumarCspFunctions.cpAcquireContext(prof, 64, LibraryWrapper.PV_TABLE);
            byte[] array = TumarCspFunctions.cpGetProvParamByte(hProv, 47, 1, 0);
            int length = UtilCM.byteToInt(array, 0, 1);
            TumarCspFunctions.cpReleaseContext(hProv, 0);
            return length;
        } catch (CSPException cspe) {
            // hProv stays 0 when the acquire call itself fails, so release runs only when a handle
            // was actually obtained.
            if (!hProv.equals(0)) {
                TumarCspFunctions.cpReleaseContext(hProv, 0);
            }
            if (cspe.errorRes.toString().equals("80090016") || cspe.errorRes.toString().equals("8009001F") || cspe.errorRes.toString().equals("80090011")) {
                return 0;
            } else if (cspe.errorRes.toString().equals("80090020") || cspe.errorRes.toString().equals("80090010")) {
                return -1;
            } else {
                // The method declares no checked exceptions, so rethrowing here requires
                // CSPException to be unchecked.
                throw cspe;
            }
        }
    }

    /**
     * One getCertList round trip; each Base64 body is decoded and parsed in list order, and the
     * first failure aborts the whole list with CryptoException.
     */
    public static List<X509Certificate> getCertificateList(BigInteger personId) throws CryptoException, IOException {
        List<X509Certificate> certs = new ArrayList<X509Certificate>();
        DocGetCertListIn cert_in = new DocGetCertListIn();
        cert_in.setPesonId(personId);
        DocGetCertListOut cert_out = (DocGetCertListOut) callServer("getCertList", cert_in);
        for (int i = 0; i < cert_out.getCertList().size(); i++)
            try {
                byte[] cert = Base64.getMimeDecoder().decode(new String(((X509) cert_out.getCertList().get(i)).getBody()));
                ByteArrayInputStream bis = new ByteArrayInputStream(cert);
                CertificateFactory cf = CertificateFactory.getInstance("X.509", "GAMMA");
                X509Certificate x509cert = (X509Certificate) cf.generateCertificate(bis);
                certs.add(x509cert);
            } catch (CertificateException e) {
                throw new CryptoException(e);
            } catch (NoSuchProviderException e) {
                throw new CryptoException(e);
            }
        log.debug("System has been loaded " + certs.size() + " certificates where user_id: " + personId);
        return certs;
    }

    /**
     * Opens the profile store and lists every alias with its certificate in enumeration order. The
     * save methods rely on this order when they pick the last entry as the default alias.
     */
    public static List<CertificateAlias> getCertificateList(String store_path, char[] password) throws CryptoException, IOException {
        log.debug("Loading certificates form: " + store_path);
        KeyStore store;
        Enumeration<?> en;
        List<CertificateAlias> certs;
        try {
            certs = new ArrayList<CertificateAlias>();
            store = KeyStore.getInstance("GKS", "GAMMA");
            String prof = "profile://" + store_path;
            store.load(new ByteArrayInputStream(prof.getBytes()), password);
            en = store.aliases();
            String alias = null;
            while (en.hasMoreElements()) {
                // Enumeration elements are StoreObjectParam objects, not strings; their getSn
                // value serves as the alias for both the lookup and the list entry.
                alias = ((StoreObjectParam) en.nextElement()).getSn();
                log.debug("Loaded alias: " + alias);
                certs.add(new CertificateAlias(alias, (X509Certificate)store.getCertificate(alias)));
            }
        } catch (NoSuchProviderException e) {
            throw new CryptoException(e);
        } catch (KeyStoreException e) {
            throw new CryptoException(e);
        } catch (CertificateException e) {
            throw new CryptoException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e);
        }

        return certs;
    }

    /**
     * Fetches the tariffs, logs each one with its details, and returns the server's list
     * unchanged.
     */
    public static List<Tariff> getTariffList() throws CryptoException {
        DocTariffListIn docIn = new DocTariffListIn();
        DocTariffListOut docOut = (DocTariffListOut) callServer("getTariffList", docIn);
        for (Tariff tariff : docOut.getTariffList()) {
            log.debug("------------");
            log.debug("Tariff id: " + tariff.getId() + " name: " + tariff.getName() + " Price: " + tariff.getPrice() + " Details: ");
            for (TariffDetail detail : tariff.getFxTariffDetails()) {
                log.debug("Detail id: " + detail.getId() + " Cert: " + detail.getCertificate() + " Key Size: " + detail.getKeySize());
                log.debug("Detail id: " + detail.getId() + " Cert: " + detail.getCertificateInit() + " Key Size: " + detail.getKeySize());
            }
            log.debug("------------");
        }
        return docOut.getTariffList();
    }

    /**
     * The echo must return exactly the text sent, and the version list must not contain the
     * failure marker. Exceptions thrown by the web service calls are not caught and reach the
     * caller.
     */
    public static boolean checkServer() {
        String testMessage = "Test Message";
        String echoStr = WSClient.getInstance().getWebraWS().echo(testMessage);
        if (!echoStr.equals(testMessage)) {
            log.info("Server not found");
            return false;
        }
        log.info("Server is up");
        List<String> ver = WSClient.getInstance().getWebraWS().getVersion();

        if (ver.contains("getVersion=null")) {
            log.info("Problem in function getVersion");
            return false;
        }
        log.info("Server Version info: ");
        for (String s : ver)
            log.info(s);
        return true;
    }


    /**
     * A null password becomes empty and surrounding spaces are trimmed before the profile is
     * loaded. The alias must be non-empty. The profile loader resolves the alias to a container
     * URL, and the context call below acts on that URL.
     */
    public static void removeKeysInStorage(String store_path, String password, String alias) {
        log.debug("Remove the Key where sn: " + alias);
        if (password == null) {
            password = "";
        }
        password = password.trim();

        if (alias == null || alias.equals(""))
            throw new IllegalArgumentException("Serial number cannot be null and must contains more than 0 characters");
        String prof = "profile://" + store_path;
        ProfileLoader profileLoader = new ProfileLoader();
        String url = profileLoader.loadProfile(prof, password, alias, 0).getUrl();

        // flag 16 makes the context call delete the key container
        TumarCspFunctions.cpAcquireContext(url, 16, LibraryWrapper.PV_TABLE);
        log.debug("The Key where sn: " + alias + " removed");
    }
    /**
     * Immutable pair of the id and DN returned by createPerson.
     */
    public static class UserInfo {
        private BigInteger id;
        private String dn;

        public UserInfo(BigInteger id, String dn) {
            this.id = id;
            this.dn = dn;
        }

        public BigInteger getID() {
            return id;
        }

        public String getDN() {
            return dn;
        }
    }

    /**
     * Sends login, password and person data in one createPerson call and returns the id and DN the
     * server assigned.
     */
    public static UserInfo createPerson(String login, String passw, Person psn) throws CryptoException {
        log.debug("Adding new person...");
        DocCreatePersonIn docIn = new DocCreatePersonIn();
        docIn.setLogin(login);
        docIn.setPassword(passw);
        docIn.setPerson(psn);
        DocCreatePersonOut docOut = (DocCreatePersonOut) callServer("createPerson", docIn);

        log.debug("The Person id = " + docOut.getPersonId() + ", DN: " + docOut.getDN() + " is added");

        return new UserInfo(docOut.getPersonId(), docOut.getDN());

    }

    /**
     * Unlike the other server calls, any exception here is printed and turned into a null return,
     * so callers must check for null.
     */
    public static Person searchPerson(BigInteger person_id) {
        DocLoadPersonIn docIn = new DocLoadPersonIn();
        docIn.setPersonId(person_id);
        try {
            log.debug("Loading the person which has ID = " + person_id);
            DocLoadPersonOut docOut = (DocLoadPersonOut) callServer("loadPerson", docIn);
            Person psn = docOut.getPerson();
            log.debug("The person ID = " + person_id + " was loaded");

            return psn;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the person as the server sends it back after the update, which may differ from psn.
     */
    public static Person updatePerson(BigInteger peson_id, Person psn) throws CryptoException {
        log.debug("Update the user data where person ID = " + peson_id);
        DocUpdatePersonIn docIn = new DocUpdatePersonIn();
        docIn.setPersonId(peson_id);
        docIn.setPerson(psn);
        DocUpdatePersonOut docOut = (DocUpdatePersonOut) callServer("updatePerson", docIn);
        log.debug("The person ID = " + peson_id + " was updated ");
        return docOut.getPerson();
    }


    /**
     * Order matters: build the request header, sign the document into the request, send it, dump
     * the objects in debug mode, collect any error text, then reject a non-OK status or a missing
     * reply. Only after those checks is the signed reply verified and returned. Callers cast the
     * result to the output type matching the service name.
     */
    private static PkiDocument callServer(String service, PkiDocument doc) throws KeyStoreCreationException, SignException, CallServerException, VerifyException {
        PkiService.Request request = createPkiRequest(service, encoding );

        // The first call to getKSProvider happens here for most operations, so missing key store
        // properties surface as KeyStoreCreationException from any server method.
        request.setPkcs7(MessageHelper.sign(doc, getKSProvider(), encoding ));

        WebraWS webraWS = WSClient.getInstance().getWebraWS();

        PkiServiceResponse.Return response = webraWS.pkiService(request);

        if (debug) {
            saveObject(doc);
            saveObject(request);
            saveObject(response);
        }

        // Stays empty when the reply has no error block, so a CallServerException may carry an
        // empty message.
        String message = "";
        if (response.getError() != null)
            message = response.getError().getMessage() + "\n" + response.getError().getDetails();

        if (response.getStatus() != StatusTYPE.OK)
            throw new CallServerException(message);

        // A reply with OK status but no signed content is rejected the same way as a failed
        // status.
        if (response.getPkcs7() == null)
            throw new CallServerException(message);

        // Verification unwraps the signed reply into the document object; a signature failure
        // surfaces as VerifyException.
        return (PkiDocument) MessageHelper.verify(response.getPkcs7(), encoding );
    }

    private static PkiService.Request createPkiRequest(String serviceType, String encoding) {
        PkiService.Request request = new PkiService.Request();
        request.setRequestDate(getXmlTimestamp());
        // The session number is the current time in milliseconds, so two requests created in the
        // same millisecond get the same number.
        request.setSeance(BigInteger.valueOf(new Date().getTime()));
        request.setSystem("WebraWS test case");
        request.setService(serviceType);
        request.setEncoding( encoding);
        return request;
    }

    /**
     * Returns null if no DatatypeFactory can be created; the request is then sent with a null
     * date.
     */
    private static String getXmlTimestamp() {
        GregorianCalendar cal = new GregorianCalendar();
        try {
            XMLGregorianCalendar xmlCal = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
            return xmlCal.toXMLFormat();
        } catch (DatatypeConfigurationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a relative path from the current day.month.two-digit-year and hour-minute-second plus
     * the object's class name. Two objects of the same class saved within the same second get the
     * same file name. Marshalling errors are printed and otherwise ignored, so debug dumps never
     * break a server call.
     */
    static void saveObject(Object o) {
        String fileOut = "out/" + String.format("%1$td.%1$tm.%1$ty_%1$tH-%1$tM-%1$tS", new Date()) + "_" + o.getClass().getSimpleName() + ".xml";

        try {
            XmlProcessor.getInstance().marshal(o, new File(fileOut));
        } catch (JAXBException e) {
            e.printStackTrace();
        }

    }


}
