/*
 * Maps drawable resource names to the integer identifiers that Android resource lookups take, such
 * as Context or Resources drawable calls. Every field is a public static int that holds one
 * identifier, and the class has no behaviour. Fields are listed in name order, and their values
 * rise strictly in that same order. No field is final, so each read fetches the stored value
 * rather than a copy fixed into the calling class when it was compiled.
 */
package com.google.android.material;

/**
 * Declared final, so it is never subclassed. Because its fields are not constant expressions, they
 * cannot be used as case labels in a switch statement, and code that branches on a drawable
 * identifier has to compare with if/else instead.
 */
public final class R$drawable {

    /**
     * Every value in this class starts with 0x7f08. In the Android resource identifier layout, the
     * top byte (0x7f) is the package, the next byte (0x08) is the resource type, and the low 16
     * bits are the entry, so this field is entry 0x0028, which is 40. Entries of other resource
     * types can share the same low bits, so always keep and compare the whole 32-bit value.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080028;

    public static int abc_action_bar_item_background_material = 0x7f080029;

    public static int abc_btn_borderless_material = 0x7f08002a;

    public static int abc_btn_check_material = 0x7f08002b;

    public static int abc_btn_check_material_anim = 0x7f08002c;

    /**
     * Neighbouring names here get neighbouring values, 0x7f08002d and then 0x7f08002e, one apart.
     * Look each one up by its own field anyway, since the spacing is not kept across the class.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08002d;

    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08002e;

    public static int abc_btn_colored_material = 0x7f08002f;

    public static int abc_btn_default_mtrl_shape = 0x7f080030;

    public static int abc_btn_radio_material = 0x7f080031;

    public static int abc_btn_radio_material_anim = 0x7f080032;

    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080033;

    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080034;

    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080035;

    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080036;

    public static int abc_cab_background_internal_bg = 0x7f080037;

    public static int abc_cab_background_top_material = 0x7f080038;

    public static int abc_cab_background_top_mtrl_alpha = 0x7f080039;

    public static int abc_control_background_material = 0x7f08003a;

    public static int abc_dialog_material_background = 0x7f08003b;

    public static int abc_edit_text_material = 0x7f08003c;

    public static int abc_ic_ab_back_material = 0x7f08003d;

    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08003e;

    public static int abc_ic_clear_material = 0x7f08003f;

    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080040;

    public static int abc_ic_go_search_api_material = 0x7f080041;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080042;

    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080043;

    public static int abc_ic_menu_overflow_material = 0x7f080044;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080045;

    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080046;

    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080047;

    public static int abc_ic_search_api_material = 0x7f080048;

    public static int abc_ic_voice_search_api_material = 0x7f080049;

    public static int abc_item_background_holo_dark = 0x7f08004a;

    public static int abc_item_background_holo_light = 0x7f08004b;

    public static int abc_list_divider_material = 0x7f08004c;

    public static int abc_list_divider_mtrl_alpha = 0x7f08004d;

    public static int abc_list_focused_holo = 0x7f08004e;

    public static int abc_list_longpressed_holo = 0x7f08004f;

    public static int abc_list_pressed_holo_dark = 0x7f080050;

    public static int abc_list_pressed_holo_light = 0x7f080051;

    public static int abc_list_selector_background_transition_holo_dark = 0x7f080052;

    public static int abc_list_selector_background_transition_holo_light = 0x7f080053;

    public static int abc_list_selector_disabled_holo_dark = 0x7f080054;

    public static int abc_list_selector_disabled_holo_light = 0x7f080055;

    public static int abc_list_selector_holo_dark = 0x7f080056;

    public static int abc_list_selector_holo_light = 0x7f080057;

    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080058;

    public static int abc_popup_background_mtrl_mult = 0x7f080059;

    public static int abc_ratingbar_indicator_material = 0x7f08005a;

    public static int abc_ratingbar_material = 0x7f08005b;

    public static int abc_ratingbar_small_material = 0x7f08005c;

    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08005d;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005e;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08005f;

    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080060;

    public static int abc_scrubber_track_mtrl_alpha = 0x7f080061;

    public static int abc_seekbar_thumb_material = 0x7f080062;

    public static int abc_seekbar_tick_mark_material = 0x7f080063;

    public static int abc_seekbar_track_material = 0x7f080064;

    public static int abc_spinner_mtrl_am_alpha = 0x7f080065;

    public static int abc_spinner_textfield_background_material = 0x7f080066;

    public static int abc_star_black_48dp = 0x7f080067;

    public static int abc_star_half_black_48dp = 0x7f080068;

    public static int abc_switch_thumb_material = 0x7f080069;

    public static int abc_switch_track_mtrl_alpha = 0x7f08006a;

    public static int abc_tab_indicator_material = 0x7f08006b;

    public static int abc_tab_indicator_mtrl_alpha = 0x7f08006c;

    public static int abc_text_cursor_material = 0x7f08006d;

    public static int abc_text_select_handle_left_mtrl = 0x7f08006e;

    public static int abc_text_select_handle_middle_mtrl = 0x7f08006f;

    public static int abc_text_select_handle_right_mtrl = 0x7f080070;

    public static int abc_textfield_activated_mtrl_alpha = 0x7f080071;

    public static int abc_textfield_default_mtrl_alpha = 0x7f080072;

    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080073;

    public static int abc_textfield_search_default_mtrl_alpha = 0x7f080074;

    public static int abc_textfield_search_material = 0x7f080075;

    public static int abc_vector_test = 0x7f080076;

    /**
     * Values are not contiguous across the class: this one is 0x7f08007d while the field before it
     * is 0x7f080076, a step of 7, so an identifier can never be computed as a base value plus a
     * field's position.
     */
    public static int avd_hide_password = 0x7f08007d;

