/*
 * Wraps the remote session beans the client talks to. It reaches the JBoss naming service, narrows
 * four home interfaces, authenticates through JAAS and creates one bean of each kind, then offers
 * synchronized wrappers that forward to UserManager, CryptoManager, MessageManager or
 * CommonManager. login, which runs init, the JAAS login and create_all, must finish before any
 * wrapper is called, because the manager fields stay null until then. The cached naming context is
 * also used by the JMS clients for their queue lookups. Many wrappers write a line to the client
 * log, and some turn failures into error boxes, null, false or a placeholder.
 */
package com.selmetor.client;

import com.selmetor.application.Appl;
import com.selmetor.common.CdErrCode;
import com.selmetor.common.CertNotFoundException;
import com.selmetor.common.DocFile;
import com.selmetor.common.EMessage;
import com.selmetor.common.EtradeException;
import com.selmetor.common.Member;
import com.selmetor.common.User;
import com.selmetor.common.UserCertificate;
import com.selmetor.common.UserKISC;
import com.selmetor.crypto.sign.Sign;
import com.selmetor.server.CommonManager;
import com.selmetor.server.CommonManagerHome;
import com.selmetor.server.CryptoManager;
import com.selmetor.server.CryptoManagerHome;
import com.selmetor.server.MessageManager;
import com.selmetor.server.MessageManagerHome;
import com.selmetor.server.UserManager;
import com.selmetor.server.UserManagerHome;
import com.selmetor.util.Format;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.login.LoginContext;

import org.apache.log4j.Logger;
import org.jboss.security.auth.callback.UsernamePasswordHandler;

/**
 * Most public methods are synchronized, so calls on one instance reach the remote stubs one at a
 * time; a synchronized method that calls another on the same instance re-enters the lock it
 * already holds.
 */
public class EJBClient {
    public static Logger log = Logger.getLogger(EJBClient.class);
    /**
     * Assigned only in login and used by logout, so logout needs a completed login first.
     */
    private LoginContext logincontext;
    /**
     * Cache for getJBossInitialContext; once built it is handed to every later caller, including
     * the JMS clients.
     */
    private InitialContext initialcontext;

    /**
     * Each manager field is filled by create_all from the home beside it, and each home is filled
     * by init; both stay null until login runs.
     */
    private UserManager userManager;
    private UserManagerHome userManagerHome;

    private CryptoManager cryptoManager;
    private CryptoManagerHome cryptoManagerHome;

    private MessageManager messageManager;
    private MessageManagerHome messageManagerHome;

    private CommonManager commonManager;
    private CommonManagerHome commonManagerHome;

    /**
     * Only stored and returned through the two accessors below; nothing in this class reads it.
     */
    private boolean needChangeLastUpdTime;

    public EJBClient() {
    }

    public void setNeedChangeUpdTime(boolean Change) {
        needChangeLastUpdTime = Change;
    }

    public boolean getNeedChangeUpdTime() {
        return (needChangeLastUpdTime);
    }


    /**
     * Looks up the four bean homes by their JNDI names and narrows each to its home interface,
     * timing the whole step for the log. All four lookups finish before any narrowing, so a
     * missing name fails the call before any home field changes.
     */
    private void init() throws Exception {
        com.selmetor.application.Appl.toClientLog("EJBClient.init: Initializing bean access..");
        log.debug("EJBClient.init: Initializing bean access..");

        long startTime = System.currentTimeMillis();
        // Reuses the cached context when there is one, so a repeated login does not build a new
        // naming connection.
        Context context = getJBossInitialContext();

        log.debug("look up jndi name");
        log.debug("look up jndi name:UserManager");
        Object userManagerObj = context.lookup("UserManager");

        log.debug("look up jndi name:CryptoManager");
        Object cryptoManagerObj = context.lookup("CryptoManager");

        log.debug("look up jndi name:MessageManager");
        Object messageManagerObj = context.lookup("MessageManager");

        log.debug("look up jndi name:CommonManager");
        Object commonManagerObj = context.lookup("CommonManager");

        log.debug("look up jndi name and cast to Home interface");
        log.debug("look up jndi name and cast to Home interface:userManagerHome");
        // PortableRemoteObject.narrow is used rather than a plain cast because an RMI-IIOP stub
        // may need converting to the requested interface.
        userManagerHome = (UserManagerHome)PortableRemoteObject.narrow(userManagerObj, UserManagerHome.class);

        log.debug("look up jndi name and cast to Home interface:cryptoManagerHome");
        cryptoManagerHome = (CryptoManagerHome)PortableRemoteObject.narrow(cryptoManagerObj, CryptoManagerHome.class);

        log.debug("look up jndi name and cast to Home interface:messageManagerHome");
        messageManagerHome = (MessageManagerHome)PortableRemoteObject.narrow(messageManagerObj, MessageManagerHome.class);

        log.debug("look up jndi name and cast to Home interface:commonManagerHome");
        commonManagerHome = (CommonManagerHome)PortableRemoteObject.narrow(commonManagerObj, CommonManagerHome.class);

        long endTime = System.currentTimeMillis();
        com.selmetor.application.Appl.toClientLog("EJBClient.init: Succeeded. Time: " +
                                                String.valueOf(endTime - startTime) + " ms.");
        log.debug("EJBClient.init: Succeeded. Time: " +
                  String.valueOf(endTime - startTime) + " ms.");
    }

