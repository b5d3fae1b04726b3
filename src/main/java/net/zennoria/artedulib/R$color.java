/*
 * Holds one named int constant for each color entry, so other code can pass around a fixed id
 * instead of a literal. The class is final and has a private constructor, so it is never
 * subclassed or instantiated from outside and is used only through its static fields. It keeps no
 * state and needs no call order, because each field is a compile-time constant. Names are listed
 * in name order and the values rise with that order, from 2131034112 to 2131034321, though not by
 * one at every step.
 */
package net.zennoria.artedulib;

/**
 * Each field is static final int set from a literal, so the Java compiler copies its value into
 * every class that reads it. If a number here is edited without recompiling those readers, they
 * keep the old value.
 */
public final class R$color {
    /**
     * The first value, 2131034112, starts this set, and the next name in order takes 2131034113.
     * Names are ordered by plain string comparison, so an underscore sorts after capital letters
     * and digits.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034112;
    public static final int abc_background_cache_hint_selector_material_light = 2131034113;
    public static final int abc_color_highlight_material = 2131034114;
    public static final int abc_input_method_navigation_guard = 2131034115;
    public static final int abc_primary_text_disable_only_material_dark = 2131034116;
    public static final int abc_primary_text_disable_only_material_light = 2131034117;
    public static final int abc_primary_text_material_dark = 2131034118;
    public static final int abc_primary_text_material_light = 2131034119;
    public static final int abc_search_url_text = 2131034120;
    public static final int abc_search_url_text_normal = 2131034121;
    public static final int abc_search_url_text_pressed = 2131034122;
    public static final int abc_search_url_text_selected = 2131034123;
    public static final int abc_secondary_text_material_dark = 2131034124;
    public static final int abc_secondary_text_material_light = 2131034125;
    public static final int accent_material_dark = 2131034126;
    public static final int accent_material_light = 2131034127;
    /**
     * app_bg and app_bg_cc differ only by a suffix, and the shorter name sorts first, so they take
     * 2131034128 and 2131034129.
     */
    public static final int app_bg = 2131034128;
    public static final int app_bg_cc = 2131034129;
    public static final int background_floating_material_dark = 2131034130;
    public static final int background_floating_material_light = 2131034131;
    public static final int background_gray1 = 2131034132;
    public static final int background_material_dark = 2131034133;
    public static final int background_material_light = 2131034134;
    public static final int black = 2131034135;
    public static final int black1 = 2131034136;
    public static final int black3 = 2131034137;
    public static final int black4 = 2131034138;
    public static final int black5 = 2131034139;
    public static final int black_text = 2131034140;
    public static final int bright_foreground_disabled_material_dark = 2131034141;
    public static final int bright_foreground_disabled_material_light = 2131034142;
    public static final int bright_foreground_inverse_material_dark = 2131034143;
    public static final int bright_foreground_inverse_material_light = 2131034144;
    public static final int bright_foreground_material_dark = 2131034145;
    public static final int bright_foreground_material_light = 2131034146;
    public static final int btn_red = 2131034147;
    public static final int button_material_dark = 2131034148;
    public static final int button_material_light = 2131034149;
    /**
     * These short names sit where string order puts them. In c055234 versus c0d9962 the third
     * character decides, and '5' sorts before 'd', so they take 2131034150 and 2131034151.
     */
    public static final int c055234 = 2131034150;
    public static final int c0d9962 = 2131034151;
    public static final int c116746 = 2131034152;
    public static final int c262932 = 2131034153;
    public static final int c494c55 = 2131034154;
    public static final int c8 = 2131034155;
    public static final int cd5ba00 = 2131034156;
    /**
     * colorAccent through colorTextWhite come before color_181b23 because capital letters sort
     * before an underscore. Their values, 2131034157 to 2131034164, follow that order, and
     * color_181b23 takes the next one, 2131034165.
     */
    public static final int colorAccent = 2131034157;
    public static final int colorGray7 = 2131034158;
    public static final int colorGray8 = 2131034159;
    public static final int colorGreen = 2131034160;
    public static final int colorPrimary = 2131034161;
    public static final int colorPrimaryDark = 2131034162;
    public static final int colorTextBlack = 2131034163;
    public static final int colorTextWhite = 2131034164;
    public static final int color_181b23 = 2131034165;
    public static final int color_1b1e27 = 2131034166;
    public static final int color_1b1f26 = 2131034167;
    public static final int color_262932 = 2131034168;
    public static final int color_262a31 = 2131034169;
    public static final int color_262a34 = 2131034170;
    public static final int color_585b67 = 2131034171;
    /**
     * color_9a1b1e27 sorts after color_585b67 because '9' follows '5', so it takes 2131034172, one
     * above 2131034171.
     */
    public static final int color_9a1b1e27 = 2131034172;
    public static final int color_addr_text = 2131034173;
    public static final int color_c6eadc = 2131034174;
    public static final int color_cate_text = 2131034175;
    public static final int color_cc181b23 = 2131034176;
    public static final int color_cc1b1e27 = 2131034177;
    public static final int color_disable = 2131034178;
    public static final int color_disable2 = 2131034179;
    public static final int color_gray = 2131034180;
    public static final int color_menu_text_sel = 2131034181;
    public static final int color_search_bg = 2131034182;
    public static final int color_search_text = 2131034183;
    public static final int copper = 2131034184;
    /**
     * Between copper (2131034184) and this field (2131034191) six values are skipped. An id
     * therefore cannot be found by adding one to a neighbour's value; read each field by name.
     */
    public static final int default_circle_indicator_fill_color = 2131034191;
    public static final int default_circle_indicator_page_color = 2131034192;
    public static final int default_circle_indicator_stroke_color = 2131034193;
    public static final int default_line_indicator_selected_color = 2131034194;
    public static final int default_line_indicator_unselected_color = 2131034195;
    public static final int default_text_color = 2131034196;
    public static final int default_title_indicator_footer_color = 2131034197;
    public static final int default_title_indicator_selected_color = 2131034198;
    public static final int default_title_indicator_text_color = 2131034199;
    public static final int default_underline_indicator_selected_color = 2131034200;
    public static final int dialog_bg = 2131034201;
    public static final int dialog_btn_pressed_color = 2131034202;
    public static final int dim_foreground_disabled_material_dark = 2131034203;
    public static final int dim_foreground_disabled_material_light = 2131034204;
    public static final int dim_foreground_material_dark = 2131034205;
    public static final int dim_foreground_material_light = 2131034206;
    public static final int edit_blue = 2131034207;
    public static final int edit_green = 2131034208;
    public static final int edit_red = 2131034209;
    public static final int edit_yellow = 2131034210;
    public static final int f94962 = 2131034211;
    public static final int folder_text_color = 2131034212;
    public static final int foreground_material_dark = 2131034213;
    public static final int foreground_material_light = 2131034214;
    public static final int gold = 2131034215;
    public static final int gold2 = 2131034216;
    public static final int gold_line = 2131034217;
    public static final int gold_line2 = 2131034218;
    public static final int gray_bg = 2131034219;
    public static final int gray_btn = 2131034220;
    public static final int gray_line = 2131034221;
    public static final int gray_text = 2131034222;
    public static final int green = 2131034223;
    public static final int green2 = 2131034224;
    public static final int highlighted_text_material_dark = 2131034225;
    public static final int highlighted_text_material_light = 2131034226;
    public static final int hint_foreground_material_dark = 2131034227;
    public static final int hint_foreground_material_light = 2131034228;
    public static final int line = 2131034229;
    public static final int line_btn = 2131034230;
    public static final int main_color = 2131034231;
    public static final int material_blue_grey_800 = 2131034232;
    public static final int material_blue_grey_900 = 2131034233;
    public static final int material_blue_grey_950 = 2131034234;
    public static final int material_deep_teal_200 = 2131034235;
    public static final int material_deep_teal_500 = 2131034236;
    public static final int material_grey_100 = 2131034237;
    public static final int material_grey_300 = 2131034238;
    /**
     * material_grey_50 lands between material_grey_300 and material_grey_600 because names compare
     * as text, not as numbers, and '5' falls between '3' and '6'. Its value, 2131034239, matches
     * that position.
     */
    public static final int material_grey_50 = 2131034239;
    public static final int material_grey_600 = 2131034240;
    public static final int material_grey_800 = 2131034241;
    public static final int material_grey_850 = 2131034242;
    public static final int material_grey_900 = 2131034243;
    /**
     * After material_grey_900 at 2131034243, the count jumps to 2131034247 here, skipping three
     * values.
     */
    public static final int primary_dark_material_dark = 2131034247;
    public static final int primary_dark_material_light = 2131034248;
    public static final int primary_material_dark = 2131034249;
    public static final int primary_material_light = 2131034250;
    public static final int primary_text_default_material_dark = 2131034251;
    public static final int primary_text_default_material_light = 2131034252;
    public static final int primary_text_disabled_material_dark = 2131034253;
    public static final int primary_text_disabled_material_light = 2131034254;
    public static final int red = 2131034255;
    public static final int red2 = 2131034256;
    public static final int red3 = 2131034257;
    public static final int ripple_material_dark = 2131034258;
    public static final int ripple_material_light = 2131034259;
    /**
     * This is a larger jump: ripple_material_light is 2131034259 and this field is 2131034292, 33
     * values on. The range 2131034112 to 2131034321 therefore holds fewer fields than it spans.
     */
    public static final int secondary_text_default_material_dark = 2131034292;
    public static final int secondary_text_default_material_light = 2131034293;
    public static final int secondary_text_disabled_material_dark = 2131034294;
    public static final int secondary_text_disabled_material_light = 2131034295;
    public static final int select_change_clarity_color = 2131034296;
    /**
     * silver, at 2131034298, follows select_change_clarity_color at 2131034296, with one value
     * skipped between them.
     */
    public static final int silver = 2131034298;
    public static final int switch_thumb_disabled_material_dark = 2131034299;
    public static final int switch_thumb_disabled_material_light = 2131034300;
    public static final int switch_thumb_material_dark = 2131034301;
    public static final int switch_thumb_material_light = 2131034302;
    public static final int switch_thumb_normal_material_dark = 2131034303;
    public static final int switch_thumb_normal_material_light = 2131034304;
    public static final int t_app_bg = 2131034305;
    public static final int tencent_tls_ui_deepgray = 2131034306;
    public static final int transparent = 2131034307;
    public static final int vpi__background_holo_dark = 2131034308;
    public static final int vpi__background_holo_light = 2131034309;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131034310;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131034311;
    public static final int vpi__bright_foreground_holo_dark = 2131034312;
    public static final int vpi__bright_foreground_holo_light = 2131034313;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131034314;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131034315;
    public static final int vpi__dark_theme = 2131034316;
    public static final int vpi__light_theme = 2131034317;
    /**
     * white, white2 and white_touming sort in this order because '2' comes before '_', so they
     * take 2131034318, 2131034319 and 2131034320.
     */
    public static final int white = 2131034318;
    public static final int white2 = 2131034319;
    public static final int white_touming = 2131034320;
    /**
     * xml_list_item_text_color holds the highest value in this class, 2131034321. It stays below
     * 2131099648, the lowest dimension value, so the color ids and dimension ids do not overlap.
     */
    public static final int xml_list_item_text_color = 2131034321;

    /**
     * The private, empty constructor blocks instantiation from outside, and nothing in the class
     * calls it. All access therefore goes through the class name, as in R$color.white.
     */
    private R$color() {
    }
}
