/*
 * View identifiers that code passes to findViewById and similar Android lookups to reach views
 * declared in layouts. Values are unique within this class. Several names recur in other resource
 * classes with different values, for example home_beauty and loading in R$drawable and
 * puzzle_empty_tips in R$string, so the class qualifier matters. Being non-final, these ints
 * cannot serve as switch case labels, so a click handler that compares view ids has to use if/else
 * chains.
 */
package com.dorvevo.jtcamera;

public final class R$id {

  private R$id() {}

  /**
   * activity_main and activity_playground repeat R$layout names with other values; setContentView
   * needs the R$layout ones.
   */
  public static int activity_main = 2131361868;

  public static int activity_playground = 2131361869;

  /**
   * adContainer, ad_container and fl_ad_container are three distinct ids; a view has only one id,
   * so findViewById with either of the other two will not return it.
   */
  public static int adContainer = 2131361870;

  public static int ad_container = 2131361871;

  public static int album_image_recycler = 2131361875;

  public static int album_permission_setting_desc = 2131361876;

  public static int album_permission_setting_label = 2131361877;

  public static int beauty_seek = 2131361896;

  public static int bottom_layout = 2131361902;

  public static int btn_border = 2131361912;

  public static int btn_cancel = 2131361913;

  public static int btn_flip_horizontal = 2131361914;

  public static int btn_flip_vertical = 2131361915;

  public static int btn_founder = 2131361916;

  public static int btn_replace = 2131361917;

  public static int btn_rotate = 2131361918;

  public static int cancel = 2131361922;

  public static int cancel_action = 2131361923;

  public static int container = 2131361947;

  public static int content_process = 2131361950;

  public static int degree_seek_bar = 2131361967;

  public static int editText = 2131361997;

  /**
   * edit_save_btn_change and edit_save_btn_share are also R$string names; these ones identify
   * views, not their text.
   */
  public static int edit_save_btn_change = 2131361999;

  public static int edit_save_btn_share = 2131362000;

  public static int fl_ad_container = 2131362075;

  public static int fl_function_container = 2131362076;

  public static int fl_permission = 2131362077;

  public static int fl_permission_denied_forever = 2131362078;

  public static int fl_preview_container = 2131362079;

  public static int fl_surface_container = 2131362080;

  public static int fl_title_container = 2131362081;

  public static int floatingActionButton_to_top = 2131362084;

  public static int folder_recycler = 2131362085;

  public static int folder_recycler_container = 2131362086;

  public static int game_title = 2131362091;

  public static int genBtn = 2131362092;

  public static int gpuImageview = 2131362097;

  /**
   * These home_* ids share names, but not values, with R$drawable entries; pass them to view
   * lookups, never to drawable loading.
   */
  public static int home_beauty = 2131362108;

  public static int home_cartoon = 2131362109;

  public static int home_effect = 2131362110;

  public static int home_filter = 2131362111;

  public static int home_hair = 2131362112;

  public static int home_photo = 2131362113;

  public static int home_puzzle = 2131362114;

  public static int home_sticker = 2131362115;

  /**
   * imageView and image_view are separate ids, and a lookup must use the exact one the layout
   * declares.
   */
  public static int imageView = 2131362125;

  public static int image_camera = 2131362126;

  public static int image_content = 2131362127;

  public static int image_view = 2131362128;

  public static int info = 2131362132;

  public static int item_adjust = 2131362137;

  public static int item_back = 2131362138;

  public static int item_bottom_layout = 2131362139;

  public static int item_contact = 2131362140;

  /**
   * item_content_process_bottom, item_home_footer and item_home_header_entrance_one also name
   * layouts in R$layout; these are view ids with different values, not layout ids.
   */
  public static int item_content_process_bottom = 2131362141;

  public static int item_cover = 2131362142;

  public static int item_home_footer = 2131362143;

  public static int item_home_header_entrance_one = 2131362144;

  public static int item_info = 2131362145;

  public static int item_privacy = 2131362146;

  public static int item_question = 2131362147;

  public static int item_service = 2131362148;

  public static int item_title = 2131362149;

  public static int iv_close = 2131362151;

  public static int iv_config = 2131362152;

  public static int iv_cover = 2131362153;

  public static int iv_editor_cartoon = 2131362154;

  public static int iv_editor_effects = 2131362155;

  public static int iv_editor_face_fake = 2131362156;

  public static int iv_editor_filter = 2131362157;

  public static int iv_editor_hairstyle = 2131362158;

  public static int iv_editor_sticker = 2131362159;

  public static int iv_folder_checker = 2131362160;

