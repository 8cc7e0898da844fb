/*
 * Maps drawable resource names to the integer IDs that Android resource lookups expect, so code
 * can pass a name such as `R$drawable.bg_toast` where a drawable ID is required. All members are
 * `public static final int` constants with literal values, so the Java compiler inlines each value
 * into every class that reads it; editing a number here has no effect on already-compiled callers
 * until they are rebuilt. The values must agree with the IDs in the app's packaged resource table,
 * or lookups will resolve to the wrong drawable or fail. Declaration order does not follow numeric
 * order, and the numbering has gaps.
 */
package com.dorrerix.flutter.sdk.flutter_sdk_webview;

/**
 * Declared `final` with only static members, so the class is a plain namespace for constants and
 * cannot be subclassed.
 */
public final class R$drawable {
    /**
     * The private constructor blocks instantiation; callers are meant to read the constants only
     * through the class name.
     */
    private R$drawable() {
    }

    /**
     * This first block runs in strictly increasing steps of one, from 2131165190 through
     * 2131165277 for `avd_show_password`. Inserting a name here does not shift the other values,
     * because each literal is fixed.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    /**
     * Takes its value in sequence between `abc_textfield_search_material` (2131165274) and
     * `avd_hide_password` (2131165276), like its neighbours.
     */
    public static final int abc_vector_test = 2131165275;
    public static final int avd_hide_password = 2131165276;
    public static final int avd_show_password = 2131165277;
    /**
     * The numbering jumps here from 2131165277 to 2131165302. Most of the skipped values are held
     * by constants declared lower in the class: the `bg_` entries (2131165279 to 2131165286) and
     * the `btn_` and `design_` entries (2131165287 to 2131165300).
     */
    public static final int dialog_full_btn_bg = 2131165302;
    public static final int dialog_left_btn_bg = 2131165303;
    public static final int dialog_right_btn_bg = 2131165304;
    public static final int ic_arrow_drop_down_white_24dp = 2131165305;
    /**
     * 2131165306 is skipped between `ic_arrow_drop_down_white_24dp` (2131165305) and this entry,
     * and no constant in this class holds it.
     */
    public static final int ic_check_white_18dp = 2131165307;
    public static final int ic_clock_black_24dp = 2131165308;
    public static final int ic_empty_dracula = 2131165309;
    public static final int ic_empty_zhihu = 2131165310;
    public static final int ic_gif = 2131165311;
    public static final int ic_keyboard_black_24dp = 2131165312;
    public static final int ic_mtrl_checked_circle = 2131165313;
    public static final int ic_mtrl_chip_checked_black = 2131165314;
    public static final int ic_mtrl_chip_checked_circle = 2131165315;
    public static final int ic_mtrl_chip_close_circle = 2131165316;
    public static final int ic_photo_camera_white_24dp = 2131165317;
    public static final int ic_play_circle_outline_white_48dp = 2131165318;
    public static final int ic_preview_radio_off = 2131165319;
    public static final int ic_preview_radio_on = 2131165320;
    /**
     * Another gap: `ic_preview_radio_on` ends at 2131165320, and this entry resumes at 2131165323.
     * No constant here uses 2131165321 or 2131165322.
     */
    public static final int material_cursor_drawable = 2131165323;
    public static final int material_ic_calendar_black_24dp = 2131165324;
    public static final int material_ic_clear_black_24dp = 2131165325;
    public static final int material_ic_edit_black_24dp = 2131165326;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165327;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165328;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165329;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165330;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165331;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165332;
    /**
     * The gap from 2131165333 to 2131165337 is filled in part later in the class:
     * `mtrl_dialog_background` starts at 2131165338. No constant holds 2131165333 through
     * 2131165337 themselves.
     */
    public static final int mtrl_ic_cancel = 2131165342;
    public static final int mtrl_ic_error = 2131165343;
    /**
     * Between `mtrl_ic_error` (2131165343) and this value (2131165345), 2131165344 belongs to
     * `mtrl_popupmenu_background`, which is declared much lower down.
     */
    public static final int mtrl_popupmenu_background_dark = 2131165345;
    public static final int mtrl_tabs_default_indicator = 2131165346;
    /**
     * From here to `tooltip_frame_light` the values again rise by exactly one per line, 2131165347
     * through 2131165367.
     */
    public static final int navigation_empty_icon = 2131165347;
    public static final int notification_action_background = 2131165348;
    public static final int notification_bg = 2131165349;
    public static final int notification_bg_low = 2131165350;
    public static final int notification_bg_low_normal = 2131165351;
    public static final int notification_bg_low_pressed = 2131165352;
    public static final int notification_bg_normal = 2131165353;
    public static final int notification_bg_normal_pressed = 2131165354;
    public static final int notification_icon_background = 2131165355;
    public static final int notification_template_icon_bg = 2131165356;
    public static final int notification_template_icon_low_bg = 2131165357;
    public static final int notification_tile_bg = 2131165358;
    public static final int notify_panel_notification_icon_bg = 2131165359;
    public static final int permissionx_default_dialog_bg = 2131165360;
    public static final int permissionx_ic_alert = 2131165361;
    public static final int permissionx_ic_location = 2131165362;
    public static final int permissionx_ic_setting = 2131165363;
    public static final int permissionx_ic_storage = 2131165364;
    public static final int test_custom_background = 2131165365;
    public static final int tooltip_frame_dark = 2131165366;
    public static final int tooltip_frame_light = 2131165367;

