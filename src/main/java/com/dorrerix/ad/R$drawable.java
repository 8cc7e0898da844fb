/*
 * Gives each named drawable a public static int, so code can refer to a drawable by a Java field
 * instead of a literal number. The class has no behavior and can have no instances: a private
 * constructor is its only member besides the fields, so every read goes straight to a static
 * field. Values rise strictly from the first field to the last, while the names run in character
 * order, so no two fields share a value. The fields are not final, so each read happens at run
 * time, and any code in the process may overwrite a value that every later reader then sees.
 */
package com.dorrerix.ad;

/**
 * Declared final so no subclass can add members under this name. Together with the private
 * constructor below, the type serves only as a namespace for its static fields.
 */
public final class R$drawable {
  /**
   * Private and empty, so no code outside the class can create an instance. An instance would
   * carry no state anyway, since every field is static.
   */
  private R$drawable() {
  }

  /**
   * Lowest value in the class, 2131165190. Like every field here, it is a static int rather than a
   * static final one, so it is not a compile-time constant. Java will not inline it into other
   * classes and will not accept it as a switch case label, so callers must compare it with == in
   * if chains. A changed value is seen on the next read rather than frozen at compile time.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131165190;

  /**
   * Consecutive fields often differ by exactly one: 2131165191 minus 2131165190 is 1. The class
   * does not keep that step everywhere, so no ID can be derived by adding an offset to another
   * field's value.
   */
  public static int abc_action_bar_item_background_material = 2131165191;

  public static int abc_btn_borderless_material = 2131165192;

  public static int abc_btn_check_material = 2131165193;

  public static int abc_btn_check_material_anim = 2131165194;

  public static int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static int abc_btn_colored_material = 2131165197;

  public static int abc_btn_default_mtrl_shape = 2131165198;

  public static int abc_btn_radio_material = 2131165199;

  public static int abc_btn_radio_material_anim = 2131165200;

  public static int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  public static int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static int abc_cab_background_internal_bg = 2131165205;

  public static int abc_cab_background_top_material = 2131165206;

  public static int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static int abc_control_background_material = 2131165208;

  public static int abc_dialog_material_background = 2131165209;

  public static int abc_edit_text_material = 2131165210;

  public static int abc_ic_ab_back_material = 2131165211;

  public static int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static int abc_ic_clear_material = 2131165213;

  public static int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static int abc_ic_go_search_api_material = 2131165215;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static int abc_ic_menu_overflow_material = 2131165218;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static int abc_ic_search_api_material = 2131165222;

  public static int abc_ic_voice_search_api_material = 2131165223;

  public static int abc_item_background_holo_dark = 2131165224;

  public static int abc_item_background_holo_light = 2131165225;

  public static int abc_list_divider_material = 2131165226;

  public static int abc_list_divider_mtrl_alpha = 2131165227;

  public static int abc_list_focused_holo = 2131165228;

  public static int abc_list_longpressed_holo = 2131165229;

  public static int abc_list_pressed_holo_dark = 2131165230;

  public static int abc_list_pressed_holo_light = 2131165231;

  public static int abc_list_selector_background_transition_holo_dark = 2131165232;

  public static int abc_list_selector_background_transition_holo_light = 2131165233;

  public static int abc_list_selector_disabled_holo_dark = 2131165234;

  public static int abc_list_selector_disabled_holo_light = 2131165235;

  public static int abc_list_selector_holo_dark = 2131165236;

  public static int abc_list_selector_holo_light = 2131165237;

  public static int abc_menu_hardkey_panel_mtrl_mult = 2131165238;

  public static int abc_popup_background_mtrl_mult = 2131165239;

  public static int abc_ratingbar_indicator_material = 2131165240;

  public static int abc_ratingbar_material = 2131165241;

  public static int abc_ratingbar_small_material = 2131165242;

  public static int abc_scrubber_control_off_mtrl_alpha = 2131165243;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;

  public static int abc_scrubber_primary_mtrl_alpha = 2131165246;

  public static int abc_scrubber_track_mtrl_alpha = 2131165247;

  public static int abc_seekbar_thumb_material = 2131165248;

  public static int abc_seekbar_tick_mark_material = 2131165249;

  public static int abc_seekbar_track_material = 2131165250;

  public static int abc_spinner_mtrl_am_alpha = 2131165251;

  public static int abc_spinner_textfield_background_material = 2131165252;

  public static int abc_star_black_48dp = 2131165253;

  public static int abc_star_half_black_48dp = 2131165254;

  public static int abc_switch_thumb_material = 2131165255;

