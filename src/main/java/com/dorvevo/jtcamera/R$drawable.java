/*
 * Drawable resource identifiers, grouped by name prefix for the album, editor, home, puzzle,
 * settings, splash and sticker screens. Each field is a plain int that Android resource APIs
 * resolve to an image or shape, and it holds no drawable itself. The fields are public static but
 * not final, so they are not compile-time constants: they cannot appear as switch case labels, and
 * each read fetches the field's current value.
 */
package com.dorvevo.jtcamera;

public final class R$drawable {

  private R$drawable() {}

  public static int album_arrow = 2131230842;

  public static int album_camera = 2131230843;

  public static int album_permission_btn_light_bg = 2131230844;

  public static int bg_editor_filter_tab_cover = 2131230847;

  public static int btn_edit_contrast = 2131230852;

  public static int btn_edit_enter = 2131230853;

  public static int btn_edit_original = 2131230854;

  public static int btn_edit_redo = 2131230855;

  public static int btn_edit_undo = 2131230856;

  public static int common_btn_gray_bg = 2131230861;

  public static int common_btn_gray_one_bg = 2131230862;

  public static int common_btn_light_bg = 2131230863;

  public static int common_btn_white_bg = 2131230864;

  public static int common_nav_back = 2131230884;

  public static int common_nav_close = 2131230885;

  /**
   * The edit_* entries line up with home_* entries by feature name: beauty, cartoon, effect,
   * filter, hair and sticker.
   */
  public static int edit_beauty = 2131230891;

  public static int edit_cartoon = 2131230892;

  public static int edit_contrast = 2131230893;

  public static int edit_effect = 2131230894;

  public static int edit_exist_dialog_bg = 2131230895;

  public static int edit_exist_dialog_btn_bg = 2131230896;

  public static int edit_exist_dialog_btn_light_bg = 2131230897;

  public static int edit_filter = 2131230898;

  public static int edit_hair = 2131230899;

  public static int edit_item_close = 2131230900;

  public static int edit_item_enter = 2131230901;

  public static int edit_item_reset = 2131230902;

  public static int edit_item_text_bg = 2131230903;

  public static int edit_mask_hair_selected = 2131230904;

  public static int edit_mask_selected = 2131230905;

  public static int edit_nav_save = 2131230906;

  public static int edit_next = 2131230907;

  public static int edit_pre = 2131230908;

  public static int edit_save_dialog_home = 2131230909;

  public static int edit_seek_bar_thumb = 2131230910;

  public static int edit_share_change = 2131230911;

  public static int edit_share_share = 2131230912;

  public static int edit_sticker = 2131230913;

  /**
   * eidt_seek_bar_bg is spelled this way, and references must use the same spelling or they will
   * not compile.
   */
  public static int eidt_seek_bar_bg = 2131230914;

  /**
   * home_beauty and the other home_* names here also exist in R$id with different values, so the
   * class qualifier decides which kind of resource is meant and the two are not interchangeable.
   */
  public static int home_beauty = 2131230998;

  public static int home_bg_round_one = 2131230999;

  public static int home_bg_round_three = 2131231000;

  public static int home_bg_round_two = 2131231001;

  public static int home_cartoon = 2131231002;

  public static int home_cartoon_bg = 2131231003;

  public static int home_effect = 2131231004;

  public static int home_effect_bg = 2131231005;

  public static int home_filter = 2131231006;

  public static int home_gap_view = 2131231007;

  public static int home_hair = 2131231008;

  public static int home_hair_bg = 2131231009;

  public static int home_item_btn_bg = 2131231010;

  public static int home_item_flag_bg = 2131231011;

  public static int home_logo = 2131231012;

  public static int home_photo = 2131231013;

  public static int home_puzzle = 2131231014;

  public static int home_setting = 2131231015;

  public static int home_sticker = 2131231016;

  public static int home_to_top = 2131231017;

  public static int ic_launcher_background = 2131231028;

  /**
   * loading has a namesake in R$id with another value; the class qualifier selects between them.
   */
  public static int loading = 2131231037;

  public static int loading_dialog_bg = 2131231038;

  public static int privacy_dialog_bg = 2131231113;

  public static int puzzle_border = 2131231114;

  /**
   * Each puzzle_* drawable has a same-named entry in R$string with a different value; use these
   * for icons and the string ones for text.
   */
  public static int puzzle_flip_horizontal = 2131231115;

  public static int puzzle_flip_vertical = 2131231116;

  public static int puzzle_founder = 2131231117;

  public static int puzzle_replace = 2131231118;

  public static int puzzle_rotate = 2131231119;

  /**
   * setting_item_arrow is also a view id in R$id, with a different value.
   */
  public static int setting_item_arrow = 2131231120;

  public static int setting_item_contact = 2131231121;

  public static int setting_item_info = 2131231122;

  public static int setting_item_privacy = 2131231123;

  public static int setting_item_question = 2131231124;

  public static int setting_item_service = 2131231125;

  public static int splash_logo = 2131231126;

  public static int splash_screen = 2131231127;

  public static int sticker_delete = 2131231128;

  public static int sticker_rotate = 2131231129;
}
