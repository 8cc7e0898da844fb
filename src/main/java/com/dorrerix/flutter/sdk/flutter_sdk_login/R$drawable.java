/*
 * Holds integer resource identifiers for drawables, one public static final int per name, so that
 * code can pass a drawable reference to resource lookups as a plain int instead of a string.
 * Nothing here runs: the class has only constant fields and a private constructor, so it carries
 * no state and needs no call order. Every value shares the 0x7f07 upper half. Within the class the
 * names run in alphabetical order and the values rise with them, so a maintainer can find a name
 * from its value by scanning either column.
 */
package com.dorrerix.flutter.sdk.flutter_sdk_login;

/**
 * Declared final and given only a private constructor, so it can neither be subclassed nor
 * instantiated, and its members are reached only through the class name. Its fields are constant
 * expressions, so any class that reads one takes in the int value itself when that class is
 * compiled. Changing a value here without rebuilding its readers leaves them holding the old
 * number.
 */
public final class R$drawable {
  /**
   * Android resource IDs are laid out as 0xPPTTEEEE: a package byte, a type byte, then a 16-bit
   * entry index. Here 0x7f07 is the package and type part shared by all fields, and 0x0006 gives
   * entry 6, the lowest index in the class. No field here holds entries 0 through 5, so a lookup
   * of 0x7f070000 to 0x7f070005 finds no name in this class.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  
  public static final int abc_btn_borderless_material = 0x7f070008;
  
  public static final int abc_btn_check_material = 0x7f070009;
  
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  
  public static final int abc_btn_colored_material = 0x7f07000d;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  
  public static final int abc_btn_radio_material = 0x7f07000f;
  
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  
  public static final int abc_cab_background_top_material = 0x7f070016;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  
  public static final int abc_control_background_material = 0x7f070018;
  
  public static final int abc_dialog_material_background = 0x7f070019;
  
  public static final int abc_edit_text_material = 0x7f07001a;
  
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  
  public static final int abc_ic_clear_material = 0x7f07001d;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  
  public static final int abc_ic_search_api_material = 0x7f070026;
  
  public static final int abc_ic_star_black_16dp = 0x7f070027;
  
  public static final int abc_ic_star_black_36dp = 0x7f070028;
  
  public static final int abc_ic_star_black_48dp = 0x7f070029;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07002d;
  
  public static final int abc_item_background_holo_dark = 0x7f07002e;
  
  public static final int abc_item_background_holo_light = 0x7f07002f;
  
  public static final int abc_list_divider_material = 0x7f070030;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
  
  public static final int abc_list_focused_holo = 0x7f070032;
  
  public static final int abc_list_longpressed_holo = 0x7f070033;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070034;
  
  public static final int abc_list_pressed_holo_light = 0x7f070035;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
  
  public static final int abc_list_selector_holo_dark = 0x7f07003a;
  
  public static final int abc_list_selector_holo_light = 0x7f07003b;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07003e;
  
  public static final int abc_ratingbar_material = 0x7f07003f;
  
  public static final int abc_ratingbar_small_material = 0x7f070040;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
  
  public static final int abc_seekbar_thumb_material = 0x7f070046;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070047;
  
  public static final int abc_seekbar_track_material = 0x7f070048;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
  
  public static final int abc_spinner_textfield_background_material = 0x7f07004a;
  
  public static final int abc_switch_thumb_material = 0x7f07004b;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
  
  public static final int abc_tab_indicator_material = 0x7f07004d;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
  
  public static final int abc_text_cursor_material = 0x7f07004f;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
  
  public static final int abc_textfield_search_material = 0x7f07005a;
  
  /**
   * Worked example of the layout: 0x7f07005b splits into package 0x7f, type 0x07 and entry 0x005b,
   * which is 91 in decimal. With the first entry at 6, this is the 86th field, and the count
   * matches because no entry between 6 and 91 is skipped.
   */
  public static final int abc_vector_test = 0x7f07005b;
  
  public static final int avd_hide_password = 0x7f07005c;
  
  public static final int avd_show_password = 0x7f07005d;
  
  /**
   * The value skips from 0x7f07005d on the field above to 0x7f07005f here, so no field in this
   * class holds 0x7f07005e. A reverse search by value for that number comes up empty, and code
   * that walks the values assuming each step is one will miss here.
   */
  public static final int bg_comment_white = 0x7f07005f;
  
  public static final int bg_comment_white_bottom = 0x7f070060;
  
  public static final int bg_comment_white_top = 0x7f070061;
  
  public static final int bg_common_dialog = 0x7f070062;
  
  public static final int bg_loading_dialog = 0x7f070063;
  
  /**
   * Jumps from 0x7f070063 to 0x7f070066, leaving 0x7f070064 and 0x7f070065 without a name in this
   * class.
   */
  public static final int bg_toast = 0x7f070066;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f070067;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070068;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070069;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07006a;
  
