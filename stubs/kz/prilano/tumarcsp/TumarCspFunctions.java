/*
 * Stand-in for the vendor's native Tumar CSP (a CryptoAPI-like library reached through JNI):
 * contexts and keys are handles; key containers live in files (see Container); the keys are real
 * GOST R 34.10-2001 (Bouncy Castle's ECGOST3410, curve CryptoPro-A) or RSA pairs. Only the calls
 * the program makes are here. The licence probe (provider parameter 66) always answers that no
 * licence is installed.
 */
package kz.prilano.tumarcsp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

import org.bouncycastle.jce.ECGOST3410NamedCurveTable;
import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import kz.prilano.core.UtilCM;
import kz.prilano.jce.exception.CSPException;

public class TumarCspFunctions {

  static final int AT_KEYEXCHANGE = 1;
  static final int AT_SIGNATURE = 2;
  static final int CALG_RSA_SIGN = 0x2400;
  static final int CALG_RSA_KEYX = 0xA400;

  private static final int CRYPT_NEWKEYSET = 0x8;
  private static final int CRYPT_DELETEKEYSET = 0x10;
  private static final int KP_PUBLIC_KEY = 15;
  private static final int KP_CERTIFICATE = 26;
  private static final int PUBLICKEYBLOB = 6;
  private static final int PP_KEY_COUNT = 47;
  private static final int PP_LICENSE = 66;

  private static final int NTE_BAD_UID = 0x80090001;
  private static final int NTE_BAD_KEY = 0x80090003;
  private static final int NTE_BAD_TYPE = 0x8009000A;
  private static final int NTE_NO_KEY = 0x8009000D;

  /** Bouncy Castle does the mathematics of the GOST keys. */
  public static final Provider BC = new BouncyCastleProvider();

  private static final ECParameterSpec GOST_CURVE = ECGOST3410NamedCurveTable.getParameterSpec("GostR3410-2001-CryptoPro-A");

  static volatile int lastError;

  /** An open context: no container for a verify-only context. */
  private static final class Context {
    final String url;
    final Container container;

    Context(String url, Container container) {
      this.url = url;
      this.container = container;
    }
  }

  private static final class KeyHandle {
    final Context context;
    final Container.Entry entry;

    KeyHandle(Context context, Container.Entry entry) {
      this.context = context;
      this.entry = entry;
    }
  }

  private static final AtomicLong nextHandle = new AtomicLong(1);
  private static final Map<Long, Object> handles = new ConcurrentHashMap<Long, Object>();

  static void fail(int error, String message) {
    lastError = error;
    throw new CSPException(new ErrorResolver(error), message);
  }

  private static Long handle(Object o) {
    Long h = nextHandle.getAndIncrement();
    handles.put(h, o);
    return h;
  }

  /** The object a handle stands for, when it is of that type. */
  private static <T> T handleOf(Number handle, Class<T> type, int error, String message) {
    Object o = handle == null ? null : handles.get(handle.longValue());
    if (!type.isInstance(o)) {
      fail(error, message + handle);
    }
    return type.cast(o);
  }

  private static Context context(Number hProv) {
    return handleOf(hProv, Context.class, NTE_BAD_UID, "Not an open context: ");
  }

  private static Container container(Number hProv) {
    Container c = context(hProv).container;
    if (c == null) {
      fail(NTE_BAD_KEY, "The context has no key container");
    }
    return c;
  }

  private static KeyHandle key(Number hKey) {
    return handleOf(hKey, KeyHandle.class, NTE_BAD_KEY, "Not a key: ");
  }

  public static void initialize(String libraryName) {
    Container.cspDir().mkdirs();
  }

  public static byte[] cpGetTumarCspBuild() {
    return "stand-in".getBytes(StandardCharsets.US_ASCII);
  }

  public static int cpGetTumarCspBit() {
    return 64;
  }

