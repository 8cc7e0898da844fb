/*
 * Maps drawable names to the integer IDs that resource-loading calls expect. Callers read a static
 * field such as ic_gif and pass its value to code that resolves the drawable. The class holds
 * nothing but these values and has no methods, so there is no shared logic and no call order to
 * respect. The values rise in the same order as the field names. Some values in the run have no
 * field, for example between abc_spinner_textfield_background_material and
 * abc_switch_thumb_material.
 */
package com.dorrerix.photopicker;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated, and
 * every use goes through its static fields.
 */
public final class R$drawable {

  /**
   * The fields are static but not final, so javac does not treat them as compile-time constants.
   * Each reader loads the value at run time instead of inlining a copy into its own class. For the
   * same reason, a value here cannot be used as a switch case label; an if chain comparing against
   * the field is needed instead.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

  public static int abc_action_bar_item_background_material = 0x7f070007;

  public static int abc_btn_borderless_material = 0x7f070008;

  public static int abc_btn_check_material = 0x7f070009;

  /**
   * Every value in this class is distinct, because the values strictly increase from top to
   * bottom. Comparing two IDs with == is therefore enough to tell the named drawables apart.
   */
  public static int abc_btn_check_material_anim = 0x7f07000a;

  public static int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

  public static int abc_btn_colored_material = 0x7f07000d;

  public static int abc_btn_default_mtrl_shape = 0x7f07000e;

  public static int abc_btn_radio_material = 0x7f07000f;

  public static int abc_btn_radio_material_anim = 0x7f070010;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

  public static int abc_cab_background_internal_bg = 0x7f070015;

  public static int abc_cab_background_top_material = 0x7f070016;

  public static int abc_cab_background_top_mtrl_alpha = 0x7f070017;

  public static int abc_control_background_material = 0x7f070018;

  public static int abc_dialog_material_background = 0x7f070019;

  public static int abc_edit_text_material = 0x7f07001a;

  public static int abc_ic_ab_back_material = 0x7f07001b;

  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

  public static int abc_ic_clear_material = 0x7f07001d;

  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;

  public static int abc_ic_go_search_api_material = 0x7f07001f;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;

  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;

  public static int abc_ic_menu_overflow_material = 0x7f070022;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;

  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;

  public static int abc_ic_menu_share_mtrl_alpha = 0x7f070025;

  public static int abc_ic_search_api_material = 0x7f070026;

  public static int abc_ic_voice_search_api_material = 0x7f070027;

  public static int abc_item_background_holo_dark = 0x7f070028;

  public static int abc_item_background_holo_light = 0x7f070029;

  public static int abc_list_divider_material = 0x7f07002a;

  public static int abc_list_divider_mtrl_alpha = 0x7f07002b;

  public static int abc_list_focused_holo = 0x7f07002c;

  public static int abc_list_longpressed_holo = 0x7f07002d;

  public static int abc_list_pressed_holo_dark = 0x7f07002e;

  public static int abc_list_pressed_holo_light = 0x7f07002f;

  public static int abc_list_selector_background_transition_holo_dark = 0x7f070030;

  public static int abc_list_selector_background_transition_holo_light = 0x7f070031;

  public static int abc_list_selector_disabled_holo_dark = 0x7f070032;

  public static int abc_list_selector_disabled_holo_light = 0x7f070033;

  public static int abc_list_selector_holo_dark = 0x7f070034;

  public static int abc_list_selector_holo_light = 0x7f070035;

  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;

  public static int abc_popup_background_mtrl_mult = 0x7f070037;

  public static int abc_ratingbar_indicator_material = 0x7f070038;

  public static int abc_ratingbar_material = 0x7f070039;

  public static int abc_ratingbar_small_material = 0x7f07003a;

  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;

  public static int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;

  public static int abc_scrubber_track_mtrl_alpha = 0x7f07003f;

  public static int abc_seekbar_thumb_material = 0x7f070040;

  public static int abc_seekbar_tick_mark_material = 0x7f070041;

  public static int abc_seekbar_track_material = 0x7f070042;

  public static int abc_spinner_mtrl_am_alpha = 0x7f070043;

  public static int abc_spinner_textfield_background_material = 0x7f070044;

  /**
   * The value jumps from 0x7f070044 on the previous field to 0x7f070047 here. IDs are unique but
   * not contiguous, so code must never reach a neighbouring drawable by adding or subtracting from
   * an ID.
   */
  public static int abc_switch_thumb_material = 0x7f070047;

  public static int abc_switch_track_mtrl_alpha = 0x7f070048;

  public static int abc_tab_indicator_material = 0x7f070049;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f07004a;

  public static int abc_text_cursor_material = 0x7f07004b;

  /**
   * Another jump, from 0x7f07004b to 0x7f07004f, repeats the point that a field's position in this
   * list says nothing about the next value.
   */
  public static int abc_textfield_activated_mtrl_alpha = 0x7f07004f;

  public static int abc_textfield_default_mtrl_alpha = 0x7f070050;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f070052;

  public static int abc_textfield_search_material = 0x7f070053;

  public static int abc_vector_test = 0x7f070054;

  public static int avd_hide_password = 0x7f070061;

  public static int avd_show_password = 0x7f070062;

  /**
   * Among the bg_ entries, 0x7f07006b, 0x7f07006d and 0x7f07006e have no field. Looking up a
   * drawable by arithmetic on bg_loading_dialog or bg_permission_dialog would land on an ID not
   * declared in this class.
   */
  public static int bg_comment_white = 0x7f070066;

  public static int bg_comment_white_bottom = 0x7f070067;

  public static int bg_comment_white_top = 0x7f070068;

