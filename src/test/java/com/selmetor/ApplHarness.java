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

  public static synchronized void start() throws Exception {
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
    new Thread(() -> Appl.main(new String[0])).start();
    waitFor(() -> Appl.formlogin != null);
    shown(Appl.formlogin);
    AbstractButton ok = find(Appl.formlogin, AbstractButton.class, b -> "Ок".equals(b.getText()) || "Ok".equals(b.getText()));
    SwingUtilities.invokeAndWait(ok::doClick);
    waitFor(() -> Appl.getTableIncoming() != null && Appl.getTableMembers() != null);
    started = true;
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
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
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
    SwingUtilities.invokeAndWait(() -> box[0].dispose());
    return String.valueOf(message);
  }
}
