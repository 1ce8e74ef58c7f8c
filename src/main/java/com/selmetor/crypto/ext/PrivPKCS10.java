package com.selmetor.crypto.ext;

import java.security.PrivateKey;

import sun.security.pkcs10.PKCS10;

/**
 * Расширение класса PKCS10 с include его приватным ключом,
 * который был использован для create сертификата PKCS10.
 *
 */
public class PrivPKCS10 {
  /**
   * Keeps a certificate request together with the private key that matches its public key. Both
   * are null after the no-argument constructor.
   */
  private PrivateKey privatekey;
  private PKCS10 pkcs10;

  public PrivPKCS10() {}

  public PrivPKCS10(PrivateKey privatekey, PKCS10 pkcs10) {
    setPrivateKey(privatekey);
    setPKCS10(pkcs10);
  }
  public void setPrivateKey(PrivateKey privatekey) {
    this.privatekey = privatekey;
  }

  public PrivateKey getPrivateKey() {
    return privatekey;
  }

  public void setPKCS10(PKCS10 pkcs10) {
    this.pkcs10 = pkcs10;
  }

  public PKCS10 getPKCS10() {
    return pkcs10;
  }
}
