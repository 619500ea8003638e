/*
 * Launcher icon identifier, resolved through Android resources like the other resource classes.
 */
package com.dorvevo.jtcamera;

public final class R$mipmap {

  private R$mipmap() {}

  public static int ic_launcher = 2131689472;
}
