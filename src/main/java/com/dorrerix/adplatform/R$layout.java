/*
 * Maps each layout name to a fixed int handle that callers pass wherever a layout resource ID is
 * expected; the class holds only these numbers and has no behaviour of its own. Every value shares
 * the upper half 0x7f0b and differs only in the low 16 bits, so the lower half alone tells the
 * entries apart. The fields are static but not final, so Java does not inline them into calling
 * classes: each use reads the field at run time, and callers always see the value the field holds
 * at that moment.
 */
package com.dorrerix.adplatform;

public final class R$layout {
    /**
     * Values rise in declaration order and no two fields share one; this first entry has low half
     * 0x0000 and the next 0x0001, so each name stands for its own number.
     */
    public static int abc_action_bar_title_item = 0x7f0b0000;
    public static int abc_action_bar_up_container = 0x7f0b0001;
    public static int abc_action_menu_item_layout = 0x7f0b0002;
    public static int abc_action_menu_layout = 0x7f0b0003;
    public static int abc_action_mode_bar = 0x7f0b0004;
    public static int abc_action_mode_close_item_material = 0x7f0b0005;
    public static int abc_activity_chooser_view = 0x7f0b0006;
    public static int abc_activity_chooser_view_list_item = 0x7f0b0007;
    public static int abc_alert_dialog_button_bar_material = 0x7f0b0008;
    public static int abc_alert_dialog_material = 0x7f0b0009;
    public static int abc_alert_dialog_title_material = 0x7f0b000a;
    /**
     * Callers should refer to these handles by field name rather than by copying the literal,
     * because a literal pasted into other code would not follow a later change to the value here.
     */
    public static int abc_cascading_menu_item_layout = 0x7f0b000b;
    public static int abc_dialog_title_material = 0x7f0b000c;
    public static int abc_expanded_menu_layout = 0x7f0b000d;
    public static int abc_list_menu_item_checkbox = 0x7f0b000e;
    public static int abc_list_menu_item_icon = 0x7f0b000f;
    public static int abc_list_menu_item_layout = 0x7f0b0010;
    public static int abc_list_menu_item_radio = 0x7f0b0011;
    public static int abc_popup_menu_header_item_layout = 0x7f0b0012;
    public static int abc_popup_menu_item_layout = 0x7f0b0013;
    public static int abc_screen_content_include = 0x7f0b0014;
    public static int abc_screen_simple = 0x7f0b0015;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
    public static int abc_screen_toolbar = 0x7f0b0017;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
    public static int abc_search_view = 0x7f0b0019;
    public static int abc_select_dialog_material = 0x7f0b001a;
    public static int abc_tooltip = 0x7f0b001b;
    /**
     * The numbers are not contiguous: abc_tooltip above ends in 0x001b, which is 27, while this
     * entry ends in 0x0023, which is 35. Code must therefore never derive one handle from another
     * by adding an offset.
     */
    public static int activity_security_webview = 0x7f0b0023;
    public static int custom_dialog = 0x7f0b002b;
    /**
     * Worked example: 0x7f0b002c masked with 0xffff gives 0x002c, which is 44, and shifted right
     * by 16 gives 0x7f0b, the prefix every field in this class carries.
     */
    public static int design_bottom_navigation_item = 0x7f0b002c;
    public static int design_bottom_sheet_dialog = 0x7f0b002d;
    public static int design_layout_snackbar = 0x7f0b002e;
    public static int design_layout_snackbar_include = 0x7f0b002f;
    public static int design_layout_tab_icon = 0x7f0b0030;
    public static int design_layout_tab_text = 0x7f0b0031;
    public static int design_menu_item_action_area = 0x7f0b0032;
    public static int design_navigation_item = 0x7f0b0033;
    public static int design_navigation_item_header = 0x7f0b0034;
    public static int design_navigation_item_separator = 0x7f0b0035;
    public static int design_navigation_item_subheader = 0x7f0b0036;
    public static int design_navigation_menu = 0x7f0b0037;
    public static int design_navigation_menu_item = 0x7f0b0038;
    public static int design_text_input_end_icon = 0x7f0b0039;
    public static int design_text_input_start_icon = 0x7f0b003a;
    /**
     * The names run in alphabetical order and the values rise with them, so the declaration order
     * matches numeric order throughout this class.
     */
    public static int dialog_common_confirm = 0x7f0b003b;
    public static int dialog_loading = 0x7f0b003c;
    public static int dialog_open_app = 0x7f0b003d;
    public static int dialog_permission_tips = 0x7f0b003f;
    public static int dialog_popup = 0x7f0b0040;
    public static int dialog_privacy_agreement = 0x7f0b0041;
    /**
     * The entry on the next line is exactly one higher, 0x004a against 0x0049, so adjacent values
     * here do step by one even though gaps occur elsewhere in the list.
     */
    public static int layout_toast = 0x7f0b0049;
    public static int live_init_progress_dialog = 0x7f0b004a;
    public static int material_chip_input_combo = 0x7f0b004c;
    public static int material_clock_display = 0x7f0b004d;
    public static int material_clock_display_divider = 0x7f0b004e;
    public static int material_clock_period_toggle = 0x7f0b004f;
    public static int material_clock_period_toggle_land = 0x7f0b0050;
    public static int material_clockface_textview = 0x7f0b0051;
    public static int material_clockface_view = 0x7f0b0052;
    public static int material_radial_view_group = 0x7f0b0053;
    public static int material_textinput_timepicker = 0x7f0b0054;
    public static int material_time_chip = 0x7f0b0055;
    public static int material_time_input = 0x7f0b0056;
    public static int material_timepicker = 0x7f0b0057;
    public static int material_timepicker_dialog = 0x7f0b0058;
    public static int material_timepicker_textinput_display = 0x7f0b0059;
    /**
     * Like every field here, this is a plain int with no type tag, so the compiler cannot catch a
     * handle from this class being passed where a handle of another kind is expected.
     */
    public static int mtrl_alert_dialog = 0x7f0b005c;
    public static int mtrl_alert_dialog_actions = 0x7f0b005d;
    public static int mtrl_alert_dialog_title = 0x7f0b005e;
    public static int mtrl_alert_select_dialog_item = 0x7f0b005f;
    public static int mtrl_alert_select_dialog_multichoice = 0x7f0b0060;
    public static int mtrl_alert_select_dialog_singlechoice = 0x7f0b0061;
    public static int mtrl_calendar_day = 0x7f0b0062;
    public static int mtrl_calendar_day_of_week = 0x7f0b0063;
    public static int mtrl_calendar_days_of_week = 0x7f0b0064;
    public static int mtrl_calendar_horizontal = 0x7f0b0065;
    public static int mtrl_calendar_month = 0x7f0b0066;
    public static int mtrl_calendar_month_labeled = 0x7f0b0067;
    public static int mtrl_calendar_month_navigation = 0x7f0b0068;
    public static int mtrl_calendar_months = 0x7f0b0069;
    public static int mtrl_calendar_vertical = 0x7f0b006a;
    public static int mtrl_calendar_year = 0x7f0b006b;
    public static int mtrl_layout_snackbar = 0x7f0b006c;
    public static int mtrl_layout_snackbar_include = 0x7f0b006d;
    public static int mtrl_picker_actions = 0x7f0b006e;
    public static int mtrl_picker_dialog = 0x7f0b006f;
    public static int mtrl_picker_fullscreen = 0x7f0b0070;
    public static int mtrl_picker_header_dialog = 0x7f0b0071;
    public static int mtrl_picker_header_fullscreen = 0x7f0b0072;
    public static int mtrl_picker_header_selection_text = 0x7f0b0073;
    public static int mtrl_picker_header_title_text = 0x7f0b0074;
    public static int mtrl_picker_header_toggle = 0x7f0b0075;
    public static int mtrl_picker_text_input_date = 0x7f0b0076;
    public static int mtrl_picker_text_input_date_range = 0x7f0b0077;
    /**
     * Every value fits in a Java int without turning negative, because the top byte 0x7f leaves
     * the sign bit clear; even the largest value in the class, 0x7f0b00ba, is positive.
     */
    public static int notification_action = 0x7f0b0078;
    public static int notification_action_tombstone = 0x7f0b0079;
    public static int notification_media_action = 0x7f0b007a;
    public static int notification_media_cancel_action = 0x7f0b007b;
    public static int notification_template_big_media = 0x7f0b007c;
    public static int notification_template_big_media_custom = 0x7f0b007d;
    public static int notification_template_big_media_narrow = 0x7f0b007e;
    public static int notification_template_big_media_narrow_custom = 0x7f0b007f;
    public static int notification_template_custom_big = 0x7f0b0080;
    public static int notification_template_icon_group = 0x7f0b0081;
    public static int notification_template_lines_media = 0x7f0b0082;
    public static int notification_template_media = 0x7f0b0083;
    public static int notification_template_media_custom = 0x7f0b0084;
    public static int notification_template_part_chronometer = 0x7f0b0085;
    public static int notification_template_part_time = 0x7f0b0086;
    public static int permissionx_default_dialog_layout = 0x7f0b0087;
    public static int permissionx_permission_item = 0x7f0b0088;
    public static int select_dialog_item_material = 0x7f0b00a0;
    public static int select_dialog_multichoice_material = 0x7f0b00a1;
    public static int select_dialog_singlechoice_material = 0x7f0b00a2;
    public static int support_simple_spinner_dropdown_item = 0x7f0b00a4;
    /**
     * These entries are declared like all the others and carry no marker that sets them apart, so
     * code can reach them in the same way as any other field in the class.
     */
    public static int test_action_chip = 0x7f0b00a5;
    public static int test_chip_zero_corner_radius = 0x7f0b00a6;
    public static int test_design_checkbox = 0x7f0b00a7;
    public static int test_design_radiobutton = 0x7f0b00a8;
    public static int test_reflow_chipgroup = 0x7f0b00a9;
    public static int test_toolbar = 0x7f0b00aa;
    public static int test_toolbar_custom_background = 0x7f0b00ab;
    public static int test_toolbar_elevation = 0x7f0b00ac;
    public static int test_toolbar_surface = 0x7f0b00ad;
    public static int text_view_with_line_height_from_appearance = 0x7f0b00ae;
    public static int text_view_with_line_height_from_layout = 0x7f0b00af;
    public static int text_view_with_line_height_from_style = 0x7f0b00b0;
    public static int text_view_with_theme_line_height = 0x7f0b00b1;
    public static int text_view_without_line_height = 0x7f0b00b2;
    /**
     * Since the field is not final, an assignment anywhere in the program would change what every
     * later reader of it gets; nothing in this class prevents that.
     */
    public static int tt_adl_notification_layout = 0x7f0b00b3;
    public static int tt_appdownloader_notification_layout = 0x7f0b00b4;
    public static int tt_install_notification_layout = 0x7f0b00b5;
    public static int ttdownloader_activity_app_detail_info = 0x7f0b00b6;
    public static int ttdownloader_activity_app_privacy_policy = 0x7f0b00b7;
    public static int ttdownloader_dialog_appinfo = 0x7f0b00b8;
    public static int ttdownloader_dialog_select_operation = 0x7f0b00b9;
    /**
     * Last and largest entry: its low half 0x00ba is 186, the highest value in this class.
     */
    public static int ttdownloader_item_permission = 0x7f0b00ba;

    /**
     * A private constructor, together with the final class, means the class can neither be
     * instantiated from outside nor subclassed, so its members are reached only through the class
     * name.
     */
    private R$layout() {}
}