  public static final int btn_radio_off_mtrl = 0x7f07006b;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07006c;
  
  public static final int btn_radio_on_mtrl = 0x7f07006d;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07006e;
  
  public static final int design_bottom_navigation_item_background = 0x7f07006f;
  
  public static final int design_fab_background = 0x7f070070;
  
  public static final int design_ic_visibility = 0x7f070071;
  
  public static final int design_ic_visibility_off = 0x7f070072;
  
  public static final int design_password_eye = 0x7f070073;
  
  public static final int design_snackbar_background = 0x7f070074;
  
  public static final int dialog_close_white = 0x7f070075;
  
  public static final int dialog_full_btn_bg = 0x7f070076;
  
  public static final int dialog_left_btn_bg = 0x7f070077;
  
  public static final int dialog_right_btn_bg = 0x7f070078;
  
  public static final int ic_arrow_drop_down_white_24dp = 0x7f070079;
  
  /**
   * Entry 0x7a is not named here: the previous field is 0x7f070079 and this one is 0x7f07007b.
   */
  public static final int ic_check_white_18dp = 0x7f07007b;
  
  public static final int ic_clock_black_24dp = 0x7f07007c;
  
  public static final int ic_empty_dracula = 0x7f07007d;
  
  public static final int ic_empty_zhihu = 0x7f07007e;
  
  public static final int ic_gif = 0x7f07007f;
  
  public static final int ic_keyboard_black_24dp = 0x7f070080;
  
  public static final int ic_mtrl_checked_circle = 0x7f070081;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f070082;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f070083;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f070084;
  
  public static final int ic_photo_camera_white_24dp = 0x7f070085;
  
  public static final int ic_play_circle_outline_white_48dp = 0x7f070086;
  
  public static final int ic_preview_radio_off = 0x7f070087;
  
  public static final int ic_preview_radio_on = 0x7f070088;
  
  /**
   * 0x7f070089 has no field here; the previous value is 0x7f070088.
   */
  public static final int login_change_way = 0x7f07008a;
  
  public static final int material_cursor_drawable = 0x7f07008b;
  
  public static final int material_ic_calendar_black_24dp = 0x7f07008c;
  
  public static final int material_ic_clear_black_24dp = 0x7f07008d;
  
  public static final int material_ic_edit_black_24dp = 0x7f07008e;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07008f;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070090;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070091;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070092;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070093;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070094;
  
  /**
   * The widest gap in the class: the previous field ends at 0x7f070094 and this one starts at
   * 0x7f07009a, so the five values 0x7f070095 through 0x7f070099 have no name here.
   */
  public static final int mtrl_dialog_background = 0x7f07009a;
  
  public static final int mtrl_dropdown_arrow = 0x7f07009b;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f07009c;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f07009d;
  
  public static final int mtrl_ic_cancel = 0x7f07009e;
  
  public static final int mtrl_ic_error = 0x7f07009f;
  
  public static final int mtrl_popupmenu_background = 0x7f0700a0;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f0700a1;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0700a2;
  
  public static final int navigation_empty_icon = 0x7f0700a3;
  
  public static final int notification_action_background = 0x7f0700a4;
  
  public static final int notification_bg = 0x7f0700a5;
  
  public static final int notification_bg_low = 0x7f0700a6;
  
  public static final int notification_bg_low_normal = 0x7f0700a7;
  
  public static final int notification_bg_low_pressed = 0x7f0700a8;
  
  public static final int notification_bg_normal = 0x7f0700a9;
  
  public static final int notification_bg_normal_pressed = 0x7f0700aa;
  
  public static final int notification_icon_background = 0x7f0700ab;
  
  public static final int notification_template_icon_bg = 0x7f0700ac;
  
  public static final int notification_template_icon_low_bg = 0x7f0700ad;
  
  public static final int notification_tile_bg = 0x7f0700ae;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0700af;
  
  public static final int permissionx_default_dialog_bg = 0x7f0700b0;
  
  public static final int permissionx_ic_alert = 0x7f0700b1;
  
  public static final int permissionx_ic_location = 0x7f0700b2;
  
  public static final int permissionx_ic_setting = 0x7f0700b3;
  
  public static final int permissionx_ic_storage = 0x7f0700b4;
  
  public static final int test_custom_background = 0x7f0700b5;
  
  public static final int tooltip_frame_dark = 0x7f0700b6;
  
  public static final int tooltip_frame_light = 0x7f0700b7;
  
  /**
   * The highest value in the class, entry 0xb8, which is 184. The indexes from 6 to 184 span 179
   * values; the class declares 169 fields, and the ten values without a field are the gaps noted
   * above. Because the values strictly rise from field to field, each index in range appears at
   * most once and no two names share a value.
   */
  public static final int top_bar_back = 0x7f0700b8;
  
  /**
   * Private and empty so that no instance can be made; everything in the class is static and is
   * read as R$drawable followed by the field name.
   */
  private R$drawable() {}
}
