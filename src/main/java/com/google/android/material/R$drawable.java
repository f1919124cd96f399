/*
 * Maps each drawable name to a fixed int id, as public static final constants with no methods and
 * no changing state. Other code reads a field by name to get its number; nothing here looks values
 * up or checks them. The ids rise strictly in the same order as the names sort character by
 * character, so every value is distinct, and a gap between neighbours means that number has no
 * name in this class. Each field is a compile-time constant, so its number is copied into any
 * class that reads it when that class is compiled.
 */
package com.google.android.material;

/**
 * Being final, the class can't be subclassed; it declares no constructor, so Java supplies a
 * public no-argument one, though every member is static and an instance holds nothing.
 */
public final class R$drawable {
  /**
   * Lowest value in the class: every field declared after it holds a larger number, ending at
   * 2131231003 on the last one, so the 142 fields sit inside a span of 260 numbers, which leaves
   * 118 of those numbers unnamed here.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230744;
  
  public static final int abc_action_bar_item_background_material = 2131230745;
  
  public static final int abc_btn_borderless_material = 2131230746;
  
  public static final int abc_btn_check_material = 2131230747;
  
  public static final int abc_btn_check_material_anim = 2131230748;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230749;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230750;
  
  public static final int abc_btn_colored_material = 2131230751;
  
  public static final int abc_btn_default_mtrl_shape = 2131230752;
  
  public static final int abc_btn_radio_material = 2131230753;
  
  public static final int abc_btn_radio_material_anim = 2131230754;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230755;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230756;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230757;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230758;
  
  public static final int abc_cab_background_internal_bg = 2131230759;
  
  public static final int abc_cab_background_top_material = 2131230760;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230761;
  
  public static final int abc_control_background_material = 2131230762;
  
  public static final int abc_dialog_material_background = 2131230763;
  
  public static final int abc_edit_text_material = 2131230764;
  
  public static final int abc_ic_ab_back_material = 2131230765;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230766;
  
  public static final int abc_ic_clear_material = 2131230767;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230768;
  
  public static final int abc_ic_go_search_api_material = 2131230769;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230770;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230771;
  
  public static final int abc_ic_menu_overflow_material = 2131230772;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230773;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230774;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230775;
  
  public static final int abc_ic_search_api_material = 2131230776;
  
  public static final int abc_ic_voice_search_api_material = 2131230777;
  
  public static final int abc_item_background_holo_dark = 2131230778;
  
  public static final int abc_item_background_holo_light = 2131230779;
  
  public static final int abc_list_divider_material = 2131230780;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230781;
  
  public static final int abc_list_focused_holo = 2131230782;
  
  public static final int abc_list_longpressed_holo = 2131230783;
  
  public static final int abc_list_pressed_holo_dark = 2131230784;
  
  public static final int abc_list_pressed_holo_light = 2131230785;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230786;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230787;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230788;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230789;
  
  public static final int abc_list_selector_holo_dark = 2131230790;
  
  public static final int abc_list_selector_holo_light = 2131230791;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230792;
  
  public static final int abc_popup_background_mtrl_mult = 2131230793;
  
  public static final int abc_ratingbar_indicator_material = 2131230794;
  
  public static final int abc_ratingbar_material = 2131230795;
  
  public static final int abc_ratingbar_small_material = 2131230796;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230797;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230798;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230799;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230800;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230801;
  
  public static final int abc_seekbar_thumb_material = 2131230802;
  
  public static final int abc_seekbar_tick_mark_material = 2131230803;
  
  public static final int abc_seekbar_track_material = 2131230804;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230805;
  
  public static final int abc_spinner_textfield_background_material = 2131230806;
  
  /**
   * The id jumps from 2131230806 on the field above to 2131230809 here, so 2131230807 and
   * 2131230808 belong to no constant in this class, and a value from that gap matches no case
   * label built from these fields.
   */
  public static final int abc_switch_thumb_material = 2131230809;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230810;
  
  public static final int abc_tab_indicator_material = 2131230811;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
  
  public static final int abc_text_cursor_material = 2131230813;
  
  /**
   * Another gap: 2131230814 through 2131230816 lie between abc_text_cursor_material and this field
   * and have no name here.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230817;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230818;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230819;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230820;
  
  public static final int abc_textfield_search_material = 2131230821;
  
  public static final int abc_vector_test = 2131230822;
  
  /**
   * Eight numbers, 2131230823 to 2131230830, separate abc_vector_test from this field; as
   * everywhere in the class, the larger id goes with the name that sorts later.
   */
  public static final int avd_hide_password = 2131230831;
  
  public static final int avd_show_password = 2131230832;
  
