/*
 * Stand-in for the vendor's native Tumar CSP: builds the URL that opens a profile with its
 * password, pointing at one key (by serial number) when an alias is given.
 */
package kz.prilano.tumarcsp;

public class ProfileLoader {

  public ProfileParams loadProfile(String profile, String password, String alias, int flags) {
    return new ProfileParams(ProfileParams.name(profile), password, alias);
  }
}
