/*
 * Supplies one named int constant for each dimension entry, built like the color holder: a final
 * class with a private constructor, read only through static fields, with no state and no required
 * call order. Names appear in name order and the values climb with them from 2131099648 to
 * 2131099837, so every dimension id here is above every color id. The fields are compile-time
 * constants, so readers embed their values when they are compiled, and a changed value reaches
 * them only after they are recompiled.
 */
package net.zennoria.artedulib;

/**
 * Any value added here must differ from every other value in this class. If two names shared a
 * value, they would resolve to the same id and could not be told apart when compared.
 */
public final class R$dimen {
    /**
     * The first value, 2131099648, starts the set. Each following name in sort order takes the
     * next value unless a gap appears, as it does after bottom_bar_height.
     */
    public static final int abc_action_bar_content_inset_material = 2131099648;
    public static final int abc_action_bar_default_height_material = 2131099649;
    public static final int abc_action_bar_default_padding_end_material = 2131099650;
    public static final int abc_action_bar_default_padding_start_material = 2131099651;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131099652;
    public static final int abc_action_bar_overflow_padding_end_material = 2131099653;
    public static final int abc_action_bar_overflow_padding_start_material = 2131099654;
    public static final int abc_action_bar_progress_bar_size = 2131099655;
    public static final int abc_action_bar_stacked_max_height = 2131099656;
    public static final int abc_action_bar_stacked_tab_max_width = 2131099657;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099658;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131099659;
    public static final int abc_action_button_min_height_material = 2131099660;
    public static final int abc_action_button_min_width_material = 2131099661;
    public static final int abc_action_button_min_width_overflow_material = 2131099662;
    public static final int abc_alert_dialog_button_bar_height = 2131099663;
    public static final int abc_button_inset_horizontal_material = 2131099664;
    public static final int abc_button_inset_vertical_material = 2131099665;
    public static final int abc_button_padding_horizontal_material = 2131099666;
    public static final int abc_button_padding_vertical_material = 2131099667;
    /**
     * The mixed case in abc_config_prefDialogWidth does not change its slot. Against
     * abc_control_corner_material the comparison is settled at 'f' versus 't', so this field takes
     * 2131099668, one below that neighbour.
     */
    public static final int abc_config_prefDialogWidth = 2131099668;
    public static final int abc_control_corner_material = 2131099669;
    public static final int abc_control_inset_material = 2131099670;
    public static final int abc_control_padding_material = 2131099671;
    public static final int abc_dialog_fixed_height_major = 2131099672;
    public static final int abc_dialog_fixed_height_minor = 2131099673;
    public static final int abc_dialog_fixed_width_major = 2131099674;
    public static final int abc_dialog_fixed_width_minor = 2131099675;
    public static final int abc_dialog_list_padding_vertical_material = 2131099676;
    public static final int abc_dialog_min_width_major = 2131099677;
    public static final int abc_dialog_min_width_minor = 2131099678;
    public static final int abc_dialog_padding_material = 2131099679;
    public static final int abc_dialog_padding_top_material = 2131099680;
    /**
     * abc_disabled_alpha_material_dark and its _light partner differ only by suffix, and "dark"
     * sorts before "light", so they take 2131099681 and 2131099682. The same dark-then-light order
     * recurs in the other paired names here.
     */
    public static final int abc_disabled_alpha_material_dark = 2131099681;
    public static final int abc_disabled_alpha_material_light = 2131099682;
    public static final int abc_dropdownitem_icon_width = 2131099683;
    public static final int abc_dropdownitem_text_padding_left = 2131099684;
    public static final int abc_dropdownitem_text_padding_right = 2131099685;
    public static final int abc_edit_text_inset_bottom_material = 2131099686;
    public static final int abc_edit_text_inset_horizontal_material = 2131099687;
    public static final int abc_edit_text_inset_top_material = 2131099688;
    public static final int abc_floating_window_z = 2131099689;
    public static final int abc_list_item_padding_horizontal_material = 2131099690;
    public static final int abc_panel_menu_list_width = 2131099691;
    public static final int abc_search_view_preferred_width = 2131099692;
    public static final int abc_search_view_text_min_width = 2131099693;
    public static final int abc_seekbar_track_background_height_material = 2131099694;
    public static final int abc_seekbar_track_progress_height_material = 2131099695;
    public static final int abc_select_dialog_padding_start_material = 2131099696;
    public static final int abc_switch_padding = 2131099697;
    public static final int abc_text_size_body_1_material = 2131099698;
    public static final int abc_text_size_body_2_material = 2131099699;
    public static final int abc_text_size_button_material = 2131099700;
    public static final int abc_text_size_caption_material = 2131099701;
    public static final int abc_text_size_display_1_material = 2131099702;
    public static final int abc_text_size_display_2_material = 2131099703;
    public static final int abc_text_size_display_3_material = 2131099704;
    public static final int abc_text_size_display_4_material = 2131099705;
    public static final int abc_text_size_headline_material = 2131099706;
    public static final int abc_text_size_large_material = 2131099707;
    public static final int abc_text_size_medium_material = 2131099708;
    public static final int abc_text_size_menu_material = 2131099709;
    public static final int abc_text_size_small_material = 2131099710;
    public static final int abc_text_size_subhead_material = 2131099711;
    public static final int abc_text_size_subtitle_material_toolbar = 2131099712;
    public static final int abc_text_size_title_material = 2131099713;
    public static final int abc_text_size_title_material_toolbar = 2131099714;
    public static final int activity_horizontal_margin = 2131099715;
    public static final int bottom_bar_height = 2131099716;
    /**
     * bottom_bar_height is 2131099716 and this field is 2131099718, so one value is skipped.
     * Arithmetic on neighbouring ids cannot be used to reach a field.
     */
    public static final int default_circle_indicator_radius = 2131099718;
    public static final int default_circle_indicator_stroke_width = 2131099719;
    public static final int default_gap = 2131099720;
    public static final int default_line_indicator_gap_width = 2131099721;
    public static final int default_line_indicator_line_width = 2131099722;
    public static final int default_line_indicator_stroke_width = 2131099723;
    public static final int default_title_indicator_clip_padding = 2131099724;
    public static final int default_title_indicator_footer_indicator_height = 2131099725;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131099726;
    public static final int default_title_indicator_footer_line_height = 2131099727;
    public static final int default_title_indicator_footer_padding = 2131099728;
    public static final int default_title_indicator_text_size = 2131099729;
    public static final int default_title_indicator_title_padding = 2131099730;
    public static final int default_title_indicator_top_padding = 2131099731;
    public static final int detection_step_image_width = 2131099732;
    public static final int disabled_alpha_material_dark = 2131099733;
    public static final int disabled_alpha_material_light = 2131099734;
    public static final int divider_height = 2131099735;
    public static final int fastscroll_default_thickness = 2131099736;
    public static final int fastscroll_margin = 2131099737;
    public static final int fastscroll_minimum_range = 2131099738;
    public static final int folder_cover_size = 2131099739;
    /**
     * font_large comes before font_larger because it is a prefix of it. The five font_ entries run
     * from 2131099740 to 2131099744 in name order.
     */
    public static final int font_large = 2131099740;
    public static final int font_larger = 2131099741;
    public static final int font_normal = 2131099742;
    public static final int font_small = 2131099743;
    public static final int font_tiny = 2131099744;
    /**
     * h10 sits between h1 and h3 because names compare character by character: after the shared
     * "h1" the shorter name wins, and then '1' sorts before '3'. The values 2131099745, 2131099746
     * and 2131099747 follow that order.
     */
    public static final int h1 = 2131099745;
    public static final int h10 = 2131099746;
    public static final int h3 = 2131099747;
    public static final int h4 = 2131099748;
    public static final int h6 = 2131099749;
    public static final int h7 = 2131099750;
    public static final int h8 = 2131099751;
    public static final int highlight_alpha_material_colored = 2131099752;
    public static final int highlight_alpha_material_dark = 2131099753;
    public static final int highlight_alpha_material_light = 2131099754;
    public static final int image_size = 2131099755;
    public static final int input_method_spacing = 2131099756;
    /**
     * The three item_touch_helper_ entries follow string order. swipe_escape_max_velocity precedes
     * swipe_escape_velocity because 'm' sorts before 'v', giving 2131099758 and 2131099759.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099757;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099758;
    public static final int item_touch_helper_swipe_escape_velocity = 2131099759;
    public static final int live_btn_size = 2131099760;
    public static final int liveness_layout_num_image_width = 2131099761;
    public static final int liveness_layout_num_text_size = 2131099762;
    public static final int liveness_layout_timeoutRel_width = 2131099763;
    public static final int liveness_layout_timeout_garden_size = 2131099764;
    /**
     * The ms_ entries are ordered as text, not by the number in the name. ms_0dp (2131099765)
     * comes first, and ms_100dp (2131099766) comes before ms_10dp (2131099767) because '0' sorts
     * before 'd'.
     */
    public static final int ms_0dp = 2131099765;
    public static final int ms_100dp = 2131099766;
    public static final int ms_10dp = 2131099767;
    /**
     * A dp entry and an sp entry with the same number, such as ms_10dp and ms_10sp, sit side by
     * side because 'd' precedes 's'. They are separate ids, 2131099767 and 2131099768, and must
     * not be swapped.
     */
    public static final int ms_10sp = 2131099768;
    public static final int ms_11dp = 2131099769;
    public static final int ms_120dp = 2131099770;
    public static final int ms_12dp = 2131099771;
    public static final int ms_12sp = 2131099772;
    public static final int ms_13dp = 2131099773;
    public static final int ms_13sp = 2131099774;
    public static final int ms_14dp = 2131099775;
    public static final int ms_14sp = 2131099776;
    public static final int ms_150dp = 2131099777;
    public static final int ms_15dp = 2131099778;
    public static final int ms_15sp = 2131099779;
    public static final int ms_16dp = 2131099780;
    public static final int ms_16sp = 2131099781;
    public static final int ms_17dp = 2131099782;
    public static final int ms_17sp = 2131099783;
    public static final int ms_18dp = 2131099784;
    public static final int ms_18sp = 2131099785;
    public static final int ms_19dp = 2131099786;
    /**
     * ms_1dp, at 2131099787, follows ms_19dp rather than ms_0dp because 'd' sorts after every
     * digit.
     */
    public static final int ms_1dp = 2131099787;
    public static final int ms_20dp = 2131099788;
    public static final int ms_22dp = 2131099789;
    public static final int ms_23dp = 2131099790;
    public static final int ms_24dp = 2131099791;
    public static final int ms_25dp = 2131099792;
    public static final int ms_28dp = 2131099793;
    public static final int ms_2dp = 2131099794;
    /**
     * ms_300dp (2131099795) precedes ms_30dp (2131099796) by the same rule that put ms_100dp ahead
     * of ms_10dp.
     */
    public static final int ms_300dp = 2131099795;
    public static final int ms_30dp = 2131099796;
    public static final int ms_32dp = 2131099797;
    public static final int ms_35dp = 2131099798;
    public static final int ms_36dp = 2131099799;
    public static final int ms_3dp = 2131099800;
    public static final int ms_40dp = 2131099801;
    public static final int ms_44dp = 2131099802;
    public static final int ms_45dp = 2131099803;
    public static final int ms_4dp = 2131099804;
    public static final int ms_50dp = 2131099805;
    public static final int ms_55dp = 2131099806;
    public static final int ms_5dp = 2131099807;
    public static final int ms_60dp = 2131099808;
    public static final int ms_65dp = 2131099809;
    public static final int ms_6dp = 2131099810;
    public static final int ms_70dp = 2131099811;
    public static final int ms_7dp = 2131099812;
    public static final int ms_80dp = 2131099813;
    public static final int ms_8dp = 2131099814;
    public static final int ms_8sp = 2131099815;
    public static final int ms_90dp = 2131099816;
    /**
     * ms_9dp closes the ms_ run at 2131099817. The 53 entries from ms_0dp at 2131099765 run
     * without a gap, since 2131099817 minus 2131099765 is 52.
     */
    public static final int ms_9dp = 2131099817;
    public static final int notification_large_icon_height = 2131099818;
    public static final int notification_large_icon_width = 2131099819;
    public static final int notification_subtext_size = 2131099820;
    public static final int qav_grid_view_item_width_audio = 2131099821;
    public static final int qav_multi_video_friend_item_width = 2131099822;
    public static final int space_size = 2131099823;
    public static final int spacing_large = 2131099824;
    public static final int spacing_layout_margin = 2131099825;
    public static final int spacing_layout_padding = 2131099826;
    public static final int spacing_normal = 2131099827;
    public static final int spacing_small = 2131099828;
    public static final int spacing_tiny = 2131099829;
    public static final int teacher_home_user_diameter = 2131099830;
    public static final int text_item_height = 2131099831;
    /**
     * text_item_height is 2131099831 and title_bar_height is 2131099835, with three values skipped
     * between them.
     */
    public static final int title_bar_height = 2131099835;
    public static final int title_bar_title_max_width = 2131099836;
    /**
     * ugc_item_thumb_height holds the highest dimension value, 2131099837.
     */
    public static final int ugc_item_thumb_height = 2131099837;

    /**
     * As in the color holder, the private constructor with an empty body means no instance is
     * created from outside, so fields are read only as R$dimen followed by the field name.
     */
    private R$dimen() {
    }
}