  /**
   * Opens a context: "" gives one without a container; otherwise the URL (profile and password,
   * see ProfileParams) opens the profile's key container. CRYPT_NEWKEYSET creates a missing
   * container; CRYPT_DELETEKEYSET deletes the key the URL names (its sn), or else the container.
   */
  public static Number cpAcquireContext(String url, int flags, int provType) {
    if (url == null || url.length() == 0) {
      return handle(new Context("", null));
    }
    String name = ProfileParams.name(url);
    Container c = Container.open(name, ProfileParams.value(url, "password"), (flags & CRYPT_NEWKEYSET) != 0);
    if ((flags & CRYPT_DELETEKEYSET) != 0) {
      String sn = ProfileParams.value(url, "sn");
      if (sn.length() == 0) {
        c.delete();
      } else {
        c.entries.removeIf(e -> KeyParams.sn(e).equals(sn));
        c.save();
      }
      return 0;
    }
    return handle(new Context(url, c));
  }

  public static void cpReleaseContext(Number hProv, int flags) {
    if (hProv != null) {
      handles.remove(hProv.longValue());
    }
  }

  /** The URL that opens the profile with this password. */
  public static String cpUrlToNewUrl(String url, String password, int flags, Number hProv) {
    context(hProv);
    return new ProfileParams(ProfileParams.name(url), password, ProfileParams.value(url, "sn")).getUrl();
  }

  /** A field of the profile a URL names: 0 its password, 3 its device type. */
  public static byte[] cpGetDataFromUrl(Number hProv, String url, int field) {
    context(hProv);
    String value;
    if (field == 0) {
      value = ProfileParams.value(url, "password");
    } else if (field == 3) {
      value = Container.of(ProfileParams.name(url)).type;
    } else {
      fail(NTE_BAD_TYPE, "Unknown URL field " + field);
      return null;
    }
    return value.getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Creates (or points again) the profile name: of type "file" its container lies in the folder
   * path; a missing container is created empty, protected by password.
   */
  public static String cpCreateProfile(String name, String type, String containerName, String password, String path, String ext, int signAlg, int hashAlg, Number hProv) {
    context(hProv);
    Container.createProfile(name, type, password, path, ext);
    return ProfileParams.getProfileName(name, true);
  }

  /** Provider parameters: 47 the number of keys in the container; 66 the licence, never installed. */
  public static byte[] cpGetProvParamByte(Number hProv, int param, int flags, int index) {
    if (param == PP_LICENSE) {
      context(hProv);
      return null;
    }
    if (param == PP_KEY_COUNT) {
      return new byte[] { (byte) container(hProv).entries.size() };
    }
    fail(NTE_BAD_TYPE, "Unknown provider parameter " + param);
    return null;
  }

  /** Generates a key pair in the container: RSA for the RSA algorithms, else GOST R 34.10-2001. */
  public static Number cpGenKey(Number hProv, int algID, int flags) {
    Container c = container(hProv);
    Container.Entry e = new Container.Entry();
    try {
      KeyPair pair;
      if (algID == CALG_RSA_SIGN || algID == CALG_RSA_KEYX) {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        pair = g.generateKeyPair();
        e.algorithm = "RSA";
      } else {
        KeyPairGenerator g = KeyPairGenerator.getInstance("ECGOST3410", BC);
        g.initialize(GOST_CURVE, new SecureRandom());
        // Bouncy Castle 1.38 cannot encode a public key with a coordinate shorter than 32 bytes
        // (about one pair in 250): such a pair is made again.
        do {
          pair = g.generateKeyPair();
        } while (!encodable(pair.getPublic()));
        e.algorithm = "ECGOST3410";
      }
      // Bouncy Castle 1.38 cannot read back its own encoding of a GOST private key: keep its value.
      e.privateKey = "RSA".equals(e.algorithm) ? pair.getPrivate().getEncoded() : ((ECPrivateKey) pair.getPrivate()).getD().toByteArray();
      e.publicKey = pair.getPublic().getEncoded();
    } catch (Exception ex) {
      fail(NTE_BAD_KEY, "Key generation failed: " + ex);
    }
    byte[] id = new byte[8];
    new SecureRandom().nextBytes(id);
    e.id = UtilCM.array2hex(id);
    e.spec = (algID == AT_KEYEXCHANGE || algID == CALG_RSA_KEYX) ? AT_KEYEXCHANGE : AT_SIGNATURE;
    e.created = System.currentTimeMillis();
    c.entries.add(e);
    c.save();
    return handle(new KeyHandle(context(hProv), e));
  }

  private static boolean encodable(PublicKey key) {
    try {
      key.getEncoded();
      return true;
    } catch (ArrayIndexOutOfBoundsException tooShort) {
      return false;
    }
  }

  /** The newest key of the container with this key spec (1 exchange, 2 signature). */
  public static Number cpGetUserKey(Number hProv, int keySpec) {
    Container c = container(hProv);
    for (int i = c.entries.size() - 1; i >= 0; i--) {
      if (c.entries.get(i).spec == keySpec) {
        return handle(new KeyHandle(context(hProv), c.entries.get(i)));
      }
    }
    fail(NTE_NO_KEY, "No key of spec " + keySpec);
    return null;
  }

  public static void cpDestroyKey(Number hProv, Number hKey) {
    if (hKey != null) {
      handles.remove(hKey.longValue());
    }
  }

  /** Key parameters: 26 sets the key's certificate; others (such as 67) need no work here. */
  public static void cpSetKeyParam(Number hProv, Number hKey, int param, byte[] data, int flags) {
    KeyHandle k = key(hKey);
    if (param == KP_CERTIFICATE) {
      k.entry.certificate = data;
      k.context.container.save();
    }
  }

  /** Key parameter 15: the public key (X.509 SubjectPublicKeyInfo). */
  public static byte[] cpGetKeyParamData(Number hProv, Number hKey, int param, int flags) {
    if (param != KP_PUBLIC_KEY) {
      fail(NTE_BAD_TYPE, "Unknown key parameter " + param);
    }
    return key(hKey).entry.publicKey.clone();
  }

  /** Exports the public key blob (type 6): the X.509 SubjectPublicKeyInfo of the key. */
  public static byte[] cpExportKeyData(Number hProv, Number hKey, Integer hExpKey, int blobType, int flags) {
    if (blobType != PUBLICKEYBLOB) {
      fail(NTE_BAD_TYPE, "Only public key blobs can be exported");
    }
    return key(hKey).entry.publicKey.clone();
  }

  /** Encrypts with the public part of an RSA key. */
  public static byte[] cpEncrypt(Number hProv, Number hKey, int hHash, int last, int flags, byte[] data, int dataLength, int bufferLength) {
    KeyHandle k = key(hKey);
    if (!"RSA".equals(k.entry.algorithm)) {
      fail(NTE_BAD_KEY, "Only RSA keys encrypt");
    }
    try {
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, publicKeyOf(k.entry.publicKey, k.entry.algorithm));
      return cipher.doFinal(data, 0, dataLength);
    } catch (Exception ex) {
      fail(NTE_BAD_KEY, "Encryption failed: " + ex);
      return null;
    }
  }