  public static int abc_switch_track_mtrl_alpha = 2131165256;

  public static int abc_tab_indicator_material = 2131165257;

  public static int abc_tab_indicator_mtrl_alpha = 2131165258;

  public static int abc_text_cursor_material = 2131165259;

  public static int abc_text_select_handle_left_mtrl = 2131165260;

  public static int abc_text_select_handle_middle_mtrl = 2131165261;

  public static int abc_text_select_handle_right_mtrl = 2131165262;

  public static int abc_textfield_activated_mtrl_alpha = 2131165263;

  public static int abc_textfield_default_mtrl_alpha = 2131165264;

  public static int abc_textfield_search_activated_mtrl_alpha = 2131165265;

  public static int abc_textfield_search_default_mtrl_alpha = 2131165266;

  public static int abc_textfield_search_material = 2131165267;

  public static int abc_vector_test = 2131165268;

  /**
   * The sequence jumps here. abc_vector_test is 2131165268 and this field is 2131165281, a
   * difference of 13, so the twelve values between them belong to no field of this class. A loop
   * running from one field's value to another's would pass through such unnamed values.
   */
  public static int avd_hide_password = 2131165281;

  public static int avd_show_password = 2131165282;

  /**
   * Another jump: this field's 2131165289 minus avd_show_password's 2131165282 is 7, leaving six
   * values unnamed.
   */
  public static int bg_common_dialog = 2131165289;

  public static int bg_loading_dialog = 2131165290;

  /**
   * The bg_ fields skip values too: 2131165290, then 2131165292, then 2131165295. Stepping by one
   * from bg_common_dialog therefore never lands on bg_toast after two steps.
   */
  public static int bg_permission_dialog = 2131165292;

  public static int bg_toast = 2131165295;

  /**
   * The btn_checkbox_ and btn_radio_ fields form an unbroken run from 2131165299 to 2131165306:
   * eight values for eight fields.
   */
  public static int btn_checkbox_checked_mtrl = 2131165299;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165300;

  public static int btn_checkbox_unchecked_mtrl = 2131165301;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165302;

  public static int btn_radio_off_mtrl = 2131165303;

  public static int btn_radio_off_to_on_mtrl_animation = 2131165304;

  public static int btn_radio_on_mtrl = 2131165305;

  public static int btn_radio_on_to_off_mtrl_animation = 2131165306;

  /**
   * The values jump by 10, from btn_radio_on_to_off_mtrl_animation's 2131165306 to 2131165316. The
   * design_ group then runs without a break up to 2131165321.
   */
  public static int design_bottom_navigation_item_background = 2131165316;

  public static int design_fab_background = 2131165317;

  public static int design_ic_visibility = 2131165318;

  public static int design_ic_visibility_off = 2131165319;

  public static int design_password_eye = 2131165320;

  public static int design_snackbar_background = 2131165321;

  public static int dialog_full_btn_bg = 2131165323;

  public static int dialog_left_btn_bg = 2131165324;

  public static int dialog_right_btn_bg = 2131165325;

  /**
   * The gdt_ fields hold 2131165326 and 2131165327. The next field, ic_call_answer, is 2131165330,
   * so 2131165328 and 2131165329 match no field here.
   */
  public static int gdt_ic_express_pause = 2131165326;

  public static int gdt_ic_express_play = 2131165327;

  /**
   * The six ic_call_ fields are consecutive, 2131165330 through 2131165335, so only within this
   * run does adding one step from each field to the next.
   */
  public static int ic_call_answer = 2131165330;

  public static int ic_call_answer_low = 2131165331;

  public static int ic_call_answer_video = 2131165332;

  public static int ic_call_answer_video_low = 2131165333;

  public static int ic_call_decline = 2131165334;

  public static int ic_call_decline_low = 2131165335;

  public static int ic_clock_black_24dp = 2131165337;

  public static int ic_keyboard_black_24dp = 2131165341;

  public static int ic_mtrl_checked_circle = 2131165342;

  public static int ic_mtrl_chip_checked_black = 2131165343;

  public static int ic_mtrl_chip_checked_circle = 2131165344;

  public static int ic_mtrl_chip_close_circle = 2131165345;

  /**
   * After ic_mtrl_chip_close_circle at 2131165345, the values jump by 7 to 2131165352.
   */
  public static int live_loading_anim = 2131165352;

  public static int live_loading_background = 2131165353;

  /**
   * The material_ and mtrl_ names run on without a break from 2131165356 to 2131165374: nineteen
   * fields over nineteen values.
   */
  public static int material_cursor_drawable = 2131165356;

