/*
 * Raw resource identifier; openRawResource with it returns a stream over the bundled file.
 */
package com.dorvevo.jtcamera;

public final class R$raw {

  private R$raw() {}

  public static int beauty = 2131820544;
}