  public static int iv_item_icon = 2131362161;

  public static int iv_original = 2131362162;

  public static int iv_preview = 2131362163;

  public static int iv_redo = 2131362164;

  public static int iv_save = 2131362165;

  public static int iv_selected_mask = 2131362166;

  public static int iv_undo = 2131362167;

  public static int left_item = 2131362174;

  /**
   * The ll_editor_*, iv_editor_* and tv_editor_* ids share the suffixes cartoon, effects, filter,
   * hairstyle and sticker; ll_editor_beatury and iv_editor_face_fake have no counterparts under
   * the other prefixes.
   */
  public static int ll_editor_beatury = 2131362182;

  public static int ll_editor_cartoon = 2131362183;

  public static int ll_editor_effects = 2131362184;

  public static int ll_editor_filter = 2131362185;

  public static int ll_editor_hairstyle = 2131362186;

  public static int ll_editor_sticker = 2131362187;

  public static int loading = 2131362188;

  public static int login_action = 2131362189;

  /**
   * main, main_layout and root are independent ids; a layout's top view can be reached only
   * through the one it declares.
   */
  public static int main = 2131362191;

  public static int main_layout = 2131362192;

  public static int nav_close_img = 2131362254;

  public static int photo_list = 2131362308;

  public static int points_view = 2131362310;

  public static int puzzle = 2131362317;

  /**
   * puzzle_empty_tips is also a string id in R$string; this one identifies a view.
   */
  public static int puzzle_empty_tips = 2131362318;

  public static int puzzle_list = 2131362319;

  public static int puzzle_view = 2131362320;

  public static int recyclerView = 2131362324;

  public static int resetBtn = 2131362326;

  public static int retry_button = 2131362327;

  public static int right_item = 2131362332;

  public static int root = 2131362334;

  public static int seek_container = 2131362357;

  public static int selectBtn = 2131362358;

  public static int selected_mask = 2131362361;

  public static int selector_layout = 2131362363;

  public static int settingImageView = 2131362364;

  /**
   * setting_item_*_arrow and _image ids come in pairs for the adjust, contact, info, privacy,
   * question and service rows, matching the item_* ids above; setting_item_arrow and
   * setting_item_image form the unsuffixed pair.
   */
  public static int setting_item_adjust_arrow = 2131362365;

  public static int setting_item_adjust_image = 2131362366;

  /**
   * setting_item_arrow also names an R$drawable entry with a different value.
   */
  public static int setting_item_arrow = 2131362367;

  public static int setting_item_contact_arrow = 2131362368;

  public static int setting_item_contact_image = 2131362369;

  public static int setting_item_image = 2131362370;

  public static int setting_item_info_arrow = 2131362371;

  public static int setting_item_info_image = 2131362372;

  public static int setting_item_privacy_arrow = 2131362373;

  public static int setting_item_privacy_image = 2131362374;

  public static int setting_item_question_arrow = 2131362375;

  public static int setting_item_question_image = 2131362376;

  public static int setting_item_service_arrow = 2131362377;

  public static int setting_item_service_image = 2131362378;

  /**
   * beauty_seek, skin_seek and white_seek are separate from degree_seek_bar, and each identifies
   * its own view.
   */
  public static int skin_seek = 2131362386;

  public static int smart_refresh_layout = 2131362390;

  public static int sticker_panel = 2131362422;

  public static int sure = 2131362428;

  public static int sure_action = 2131362429;

  public static int tabs = 2131362432;

  public static int test = 2131362446;

  public static int text_view = 2131362457;

  public static int timer = 2131362466;

  public static int title_close = 2131362469;

  public static int title_save = 2131362470;

  public static int title_view = 2131362472;

  public static int to_home = 2131362473;

  public static int top_layout = 2131362477;

  public static int tv_desc = 2131362487;

  public static int tv_editor_cartoon = 2131362488;

  public static int tv_editor_effects = 2131362489;

  public static int tv_editor_filter = 2131362490;

  public static int tv_editor_hairstyle = 2131362491;

  public static int tv_editor_sticker = 2131362492;

  public static int tv_folder_arrow = 2131362493;

  public static int tv_folder_name = 2131362494;

  public static int tv_item_name = 2131362495;

  public static int tv_permission_navigate = 2131362496;

  public static int url_text = 2131362501;

  public static int v_contrast = 2131362503;

  public static int video_recycler = 2131362506;

  public static int video_view = 2131362507;

  public static int view2 = 2131362508;

  public static int webview = 2131362517;

  public static int white_seek = 2131362520;
}