    /**
     * Builds the JNDI context once from the application's host and port plus the JBoss naming
     * factory and URL prefixes, then caches it for all later calls.
     */
    public Context getJBossInitialContext() throws NamingException {
        if (initialcontext != null) {
            return initialcontext;
        }

        Hashtable<String,String> JNDIParm = new Hashtable<String,String>();

        // The provider URL is the host and port joined by a colon; host srvhost and port 1099 give
        // srvhost:1099.
        java.lang.String
                PROVIDER_URL = com.selmetor.application.Appl.getServerHost() + ":" +
                               com.selmetor.application.Appl.getServerPort();

        com.selmetor.application.Appl.toClientLog("getJBossInitialContext: PROVIDER_URL: " +
                                                PROVIDER_URL);
        log.debug("getJBossInitialContext: PROVIDER_URL: " +
                  PROVIDER_URL);

        JNDIParm.put(Context.PROVIDER_URL, PROVIDER_URL);
        String INITIAL_CONTEXT_FACTORY = "org.jnp.interfaces.NamingContextFactory";

        com.selmetor.application.Appl.toClientLog(
                "getJBossInitialContext: INITIAL_CONTEXT_FACTORY: " +
                INITIAL_CONTEXT_FACTORY);
        log.debug("getJBossInitialContext: INITIAL_CONTEXT_FACTORY: " +
                  INITIAL_CONTEXT_FACTORY);
        JNDIParm.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);

        // The value is a colon-separated list, so URL context factories are searched for in both
        // packages.
        String URL_PKG_PREFIXES = "org.jboss.naming:org.jnp.interfaces";

        com.selmetor.application.Appl.toClientLog(
                "getJBossInitialContext: URL_PKG_PREFIXES: " +
                URL_PKG_PREFIXES);
        log.debug("getJBossInitialContext: URL_PKG_PREFIXES: " +
                  URL_PKG_PREFIXES);

        JNDIParm.put(Context.URL_PKG_PREFIXES, URL_PKG_PREFIXES);
        // Cached only after all three properties are set; if the constructor throws, the cache
        // stays null and the next call tries again.
        initialcontext = new InitialContext(JNDIParm);