    public static int avd_show_password = 0x7f08007e;

    public static int btn_checkbox_checked_mtrl = 0x7f080080;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080081;

    public static int btn_checkbox_unchecked_mtrl = 0x7f080082;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080083;

    public static int btn_radio_off_mtrl = 0x7f080089;

    public static int btn_radio_off_to_on_mtrl_animation = 0x7f08008a;

    public static int btn_radio_on_mtrl = 0x7f08008b;

    public static int btn_radio_on_to_off_mtrl_animation = 0x7f08008c;

    public static int design_fab_background = 0x7f0800a6;

    public static int design_ic_visibility = 0x7f0800a7;

    public static int design_ic_visibility_off = 0x7f0800a8;

    public static int design_password_eye = 0x7f0800a9;

    public static int design_snackbar_background = 0x7f0800aa;

    /**
     * Another uneven step: 0x7f08012a follows 0x7f0800aa, a difference of 0x80, which is 128.
     * Order by name still matches order by value, but the distance between them varies.
     */
    public static int ic_arrow_back_black_24 = 0x7f08012a;

    public static int ic_clear_black_24 = 0x7f080131;

    public static int ic_clock_black_24dp = 0x7f080132;

    public static int ic_keyboard_black_24dp = 0x7f080133;

    public static int ic_m3_chip_check = 0x7f080135;

    public static int ic_m3_chip_checked_circle = 0x7f080136;

    public static int ic_m3_chip_close = 0x7f080137;

    public static int ic_mtrl_checked_circle = 0x7f080138;

    public static int ic_mtrl_chip_checked_black = 0x7f080139;

    public static int ic_mtrl_chip_checked_circle = 0x7f08013a;

    public static int ic_mtrl_chip_close_circle = 0x7f08013b;

    public static int ic_search_black_24 = 0x7f08013c;

    public static int m3_avd_hide_password = 0x7f08013f;

    public static int m3_avd_show_password = 0x7f080140;

    public static int m3_bottom_sheet_drag_handle = 0x7f080141;

    public static int m3_password_eye = 0x7f080142;

    public static int m3_popupmenu_background_overlay = 0x7f080143;

    public static int m3_radiobutton_ripple = 0x7f080144;

    public static int m3_selection_control_ripple = 0x7f080145;

    public static int m3_tabs_background = 0x7f080146;

    public static int m3_tabs_line_indicator = 0x7f080147;

    public static int m3_tabs_rounded_line_indicator = 0x7f080148;

    public static int m3_tabs_transparent_background = 0x7f080149;

    /**
     * These numbers only have meaning within the resource table of the same build. A value saved
     * outside the running app and read back after a rebuild can point to a different drawable or
     * to none at all.
     */
    public static int material_cursor_drawable = 0x7f08014a;

    public static int material_ic_calendar_black_24dp = 0x7f08014b;

    public static int material_ic_clear_black_24dp = 0x7f08014c;

    public static int material_ic_edit_black_24dp = 0x7f08014d;

    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f08014e;

    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f08014f;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080150;

    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080151;

    public static int material_ic_menu_arrow_down_black_24dp = 0x7f080152;

