/*
 * Maps drawable names to int IDs held as static fields of a holder class that cannot be
 * instantiated. Other code reads a field such as R$drawable.bg_toast and passes the number
 * wherever a drawable ID is expected. The class has no methods, no logic and no required call
 * order. Values rise in declaration order, though not always by one. Because the fields are not
 * final, they are ordinary mutable static state shared by every reader, not compile-time
 * constants.
 */
package com.dorrerix.network;

/**
 * final stops subclassing, and with the private constructor the class serves only as a namespace
 * for the static fields below.
 */
public final class R$drawable {
	
	/**
	 * Private and empty, so no instance can be created outside this class and every field is
	 * reached statically.
	 */
	private R$drawable() {}
	
	/**
	 * Each field is public static but not final, so Java treats it as a variable, not a constant
	 * expression. It cannot be used as a case label in a switch, and any assignment at runtime
	 * changes the value for every reader. Compare IDs with if checks and never write to these
	 * fields.
	 */
	public static int abc_ab_share_pack_mtrl_alpha=2131165190;
	public static int abc_action_bar_item_background_material=2131165191;
	public static int abc_btn_borderless_material=2131165192;
	public static int abc_btn_check_material=2131165193;
	public static int abc_btn_check_material_anim=2131165194;
	public static int abc_btn_check_to_on_mtrl_000=2131165195;
	public static int abc_btn_check_to_on_mtrl_015=2131165196;
	public static int abc_btn_colored_material=2131165197;
	public static int abc_btn_default_mtrl_shape=2131165198;
	public static int abc_btn_radio_material=2131165199;
	public static int abc_btn_radio_material_anim=2131165200;
	public static int abc_btn_radio_to_on_mtrl_000=2131165201;
	public static int abc_btn_radio_to_on_mtrl_015=2131165202;
	public static int abc_btn_switch_to_on_mtrl_00001=2131165203;
	public static int abc_btn_switch_to_on_mtrl_00012=2131165204;
	public static int abc_cab_background_internal_bg=2131165205;
	public static int abc_cab_background_top_material=2131165206;
	public static int abc_cab_background_top_mtrl_alpha=2131165207;
	public static int abc_control_background_material=2131165208;
	public static int abc_dialog_material_background=2131165209;
	public static int abc_edit_text_material=2131165210;
	public static int abc_ic_ab_back_material=2131165211;
	public static int abc_ic_arrow_drop_right_black_24dp=2131165212;
	public static int abc_ic_clear_material=2131165213;
	public static int abc_ic_commit_search_api_mtrl_alpha=2131165214;
	public static int abc_ic_go_search_api_material=2131165215;
	public static int abc_ic_menu_copy_mtrl_am_alpha=2131165216;
	public static int abc_ic_menu_cut_mtrl_alpha=2131165217;
	public static int abc_ic_menu_overflow_material=2131165218;
	public static int abc_ic_menu_paste_mtrl_am_alpha=2131165219;
	public static int abc_ic_menu_selectall_mtrl_alpha=2131165220;
	public static int abc_ic_menu_share_mtrl_alpha=2131165221;
	public static int abc_ic_search_api_material=2131165222;
	public static int abc_ic_voice_search_api_material=2131165223;
	public static int abc_item_background_holo_dark=2131165224;
	public static int abc_item_background_holo_light=2131165225;
	public static int abc_list_divider_material=2131165226;
	public static int abc_list_divider_mtrl_alpha=2131165227;
	public static int abc_list_focused_holo=2131165228;
	public static int abc_list_longpressed_holo=2131165229;
	public static int abc_list_pressed_holo_dark=2131165230;
	public static int abc_list_pressed_holo_light=2131165231;
	public static int abc_list_selector_background_transition_holo_dark=2131165232;
	public static int abc_list_selector_background_transition_holo_light=2131165233;
	public static int abc_list_selector_disabled_holo_dark=2131165234;
	public static int abc_list_selector_disabled_holo_light=2131165235;
	public static int abc_list_selector_holo_dark=2131165236;
	public static int abc_list_selector_holo_light=2131165237;
	public static int abc_menu_hardkey_panel_mtrl_mult=2131165238;
	public static int abc_popup_background_mtrl_mult=2131165239;
	public static int abc_ratingbar_indicator_material=2131165240;
	public static int abc_ratingbar_material=2131165241;
	public static int abc_ratingbar_small_material=2131165242;
	public static int abc_scrubber_control_off_mtrl_alpha=2131165243;
	public static int abc_scrubber_control_to_pressed_mtrl_000=2131165244;
	public static int abc_scrubber_control_to_pressed_mtrl_005=2131165245;
	public static int abc_scrubber_primary_mtrl_alpha=2131165246;
	public static int abc_scrubber_track_mtrl_alpha=2131165247;
	public static int abc_seekbar_thumb_material=2131165248;
	public static int abc_seekbar_tick_mark_material=2131165249;
	public static int abc_seekbar_track_material=2131165250;
	public static int abc_spinner_mtrl_am_alpha=2131165251;
	public static int abc_spinner_textfield_background_material=2131165252;
	/**
	 * The value here is 2131165255 while the previous field holds 2131165252, a step of three. So
	 * an ID cannot be found by adding an offset to a neighbouring field's value; read the named
	 * field instead.
	 */
	public static int abc_switch_thumb_material=2131165255;
	public static int abc_switch_track_mtrl_alpha=2131165256;
	public static int abc_tab_indicator_material=2131165257;
	public static int abc_tab_indicator_mtrl_alpha=2131165258;
	public static int abc_text_cursor_material=2131165259;
	/**
	 * Another jump, from 2131165259 to 2131165263. Gaps like this recur through the list, for
	 * example 2131165268 to 2131165281 a few lines below.
	 */
	public static int abc_textfield_activated_mtrl_alpha=2131165263;
	public static int abc_textfield_default_mtrl_alpha=2131165264;
	public static int abc_textfield_search_activated_mtrl_alpha=2131165265;
	public static int abc_textfield_search_default_mtrl_alpha=2131165266;
	public static int abc_textfield_search_material=2131165267;
	public static int abc_vector_test=2131165268;
	/**
	 * avd_hide_password and avd_show_password differ by exactly one only because of their position
	 * in the list. Adjacent values carry no link between the two drawables, so code should not
	 * derive one from the other.
	 */
	public static int avd_hide_password=2131165281;
	public static int avd_show_password=2131165282;
	public static int bg_common_dialog=2131165289;
	public static int bg_loading_dialog=2131165290;
	public static int bg_permission_dialog=2131165292;
	public static int bg_toast=2131165295;
	public static int btn_checkbox_checked_mtrl=2131165299;
	public static int btn_checkbox_checked_to_unchecked_mtrl_animation=2131165300;
	public static int btn_checkbox_unchecked_mtrl=2131165301;
	public static int btn_checkbox_unchecked_to_checked_mtrl_animation=2131165302;
	public static int btn_radio_off_mtrl=2131165303;
	public static int btn_radio_off_to_on_mtrl_animation=2131165304;
	public static int btn_radio_on_mtrl=2131165305;
	public static int btn_radio_on_to_off_mtrl_animation=2131165306;
	/**
	 * After 2131165306 the value skips to 2131165316. The number of fields between two names
	 * therefore says nothing about the difference between their values.
	 */
	public static int design_bottom_navigation_item_background=2131165316;
	public static int design_fab_background=2131165317;
	public static int design_ic_visibility=2131165318;
	public static int design_ic_visibility_off=2131165319;
	public static int design_password_eye=2131165320;
	public static int design_snackbar_background=2131165321;
	public static int dialog_full_btn_bg=2131165323;
	public static int dialog_left_btn_bg=2131165324;
	public static int dialog_right_btn_bg=2131165325;
	/**
	 * The step from 2131165325 to 2131165337 is twelve although only one field separates
	 * dialog_right_btn_bg from ic_clock_black_24dp, and the next field jumps again to 2131165341.
	 */
	public static int ic_clock_black_24dp=2131165337;
	public static int ic_keyboard_black_24dp=2131165341;
	public static int ic_mtrl_checked_circle=2131165342;
	public static int ic_mtrl_chip_checked_black=2131165343;
	public static int ic_mtrl_chip_checked_circle=2131165344;
	public static int ic_mtrl_chip_close_circle=2131165345;
	public static int material_cursor_drawable=2131165356;
	public static int material_ic_calendar_black_24dp=2131165357;
	public static int material_ic_clear_black_24dp=2131165358;
	public static int material_ic_edit_black_24dp=2131165359;
	public static int material_ic_keyboard_arrow_left_black_24dp=2131165360;
	public static int material_ic_keyboard_arrow_next_black_24dp=2131165361;
	public static int material_ic_keyboard_arrow_previous_black_24dp=2131165362;
	public static int material_ic_keyboard_arrow_right_black_24dp=2131165363;
	public static int material_ic_menu_arrow_down_black_24dp=2131165364;
	public static int material_ic_menu_arrow_up_black_24dp=2131165365;
	public static int mtrl_dialog_background=2131165366;
	public static int mtrl_dropdown_arrow=2131165367;
	public static int mtrl_ic_arrow_drop_down=2131165368;
	public static int mtrl_ic_arrow_drop_up=2131165369;
	public static int mtrl_ic_cancel=2131165370;
	public static int mtrl_ic_error=2131165371;
	public static int mtrl_popupmenu_background=2131165372;
	public static int mtrl_popupmenu_background_dark=2131165373;
	public static int mtrl_tabs_default_indicator=2131165374;
	public static int navigation_empty_icon=2131165375;
	public static int notification_action_background=2131165376;
	public static int notification_bg=2131165377;
	public static int notification_bg_low=2131165378;
	public static int notification_bg_low_normal=2131165379;
	public static int notification_bg_low_pressed=2131165380;
	public static int notification_bg_normal=2131165381;
	public static int notification_bg_normal_pressed=2131165382;
	public static int notification_icon_background=2131165383;
	/**
	 * 2131165383 is followed by 2131165385, skipping one value inside a run that is otherwise
	 * consecutive.
	 */
	public static int notification_template_icon_bg=2131165385;
	public static int notification_template_icon_low_bg=2131165386;
	public static int notification_tile_bg=2131165387;
	public static int notify_panel_notification_icon_bg=2131165388;
	/**
	 * The value rises from 2131165388 to 2131165398, so this group starts ten above the field
	 * before it.
	 */
	public static int permissionx_default_dialog_bg=2131165398;
	public static int permissionx_ic_alert=2131165399;
	public static int permissionx_ic_location=2131165400;
	public static int permissionx_ic_setting=2131165401;
	public static int permissionx_ic_storage=2131165402;
	/**
	 * This is the largest gap in the list, from 2131165402 to 2131165468. Values still strictly
	 * increase, so any value below 2131165190 or above 2131165470 matches no field in this class.
	 */
	public static int test_custom_background=2131165468;
	public static int tooltip_frame_dark=2131165469;
	/**
	 * This is the last field and the highest ID. Since every value is strictly greater than the
	 * one before, no two fields share a number, and a lookup by value, such as a reflective scan
	 * of the fields, finds at most one name.
	 */
	public static int tooltip_frame_light=2131165470;
}