  public static int material_ic_calendar_black_24dp = 2131165357;

  public static int material_ic_clear_black_24dp = 2131165358;

  public static int material_ic_edit_black_24dp = 2131165359;

  public static int material_ic_keyboard_arrow_left_black_24dp = 2131165360;

  public static int material_ic_keyboard_arrow_next_black_24dp = 2131165361;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 2131165362;

  public static int material_ic_keyboard_arrow_right_black_24dp = 2131165363;

  public static int material_ic_menu_arrow_down_black_24dp = 2131165364;

  public static int material_ic_menu_arrow_up_black_24dp = 2131165365;

  public static int mtrl_dialog_background = 2131165366;

  public static int mtrl_dropdown_arrow = 2131165367;

  public static int mtrl_ic_arrow_drop_down = 2131165368;

  public static int mtrl_ic_arrow_drop_up = 2131165369;

  public static int mtrl_ic_cancel = 2131165370;

  public static int mtrl_ic_error = 2131165371;

  public static int mtrl_popupmenu_background = 2131165372;

  public static int mtrl_popupmenu_background_dark = 2131165373;

  public static int mtrl_tabs_default_indicator = 2131165374;

  public static int navigation_empty_icon = 2131165375;

  public static int notification_action_background = 2131165376;

  public static int notification_bg = 2131165377;

  public static int notification_bg_low = 2131165378;

  public static int notification_bg_low_normal = 2131165379;

  public static int notification_bg_low_pressed = 2131165380;

  public static int notification_bg_normal = 2131165381;

  public static int notification_bg_normal_pressed = 2131165382;

  public static int notification_icon_background = 2131165383;

  /**
   * The value 2131165384 is skipped between notification_icon_background (2131165383) and this
   * field (2131165385).
   */
  public static int notification_template_icon_bg = 2131165385;

  public static int notification_template_icon_low_bg = 2131165386;

  public static int notification_tile_bg = 2131165387;

  public static int notify_panel_notification_icon_bg = 2131165388;

  /**
   * A jump of 10 follows notify_panel_notification_icon_bg (2131165388). The permissionx_ group
   * then fills 2131165398 through 2131165402.
   */
  public static int permissionx_default_dialog_bg = 2131165398;

  public static int permissionx_ic_alert = 2131165399;

  public static int permissionx_ic_location = 2131165400;

  public static int permissionx_ic_setting = 2131165401;

  public static int permissionx_ic_storage = 2131165402;

  /**
   * This is the largest jump in the class, from permissionx_ic_storage's 2131165402 to 2131165466.
   * The difference is 64, so 63 values between the two belong to no field.
   */
  public static int splash_info_bg = 2131165466;

  public static int splash_skip_bg = 2131165467;

  public static int test_custom_background = 2131165468;

  public static int tooltip_frame_dark = 2131165469;

  public static int tooltip_frame_light = 2131165470;

  public static int top_bar_back = 2131165471;

  /**
   * From splash_info_bg to the last field, each value is one more than the one before. Within that
   * stretch, declaration order matches numeric order exactly: 162 fields from 2131165466 to
   * 2131165627.
   */
  public static int tt_ad_download_progress_bar_horizontal = 2131165472;

  public static int tt_ad_logo = 2131165473;

  public static int tt_ad_logo_backup = 2131165474;

  public static int tt_ad_logo_new = 2131165475;

  public static int tt_ad_logo_small = 2131165476;

  public static int tt_ad_skip_btn_bg = 2131165477;

  /**
   * Every tt_ad_ field sorts before the tt_adapter_ ones because '_' (95) comes before 'a' (97) in
   * character order. That is why tt_ad_skip_btn_bg (2131165477) directly precedes this field
   * (2131165478).
   */
  public static int tt_adapter_baidu_logo = 2131165478;

  public static int tt_adapter_gdt_logo = 2131165479;

  public static int tt_adapter_ks_logo = 2131165480;

  public static int tt_adl_action_bg = 2131165481;

  public static int tt_adl_action_new_bg = 2131165482;

  public static int tt_adl_download_progress_bar_horizontal = 2131165483;

  public static int tt_adl_download_progress_bar_horizontal_new = 2131165484;

  public static int tt_adl_install_action_bg = 2131165485;

  public static int tt_app_detail_back_btn = 2131165486;

  public static int tt_app_detail_black = 2131165487;

  public static int tt_app_detail_info = 2131165488;

  public static int tt_appdownloader_action_bg = 2131165489;

