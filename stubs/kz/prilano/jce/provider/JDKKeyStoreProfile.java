/*
 * Stand-in for the vendor's provider: the key store "GKS" over a CSP profile. load() reads the
 * profile's URL ("profile://NAME") from the stream and opens it with the password.
 */
package kz.prilano.jce.provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kz.prilano.tumarcsp.KeyParams;

public class JDKKeyStoreProfile extends JDKKeyStore {

  public void engineLoad(InputStream stream, char[] password) throws IOException {
    ByteArrayOutputStream profileUrl = new ByteArrayOutputStream();
    stream.transferTo(profileUrl);
    loadUrlOrProfile("", profileUrl.toString(), password == null ? null : new String(password), Boolean.TRUE);
    kps = new KeyParams(hProv);
  }
}
