/*
 * Holds integer IDs for drawable resources, one public constant per image, shape, selector or
 * animated drawable, so other code can pass a drawable by number wherever an Android drawable
 * resource ID is expected. Nothing here holds state or runs logic. The class cannot be
 * instantiated, and the constants are read by name only. The names are in alphabetical order and
 * the values rise with them, but they are not contiguous.
 */
package com.qmuiteam.qmui.arch;

/**
 * Declared final with only a private constructor, so the type is a namespace for constants and
 * cannot be subclassed or instantiated. Every field is a static final int with a literal
 * initializer, which makes each one a compile-time constant. The Java compiler copies such values
 * into the classes that read them, so changing a number here has no effect on callers already
 * compiled against the old value until those callers are rebuilt.
 */
public final class R$drawable {
   /**
    * In hex, 2131165190 is 0x7F070006: 2131165190 minus 0x7F070000 (2131165184) leaves 6. Every
    * value in this class falls in the 0x7F07xxxx block, and only the low 16 bits change from one
    * constant to the next. This one has entry 6.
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
   public static final int abc_ic_voice_search_api_material = 2131165223;
   public static final int abc_item_background_holo_dark = 2131165224;
   public static final int abc_item_background_holo_light = 2131165225;
   public static final int abc_list_divider_material = 2131165226;
   public static final int abc_list_divider_mtrl_alpha = 2131165227;
   public static final int abc_list_focused_holo = 2131165228;
   public static final int abc_list_longpressed_holo = 2131165229;
   public static final int abc_list_pressed_holo_dark = 2131165230;
   public static final int abc_list_pressed_holo_light = 2131165231;
   public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
   public static final int abc_list_selector_background_transition_holo_light = 2131165233;
   public static final int abc_list_selector_disabled_holo_dark = 2131165234;
   public static final int abc_list_selector_disabled_holo_light = 2131165235;
   public static final int abc_list_selector_holo_dark = 2131165236;
   public static final int abc_list_selector_holo_light = 2131165237;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
   public static final int abc_popup_background_mtrl_mult = 2131165239;
   public static final int abc_ratingbar_indicator_material = 2131165240;
   public static final int abc_ratingbar_material = 2131165241;
   public static final int abc_ratingbar_small_material = 2131165242;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
   public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
   public static final int abc_seekbar_thumb_material = 2131165248;
   public static final int abc_seekbar_tick_mark_material = 2131165249;
   public static final int abc_seekbar_track_material = 2131165250;
   public static final int abc_spinner_mtrl_am_alpha = 2131165251;
   public static final int abc_spinner_textfield_background_material = 2131165252;
   /**
    * The previous constant is 2131165252 and this one is 2131165255, so 253 and 254 have no
    * constant here. Callers must never derive one drawable ID by adding an offset to another;
    * always use the named field.
    */
   public static final int abc_switch_thumb_material = 2131165255;
   public static final int abc_switch_track_mtrl_alpha = 2131165256;
   public static final int abc_tab_indicator_material = 2131165257;
   public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
   public static final int abc_text_cursor_material = 2131165259;
   public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
   public static final int abc_textfield_default_mtrl_alpha = 2131165264;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
   public static final int abc_textfield_search_material = 2131165267;
   public static final int abc_vector_test = 2131165268;
   public static final int avd_hide_password = 2131165269;
   public static final int avd_show_password = 2131165270;
   /**
    * Entries jump from 2131165270 (avd_show_password, low bits 0x56) to 2131165299 (low bits
    * 0x73), another stretch of numbers with no constant here.
    */
   public static final int btn_checkbox_checked_mtrl = 2131165299;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165300;
   public static final int btn_checkbox_unchecked_mtrl = 2131165301;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165302;
   public static final int btn_radio_off_mtrl = 2131165304;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131165305;
   public static final int btn_radio_on_mtrl = 2131165306;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131165307;
   /**
    * The design_ group takes five consecutive values, 2131165311 through 2131165315. Those values
    * are contiguous only because of how they were assigned, not because of any rule a caller may
    * rely on.
    */
   public static final int design_fab_background = 2131165311;
   public static final int design_ic_visibility = 2131165312;
   public static final int design_ic_visibility_off = 2131165313;
   public static final int design_password_eye = 2131165314;
   public static final int design_snackbar_background = 2131165315;
   /**
    * After design_snackbar_background at 2131165315 the next value is 2131165365, a gap of 50. The
    * alphabetical order of names still matches the numeric order across that gap.
    */
   public static final int ic_mtrl_checked_circle = 2131165365;
   public static final int ic_mtrl_chip_checked_black = 2131165366;
   public static final int ic_mtrl_chip_checked_circle = 2131165367;
   public static final int ic_mtrl_chip_close_circle = 2131165368;
   /**
    * The values jump from 2131165368 to 2131165444, whose low 16 bits are 0x0104 (260). The entry
    * part has passed 255, so it does not fit in one byte, although it stays well inside the 16
    * bits the low half allows.
    */
   public static final int mtrl_dialog_background = 2131165444;
   public static final int mtrl_dropdown_arrow = 2131165445;
   public static final int mtrl_ic_arrow_drop_down = 2131165446;
   public static final int mtrl_ic_arrow_drop_up = 2131165447;
   public static final int mtrl_ic_cancel = 2131165448;
   public static final int mtrl_ic_error = 2131165449;
   /**
    * 2131165450 lies between mtrl_ic_error (2131165449) and this constant (2131165451) and has no
    * name in this class.
    */
   public static final int mtrl_popupmenu_background = 2131165451;
   public static final int mtrl_popupmenu_background_dark = 2131165452;
   public static final int mtrl_tabs_default_indicator = 2131165453;
   public static final int navigation_empty_icon = 2131165454;
   /**
    * The notification_ constants run without gaps from 2131165455 to 2131165466, twelve values for
    * twelve names.
    */
   public static final int notification_action_background = 2131165455;
   public static final int notification_bg = 2131165456;
   public static final int notification_bg_low = 2131165457;
   public static final int notification_bg_low_normal = 2131165458;
   public static final int notification_bg_low_pressed = 2131165459;
   public static final int notification_bg_normal = 2131165460;
   public static final int notification_bg_normal_pressed = 2131165461;
   public static final int notification_icon_background = 2131165462;
   public static final int notification_template_icon_bg = 2131165463;
   public static final int notification_template_icon_low_bg = 2131165464;
   public static final int notification_tile_bg = 2131165465;
   public static final int notify_panel_notification_icon_bg = 2131165466;
   /**
    * The qmui_ constants are consecutive from 2131165467 (low bits 0x11B) to 2131165499. Names
    * starting with qmui_s_ sort after qmui_popup_ and before qmui_switch_, which follows plain
    * character order: "s_" comes before "sw" because underscore sorts before lowercase letters.
    */
   public static final int qmui_divider = 2131165467;
   public static final int qmui_divider_bottom_bitmap = 2131165468;
   public static final int qmui_divider_top_bitmap = 2131165469;
   public static final int qmui_icon_checkbox_checked = 2131165470;
   public static final int qmui_icon_checkbox_normal = 2131165471;
   public static final int qmui_icon_checkmark = 2131165472;
   public static final int qmui_icon_chevron = 2131165473;
   public static final int qmui_icon_notify_done = 2131165474;
   public static final int qmui_icon_notify_error = 2131165475;
   public static final int qmui_icon_notify_info = 2131165476;
   public static final int qmui_icon_popup_close = 2131165477;
   public static final int qmui_icon_popup_close_with_bg = 2131165478;
   public static final int qmui_icon_pull_down = 2131165479;
   public static final int qmui_icon_quick_action_more_arrow_left = 2131165480;
   public static final int qmui_icon_quick_action_more_arrow_right = 2131165481;
   public static final int qmui_icon_scroll_bar = 2131165482;
   public static final int qmui_icon_switch_checked = 2131165483;
   public static final int qmui_icon_switch_normal = 2131165484;
   public static final int qmui_icon_tip_new = 2131165485;
   public static final int qmui_icon_topbar_back = 2131165486;
   public static final int qmui_popup_arrow_down = 2131165487;
   public static final int qmui_popup_bg = 2131165488;
   public static final int qmui_s_checkbox = 2131165489;
   public static final int qmui_s_icon_switch = 2131165490;
   /**
    * The two list item backgrounds differ only in their numeric suffix, so code that chooses
    * between them needs an explicit branch or lookup. Adding 1 to the ID happens to work today but
    * is not guaranteed.
    */
   public static final int qmui_s_list_item_bg_1 = 2131165491;
   public static final int qmui_s_list_item_bg_2 = 2131165492;
   public static final int qmui_s_switch_thumb = 2131165493;
   public static final int qmui_s_switch_track = 2131165494;
   public static final int qmui_switch_thumb = 2131165495;
   public static final int qmui_switch_thumb_checked = 2131165496;
   public static final int qmui_switch_track = 2131165497;
   public static final int qmui_switch_track_checked = 2131165498;
   public static final int qmui_tips_point = 2131165499;
   /**
    * 2131165500 is skipped between qmui_tips_point and shadow_bottom. The four shadow_ constants
    * then run from 2131165501 to 2131165504.
    */
   public static final int shadow_bottom = 2131165501;
   public static final int shadow_left = 2131165502;
   public static final int shadow_right = 2131165503;
   public static final int shadow_top = 2131165504;
   /**
    * The value jumps from 2131165504 to 2131165514 (low bits 330), skipping nine numbers before
    * test_custom_background.
    */
   public static final int test_custom_background = 2131165514;
   /**
    * The dark and light tooltip frames sit on adjacent values, 2131165515 and 2131165516. The
    * light frame is the largest value in the class, with entry 0x14C.
    */
   public static final int tooltip_frame_dark = 2131165515;
   public static final int tooltip_frame_light = 2131165516;

   /**
    * Private and empty, so no instance can be created. The constants are reached only through the
    * class name.
    */
   private R$drawable() {
   }
}
