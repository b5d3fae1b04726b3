/*
 * Holds one int constant per drawable resource, each the ID that Android's resource lookup takes
 * to find a packaged image or drawable XML, for example through Resources.getDrawable or a view's
 * setImageResource. Nothing here runs: other code reads the values by name. Because every field is
 * a static final int initialised with a literal, javac copies the value into each class that uses
 * it, so those classes see a changed value only after they are recompiled. The class is final with
 * a private constructor, so it serves purely as a namespace of IDs.
 */
package net.zennoria.artedulib;

/**
 * Every ID in this class shares the same upper 16 bits. 2131165186 is 0x7F070002 and the last
 * entry, 2131166439, is 0x7F0704E7. Following Android's resource ID layout, 0x7F is the
 * application package, 0x07 is the drawable type and the low 16 bits index the entry. A value from
 * another type class, such as R$integer's 0x7F09xxxx, therefore never equals one from here, even
 * when the names match.
 */
public final class R$drawable {
    /**
     * The IDs increase down the list in the same order as the names sort. ID order therefore
     * follows spelling, not meaning, and comparing two IDs says nothing about which asset belongs
     * before the other.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165186;
    public static final int abc_action_bar_item_background_material = 2131165187;
    public static final int abc_btn_borderless_material = 2131165188;
    public static final int abc_btn_check_material = 2131165189;
    /**
     * The _000 and _015 frame names get neighbouring IDs, 2131165190 and 2131165191, only because
     * nothing else sorts between them. The suffix numbers play no part in the value: 15 frames
     * apart in the name is one apart in the ID.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165190;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165191;
    public static final int abc_btn_colored_material = 2131165192;
    public static final int abc_btn_default_mtrl_shape = 2131165193;
    public static final int abc_btn_radio_material = 2131165194;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2131165197;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2131165198;
    /**
     * The same applies here: _00001 and _00012 are 2131165199 and 2131165200, a difference of one
     * despite the suffixes.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165199;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165200;
    public static final int abc_cab_background_internal_bg = 2131165201;
    public static final int abc_cab_background_top_material = 2131165202;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165203;
    public static final int abc_control_background_material = 2131165204;
    public static final int abc_dialog_material_background_dark = 2131165205;
    public static final int abc_dialog_material_background_light = 2131165206;
    public static final int abc_edit_text_material = 2131165207;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2131165208;
    public static final int abc_ic_clear_mtrl_alpha = 2131165209;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165210;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2131165211;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165212;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165213;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2131165214;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165215;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165216;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165217;
    public static final int abc_ic_search_api_mtrl_alpha = 2131165218;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_mtrl_alpha = 2131165226;
    public static final int abc_list_focused_holo = 2131165227;
    public static final int abc_list_longpressed_holo = 2131165228;
    public static final int abc_list_pressed_holo_dark = 2131165229;
    public static final int abc_list_pressed_holo_light = 2131165230;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165231;
    public static final int abc_list_selector_background_transition_holo_light = 2131165232;
    public static final int abc_list_selector_disabled_holo_dark = 2131165233;
    public static final int abc_list_selector_disabled_holo_light = 2131165234;
    public static final int abc_list_selector_holo_dark = 2131165235;
    public static final int abc_list_selector_holo_light = 2131165236;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165237;
    public static final int abc_popup_background_mtrl_mult = 2131165238;
    public static final int abc_ratingbar_full_material = 2131165239;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165242;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165244;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165245;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165246;
    public static final int abc_seekbar_thumb_material = 2131165247;
    public static final int abc_seekbar_track_material = 2131165248;
    public static final int abc_spinner_mtrl_am_alpha = 2131165249;
    public static final int abc_spinner_textfield_background_material = 2131165250;
    public static final int abc_switch_thumb_material = 2131165251;
    public static final int abc_switch_track_mtrl_alpha = 2131165252;
    public static final int abc_tab_indicator_material = 2131165253;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165254;
    public static final int abc_text_cursor_material = 2131165255;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165256;
    public static final int abc_textfield_default_mtrl_alpha = 2131165257;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165258;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165259;
    public static final int abc_textfield_search_material = 2131165260;
    public static final int action_btn = 2131165261;
    public static final int arrow = 2131165263;
    public static final int asv = 2131165264;
    public static final int asy = 2131165265;
    /**
     * The battery_ entries are ordered as text, not as charge levels: battery_10 is 2131165269,
     * battery_100 is 2131165270, then battery_20, battery_50 and battery_80. Stepping from
     * battery_10 by one therefore reaches the full-charge icon before the 20 icon, so mapping a
     * level to an icon needs each constant named explicitly.
     */
    public static final int battery_10 = 2131165269;
    public static final int battery_100 = 2131165270;
    public static final int battery_20 = 2131165271;
    public static final int battery_50 = 2131165272;
    public static final int battery_80 = 2131165273;
    public static final int battery_charging = 2131165274;
    public static final int battery_full = 2131165275;
    public static final int bg_bar = 2131165279;
    public static final int bg_black = 2131165280;
    public static final int bg_change_clarity_checked = 2131165282;
    public static final int bg_change_clarity_normal = 2131165283;
    public static final int bg_huati_add = 2131165285;
    public static final int bg_radius_4 = 2131165294;
    public static final int bg_retry = 2131165295;
    public static final int bg_video_huancun = 2131165303;
    public static final int bg_video_jingxiang = 2131165304;
    public static final int bg_video_qujian = 2131165305;
    public static final int bg_video_touping = 2131165306;
    /**
     * bgm_ names follow every bg_ name because the underscore (0x5F) sorts below the letter m.
     * That is why bg_video_touping is 2131165306 and bgm_icon_mic comes after it at 2131165323.
     */
    public static final int bgm_icon_mic = 2131165323;
    public static final int bgm_music_icon = 2131165324;
    public static final int bgm_wave_voice = 2131165325;
    public static final int block_normal = 2131165326;
    public static final int block_pressed = 2131165327;
    public static final int btn_back = 2131165331;
    public static final int btn_back_gray = 2131165332;
    public static final int btn_bg_default = 2131165337;
    public static final int btn_flash_close = 2131165350;
    public static final int btn_flash_open = 2131165351;
    public static final int btn_green_bg = 2131165354;
    public static final int btn_selected = 2131165387;
    public static final int btn_shortvideo_beauty = 2131165396;
    public static final int btn_shortvideo_beauty_close = 2131165397;
    public static final int btn_shortvideo_beauty_open = 2131165398;
    public static final int btn_shortvideo_beauty_open2 = 2131165399;
    public static final int btn_shortvideo_cancel = 2131165400;
    public static final int btn_shortvideo_delete = 2131165401;
    public static final int btn_shortvideo_local1 = 2131165402;
    /**
     * btn_to_big_s is exactly one above btn_to_big (2131165431 and 2131165432), and btn_to_small_s
     * likewise follows btn_to_small. That offset exists only because no other name sorts between
     * each pair, so it describes this listing rather than a rule the IDs must keep.
     */
    public static final int btn_to_big = 2131165431;
    public static final int btn_to_big_s = 2131165432;
    public static final int btn_to_small = 2131165433;
    public static final int btn_to_small_s = 2131165434;
    public static final int btn_unselected = 2131165436;
    public static final int button_short_video_recording = 2131165465;
    public static final int checkbox_header_download = 2131165479;
    public static final int circle = 2131165495;
    public static final int composite = 2131165498;
    public static final int cut = 2131165512;
    public static final int default_check = 2131165514;
    public static final int default_check_s = 2131165515;
    public static final int default_error = 2131165516;
    public static final int default_header = 2131165517;
    public static final int dialog_blackground = 2131165521;
    public static final int fennen = 2131165532;
    /**
     * filter_selected (2131165541) sorts between filter_rixi and filter_weimei. Walking the
     * filter_ IDs by offset from filter_fennen would therefore land on filter_selected as the
     * eighth step, not on a filter.
     */
    public static final int filter_fennen = 2131165534;
    public static final int filter_huaijiu = 2131165535;
    public static final int filter_landiao = 2131165536;
    public static final int filter_langman = 2131165537;
    public static final int filter_qingliang = 2131165538;
    public static final int filter_qingxin = 2131165539;
    public static final int filter_rixi = 2131165540;
    public static final int filter_selected = 2131165541;
    public static final int filter_weimei = 2131165542;
    public static final int huaijiu = 2131165550;
    public static final int ic_beautiful = 2131165552;
    public static final int ic_beautiful_press = 2131165553;
    public static final int ic_check = 2131165554;
    public static final int ic_cut = 2131165555;
    public static final int ic_cut_press = 2131165556;
    public static final int ic_delete_red = 2131165557;
    public static final int ic_launcher = 2131165559;
    public static final int ic_long_click_move = 2131165560;
    public static final int ic_menu_back = 2131165567;
    public static final int ic_music = 2131165568;
    public static final int ic_music_pressed = 2131165569;
    /**
     * ic_palyer_ is the resource name exactly as spelled, and code must use that spelling. The
     * ic_player_ names further down are separate entries with their own IDs, for example
     * ic_palyer_share at 2131165571 against ic_player_back at 2131165576.
     */
    public static final int ic_palyer_brightness = 2131165570;
    public static final int ic_palyer_share = 2131165571;
    public static final int ic_palyer_volume = 2131165572;
    public static final int ic_pause = 2131165573;
    /**
     * ic_play (2131165574) and play (2131166147) are different names with different IDs. The same
     * holds for ic_pause and play_pause. Passing one where the other is meant still resolves to a
     * real drawable, just a different one, so such a swap shows up only on screen.
     */
    public static final int ic_play = 2131165574;
    public static final int ic_play_bg = 2131165575;
    public static final int ic_player_back = 2131165576;
    public static final int ic_player_center_start = 2131165577;
    public static final int ic_player_enlarge = 2131165578;
    public static final int ic_player_pause = 2131165579;
    public static final int ic_player_replay = 2131165580;
    public static final int ic_player_shrink = 2131165581;
    public static final int ic_player_start = 2131165582;
    public static final int ic_progress_left = 2131165583;
    public static final int ic_progress_right = 2131165584;
    public static final int ic_speed_normal = 2131165585;
    public static final int ic_speed_pressed = 2131165586;
    public static final int ic_speed_selector = 2131165587;
    public static final int ic_star_amber_a200_24dp = 2131165588;
    public static final int ic_star_white_24dp = 2131165589;
    public static final int ic_word = 2131165590;
    public static final int ic_word_press = 2131165591;
    public static final int icon_back = 2131165598;
    public static final int icon_beauty = 2131165604;
    public static final int icon_default = 2131165626;
    public static final int icon_down_in = 2131165636;
    public static final int icon_down_out = 2131165638;
    public static final int icon_erweima_saomiao = 2131165645;
    public static final int icon_fenge_lien = 2131165651;
    public static final int icon_fiter = 2131165660;
    public static final int icon_flash_camera = 2131165661;
    public static final int icon_huancun = 2131165690;
    public static final int icon_huati_add = 2131165692;
    public static final int icon_huati_caogao = 2131165693;
    public static final int icon_huati_haoyou = 2131165694;
    public static final int icon_huati_send = 2131165695;
    public static final int icon_huifu = 2131165697;
    public static final int icon_jingxiang = 2131165704;
    public static final int icon_lesson_down_jantou = 2131165719;
    public static final int icon_lesson_more_look = 2131165731;
    public static final int icon_live_close = 2131165754;
    public static final int icon_mansu = 2131165766;
    public static final int icon_preview_back = 2131165829;
    public static final int icon_progress_bar = 2131165830;
    public static final int icon_queren = 2131165837;
    public static final int icon_qujian = 2131165838;
    public static final int icon_record_camera = 2131165840;
    public static final int icon_record_download = 2131165841;
    public static final int icon_record_pause = 2131165842;
    public static final int icon_record_start = 2131165844;
    public static final int icon_seek_bar_cursor = 2131165854;
    public static final int icon_svideorecord_orientation = 2131165903;
    public static final int icon_text_keep_on = 2131165923;
    public static final int icon_text_start_video = 2131165924;
    public static final int icon_touping = 2131165937;
    public static final int icon_video_browse = 2131165942;
    public static final int icon_video_dan_c = 2131165943;
    public static final int icon_video_dan_o = 2131165944;
    public static final int icon_video_time = 2131165945;
    public static final int icon_video_top_huancun = 2131165946;
    public static final int icon_video_top_jingxiang = 2131165947;
    public static final int icon_video_top_qujian = 2131165948;
    public static final int icon_video_top_touping = 2131165949;
    public static final int icon_word_add = 2131165977;
    public static final int icon_word_delete = 2131165978;
    public static final int icon_word_edit = 2131165979;
    public static final int icon_word_pause = 2131165980;
    public static final int icon_word_play = 2131165981;
    public static final int icon_word_rotation = 2131165982;
    public static final int img_default = 2131165995;
    public static final int ind_answer = 2131166000;
    public static final int ind_offer_answer = 2131166034;
    public static final int jointer_btn_cancel = 2131166057;
    public static final int landiao = 2131166058;
    public static final int langman = 2131166059;
    public static final int live = 2131166075;
    public static final int loading = 2131166076;
    /**
     * loading, above, is a separate entry from these numbered frames. loading00 through loading29
     * are thirty IDs running without a break from 2131166077 to 2131166106. As a result, loading00
     * + n equals frame n's ID for n from 0 to 29; for example, 2131166077 + 12 = 2131166089, which
     * is loading12.
     */
    public static final int loading00 = 2131166077;
    public static final int loading01 = 2131166078;
    public static final int loading02 = 2131166079;
    public static final int loading03 = 2131166080;
    public static final int loading04 = 2131166081;
    public static final int loading05 = 2131166082;
    public static final int loading06 = 2131166083;
    public static final int loading07 = 2131166084;
    public static final int loading08 = 2131166085;
    public static final int loading09 = 2131166086;
    public static final int loading10 = 2131166087;
    public static final int loading11 = 2131166088;
    public static final int loading12 = 2131166089;
    public static final int loading13 = 2131166090;
    public static final int loading14 = 2131166091;
    public static final int loading15 = 2131166092;
    public static final int loading16 = 2131166093;
    public static final int loading17 = 2131166094;
    public static final int loading18 = 2131166095;
    public static final int loading19 = 2131166096;
    public static final int loading20 = 2131166097;
    public static final int loading21 = 2131166098;
    public static final int loading22 = 2131166099;
    public static final int loading23 = 2131166100;
    public static final int loading24 = 2131166101;
    public static final int loading25 = 2131166102;
    public static final int loading26 = 2131166103;
    public static final int loading27 = 2131166104;
    public static final int loading28 = 2131166105;
    /**
     * The frame run ends here at 2131166106. Adding 30 to loading00 gives 2131166107, which
     * matches no name in this class, so any offset beyond 29 leaves the run.
     */
    public static final int loading29 = 2131166106;
    public static final int logo_video_green = 2131166114;
    public static final int logo_video_sv = 2131166115;
    /**
     * Each lv_ name comes as an _n/_s pair in which the _s ID is the _n ID plus one, from
     * lv_fennen (2131166116/2131166117) to lv_yuantu (2131166132/2131166133). All nine pairs hold
     * this because nothing sorts between the two halves of a pair. The pairs themselves also sit
     * back to back, so pair k starts at 2131166116 + 2k.
     */
    public static final int lv_fennen_n = 2131166116;
    public static final int lv_fennen_s = 2131166117;
    public static final int lv_huaijiu_n = 2131166118;
    public static final int lv_huaijiu_s = 2131166119;
    public static final int lv_landiao_n = 2131166120;
    public static final int lv_landiao_s = 2131166121;
    public static final int lv_langman_n = 2131166122;
    public static final int lv_langman_s = 2131166123;
    public static final int lv_qingliang_n = 2131166124;
    public static final int lv_qingliang_s = 2131166125;
    public static final int lv_qingxin_n = 2131166126;
    public static final int lv_qingxin_s = 2131166127;
    public static final int lv_rixi_n = 2131166128;
    public static final int lv_rixi_s = 2131166129;
    public static final int lv_weimei_n = 2131166130;
    public static final int lv_weimei_s = 2131166131;
    public static final int lv_yuantu_n = 2131166132;
    public static final int lv_yuantu_s = 2131166133;
    public static final int mg_bg_return_n = 2131166136;
    public static final int mg_bg_return_p = 2131166137;
    public static final int mg_bg_return_select = 2131166138;
    public static final int mic = 2131166139;
    public static final int music_item_selected = 2131166142;
    public static final int notification_template_icon_bg = 2131166143;
    public static final int orginal = 2131166144;
    public static final int pb_change = 2131166145;
    public static final int place_holder_user = 2131166146;
    public static final int play = 2131166147;
    public static final int play_pause = 2131166148;
    public static final int play_seekbar_icon = 2131166149;
    public static final int play_seekbar_progress = 2131166150;
    public static final int play_start = 2131166151;
    public static final int player_mask_bottom = 2131166152;
    public static final int player_mask_top = 2131166153;
    public static final int progress_bar = 2131166154;
    public static final int progress_bg = 2131166156;
    public static final int progress_primary = 2131166157;
    /**
     * progress_bar (2131166154), progress_bg and progressbar (2131166158) are three distinct
     * entries. The underscore sorts before the letter b, which places progressbar last of the
     * three.
     */
    public static final int progressbar = 2131166158;
    public static final int push = 2131166162;
    public static final int qingliang = 2131166163;
    public static final int qingxin = 2131166164;
    public static final int qrcode_bg = 2131166166;
    public static final int radius_bg2 = 2131166170;
    /**
     * rb_lvjing and rb_meiyan follow the same _n/_s pattern: 2131166183/2131166184 and
     * 2131166185/2131166186.
     */
    public static final int rb_lvjing_n = 2131166183;
    public static final int rb_lvjing_s = 2131166184;
    public static final int rb_meiyan_n = 2131166185;
    public static final int rb_meiyan_s = 2131166186;
    /**
     * The rb_select_ group reuses the suffixes of the lv_ and filter_ groups, but
     * rb_select_lvjing, rb_select_meiyan and rb_select_meiyan_text sort in among them. From
     * 2131166188 to 2131166199, the position of a suffix in this run therefore differs from its
     * position in the lv_ run, and no fixed offset converts one group's ID into another's.
     */
    public static final int rb_select_fennen = 2131166188;
    public static final int rb_select_huaijiu = 2131166189;
    public static final int rb_select_landiao = 2131166190;
    public static final int rb_select_langman = 2131166191;
    public static final int rb_select_lvjing = 2131166192;
    public static final int rb_select_meiyan = 2131166193;
    public static final int rb_select_meiyan_text = 2131166194;
    public static final int rb_select_qingliang = 2131166195;
    public static final int rb_select_qingxin = 2131166196;
    public static final int rb_select_rixi = 2131166197;
    public static final int rb_select_weimei = 2131166198;
    public static final int rb_select_yuantu = 2131166199;
    /**
     * The record_ buttons for camera, download, pause and start each come with a _press name one
     * ID above the base, for example record_camera 2131166201 and record_camera_press 2131166202.
     * record_progress (2131166207) sits between record_pause_press and record_start.
     * record_beautiful has no _press partner in this class.
     */
    public static final int record_beautiful = 2131166200;
    public static final int record_camera = 2131166201;
    public static final int record_camera_press = 2131166202;
    public static final int record_download = 2131166203;
    public static final int record_download_press = 2131166204;
    public static final int record_pause = 2131166205;
    public static final int record_pause_press = 2131166206;
    public static final int record_progress = 2131166207;
    public static final int record_start = 2131166208;
    public static final int record_start_press = 2131166209;
    public static final int rixi = 2131166211;
    public static final int round_button = 2131166212;
    public static final int round_button_2 = 2131166213;
    public static final int round_button_3 = 2131166214;
    public static final int scan = 2131166215;
    /**
     * seek_ names come before seekbar_ for the same underscore reason: seek_thumb_pressed is
     * 2131166328 and seekbar_progress_drawable is 2131166329.
     */
    public static final int seek_progress = 2131166325;
    public static final int seek_thumb = 2131166326;
    public static final int seek_thumb_normal = 2131166327;
    public static final int seek_thumb_pressed = 2131166328;
    public static final int seekbar_progress_drawable = 2131166329;
    public static final int select_change_clarity = 2131166330;
    public static final int selector_beauty = 2131166335;
    public static final int selector_indicator = 2131166340;
    public static final int selector_word_bg = 2131166348;
    public static final int shape_lesson_type_bg = 2131166362;
    public static final int shape_transparent = 2131166371;
    public static final int shape_word_bg_normal = 2131166376;
    public static final int shape_word_bg_press = 2131166377;
    public static final int shape_word_color_blue = 2131166378;
    public static final int shape_word_color_green = 2131166379;
    public static final int shape_word_color_red = 2131166380;
    public static final int shape_word_color_white = 2131166381;
    public static final int shape_word_color_yellow = 2131166382;
    public static final int start_record = 2131166384;
    public static final int swipe_menu_divider_recycler = 2131166385;
    public static final int text_indicator = 2131166394;
    public static final int thumb_bar = 2131166396;
    public static final int tv_shape_bg_line_white = 2131166405;
    public static final int tv_shape_bg_main = 2131166406;
    public static final int tv_shape_bg_white = 2131166407;
    public static final int video = 2131166423;
    public static final int video_confirm = 2131166424;
    public static final int video_music = 2131166425;
    public static final int video_stop = 2131166426;
    public static final int volumn_front = 2131166427;
    public static final int volumn_primary = 2131166428;
    /**
     * The double underscore is part of each vpi__ name as written, and code must reference it
     * exactly. vpi__tab_unselected_holo2 (2131166436) sorts between vpi__tab_unselected_holo and
     * vpi__tab_unselected_pressed_holo, so the 2 suffix does not group it with
     * vpi__tab_indicator2.
     */
    public static final int vpi__tab_indicator = 2131166429;
    public static final int vpi__tab_indicator2 = 2131166430;
    public static final int vpi__tab_selected_focused_holo = 2131166431;
    public static final int vpi__tab_selected_holo = 2131166432;
    public static final int vpi__tab_selected_pressed_holo = 2131166433;
    public static final int vpi__tab_unselected_focused_holo = 2131166434;
    public static final int vpi__tab_unselected_holo = 2131166435;
    public static final int vpi__tab_unselected_holo2 = 2131166436;
    public static final int vpi__tab_unselected_pressed_holo = 2131166437;
    /**
     * weimei is both the last name in sort order and the highest ID in the class, 2131166439,
     * which keeps every drawable ID below 0x7F080000.
     */
    public static final int weimei = 2131166439;

    /**
     * No instance is needed to read the fields because every field is static. Declaring this
     * constructor private replaces the public default one Java would otherwise add.
     */
    private R$drawable() {
    }
}
