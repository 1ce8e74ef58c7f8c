/*
 * Puts a 150 KiB random file where the server keeps the client jar, with a modification time one
 * hour ahead so that it counts as newer. It then logs in, closes the two expected message boxes,
 * waits for the program to end and compares _newver/etr.jar byte for byte with the served file.
 */
package com.selmetor.application;

import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;

/** A newer client jar on the server is offered at login, downloaded into _newver/etr.jar, and the program ends. */
class NewVersionTest {

  @Test
  void aNewerJarOnTheServerIsDownloaded() throws Exception {
    ApplHarness.trapExit();
    int port = ApplHarness.startServer(ApplHarness.SEED);
    File jar = new File(System.getProperty("basedir"), "target/test-server/jar/etr.jar");
    jar.getParentFile().mkdirs();
    byte[] content = new byte[150 * 1024];
    // Seed 1 makes the content repeatable between runs.
    new java.util.Random(1).nextBytes(content);
    Files.write(jar.toPath(), content);
    // 3600_000 ms is one hour after now.
    jar.setLastModified(System.currentTimeMillis() + 3600_000);
    ApplHarness.start("admin", "admin123", port);
    assertTrue(closeMessageBox().startsWith("Сейчас будет скачана новая версия"));
    assertTrue(closeMessageBox().startsWith("Была загружена новая версия"));
    waitFor(() -> ApplHarness.exitStatus != null);
    assertArrayEquals(content, Files.readAllBytes(new File("_newver/etr.jar").toPath()));
  }
}
