/*
 * Animation resource identifiers for the item enter and exit animations, loaded through Android
 * animation APIs.
 */
package com.dorvevo.jtcamera;

public final class R$anim {

  private R$anim() {}

  public static int photo_edit_item_enter = 2130772012;

  public static int photo_edit_item_exit = 2130772013;
}
