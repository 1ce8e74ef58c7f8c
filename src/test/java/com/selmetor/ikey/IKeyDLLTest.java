/*
 * Checks that data stored on the token under the initial user PIN stays readable after the PIN
 * changes, but only with the new PIN. The new PIN is the digest of a nick and password pair.
 * Reading with the old PIN must fail with the access-denied code, and reading a slot never written
 * must fail with the file-not-found code, negated.
 */
package com.selmetor.ikey;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;

class IKeyDLLTest {

  @BeforeAll
  static void start() throws Exception {
    ApplHarness.start();
  }

  @Test
  void keysStayBehindTheChangedUserPassword() throws Exception {
    IKeyDLL ikey = Appl.ikey;
    byte[] keys = "key store".getBytes();
    // Slot 0x797 is written with the initial PIN before the PIN is changed, so the later read
    // shows the data survived the change.
    ikey.saveData(IKeyDLL.INIT_USER_PIN, false, 0x797, keys);
    byte[] pin = ikey.getUserPasswordDigest("nick secret".getBytes());
    ikey.setnewpwd(pin, IKeyDLL.INIT_USER_PIN, false);

    assertArrayEquals(keys, ikey.getData(pin, false, 0x797));
    EIKeyException refused = assertThrows(EIKeyException.class, () -> ikey.getData(IKeyDLL.INIT_USER_PIN, false, 0x797));
    assertEquals(EIKeyException.EIKeyExceptionCode.RB_ACCESS_DENIED.getValue(), refused.getErrCode());
    EIKeyException missing = assertThrows(EIKeyException.class, () -> ikey.getData(pin, false, 0x777));
    // The missing-slot code is compared with its sign flipped, unlike the access-denied code
    // above.
    assertEquals(-EIKeyException.EIKeyExceptionCode.RB_FILE_NOT_FOUND.getValue(), missing.getErrCode());
  }
}
