/*
 * Color resource identifiers; each int names a color resource that Android resolves, and none
 * holds a color value itself.
 */
package com.dorvevo.jtcamera;

public final class R$color {

  private R$color() {}

  public static int black = 2131099681;

  public static int edit_item_bottom_normal = 2131099753;

  public static int edit_item_bottom_select = 2131099754;

  public static int main_bg_color = 2131100201;

  public static int splash_privacy_content = 2131100438;

  public static int splash_privacy_light = 2131100439;

  public static int transparent = 2131100448;

  public static int white = 2131100449;

  /**
   * white and whiteColor are separate entries with different ids.
   */
  public static int whiteColor = 2131100450;
}