        return initialcontext;
    }

    /**
     * Calls create() on each home in turn and relies on init having filled them. If one create
     * fails, the managers created earlier in this call keep their new beans and the rest keep
     * their previous values.
     */
    private void create_all() throws Exception {
        com.selmetor.application.Appl.toClientLog("create_all: Entering..");
        log.debug("=====>create_all: Entering..");
        long startTime = System.currentTimeMillis();

        log.debug("=====>userManagerHome.create()");
        userManager = userManagerHome.create();
        log.debug("=====>cryptoManagerHome.create()");
        cryptoManager = cryptoManagerHome.create();
        log.debug("=====>messageManagerHome.create()");
        messageManager = messageManagerHome.create();
        log.debug("=====>commonManagerHome.create()");
        commonManager = commonManagerHome.create();

        long endTime = System.currentTimeMillis();
        com.selmetor.application.Appl.toClientLog("create_all: Succeeded. Time: " +
                                                String.valueOf(endTime - startTime) + " ms.");
        log.debug("=====>create_all: Succeeded. Time: " +
                  String.valueOf(endTime - startTime) + " ms.");
    }

    /**
     * Runs the steps in the order they depend on: init fills the homes, the JAAS login under the
     * entry named other authenticates with the application's stored nick and password, and only
     * then does create_all make the beans. If the login throws, create_all is never reached.
     */
    public synchronized void login() throws Exception {
        log.debug("===>login");
        init();

        log.debug("===>login: creating UsernamePasswordHandler");
        UsernamePasswordHandler
                uph = new UsernamePasswordHandler(com.selmetor.application.Appl.my_nickpwd.nick,
                com.selmetor.application.Appl.my_nickpwd.passwd);
        // The handler answers the login module's name and password callbacks with the stored
        // credentials.
        logincontext = new LoginContext("other", uph);

        com.selmetor.application.Appl.toClientLog(
                "login: try to login as: " + com.selmetor.application.Appl.my_nickpwd.nick);
        log.debug("started login...");
        logincontext.login();
        log.debug("done login");

        create_all();
    }

    /**
     * Ends only the JAAS login; the manager beans and the cached naming context are left in place.
     */
    public synchronized void logout() throws Exception {
        com.selmetor.application.Appl.toClientLog("logout.");
        logincontext.logout();
    }


    public synchronized void addCdErrCode(CdErrCode cderrcode) throws Exception {
        commonManager.addCdErrCode(cderrcode);
        com.selmetor.application.Appl.toClientLog("addCdErrCode, id: " + cderrcode.getId() +
                                                " desc: " + cderrcode.getDescr());
    }

    /**
     * An id the server does not know, signalled by a null result, is replaced by a placeholder
     * with the same id, so callers and the log line never see null; a missing id 42 yields
     * CdErrCode(42, "--- N/A ---").
     */
    public synchronized CdErrCode getCdErrCode(int id) throws Exception {
        CdErrCode cderrcode = commonManager.getCdErrCode(id);

        if (null == cderrcode) {
            cderrcode = new CdErrCode(id, "--- N/A ---");
        }

        com.selmetor.application.Appl.toClientLog("getCdErrCode, id: " + id + " desc: " +
                                                cderrcode.getDescr());
        return cderrcode;
    }

    public synchronized void delCdErrCode(int id) throws Exception {
        commonManager.delCdErrCode(id);
        com.selmetor.application.Appl.toClientLog("delCdErrCode, id: " + id);
    }

    public synchronized HashMap<?,?> getAllCdErrCodes() throws Exception {
        HashMap<?,?> hm = commonManager.getAllCdErrCodes();
        com.selmetor.application.Appl.toClientLog("getAllCdErrCodes() done, size: " +
                                                hm.size());
        return hm;
    }


    public synchronized Date getJarClientDateTime() throws Exception {
        Date date = messageManager.getJarClientDateTime();

        com.selmetor.application.Appl.toClientLog("getJarClientDateTime, date: " +
                                                Format.getDateTime(date));
        return date;
    }

    public synchronized DocFile getJarClientFile(int section) throws Exception {
        DocFile docfile = messageManager.getJarClientFile(section);

        return docfile;
    }

    /**
     * Forwards to the server's getAdditionalFile with the section number and file name unchanged.
     */
    public synchronized DocFile getFileFromServer(int section, String filename) throws
            Exception {
        DocFile docfile = messageManager.getAdditionalFile(section, filename);

        return docfile;
    }

    /**
     * Fetches the current user and acts on the server's IP verdict. On success it reports the
     * external address to the server and returns the user; otherwise it reports the local and
     * external addresses, shows an error box, asks the application to exit and returns null. The
     * report goes through Appl.ejbclnt, and if sending it throws, the user is not returned; every
     * exception propagates unchanged.
     */
    public synchronized User whoAmI() throws Exception {
        com.selmetor.application.Appl.toClientLog("whoAmI");

        try {
            User user = userManager.whoAmI();

            // the server reports "true" here when the client's IP address is registered
            if (user.getIpadress().equals("true")) {
                com.selmetor.application.Appl.ejbclnt.sentMessageToServer(
                        "Autoriztaion From My EXTERNAL IP:" +
                        com.selmetor.application.Appl.EXTERNAL_IPADRESS +
                        ":EXTERNAL_IP:" +
             com.selmetor.application.Appl.EXTERNAL_IPADRESS + " successfully!!! ");
                return (user);
            } else {
                com.selmetor.application.Appl.ejbclnt.sentMessageToServer(
                        "Autoriztaion From My IP:" +
                        com.selmetor.application.Appl.IPADRESS_CLIENT +
                        ":EXTERNAL_IP:" +
             com.selmetor.application.Appl.EXTERNAL_IPADRESS + " failed! ");
                Appl.showErrorBox("Your IP Adress is not registered!",
                                  "Ваш IP адрес не зарегестрирован!");
                com.selmetor.application.Appl.immediatelyExit();
                return null;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The text is converted with String.getBytes(), so the platform default charset decides the
     * bytes the server receives.
     */
    public synchronized void sentMessageToServer(String message) throws Exception {
        userManager.notificationFromUser(message.getBytes());
    }

    /**
     * Same conversion as sentMessageToServer, but the bytes go to the server's notification method
     * instead of notificationFromUser.
     */
    public synchronized void sentNotificationToServer(String message) throws
            Exception {
        userManager.notification(message.getBytes());
    }


    public synchronized User getUser(int userid) throws Exception {
        com.selmetor.application.Appl.toClientLog("getUser, userid=" + userid);

        return (userManager.getUser(userid));
    }

    /**
     * Turns the server's millisecond timestamp into a Date and lets no Exception escape. A
     * RemoteException shows an error box and is logged, any other exception is only logged, and
     * both fall back to the local clock, so the result alone does not show whether it came from
     * the server.
     */
    public synchronized Date getServerTime() {
        try {
            return new Date(messageManager.getServerTime());
        } catch (java.rmi.RemoteException e) {
            com.selmetor.application.Appl.showErrorBox(
                    "Server is not resposing!",
                    "Сервер недоступен!");
            com.selmetor.application.Appl.toClientLog("", e);

            return new Date();
        } catch (Exception e) {
            com.selmetor.application.Appl.toClientLog("", e);

            return new Date();
        }
    }

    public synchronized void sendFileSection(DocFile df) throws Exception {
        messageManager.setMessageSection(df);
    }

    public synchronized void confirmFileAndSaveMessage(long filesize, EMessage em,
                                                       Sign sign) throws Exception {
        messageManager.confirmFileAndSaveMessage(filesize, em, sign);
    }

    /**
     * Returns the server's int result unchanged; the sign's doc id is read only for the log line.
     */
    public synchronized int addSign(Sign sign) throws Exception {
        com.selmetor.application.Appl.toClientLog("addSign, doc_id = " + sign.getDocId());

        return messageManager.addSign(sign);
    }

    public synchronized void reject(int message_id) throws Exception {
        com.selmetor.application.Appl.toClientLog("reject, message_id = " + message_id);
        messageManager.reject(message_id);
    }

    /**
     * The KISC wrappers declare only RemoteException and EtradeException, so callers need not
     * catch a general Exception.
     */
    public synchronized boolean checkKISCserver() throws RemoteException,
            EtradeException {
        com.selmetor.application.Appl.toClientLog("Trying check KISC server");
        return (userManager.checkServer());
    }

    public synchronized int createKISCuser(UserKISC psn) throws RemoteException,
            EtradeException {
        com.selmetor.application.Appl.toClientLog("Trying create Person in KISC");
        return (userManager.createPerson(psn));
    }

    public synchronized String getUserDN(String userLogin) throws
            RemoteException, EtradeException {
        com.selmetor.application.Appl.toClientLog("Trying get User DN");
        return (userManager.getUserDN(userLogin));
    }

    public synchronized String getTemplate() throws RemoteException,
            EtradeException {
        com.selmetor.application.Appl.toClientLog("Trying get Template");
        return cryptoManager.getTemplateForGost();
    }

    /**
     * An EtradeException from the server is printed and turned into a null result, while a
     * RemoteException still propagates; callers must handle null.
     */
    public synchronized UserKISC getUserKISC(String userLogin) throws
            RemoteException, EtradeException {
        com.selmetor.application.Appl.toClientLog("Trying get UserKISC");

        UserKISC us = null;

        try {
            us = userManager.getUserKISC(userLogin);
        } catch (EtradeException ex) {
            ex.printStackTrace();
        }

        return (us);
    }

    /**
     * Shows a fixed error box and rethrows the same exception, so the caller still sees the
     * failure; the member and user wrappers below follow this pattern.
     */
    public synchronized int createMember(Member member) throws Exception {
        com.selmetor.application.Appl.toClientLog("createMember, memberid = " +
                                                member.getId());

        try {
            return userManager.createMember(member);
        } catch (Exception e) {
            Appl.showErrorBox(
                    "Unable to create member!");
            throw e;
        }
    }

    public synchronized void modifyMember(Member member) throws Exception {
        com.selmetor.application.Appl.toClientLog("modifyMember, memberid = " +
                                                member.getId());

        try {
            userManager.modifyMember(member);
        } catch (Exception e) {
            Appl.showErrorBox(
                    "Unable to modify member!");
            throw e;
        }
    }

    public synchronized void deleteMember(int memberid) throws Exception {
        com.selmetor.application.Appl.toClientLog("deleteMember, memberid = " + memberid);

        try {
            userManager.deleteMember(memberid);
        } catch (Exception e) {
            // The text always blames existing users, whatever made the delete fail.
            Appl.showErrorBox(
                    "Unable to delete member: Users exist!");
            throw e;
        }
    }

    public synchronized int createUser(User user) throws Exception {
        com.selmetor.application.Appl.toClientLog("createUser, nick = " +
                                                user.getNick());

        try {
            return userManager.createUser(user);
        } catch (Exception e) {
            // The text always says the user already exists, whatever made the create fail.
            Appl.showErrorBox(
                    "Unable to create user: Already exist!");
            throw e;
        }
    }

    public synchronized void modifyUser(User user) throws Exception {
        com.selmetor.application.Appl.toClientLog("modifyUser, nick = " +
                                                user.getNick());

        try {
            userManager.modifyUser(user);
        } catch (Exception e) {
            Appl.showErrorBox(
                    "Unable to modify user!");
            throw e;
        }
    }

    public synchronized void deleteUser(int userid) throws Exception {
        com.selmetor.application.Appl.toClientLog("deleteUser, id=" + userid);

        try {
            userManager.deleteUser(userid);
        } catch (Exception e) {
            Appl.showErrorBox(
                    "Unable to delete user!");
            throw e;
        }
    }

    /**
     * The password bytes go to the server as given; nothing here encodes or hashes them.
     */
    public synchronized void setUserPassword(int userid, byte[]password) throws
            Exception {
        com.selmetor.application.Appl.toClientLog("setUserPassword, id=" + userid);
        userManager.setUserPassword(userid, password);
    }

    /**
     * Passes the encoded bytes and the isNew flag to the server and returns its certificate, with
     * no error handling here.
     */
    public synchronized X509Certificate createCert(int userid, byte[]encoded,
                                                   boolean isNew) throws
            Exception {
        com.selmetor.application.Appl.toClientLog("createCert, user_id=" + userid);

        return cryptoManager.createCert(userid, encoded, isNew);

    }

    /**
     * Only CertNotFoundException is handled, by logging, an error box and a null result; any other
     * failure propagates. The time is passed to the server alongside the user id.
     */
    public synchronized X509Certificate getCert(int userid, Date time) throws
            Exception {
        com.selmetor.application.Appl.toClientLog("getCert, user_id=" + userid + ", time=" +
                                                Format.getDateTime(time));

        try {
            X509Certificate x509 = cryptoManager.getCert(userid, time);
            return x509;
        } catch (CertNotFoundException cnfexc) {
            Appl.toClientLog("getCert: Error while getting user certificate from server");
            Appl.showErrorBox(
                    "Error while getting user certificate",
                    "Не удалось получить сертификат пользователя");
            return null;
        }

    }

    /**
     * Any Exception is printed, logged and shown in an error box and reported as false, so a false
     * result may come either from the server or from a failed call.
     */
    public synchronized boolean revokeCert(int userid, String login) throws
            Exception {
        com.selmetor.application.Appl.toClientLog("revokeCert, user_id=" + userid);
        System.out.println("revokeCert, user_id=" + userid);
        try {
            return cryptoManager.revokeCert(userid, login);
        } catch (Exception e) {
            e.printStackTrace();
            Appl.toClientLog("revokeCert: Error while revoking user certificate from server");
            Appl.showErrorBox(
                    "Error while revoking user certificate",
                    "Не удалось отозвать сертификат пользователя");
            return false;
        }


    }

    public synchronized Sign[] getSigns(int docid) throws Exception {
        com.selmetor.application.Appl.toClientLog("getSigns, docid=" + docid);

        Sign[] signs = cryptoManager.getSigns(docid);
        return signs;
    }

    public synchronized UserCertificate[] getAllCertificates(int userid) throws
            Exception {
        com.selmetor.application.Appl.toClientLog("getAllCertificates, user_id=" + userid);

        UserCertificate[] certs = cryptoManager.getAllCerts(userid);

        return certs;
    }


    /**
     * Stores the result in Appl.me, which the JMS clients read for the user id when they name
     * their queue and send their start message; it becomes null when whoAmI rejects the IP. This
     * method is not synchronized, but whoAmI takes the lock.
     */
    public void loadWhoAmI() throws Exception {
        com.selmetor.application.Appl.me = whoAmI();
    }

    public void updAll() throws Exception {
    }
}
