/*
 * Stand-in for the vendor's native Tumar CSP: a profile names a key container; the container
 * keeps its keys, their certificates and its password in one file. Profiles are files
 * "<NAME>.profile" in the CSP folder (system property tumarcsp.dir, else environment variable
 * TUMARCSP_DIR, else ~/.tumarcsp). A "file" profile keeps its container in the folder it names,
 * as "<name in lower case>.<ext>"; other profiles (tokens) keep it in the CSP folder. Names are
 * matched without regard to case, as on the Windows host the CSP runs on.
 */
package kz.prilano.tumarcsp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

final class Container {

  static final int NTE_BAD_KEYSET = 0x80090016;
  static final int NTE_KEYSET_NOT_DEF = 0x80090019;
  static final int NTE_PERM = 0x80090010;

  /** A key of the container. */
  static final class Entry {
    String id;
    String algorithm;
    int spec;
    byte[] privateKey;
    byte[] publicKey;
    byte[] certificate;
    long created;
  }

  final String name;
  final String type;
  private final File file;
  private String passwordHash;
  final List<Entry> entries = new ArrayList<Entry>();

  private Container(String name, String type, File file) {
    this.name = name;
    this.type = type;
    this.file = file;
  }

  static File cspDir() {
    String dir = System.getProperty("tumarcsp.dir");
    if (dir == null) {
      dir = System.getenv("TUMARCSP_DIR");
    }
    return dir != null ? new File(dir) : new File(System.getProperty("user.home"), ".tumarcsp");
  }

  /** The file in dir named name, matched without regard to case; a new file of that name if none. */
  static File find(File dir, String name) {
    String[] names = dir.list();
    if (names != null) {
      for (String n : names) {
        if (n.equalsIgnoreCase(name)) {
          return new File(dir, n);
        }
      }
    }
    return new File(dir, name);
  }

  static void createProfile(String name, String type, String password, String path, String ext) {
    Properties p = new Properties();
    p.setProperty("type", type);
    p.setProperty("path", path);
    p.setProperty("ext", ext);
    File dir = cspDir();
    dir.mkdirs();
    write(p, find(dir, name + ".profile"));
    Container c = of(name);
    if (!c.file.exists()) {
      c.setPassword(password);
      c.save();
    }
  }

  /** The container of the named profile, not read yet. */
  static Container of(String name) {
    File profileFile = find(cspDir(), name + ".profile");
    if (!profileFile.exists()) {
      TumarCspFunctions.fail(NTE_KEYSET_NOT_DEF, "Profile not found: " + name);
    }
    Properties p = read(profileFile);
    String type = p.getProperty("type", "file");
    File dir = "file".equals(type) ? new File(p.getProperty("path", ".")) : cspDir();
    return new Container(name, type, find(dir, name.toLowerCase() + "." + p.getProperty("ext", "bin")));
  }

  /** Opens the profile's container with its password; create makes an empty one where there is none. */
  static Container open(String name, String password, boolean create) {
    Container c = of(name);
    if (!c.file.exists()) {
      if (!create) {
        TumarCspFunctions.fail(NTE_BAD_KEYSET, "Key container not found: " + c.file);
      }
      c.setPassword(password);
      c.save();
      return c;
    }
    Properties p = read(c.file);
    c.passwordHash = p.getProperty("password", hash(""));
    if (!c.passwordHash.equals(hash(password))) {
      TumarCspFunctions.fail(NTE_PERM, "Wrong password of key container " + name);
    }
    int count = Integer.parseInt(p.getProperty("keys", "0"));
    for (int i = 0; i < count; i++) {
      String k = "key." + i + ".";
      Entry e = new Entry();
      e.id = p.getProperty(k + "id");
      e.algorithm = p.getProperty(k + "algorithm");
      e.spec = Integer.parseInt(p.getProperty(k + "spec"));
      e.privateKey = decode(p.getProperty(k + "private"));
      e.publicKey = decode(p.getProperty(k + "public"));
      e.certificate = decode(p.getProperty(k + "certificate"));
      e.created = Long.parseLong(p.getProperty(k + "created"));
      c.entries.add(e);
    }
    return c;
  }

  void setPassword(String password) {
    passwordHash = hash(password);
  }

  void save() {
    Properties p = new Properties();
    p.setProperty("password", passwordHash);
    p.setProperty("keys", String.valueOf(entries.size()));
    for (int i = 0; i < entries.size(); i++) {
      Entry e = entries.get(i);
      String k = "key." + i + ".";
      p.setProperty(k + "id", e.id);
      p.setProperty(k + "algorithm", e.algorithm);
      p.setProperty(k + "spec", String.valueOf(e.spec));
      p.setProperty(k + "private", encode(e.privateKey));
      p.setProperty(k + "public", encode(e.publicKey));
      p.setProperty(k + "created", String.valueOf(e.created));
      if (e.certificate != null) {
        p.setProperty(k + "certificate", encode(e.certificate));
      }
    }
    file.getAbsoluteFile().getParentFile().mkdirs();
    write(p, file);
  }

  void delete() {
    file.delete();
  }

  private static String hash(String password) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
      return encode(digest);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String encode(byte[] data) {
    return Base64.getEncoder().encodeToString(data);
  }

  private static byte[] decode(String data) {
    return data == null ? null : Base64.getDecoder().decode(data);
  }

  private static Properties read(File f) {
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(f)) {
      p.load(in);
    } catch (IOException e) {
      TumarCspFunctions.fail(NTE_BAD_KEYSET, "Cannot read " + f + ": " + e);
    }
    return p;
  }

  private static void write(Properties p, File f) {
    try (OutputStream out = new FileOutputStream(f)) {
      p.store(out, "Tumar CSP stand-in");
    } catch (IOException e) {
      TumarCspFunctions.fail(NTE_PERM, "Cannot write " + f + ": " + e);
    }
  }
}
