/*
 * Stand-in for the vendor's native Tumar CSP: profile names and the URLs that open them.
 * A URL is "profile://NAME", optionally followed by "?password=...&sn=..." (URL-encoded values).
 */
package kz.prilano.tumarcsp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ProfileParams {

  static final String SCHEME = "profile://";

  private final String url;

  ProfileParams(String name, String password, String sn) {
    StringBuilder b = new StringBuilder(SCHEME).append(name);
    String sep = "?";
    if (password != null && password.length() > 0) {
      b.append(sep).append("password=").append(encode(password));
      sep = "&";
    }
    if (sn != null && sn.length() > 0) {
      b.append(sep).append("sn=").append(encode(sn));
    }
    url = b.toString();
  }

  public String getUrl() {
    return url;
  }

  /** The profile name without ("TMP") or with ("profile://TMP") the scheme; a null name stays null. */
  public static String getProfileName(String profile, boolean withScheme) {
    if (profile == null) {
      return null;
    }
    String name = name(profile);
    return withScheme ? SCHEME + name : name;
  }

  /** The bare profile name of a name or URL. */
  static String name(String url) {
    String name = url.trim();
    if (name.startsWith(SCHEME)) {
      name = name.substring(SCHEME.length());
    }
    int query = name.indexOf('?');
    return query < 0 ? name : name.substring(0, query);
  }

  /** A value of the URL's query ("password", "sn"), "" when absent. */
  static String value(String url, String key) {
    int query = url.indexOf('?');
    if (query < 0) {
      return "";
    }
    for (String pair : url.substring(query + 1).split("&")) {
      if (pair.startsWith(key + "=")) {
        try {
          return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
        } catch (UnsupportedEncodingException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return "";
  }

  private static String encode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
