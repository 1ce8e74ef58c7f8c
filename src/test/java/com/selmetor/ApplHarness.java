package com.selmetor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.selmetor.application.Appl;

/**
 * Starts the program once per test run as its user does (Appl.main in the working folder that
 * Surefire gives, then Ok on the login form, which leaves it offline), and finds what is on screen.
 */
public final class ApplHarness {

  private static boolean started;

  /** Starts the program offline: the settings point at a port of this machine where no server is. */
  public static synchronized void start() throws Exception {
    try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
      start("nick", "", free.getLocalPort());
    }
    waitFor(() -> Appl.getTableIncoming() != null && Appl.getTableMembers() != null);
  }

  /** Starts the program with its settings pointing at this machine's port and logs in. */
  public static synchronized void start(String nick, String password, int port) throws Exception {
    if (started) {
      return;
    }
    // The Windows host's line ends, which the SWIFT files need (run-client: -Dline.separator).
    System.setProperty("line.separator", "\r\n");
    File work = new File(System.getProperty("user.dir"));
    if (work.getName().equals("test-work")) {
      clear(work);
    }
    Files.copy(ApplHarness.class.getResourceAsStream("/log4j.xml"), new File(work, "log4j.xml").toPath());
    File jar = new File(work, "_newver/etr.jar");
    jar.getParentFile().mkdirs();
    Files.write(jar.toPath(), new byte[0]);
    File hosts = new File(System.getenv("windir") + "\\system32\\drivers\\etc\\hosts");
    hosts.getParentFile().mkdirs();
    Files.write(hosts.toPath(), "127.0.0.1 localhost\r\n".getBytes());
    // The CSP profile the program opens: a file container in the working folder (as run-client).
    File profile = new File(System.getenv("TUMARCSP_DIR"), "Etransfer.profile");
    profile.getParentFile().mkdirs();
    Files.write(profile.toPath(), ("type=file\npath=" + work.getAbsolutePath() + "\next=bin\n").getBytes());
    Files.write(new File(work, "settings.app").toPath(), ("serverhost=127.0.0.1\r\nserverport=" + port + "\r\n").getBytes());
    new Thread(() -> Appl.main(new String[0])).start();
    waitFor(() -> Appl.formlogin != null);
    login(nick, password);
    started = true;
  }

  /** Fills the login form, which is showing, and clicks its Ok. */
  public static void login(String nick, String password) throws Exception {
    shown(Appl.formlogin);
    onEdt(() -> {
      find(Appl.formlogin, javax.swing.JTextField.class, f -> !(f instanceof javax.swing.JPasswordField)).setText(nick);
      find(Appl.formlogin, javax.swing.JPasswordField.class, f -> true).setText(password);
    });
    AbstractButton ok = find(Appl.formlogin, AbstractButton.class, b -> "Ок".equals(b.getText()) || "Ok".equals(b.getText()));
    SwingUtilities.invokeAndWait(ok::doClick);
  }

  /** The server stand-in that start(nick, password, startServer(seed)) logs in to. */
  public static standin.server.Server server;
  public static final File SEED = new File(System.getProperty("basedir"), "stubs/standin/server/seed.properties");

  /** Starts the server stand-in on a free port of this machine (data in target/test-server). */
  public static int startServer(File seed) throws Exception {
    File dir = new File(System.getProperty("basedir"), "target/test-server");
    clear(dir);
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    int port;
    try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
      port = free.getLocalPort();
    }
    server = standin.server.Server.start(dir, port, seed);
    return port;
  }

  /** The status the program asked to exit with, while trapExit holds it in. */
  public static volatile Integer exitStatus;

  /** Keeps the program from ending the test JVM: System.exit throws and its status is kept. */
  @SuppressWarnings("removal")
  public static void trapExit() {
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(java.security.Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
          if (e.getClassName().startsWith("com.selmetor.application.")) {
            exitStatus = status;
            throw new SecurityException("exit " + status);
          }
        }
      }
    });
  }

  private static void clear(File dir) {
    File[] files = dir.listFiles();
    for (File f : files == null ? new File[0] : files) {
      if (f.isDirectory()) {
        clear(f);
      }
      f.delete();
    }
  }

  /** Runs on the event thread and waits for it. */
  public static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits until the window shows and what it does on showing (on the event thread) is done. */
  public static void shown(Window window) throws Exception {
    waitFor(window::isShowing);
    onEdt(() -> { });
    onEdt(() -> { });
  }

  public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
    if (!condition.getAsBoolean()) {
      throw new AssertionError("timed out");
    }
  }

  /** The first component of the type below root that passes the test. */
  public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
    Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
    for (Component c : children) {
      if (type.isInstance(c) && test.test(type.cast(c))) {
        return type.cast(c);
      }
      if (c instanceof Container) {
        T found = find((Container) c, type, test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Clicks the menu item of the main window with this text, as the user does. */
  public static void clickMenu(String text) throws Exception {
    AbstractButton item = find(Appl.winmain.getJMenuBar(), AbstractButton.class, b -> text.equals(b.getText()));
    if (item == null) {
      throw new AssertionError("no menu item " + text);
    }
    SwingUtilities.invokeLater(item::doClick);
  }

  /** The seed with a bank beside the clearing centre, and its user "bop" (password bop12345). */
  public static File bankSeed() throws Exception {
    File seed = new File(System.getProperty("basedir"), "target/seed-bank.properties");
    Files.write(seed.toPath(), Files.readAllBytes(SEED.toPath()));
    Files.write(seed.toPath(), ("\nmember.10.code=BANK0001\nmember.10.fullname=Bank One\nmember.10.membertype=Брокер\n"
        + "user.11.nick=bop\nuser.11.password=bop12345\nuser.11.surname=Operator\nuser.11.type=2\n"
        + "user.11.membercode=BANK0001\nuser.11.ipadress=NONE\n").getBytes("UTF-8"), java.nio.file.StandardOpenOption.APPEND);
    return seed;
  }

  /** Logs in as the seed's administrator, who has no keys on the token, and closes what that shows. */
  public static void startAsAdministrator() throws Exception {
    startAsAdministrator(SEED);
  }

  public static void startAsAdministrator(File seed) throws Exception {
    start("admin", "admin123", startServer(seed));
    waitFor(() -> Appl.isLogged() && Appl.members_complete);
    closeErrorFrame();
  }

  /** Clicks the button of the window whose text starts so, as the user does (the click may open boxes). */
  public static void click(Container window, String text) {
    AbstractButton button = find(window, AbstractButton.class, b -> b.getText() != null && b.getText().startsWith(text));
    SwingUtilities.invokeLater(button::doClick);
  }

  /** The value of a field of the object, private ones too. */
  @SuppressWarnings("unchecked")
  public static <T> T field(Object object, String name) throws Exception {
    for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
      try {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(object);
      } catch (NoSuchFieldException e) {
        // in a superclass
      }
    }
    throw new NoSuchFieldException(name);
  }

  /**
   * The next login, with the store chosen on the login form: the session ends and the login form
   * shows, as Connection > Login does (offline) and the next start of the program.
   */
  public static void relogin(String nick, String password, String store) throws Exception {
    SwingUtilities.invokeLater(Appl::showFormLogin);
    shown(Appl.formlogin);
    onEdt(() -> find(Appl.formlogin, javax.swing.JComboBox.class, c -> true).setSelectedItem(store));
    login(nick, password);
  }

  /** Waits for the error frame the program shows (FormException), closes it and returns its text. */
  public static String closeErrorFrame() throws Exception {
    com.selmetor.gui.form.FormException[] frame = new com.selmetor.gui.form.FormException[1];
    waitFor(() -> (frame[0] = find(Appl.winmain.getRootPane(), com.selmetor.gui.form.FormException.class, Component::isVisible)) != null);
    String text = find(frame[0], javax.swing.JTextArea.class, t -> true).getText();
    onEdt(frame[0]::dispose);
    return text;
  }

  /** Waits for the message box the program shows, closes it and returns its text. */
  public static String closeMessageBox() throws Exception {
    JDialog[] box = new JDialog[1];
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && find((Container) w, JOptionPane.class, p -> true) != null) {
          box[0] = (JDialog) w;
          return true;
        }
      }
      return false;
    });
    Object message = find(box[0], JOptionPane.class, p -> true).getMessage();
    // Closed with its button, as the user does: the box hides itself and its caller goes on.
    SwingUtilities.invokeAndWait(find(box[0], AbstractButton.class, b -> true)::doClick);
    return String.valueOf(message);
  }
}