  public static int tt_appdownloader_action_new_bg = 2131165490;

  public static int tt_appdownloader_ad_detail_download_progress = 2131165491;

  public static int tt_appdownloader_detail_download_success_bg = 2131165492;

  public static int tt_appdownloader_download_progress_bar_horizontal = 2131165493;

  public static int tt_appdownloader_download_progress_bar_horizontal_new = 2131165494;

  public static int tt_appdownloader_download_progress_bar_horizontal_night = 2131165495;

  public static int tt_arrow_down = 2131165496;

  public static int tt_arrow_left = 2131165497;

  public static int tt_arrow_right = 2131165498;

  public static int tt_arrow_up = 2131165499;

  public static int tt_back_video = 2131165500;

  public static int tt_blue_hand = 2131165501;

  public static int tt_browser_progress_style = 2131165502;

  public static int tt_close_btn = 2131165503;

  public static int tt_close_move_details_normal = 2131165504;

  public static int tt_copy_privacy_url_btn = 2131165505;

  public static int tt_coupon_bg = 2131165506;

  public static int tt_dislike_icon = 2131165507;

  public static int tt_dislike_icon2 = 2131165508;

  public static int tt_dislike_icon_inter_night = 2131165509;

  public static int tt_dislike_icon_night = 2131165510;

  public static int tt_download_btn_bg = 2131165511;

  public static int tt_download_dialog_btn_bg = 2131165512;

  public static int tt_ecomm_page_backup_img = 2131165513;

  public static int tt_ecomm_page_btn_bg = 2131165514;

  public static int tt_ecomm_page_line = 2131165515;

  public static int tt_enlarge_video = 2131165516;

  public static int tt_forward_video = 2131165517;

  public static int tt_ic_back_light = 2131165518;

  public static int tt_ic_top_again_bg = 2131165519;

  public static int tt_ic_top_arrow_right = 2131165520;

  public static int tt_icon_live_video = 2131165521;

  public static int tt_im_fs_handle = 2131165522;

  public static int tt_im_fs_tip = 2131165523;

  public static int tt_live_ad_loading_btn_status = 2131165524;

  public static int tt_live_ad_status_icon = 2131165525;

  public static int tt_live_avatar_bg = 2131165526;

  public static int tt_live_feed_status_icon = 2131165527;

  public static int tt_live_icon_red = 2131165528;

  public static int tt_live_loading = 2131165529;

  public static int tt_live_video_loading_progress = 2131165530;

  /**
   * Like every value here, this one is positive and lies between 2131165190 and 2131165627, below
   * Integer.MAX_VALUE. As a result, 0 or any negative int never equals a field of this class and
   * cannot be mistaken for one.
   */
  public static int tt_lu_backup_img = 2131165531;

  public static int tt_mute = 2131165532;

  public static int tt_new_pause_video = 2131165533;

  public static int tt_new_play_video = 2131165534;

  public static int tt_normalscreen_loading = 2131165535;

  public static int tt_open_app_detail_download_btn_bg = 2131165536;

  public static int tt_open_app_detail_list_item = 2131165537;

  public static int tt_play_movebar_textpage = 2131165538;

  public static int tt_playable_btn_bk = 2131165539;

  public static int tt_playable_game_icon = 2131165540;

  public static int tt_ratingbar_empty_star2 = 2131165541;

  public static int tt_ratingbar_full_star2 = 2131165542;

  public static int tt_refreshing_video_textpage = 2131165543;

  public static int tt_refreshing_video_textpage_normal = 2131165544;

  public static int tt_refreshing_video_textpage_pressed = 2131165545;

  public static int tt_retain_gift = 2131165546;

  public static int tt_reward_auth_gold_icon = 2131165547;

  public static int tt_reward_box_time_bg = 2131165548;

  public static int tt_reward_browse_multi_icon = 2131165549;

  public static int tt_reward_chest_box = 2131165550;

  public static int tt_reward_chest_btn_bg = 2131165551;

  public static int tt_reward_chest_gift2 = 2131165552;

  public static int tt_reward_chest_gift_open2 = 2131165553;

  public static int tt_reward_chest_tip = 2131165554;

  public static int tt_reward_coin = 2131165555;

  public static int tt_reward_dislike_icon = 2131165556;

  public static int tt_reward_full_feedback = 2131165557;

  public static int tt_reward_full_mute = 2131165558;

  public static int tt_reward_full_unmute = 2131165559;

  public static int tt_right_arrow = 2131165560;

  public static int tt_saas_close = 2131165561;

  public static int tt_shadow_fullscreen_top = 2131165562;

