package com.selmetor.application;

import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;

/** A user whose list of addresses lacks the client's: the program says so and ends. */
class UnregisteredAddressTest {

  @Test
  void aLoginFromAnUnlistedAddressEndsTheProgram() throws Exception {
    File seed = new File(System.getProperty("basedir"), "target/seed-addresses.properties");
    // The user.2.ipadress entry separates addresses with semicolons, and the test expects the
    // client's own address to match neither of them.
    Files.write(seed.toPath(), ("member.1.code=SDEPO000\nuser.2.nick=far\nuser.2.password=far12345\nuser.2.type=2\n"
        + "user.2.membercode=SDEPO000\nuser.2.ipadress=10.1.2.3;10.1.2.4\n").getBytes());
    ApplHarness.trapExit();
    ApplHarness.start("far", "far12345", ApplHarness.startServer(seed));
    assertEquals("Ваш IP адрес не зарегестрирован!", closeMessageBox());
    waitFor(() -> ApplHarness.exitStatus != null);
    assertEquals(null, Appl.me);
  }
}
