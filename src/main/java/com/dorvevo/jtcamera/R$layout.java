/*
 * Layout resource identifiers, passed to setContentView or LayoutInflater.inflate to build a
 * screen, dialog or list row from its XML. The names fall into activity_*, dialog_*, item_* and
 * layout_edit_* groups. Like the other resource classes here, the ints are non-final, so they are
 * read at run time and cannot be switch labels.
 */
package com.dorvevo.jtcamera;

public final class R$layout {

  private R$layout() {}

  public static int activity_ad_full = 2131558428;

  public static int activity_album = 2131558429;

  public static int activity_editor = 2131558430;

  /**
   * activity_effect_adjuct is spelled this way, and code must reference it exactly.
   */
  public static int activity_effect_adjuct = 2131558431;

  public static int activity_face_detection_image = 2131558432;

  public static int activity_html = 2131558433;

  /**
   * activity_main and activity_playground also exist in R$id with other values; only these ones
   * are layouts.
   */
  public static int activity_main = 2131558434;

  public static int activity_main_nested_scroll = 2131558435;

  public static int activity_playground = 2131558436;

  public static int activity_process = 2131558437;

  public static int activity_puzzle = 2131558438;

  public static int activity_setting = 2131558439;

  public static int activity_setting_item = 2131558440;

  public static int activity_splash = 2131558441;

  public static int dialog_edit_exist = 2131558461;

  public static int dialog_edit_save = 2131558462;

  public static int dialog_edit_video_save = 2131558463;

  public static int dialog_email = 2131558464;

  public static int dialog_loading = 2131558465;

  public static int dialog_puzzle_save = 2131558466;

  public static int item_album_content = 2131558480;

  public static int item_content_process = 2131558481;

  /**
   * item_content_process_bottom, item_home_footer and item_home_header_entrance_one reuse R$id
   * names with different values.
   */
  public static int item_content_process_bottom = 2131558482;

  public static int item_editor_cartoons = 2131558483;

  public static int item_editor_hair = 2131558484;

  public static int item_editor_sticker = 2131558485;

  public static int item_editor_sticker_inner = 2131558486;

  public static int item_folder_selector = 2131558487;

  public static int item_home_ad = 2131558488;

  public static int item_home_footer = 2131558489;

  public static int item_home_header_entrance_one = 2131558490;

  public static int item_home_no_data_footview = 2131558491;

  public static int item_home_waterfall = 2131558492;

  public static int item_home_waterfall_sub = 2131558493;

  public static int item_loading_view = 2131558494;

  public static int item_puzzle = 2131558495;

  /**
   * The layout_edit_* layouts come in _function and _preview pairs for beauty, cartoon, effect,
   * filters, hair, main and sticker; layout_edit_main_title is the only one without a partner.
   */
  public static int layout_edit_beauty_function = 2131558496;

  public static int layout_edit_beauty_preview = 2131558497;

  public static int layout_edit_cartoon_function = 2131558498;

  public static int layout_edit_cartoon_preview = 2131558499;

  public static int layout_edit_effect_function = 2131558500;

  public static int layout_edit_effect_preview = 2131558501;

  public static int layout_edit_filters_function = 2131558502;

  public static int layout_edit_filters_preview = 2131558503;

  public static int layout_edit_hair_function = 2131558504;

  public static int layout_edit_hair_preview = 2131558505;

  public static int layout_edit_main_function = 2131558506;

  public static int layout_edit_main_preview = 2131558507;

  public static int layout_edit_main_title = 2131558508;

  public static int layout_edit_sticker_function = 2131558509;

  public static int layout_edit_sticker_preview = 2131558510;
}