  public static int bg_common_dialog = 0x7f070069;

  public static int bg_loading_dialog = 0x7f07006a;

  public static int bg_permission_dialog = 0x7f07006c;

  public static int bg_toast = 0x7f07006f;

  /**
   * The static checkbox and radio drawables and their _animation counterparts each have their own
   * value. Code that wants the animated form must read that field explicitly rather than derive it
   * from the static one.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f070073;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070074;

  public static int btn_checkbox_unchecked_mtrl = 0x7f070075;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070076;

  public static int btn_radio_off_mtrl = 0x7f070077;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f070078;

  public static int btn_radio_on_mtrl = 0x7f070079;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f07007a;

  public static int design_bottom_navigation_item_background = 0x7f070084;

  public static int design_fab_background = 0x7f070085;

  public static int design_ic_visibility = 0x7f070086;

  public static int design_ic_visibility_off = 0x7f070087;

  public static int design_password_eye = 0x7f070088;

  public static int design_snackbar_background = 0x7f070089;

  public static int dialog_full_btn_bg = 0x7f07008b;

  public static int dialog_left_btn_bg = 0x7f07008c;

  public static int dialog_right_btn_bg = 0x7f07008d;

  public static int ic_arrow_drop_down_white_24dp = 0x7f070090;

  public static int ic_check_white_18dp = 0x7f070098;

  public static int ic_clock_black_24dp = 0x7f070099;

  /**
   * ic_empty_dracula and ic_empty_zhihu are separate fields with different values. Whichever one a
   * caller reads is the only one it gets; nothing here links the two.
   */
  public static int ic_empty_dracula = 0x7f07009a;

  public static int ic_empty_zhihu = 0x7f07009b;

  public static int ic_gif = 0x7f07009c;

  public static int ic_keyboard_black_24dp = 0x7f07009d;

  public static int ic_mtrl_checked_circle = 0x7f07009e;

  public static int ic_mtrl_chip_checked_black = 0x7f07009f;

  public static int ic_mtrl_chip_checked_circle = 0x7f0700a0;

  public static int ic_mtrl_chip_close_circle = 0x7f0700a1;

  public static int ic_photo_camera_white_24dp = 0x7f0700a2;

  public static int ic_play_circle_outline_white_48dp = 0x7f0700a3;

  public static int ic_preview_radio_off = 0x7f0700a4;

  public static int ic_preview_radio_on = 0x7f0700a5;

  /**
   * All fields are plain ints with no type tying them to drawables. Passing a value from here
   * where some other kind of resource ID is expected still compiles, so such a mistake only shows
   * up at run time.
   */
  public static int material_cursor_drawable = 0x7f0700ac;

  public static int material_ic_calendar_black_24dp = 0x7f0700ad;

  public static int material_ic_clear_black_24dp = 0x7f0700ae;

  public static int material_ic_edit_black_24dp = 0x7f0700af;

  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0700b0;

  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0700b1;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0700b2;

  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0700b3;

  public static int material_ic_menu_arrow_down_black_24dp = 0x7f0700b4;

  public static int material_ic_menu_arrow_up_black_24dp = 0x7f0700b5;

  public static int mtrl_dialog_background = 0x7f0700b6;

  public static int mtrl_dropdown_arrow = 0x7f0700b7;

  public static int mtrl_ic_arrow_drop_down = 0x7f0700b8;

  public static int mtrl_ic_arrow_drop_up = 0x7f0700b9;

  public static int mtrl_ic_cancel = 0x7f0700ba;

  public static int mtrl_ic_error = 0x7f0700bb;

  public static int mtrl_popupmenu_background = 0x7f0700bc;

  public static int mtrl_popupmenu_background_dark = 0x7f0700bd;

  public static int mtrl_tabs_default_indicator = 0x7f0700be;

  public static int navigation_empty_icon = 0x7f0700bf;

  public static int notification_action_background = 0x7f0700c0;

  public static int notification_bg = 0x7f0700c1;

  public static int notification_bg_low = 0x7f0700c2;

  public static int notification_bg_low_normal = 0x7f0700c3;

  public static int notification_bg_low_pressed = 0x7f0700c4;

  public static int notification_bg_normal = 0x7f0700c5;

  public static int notification_bg_normal_pressed = 0x7f0700c6;

  public static int notification_icon_background = 0x7f0700c7;

  public static int notification_template_icon_bg = 0x7f0700c9;

  public static int notification_template_icon_low_bg = 0x7f0700ca;

  public static int notification_tile_bg = 0x7f0700cb;

  public static int notify_panel_notification_icon_bg = 0x7f0700cc;

  /**
   * The four permissionx_ entries run in consecutive values from 0x7f0700d6. Renaming or removing
   * one changes which name callers must reference, but their numbers are not computed from each
   * other.
   */
  public static int permissionx_default_dialog_bg = 0x7f0700d6;

  public static int permissionx_ic_alert = 0x7f0700d7;

  public static int permissionx_ic_location = 0x7f0700d8;

  public static int permissionx_ic_setting = 0x7f0700d9;

  public static int permissionx_ic_storage = 0x7f0700da;

  /**
   * After permissionx_ic_storage at 0x7f0700da, the next declared value is 0x7f07011c. The last
   * three fields form the tail of the list, and tooltip_frame_light holds the largest value in the
   * class.
   */
  public static int test_custom_background = 0x7f07011c;

  public static int tooltip_frame_dark = 0x7f07011d;

  public static int tooltip_frame_light = 0x7f07011e;

  /**
   * Empty and private, so only code inside R$drawable could call it, and nothing here does. As a
   * result, no instance of the class is ever created through ordinary code.
   */
  private R$drawable() {}
}
