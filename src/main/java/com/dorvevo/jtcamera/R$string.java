/*
 * String resource identifiers, resolved with getString or passed to views and dialogs that take a
 * string id, so the text can vary by locale. Entries are grouped by screen prefix: album, dialog,
 * edit, home, permission, puzzle, setting and splash. The fields are non-final static ints, so
 * they are not constants and cannot label switch cases.
 */
package com.dorvevo.jtcamera;

public final class R$string {

  private R$string() {}

  public static int album_nav_title = 2131886107;

  public static int album_permission_setting_button = 2131886108;

  public static int album_permission_setting_desc = 2131886109;

  public static int album_permission_setting_label = 2131886110;

  /**
   * app_name is only an id; its localized text comes from the resource tables, not from this
   * field.
   */
  public static int app_name = 2131886112;

  public static int dialog_gmail_btn = 2131886150;

  public static int dialog_gmail_title = 2131886151;

  public static int dialog_gmail_url = 2131886152;

  public static int edit_beauty_item_title01 = 2131886153;

  public static int edit_beauty_item_title02 = 2131886154;

  public static int edit_exist_cancel = 2131886155;

  public static int edit_exist_sure = 2131886156;

  public static int edit_exist_title = 2131886157;

  public static int edit_item_beauty = 2131886158;

  public static int edit_item_cartoon = 2131886159;

  public static int edit_item_effect = 2131886160;

  public static int edit_item_filter = 2131886161;

  public static int edit_item_hair = 2131886162;

  public static int edit_item_sticker = 2131886163;

  public static int edit_no_face_tips = 2131886164;

  /**
   * edit_save_btn_change and edit_save_btn_share share names with R$id entries but not values;
   * setText takes these.
   */
  public static int edit_save_btn_change = 2131886165;

  public static int edit_save_btn_share = 2131886166;

  public static int edit_save_photo_success = 2131886167;

  public static int home_entrance_beauty = 2131886230;

  public static int home_entrance_cartoon = 2131886231;

  public static int home_entrance_effect = 2131886232;

  public static int home_entrance_filter = 2131886233;

  public static int home_entrance_hair = 2131886234;

  public static int home_entrance_photo = 2131886235;

  public static int home_entrance_puzzle = 2131886236;

  public static int home_entrance_sticker = 2131886237;

  public static int home_foot_title = 2131886238;

  public static int home_gap_title = 2131886239;

  public static int permission_camera_denied = 2131886360;

  /**
   * puzzle_border, puzzle_flip_*, puzzle_founder, puzzle_replace and puzzle_rotate mirror
   * R$drawable names with different values; these are for text and those are for images.
   */
  public static int puzzle_border = 2131886361;

  public static int puzzle_btn_disable_tips = 2131886362;

  public static int puzzle_dialog_sure = 2131886363;

  public static int puzzle_dialog_title = 2131886364;

  /**
   * puzzle_empty_tips also exists in R$id with another value.
   */
  public static int puzzle_empty_tips = 2131886365;

  public static int puzzle_first_tips = 2131886366;

  public static int puzzle_flip_horizontal = 2131886367;

  public static int puzzle_flip_vertical = 2131886368;

  public static int puzzle_founder = 2131886369;

  public static int puzzle_max_photo_tips = 2131886370;

  public static int puzzle_replace = 2131886371;

  public static int puzzle_rotate = 2131886372;

  public static int puzzle_save_btn_change = 2131886373;

  public static int puzzle_title = 2131886374;

  public static int setting_item_contact = 2131886386;

  public static int setting_item_info = 2131886387;

  public static int setting_item_privacy = 2131886388;

  public static int setting_item_question = 2131886389;

  public static int setting_item_service = 2131886390;

  public static int setting_title = 2131886391;

  public static int splash_privacy_cancel = 2131886394;

  /**
   * splash_privacy_content_1 to _7 are separate strings, so code that builds the privacy text
   * should fetch each by its own field rather than by adding to the first value, since the values
   * are consecutive only as listed here.
   */
  public static int splash_privacy_content_1 = 2131886395;

  public static int splash_privacy_content_2 = 2131886396;

  public static int splash_privacy_content_3 = 2131886397;

  public static int splash_privacy_content_4 = 2131886398;

  public static int splash_privacy_content_5 = 2131886399;

  public static int splash_privacy_content_6 = 2131886400;

  public static int splash_privacy_content_7 = 2131886401;

  public static int splash_privacy_sure = 2131886402;

  public static int splash_privacy_title = 2131886403;
}