  public static int tt_shop_page_red_bag = 2131165563;

  public static int tt_shop_page_return = 2131165564;

  public static int tt_shrink_fullscreen = 2131165565;

  public static int tt_shrink_video = 2131165566;

  /**
   * These fields are neither final nor volatile. Under the Java memory model, a write from one
   * thread is only guaranteed to be seen by another thread when some other synchronization orders
   * the two.
   */
  public static int tt_skip_btn = 2131165567;

  public static int tt_splash_ad_backup_bg = 2131165568;

  public static int tt_splash_ad_backup_btn_bg = 2131165569;

  public static int tt_splash_arrow = 2131165570;

  public static int tt_splash_card_btn_bg = 2131165571;

  public static int tt_splash_card_close = 2131165572;

  public static int tt_splash_card_feedback_bg = 2131165573;

  public static int tt_splash_card_shake = 2131165574;

  public static int tt_splash_click_bar_go = 2131165575;

  public static int tt_splash_hand = 2131165576;

  public static int tt_splash_hand2 = 2131165577;

  public static int tt_splash_hand3 = 2131165578;

  public static int tt_splash_mute = 2131165579;

  public static int tt_splash_rock = 2131165580;

  public static int tt_splash_shake_hand = 2131165581;

  public static int tt_splash_slide_right_bg = 2131165582;

  public static int tt_splash_slide_right_circle = 2131165583;

  public static int tt_splash_slide_up_10 = 2131165584;

  public static int tt_splash_slide_up_arrow = 2131165585;

  public static int tt_splash_slide_up_bg = 2131165586;

  public static int tt_splash_slide_up_circle = 2131165587;

  public static int tt_splash_slide_up_finger = 2131165588;

  public static int tt_splash_twist = 2131165589;

  public static int tt_splash_unlock_btn_bg = 2131165590;

  public static int tt_splash_unlock_icon_empty = 2131165591;

  public static int tt_splash_unlock_image_arrow = 2131165592;

  public static int tt_splash_unlock_image_go = 2131165593;

  public static int tt_splash_unmute = 2131165594;

  public static int tt_star = 2131165595;

  public static int tt_star_empty_bg = 2131165596;

  public static int tt_star_full_bg = 2131165597;

  public static int tt_star_thick = 2131165598;

  public static int tt_stop_movebar_textpage = 2131165599;

  public static int tt_suggestion_logo = 2131165600;

  public static int tt_tooltip_people = 2131165601;

  public static int tt_ugen_back = 2131165602;

  public static int tt_ugen_close = 2131165603;

  public static int tt_ugen_logo = 2131165604;

  public static int tt_ugen_muted = 2131165605;

  public static int tt_ugen_rating_star = 2131165606;

  public static int tt_ugen_unmuted = 2131165607;

  public static int tt_unmute = 2131165608;

  public static int tt_user = 2131165609;

  public static int tt_video_close_drawable = 2131165610;

  public static int tt_video_loading_progress_bar = 2131165611;

  public static int tt_white_hand = 2131165612;

  public static int tt_white_righterbackicon_titlebar = 2131165613;

  public static int tt_white_slide_up = 2131165614;

  public static int tt_wriggle_union = 2131165615;

  public static int tt_wriggle_union_white = 2131165616;

  /**
   * The ttdownloader_ names sort after every tt_ name because '_' (95) comes before 'd' (100) in
   * character order. Their values continue the unbroken run at 2131165617.
   */
  public static int ttdownloader_bg_appinfo_btn = 2131165617;

  public static int ttdownloader_bg_appinfo_dialog = 2131165618;

  public static int ttdownloader_bg_button_blue_corner = 2131165619;

  public static int ttdownloader_bg_kllk_btn1 = 2131165620;

  public static int ttdownloader_bg_kllk_btn2 = 2131165621;

  public static int ttdownloader_bg_transparent = 2131165622;

  public static int ttdownloader_bg_white_corner = 2131165623;

  public static int ttdownloader_dash_line = 2131165624;

  public static int ttdownloader_icon_back_arrow = 2131165625;

  public static int ttdownloader_icon_download = 2131165626;

  /**
   * Highest value in the class, 2131165627. From 2131165190 to here there are 438 possible values
   * but only 317 fields. The 121 values in between that belong to no field are exactly the sum of
   * the jumps noted above: 12, 6, 1, 2, 3, 9, 1, 2, 1, 3, 6, 2, 1, 9 and 63.
   */
  public static int ttdownloader_icon_yes = 2131165627;
}
