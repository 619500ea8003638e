/*
 * XML resource identifiers, each naming a bundled XML file that is read through Android resources.
 */
package com.dorvevo.jtcamera;

public final class R$xml {

  private R$xml() {}

  public static int gdt_file_path = 2132082688;

  public static int provider_paths = 2132082691;
}
