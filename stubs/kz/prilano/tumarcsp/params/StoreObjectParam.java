/*
 * Stand-in for the vendor's native Tumar CSP: one object of a key container, named by its serial
 * number (the serial number of its certificate once one is set).
 */
package kz.prilano.tumarcsp.params;

public class StoreObjectParam {

  private final String sn;

  public StoreObjectParam(String sn) {
    this.sn = sn;
  }

  public String getSn() {
    return sn;
  }

  public String toString() {
    return sn;
  }
}