  /** Stand-in only: the key the native CSP would sign with inside the library. */
  public static PrivateKey privateKeyOf(Number hKey) {
    Container.Entry e = key(hKey).entry;
    try {
      if ("RSA".equals(e.algorithm)) {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(e.privateKey));
      }
      return KeyFactory.getInstance(e.algorithm, BC).generatePrivate(new ECPrivateKeySpec(new BigInteger(e.privateKey), GOST_CURVE));
    } catch (Exception ex) {
      fail(NTE_BAD_KEY, "Key cannot be read: " + ex);
      return null;
    }
  }

  /** Stand-in only: the algorithm ("ECGOST3410" or "RSA") of a key. */
  public static String algorithmOf(Number hKey) {
    return key(hKey).entry.algorithm;
  }

  /** Stand-in only: a public key in its X.509 encoding, as Bouncy Castle or the JDK reads it. */
  public static PublicKey publicKeyOf(byte[] encoded, String algorithm) throws Exception {
    KeyFactory f = "RSA".equals(algorithm) ? KeyFactory.getInstance("RSA") : KeyFactory.getInstance(algorithm, BC);
    return f.generatePublic(new X509EncodedKeySpec(encoded));
  }

  /** Stand-in only: the keys of an open container, for KeyParams. */
  static Number[] keysOf(Number hProv) {
    Container c = container(hProv);
    Number[] keys = new Number[c.entries.size()];
    for (int i = 0; i < keys.length; i++) {
      keys[i] = handle(new KeyHandle(context(hProv), c.entries.get(i)));
    }
    return keys;
  }

  static Container.Entry entryOf(Number hKey) {
    return key(hKey).entry;
  }

  static String urlOf(Number hProv) {
    return context(hProv).url;
  }
}