    public static int material_ic_menu_arrow_up_black_24dp = 0x7f080153;

    public static int mtrl_bottomsheet_drag_handle = 0x7f080154;

    /**
     * The fields from here to mtrl_checkbox_button_unchecked_checked run from 0x7f080155 to
     * 0x7f08015e, ten consecutive values in name order. Each is an independent identifier and has
     * to be looked up on its own.
     */
    public static int mtrl_checkbox_button = 0x7f080155;

    public static int mtrl_checkbox_button_checked_unchecked = 0x7f080156;

    public static int mtrl_checkbox_button_icon = 0x7f080157;

    public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080158;

    public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080159;

    public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08015a;

    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08015b;

    public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08015c;

    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08015d;

    public static int mtrl_checkbox_button_unchecked_checked = 0x7f08015e;

    public static int mtrl_dialog_background = 0x7f08015f;

    public static int mtrl_dropdown_arrow = 0x7f080160;

    public static int mtrl_ic_arrow_drop_down = 0x7f080161;

    public static int mtrl_ic_arrow_drop_up = 0x7f080162;

    public static int mtrl_ic_cancel = 0x7f080163;

    public static int mtrl_ic_check_mark = 0x7f080164;

    public static int mtrl_ic_checkbox_checked = 0x7f080165;

    public static int mtrl_ic_checkbox_unchecked = 0x7f080166;

    public static int mtrl_ic_error = 0x7f080167;

    public static int mtrl_ic_indeterminate = 0x7f080168;

    public static int mtrl_navigation_bar_item_background = 0x7f080169;

    public static int mtrl_popupmenu_background = 0x7f08016a;

    public static int mtrl_popupmenu_background_overlay = 0x7f08016b;

    /**
     * The fields from here to mtrl_switch_thumb_unchecked_pressed are likewise consecutive,
     * 0x7f08016c to 0x7f080175. Nothing in this class links one of these names to another, so
     * choosing which identifier to pass is left to the code that reads them.
     */
    public static int mtrl_switch_thumb = 0x7f08016c;

    public static int mtrl_switch_thumb_checked = 0x7f08016d;

    public static int mtrl_switch_thumb_checked_pressed = 0x7f08016e;

    public static int mtrl_switch_thumb_checked_unchecked = 0x7f08016f;

    public static int mtrl_switch_thumb_pressed = 0x7f080170;

    public static int mtrl_switch_thumb_pressed_checked = 0x7f080171;

    public static int mtrl_switch_thumb_pressed_unchecked = 0x7f080172;

    public static int mtrl_switch_thumb_unchecked = 0x7f080173;

    public static int mtrl_switch_thumb_unchecked_checked = 0x7f080174;

    public static int mtrl_switch_thumb_unchecked_pressed = 0x7f080175;

    public static int mtrl_switch_track = 0x7f080176;

    public static int mtrl_switch_track_decoration = 0x7f080177;

    public static int mtrl_tabs_default_indicator = 0x7f080178;

    public static int navigation_empty_icon = 0x7f080179;

    public static int notification_action_background = 0x7f08017a;

    public static int notification_bg = 0x7f08017b;

    public static int notification_bg_low = 0x7f08017c;

    public static int notification_bg_low_normal = 0x7f08017d;

    public static int notification_bg_low_pressed = 0x7f08017e;

    public static int notification_bg_normal = 0x7f08017f;

    public static int notification_bg_normal_pressed = 0x7f080180;

    public static int notification_icon_background = 0x7f080181;

    /**
     * The value moves from 0x7f080181 to 0x7f080183 and skips 0x7f080182, so even inside a run of
     * similar names two neighbouring identifiers can differ by more than one.
     */
    public static int notification_template_icon_bg = 0x7f080183;

    public static int notification_template_icon_low_bg = 0x7f080184;

    public static int notification_tile_bg = 0x7f080185;

    public static int notify_panel_notification_icon_bg = 0x7f080186;

    /**
     * After 0x7f080186 the next value is 0x7f08019a, a step of 20. The last three fields still
     * keep the rising order that holds throughout the class.
     */
    public static int test_level_drawable = 0x7f08019a;

    public static int tooltip_frame_dark = 0x7f08019b;

    public static int tooltip_frame_light = 0x7f08019c;

    /**
     * The private, empty constructor means no instance is ever created outside the class itself,
     * so all access goes through the static fields.
     */
    private R$drawable() {
    }
}