  /**
   * avd_show_password and this field skip 2131230833; the btn_ ids then run without a gap through
   * 2131230841.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230834;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230835;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230836;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230837;
  
  public static final int btn_radio_off_mtrl = 2131230838;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230839;
  
  public static final int btn_radio_on_mtrl = 2131230840;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230841;
  
  /**
   * Widest gap so far: no field here uses 2131230842 through 2131230872, the 31 numbers between
   * btn_radio_on_to_off_mtrl_animation and this field.
   */
  public static final int design_fab_background = 2131230873;
  
  public static final int design_ic_visibility = 2131230874;
  
  public static final int design_ic_visibility_off = 2131230875;
  
  public static final int design_password_eye = 2131230876;
  
  public static final int design_snackbar_background = 2131230877;
  
  /**
   * The ic_ ids are not contiguous: this one and ic_keyboard_black_24dp differ by five, so the
   * four numbers between them have no name in this class.
   */
  public static final int ic_clock_black_24dp = 2131230896;
  
  public static final int ic_keyboard_black_24dp = 2131230901;
  
  public static final int ic_m3_chip_check = 2131230903;
  
  public static final int ic_m3_chip_checked_circle = 2131230904;
  
  public static final int ic_m3_chip_close = 2131230905;
  
  public static final int ic_mtrl_checked_circle = 2131230906;
  
  public static final int ic_mtrl_chip_checked_black = 2131230907;
  
  public static final int ic_mtrl_chip_checked_circle = 2131230908;
  
  public static final int ic_mtrl_chip_close_circle = 2131230909;
  
  /**
   * The field above ends at 2131230909 and this one starts at 2131230918. Because these values are
   * compile-time constants, editing any of them reaches the classes that read it only once those
   * classes are compiled again.
   */
  public static final int m3_appbar_background = 2131230918;
  
  public static final int m3_popupmenu_background_overlay = 2131230919;
  
  public static final int m3_radiobutton_ripple = 2131230920;
  
  public static final int m3_selection_control_ripple = 2131230921;
  
  public static final int m3_tabs_background = 2131230922;
  
  public static final int m3_tabs_line_indicator = 2131230923;
  
  public static final int m3_tabs_rounded_line_indicator = 2131230924;
  
  public static final int m3_tabs_transparent_background = 2131230925;
  
  public static final int material_cursor_drawable = 2131230926;
  
  public static final int material_ic_calendar_black_24dp = 2131230927;
  
  public static final int material_ic_clear_black_24dp = 2131230928;
  
  public static final int material_ic_edit_black_24dp = 2131230929;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230930;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230931;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230932;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230933;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131230934;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131230935;
  
  /**
   * From here the ids run unbroken through navigation_empty_icon at 2131230959, eleven consecutive
   * numbers for eleven fields.
   */
  public static final int mtrl_dialog_background = 2131230949;
  
  public static final int mtrl_dropdown_arrow = 2131230950;
  
  public static final int mtrl_ic_arrow_drop_down = 2131230951;
  
  public static final int mtrl_ic_arrow_drop_up = 2131230952;
  
  public static final int mtrl_ic_cancel = 2131230953;
  
  public static final int mtrl_ic_error = 2131230954;
  
  public static final int mtrl_navigation_bar_item_background = 2131230955;
  
  public static final int mtrl_popupmenu_background = 2131230956;
  
  public static final int mtrl_popupmenu_background_overlay = 2131230957;
  
  public static final int mtrl_tabs_default_indicator = 2131230958;
  
  public static final int navigation_empty_icon = 2131230959;
  
  /**
   * 2131230960 to 2131230962 are unnamed; the notification_ and notify_ ids that follow are
   * consecutive, twelve of them, up to 2131230974.
   */
  public static final int notification_action_background = 2131230963;
  
  public static final int notification_bg = 2131230964;
  
  public static final int notification_bg_low = 2131230965;
  
  public static final int notification_bg_low_normal = 2131230966;
  
  public static final int notification_bg_low_pressed = 2131230967;
  
  public static final int notification_bg_normal = 2131230968;
  
  public static final int notification_bg_normal_pressed = 2131230969;
  
  public static final int notification_icon_background = 2131230970;
  
  public static final int notification_template_icon_bg = 2131230971;
  
  public static final int notification_template_icon_low_bg = 2131230972;
  
  public static final int notification_tile_bg = 2131230973;
  
  public static final int notify_panel_notification_icon_bg = 2131230974;
  
  /**
   * Jumps 23 numbers past notify_panel_notification_icon_bg. Since it differs from every other
   * value here, it can sit in one switch with the rest as a case label without a duplicate-label
   * compile error.
   */
  public static final int test_custom_background = 2131230997;
  
  public static final int tooltip_frame_dark = 2131231002;
  
  /**
   * Highest value in the class and exactly one above tooltip_frame_dark; it stays below
   * Integer.MAX_VALUE, 2147483647, so every id here is a positive int.
   */
  public static final int tooltip_frame_light = 2131231003;
}
