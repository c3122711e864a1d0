package app.util2;

import app.util3.Md5Utils;

/**
 * Request signatures and cache keys: the lower-case hex MD5 of the text, 32 characters.
 */
public final class SignatureHasher {

  public static String hash(String text) {
    return Md5Utils.md5Hex(text);
  }

  public static String sign(String text) {
    return Md5Utils.md5Hex(text);
  }
}