    /**
     * Holds 2131165368, the largest value in the class, even though it is declared after the main
     * block and before entries with smaller values.
     */
    public static final int top_bar_back = 2131165368;
    /**
     * This group runs from 2131165287 to 2131165300, one apart, and fills the numeric gap left
     * between `avd_show_password` and `dialog_full_btn_bg` in the first block. Because the
     * constants are matched by name, their position in the source file does not matter to callers.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165287;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165288;
    public static final int btn_checkbox_unchecked_mtrl = 2131165289;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165290;
    public static final int btn_radio_off_mtrl = 2131165291;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165292;
    public static final int btn_radio_on_mtrl = 2131165293;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165294;
    public static final int design_bottom_navigation_item_background = 2131165295;
    public static final int design_fab_background = 2131165296;
    public static final int design_ic_visibility = 2131165297;
    public static final int design_ic_visibility_off = 2131165298;
    public static final int design_password_eye = 2131165299;
    public static final int design_snackbar_background = 2131165300;
    /**
     * Resumes at 2131165338 and continues to 2131165341. These values sit just before
     * `mtrl_ic_cancel` (2131165342) from the first block.
     */
    public static final int mtrl_dialog_background = 2131165338;
    public static final int mtrl_dropdown_arrow = 2131165339;
    public static final int mtrl_ic_arrow_drop_down = 2131165340;
    public static final int mtrl_ic_arrow_drop_up = 2131165341;
    /**
     * Value 2131165344 falls between `mtrl_ic_error` (2131165343) and
     * `mtrl_popupmenu_background_dark` (2131165345), so it completes that run.
     */
    public static final int mtrl_popupmenu_background = 2131165344;

    /**
     * Declaration order and numeric order differ in this group: `bg_comment_white_bottom`
     * (2131165280) lies numerically between `bg_comment_white` (2131165279) and
     * `bg_comment_white_top` (2131165281). Code should refer to these drawables by name and must
     * not compute one ID from another.
     */
    public static final int bg_comment_white = 2131165279;
    public static final int bg_comment_white_top = 2131165281;
    public static final int bg_comment_white_bottom = 2131165280;
    /**
     * No constant in this class holds 2131165284 or 2131165285, so `bg_toast` stands two values
     * past `bg_loading_dialog` (2131165283). 2131165278 is likewise unused here.
     */
    public static final int bg_toast = 2131165286;

    /**
     * The two dialog backgrounds are listed in the reverse of their numeric order:
     * `bg_common_dialog` (2131165282) is lower than `bg_loading_dialog` (2131165283). Checked
     * across the class, no two constants share a value, so each name resolves to a distinct
     * drawable ID.
     */
    public static final int bg_loading_dialog = 2131165283;
    public static final int bg_common_dialog = 2131165282;
}
