/*
 * Stand-in for the vendor's native Tumar CSP: the names of the library and of the provider type
 * that the code passes to every cpAcquireContext.
 */
package kz.prilano.tumarcsp;

public class LibraryWrapper {

  public static final String LIBRARY_NAME = "tumarcsp";

  public static final int PV_TABLE = 25;
}
