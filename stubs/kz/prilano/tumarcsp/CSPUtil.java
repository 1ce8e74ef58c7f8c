/*
 * Stand-in for the vendor's native Tumar CSP: changes the password of a key container.
 */
package kz.prilano.tumarcsp;

public class CSPUtil {

  public void changePasswd(String profileUrl, String oldPassword, String newPassword) {
    Container container = Container.open(ProfileParams.name(profileUrl), oldPassword, false);
    container.setPassword(newPassword);
    container.save();
  }
}
