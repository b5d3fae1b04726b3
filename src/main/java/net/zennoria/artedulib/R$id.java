/*
 * Holds a fixed table of named int constants and nothing else. Each field is public static final
 * with a literal initializer, so it is a compile-time constant, and the private constructor stops
 * the class from being instantiated. No method runs here, no field reads another, and nothing can
 * change at runtime, so there is no call order and no mutable shared state. Java compilers inline
 * primitive constants like these into every class that references them. A value edited here only
 * reaches callers that are recompiled with it.
 */
package net.zennoria.artedulib;

/**
 * Final, and its only constructor is private, so it can be neither subclassed nor instantiated
 * from outside. Members are reached statically, for example R$id.btn_ok, which yields 2131230829.
 * There are 416 fields in all, on consecutive declarations from FILL to xml_music_select_view.
 */
public final class R$id {
    /**
     * FILL and the lowercase fill further down differ only in case. Java identifiers are
     * case-sensitive, so they are two separate constants with different values: 2131230720 here
     * and 2131231029 there. Choosing the wrong one still compiles, so the spelling must be checked
     * by eye. The same holds for STROKE. 2131230720 is also the smallest value in the table.
     */
    public static final int FILL = 2131230720;
    public static final int FirstGradePicker = 2131230721;
    /**
     * STROKE is 2131230724 while FirstGradePicker is 2131230721, so 2131230722 and 2131230723
     * belong to no field here. Values are not contiguous. A constant can't be found by adding an
     * offset to a neighbour's value; it has to be referenced by name.
     */
    public static final int STROKE = 2131230724;
    /**
     * Names mix PascalCase, camelCase and snake_case, for example TextSeekBarValue, btnPause and
     * bgm_tv_tip. Each must be written exactly as declared, because no alias or second spelling
     * exists.
     */
    public static final int TextSeekBarValue = 2131230725;
    public static final int ThirdGradle_seekbar = 2131230726;
    /**
     * From action0 at 2131230727 to action_mode_close_button at 2131230741, the 15 fields in this
     * run take 15 consecutive values. That holds only for this run; the next field jumps to
     * 2131230742 and then alertTitle to 2131230753.
     */
    public static final int action0 = 2131230727;
    public static final int action_bar = 2131230728;
    public static final int action_bar_activity_content = 2131230729;
    public static final int action_bar_container = 2131230730;
    public static final int action_bar_root = 2131230731;
    public static final int action_bar_spinner = 2131230732;
    public static final int action_bar_subtitle = 2131230733;
    public static final int action_bar_title = 2131230734;
    public static final int action_context_bar = 2131230735;
    public static final int action_divider = 2131230736;
    public static final int action_menu_divider = 2131230737;
    public static final int action_menu_presenter = 2131230738;
    public static final int action_mode_bar = 2131230739;
    public static final int action_mode_bar_stub = 2131230740;
    public static final int action_mode_close_button = 2131230741;
    public static final int activity_chooser_view_content = 2131230742;
    /**
     * Ten values, 2131230743 through 2131230752, lie between activity_chooser_view_content and
     * alertTitle and are used by no field. So a plain range check such as value between two known
     * constants doesn't prove a value is one of the fields.
     */
    public static final int alertTitle = 2131230753;
    public static final int alignBounds = 2131230754;
    public static final int alignMargins = 2131230755;
    /**
     * always here and never further down are ordinary ints with no link between them in this
     * class. Any meaning they have as a pair comes from code that reads them, not from these
     * declarations.
     */
    public static final int always = 2131230757;
    public static final int back = 2131230758;
    public static final int back_ll = 2131230764;
    public static final int back_tv = 2131230765;
    public static final int battery = 2131230768;
    public static final int battery_time = 2131230769;
    public static final int beauty_pannel = 2131230770;
    public static final int beauty_text = 2131230771;
    public static final int beauty_view = 2131230772;
    public static final int beginning = 2131230773;
    /**
     * The twelve bgm_ fields run without a gap from 2131230774 to 2131230785. That happens because
     * they are declared together in ascending order, not from any rule the class enforces. Adding
     * a field here would not shift the others, since each value is a fixed literal.
     */
    public static final int bgm_iv_music_icon = 2131230774;
    public static final int bgm_ll = 2131230775;
    public static final int bgm_ll_main_panel = 2131230776;
    public static final int bgm_range_slider = 2131230777;
    public static final int bgm_rl_bgm_info = 2131230778;
    public static final int bgm_rl_chose = 2131230779;
    public static final int bgm_sb_voice = 2131230780;
    public static final int bgm_tv_delete = 2131230781;
    public static final int bgm_tv_duration = 2131230782;
    public static final int bgm_tv_music_name = 2131230783;
    public static final int bgm_tv_name = 2131230784;
    public static final int bgm_tv_tip = 2131230785;
    public static final int bottom = 2131230787;
    /**
     * btnPause, btnPlay and btnStop are separate from btn_play further down. btnPlay is 2131230790
     * and btn_play is 2131230833, so code comparing an int against one of them won't match the
     * other.
     */
    public static final int btnPause = 2131230789;
    public static final int btnPlay = 2131230790;
    public static final int btnStop = 2131230791;
    public static final int btn_auto_search = 2131230803;
    public static final int btn_back = 2131230804;
    public static final int btn_beauty = 2131230805;
    public static final int btn_cancel = 2131230806;
    public static final int btn_confirm = 2131230807;
    public static final int btn_cut = 2131230808;
    public static final int btn_delete = 2131230813;
    public static final int btn_done = 2131230814;
    /**
     * btn_filter at 2131230816 and btn_fiter at 2131230817 are two distinct constants one value
     * apart. Both names stay as declared, and switching a reference from one to the other changes
     * which int is compared.
     */
    public static final int btn_filter = 2131230816;
    public static final int btn_fiter = 2131230817;
    public static final int btn_flash = 2131230818;
    public static final int btn_load_file = 2131230826;
    public static final int btn_music = 2131230827;
    public static final int btn_music_pannel = 2131230828;
    public static final int btn_ok = 2131230829;
    public static final int btn_ort = 2131230830;
    public static final int btn_pc = 2131230831;
    public static final int btn_play = 2131230833;
    public static final int btn_quit = 2131230835;
    /**
     * btn_reverb_1 through btn_reverb_6 rise by one from 2131230836 to 2131230841, and
     * btn_reverb_default takes 2131230842. The class states no rule linking the digit in a name to
     * its value. Mapping a number to one of these through arithmetic on 2131230836 works only
     * while the literals keep this exact spacing.
     */
    public static final int btn_reverb_1 = 2131230836;
    public static final int btn_reverb_2 = 2131230837;
    public static final int btn_reverb_3 = 2131230838;
    public static final int btn_reverb_4 = 2131230839;
    public static final int btn_reverb_5 = 2131230840;
    public static final int btn_reverb_6 = 2131230841;
    public static final int btn_reverb_default = 2131230842;
    public static final int btn_select_bgm = 2131230847;
    public static final int btn_stop_bgm = 2131230849;
    public static final int btn_submit = 2131230850;
    public static final int btn_switch_camera = 2131230851;
    public static final int btn_word = 2131230856;
    public static final int buttonPanel = 2131230857;
    /**
     * cameraPreview is 2131230864, while btn_word and buttonPanel just above end at 2131230857.
     * The six values in between belong to no field.
     */
    public static final int cameraPreview = 2131230864;
    public static final int cancel_action = 2131230866;
    public static final int category_btn = 2131230882;
    public static final int cb_speed = 2131230894;
    public static final int center = 2131230897;
    public static final int centerCrop = 2131230898;
    public static final int centerInside = 2131230899;
    public static final int center_horizontal = 2131230900;
    public static final int center_start = 2131230901;
    public static final int center_vertical = 2131230902;
    public static final int change_brightness = 2131230903;
    public static final int change_brightness_progress = 2131230904;
    public static final int change_position = 2131230905;
    public static final int change_position_current = 2131230906;
    public static final int change_position_progress = 2131230907;
    public static final int change_volume = 2131230908;
    public static final int change_volume_progress = 2131230909;
    /**
     * Being compile-time constants, these values can serve as case labels in a switch on an int. A
     * duplicated value among labels in one switch would be a compile error, so such a switch also
     * acts as a local check that the constants it lists are distinct.
     */
    public static final int checkbox = 2131230911;
    public static final int checkmark = 2131230912;
    /**
     * The five chose_ fields and chronometer take consecutive values 2131230913 to 2131230918.
     * Their shared prefix groups them only by name; the class has no nested type or array that
     * collects them.
     */
    public static final int chose_progress_bar = 2131230913;
    public static final int chose_rl_empty = 2131230914;
    public static final int chose_rl_loading_music = 2131230915;
    public static final int chose_rl_root = 2131230916;
    public static final int chose_rv_music = 2131230917;
    public static final int chronometer = 2131230918;
    public static final int clarity = 2131230919;
    public static final int clip_horizontal = 2131230922;
    public static final int clip_vertical = 2131230923;
    public static final int collapseActionView = 2131230924;
    public static final int commit = 2131230925;
    public static final int completed = 2131230928;
    public static final int contentPanel = 2131230930;
    public static final int cover = 2131230936;
    public static final int custom = 2131230951;
    public static final int customPanel = 2131230952;
    public static final int cut_ll = 2131230953;
    public static final int decor_content_parent = 2131230954;
    public static final int default_activity_button = 2131230955;
    public static final int dialog_edit = 2131230963;
    public static final int disableHome = 2131230964;
    public static final int dlna_player_view = 2131230966;
    public static final int duration = 2131230969;
    public static final int editView = 2131230984;
    public static final int edit_pannel = 2131230985;
    public static final int edit_query = 2131230986;
    public static final int edit_text_msg = 2131230987;
    /**
     * editer_fl_word_container keeps its spelling, and its value 2131230988 sits directly after
     * edit_text_msg at 2131230987. The gap to end at 2131231008 covers nineteen unused values.
     */
    public static final int editer_fl_word_container = 2131230988;
    public static final int end = 2131231008;
    public static final int end_padder = 2131231009;
    public static final int entry_lv = 2131231011;
    public static final int error = 2131231012;
    public static final int expand_activities_button = 2131231024;
    public static final int expanded_menu = 2131231025;
    /**
     * fill is the lowercase counterpart of FILL. At 2131231029 it sits between fill-related names
     * by value too, with fill_horizontal and fill_vertical at 2131231030 and 2131231031.
     */
    public static final int fill = 2131231029;
    public static final int fill_horizontal = 2131231030;
    public static final int fill_vertical = 2131231031;
    public static final int filter_image = 2131231032;
    public static final int filter_image_tint = 2131231033;
    public static final int filter_ll = 2131231034;
    public static final int filter_sv = 2131231035;
    public static final int fitBottomStart = 2131231036;
    public static final int fitCenter = 2131231037;
    public static final int fitEnd = 2131231038;
    public static final int fitStart = 2131231039;
    public static final int fitXY = 2131231040;
    public static final int focusCrop = 2131231044;
    public static final int footer = 2131231045;
    public static final int full_screen = 2131231047;
    public static final int grid = 2131231050;
    public static final int home = 2131231062;
    public static final int homeAsUp = 2131231063;
    public static final int horizontal = 2131231067;
    public static final int hs_lvjing = 2131231068;
    public static final int icon = 2131231080;
    public static final int icon_iv = 2131231081;
    public static final int ifRoom = 2131231091;
    public static final int im_more_look = 2131231094;
    public static final int image = 2131231095;
    public static final int imageView = 2131231096;
    public static final int imageView_send = 2131231097;
    public static final int image_grid = 2131231098;
    public static final int indicator = 2131231100;
    public static final int info = 2131231101;
    /**
     * The input_ fields run from input_et_word at 2131231102 to input_tv_word at 2131231121,
     * twenty consecutive values. Any code that handles them by looping over a range would depend
     * on that contiguity, which the class itself does not guarantee.
     */
    public static final int input_et_word = 2131231102;
    public static final int input_iv_bg_blue = 2131231103;
    public static final int input_iv_bg_green = 2131231104;
    public static final int input_iv_bg_red = 2131231105;
    public static final int input_iv_bg_yellow = 2131231106;
    public static final int input_iv_blue = 2131231107;
    public static final int input_iv_green = 2131231108;
    public static final int input_iv_red = 2131231109;
    public static final int input_iv_white = 2131231110;
    public static final int input_iv_yellow = 2131231111;
    public static final int input_tv_back = 2131231112;
    public static final int input_tv_bg_none = 2131231113;
    public static final int input_tv_big = 2131231114;
    public static final int input_tv_done = 2131231115;
    public static final int input_tv_middle = 2131231116;
    public static final int input_tv_padding_five = 2131231117;
    public static final int input_tv_padding_none = 2131231118;
    public static final int input_tv_padding_ten = 2131231119;
    public static final int input_tv_small = 2131231120;
    public static final int input_tv_word = 2131231121;
    public static final int invisible = 2131231122;
    public static final int item_iv_add = 2131231125;
    public static final int item_ll = 2131231147;
    /**
     * item_touch_helper_previous_elevation is 2131231194 after item_ll at 2131231147, a jump of
     * 47. The spacing of these literals varies widely from one field to the next.
     */
    public static final int item_touch_helper_previous_elevation = 2131231194;
    public static final int item_tv_word = 2131231195;
    public static final int iv_answer = 2131231200;
    public static final int iv_answer_ind = 2131231201;
    public static final int iv_huancun_line = 2131231241;
    public static final int iv_icon = 2131231242;
    public static final int iv_selected = 2131231303;
    public static final int iv_text_start_video = 2131231317;
    public static final int iv_thumb = 2131231318;
    public static final int iv_to_big = 2131231322;
    public static final int iv_to_small = 2131231324;
    public static final int iv_to_tv = 2131231325;
    public static final int iv_touping_line = 2131231333;
    public static final int joiner_iv_stop = 2131231346;
    public static final int joiner_pb_loading = 2131231347;
    public static final int joiner_tv_msg = 2131231348;
    public static final int layoutAudioControl = 2131231349;
    public static final int layoutSeekBar = 2131231350;
    public static final int layout_editer = 2131231351;
    public static final int layout_player = 2131231358;
    public static final int layout_reverb = 2131231359;
    public static final int layout_title = 2131231361;
    public static final int left = 2131231362;
    public static final int left_bottom = 2131231363;
    public static final int left_top = 2131231364;
    public static final int length = 2131231365;
    public static final int line1 = 2131231415;
    public static final int line3 = 2131231416;
    public static final int listMode = 2131231418;
    public static final int listView = 2131231419;
    public static final int list_gridview = 2131231422;
    public static final int list_item = 2131231423;
    public static final int ll_back = 2131231433;
    public static final int ll_edit = 2131231441;
    public static final int ll_meiyan = 2131231457;
    public static final int ll_search = 2131231473;
    public static final int load_text = 2131231492;
    public static final int loading = 2131231493;
    public static final int loading_progress = 2131231494;
    public static final int lv_devices = 2131231498;
    /**
     * Several ly_ and tv_video_ names come in pairs whose second member ends in 2, such as
     * ly_video_all_view 2131231635 and ly_video_all_view2 2131231636. Each member of a pair is its
     * own constant, one apart in value.
     */
    public static final int ly_dan_c = 2131231537;
    public static final int ly_dan_o = 2131231538;
    public static final int ly_delete = 2131231542;
    public static final int ly_huifu = 2131231562;
    public static final int ly_more_look_bg_view = 2131231586;
    public static final int ly_more_title = 2131231587;
    public static final int ly_queren = 2131231602;
    public static final int ly_qujian_bofang = 2131231604;
    public static final int ly_video_all_view = 2131231635;
    public static final int ly_video_all_view2 = 2131231636;
    public static final int ly_video_huancun = 2131231637;
    public static final int ly_video_huancun2 = 2131231638;
    public static final int ly_video_qujian = 2131231639;
    public static final int ly_video_qujian2 = 2131231640;
    public static final int ly_voide_jingxiang = 2131231641;
    public static final int ly_voide_jingxiang2 = 2131231642;
    public static final int ly_voide_touping = 2131231643;
    public static final int ly_voide_touping2 = 2131231644;
    public static final int mask = 2131231659;
    public static final int media_actions = 2131231661;
    public static final int menu_more = 2131231664;
    public static final int menu_return = 2131231665;
    public static final int middle = 2131231667;
    public static final int msg_list = 2131231676;
    public static final int multiply = 2131231679;
    public static final int music_bgm_volume_seekbar = 2131231680;
    public static final int music_item_selected = 2131231681;
    public static final int music_mic_volume_seekbar = 2131231682;
    public static final int name = 2131231684;
    public static final int name_tv = 2131231685;
    public static final int never = 2131231688;
    public static final int none = 2131231692;
    public static final int normal = 2131231693;
    public static final int panel_bgm_edit = 2131231705;
    public static final int panel_word_edit = 2131231706;
    public static final int parentPanel = 2131231707;
    public static final int pb_player = 2131231710;
    public static final int position = 2131231717;
    public static final int preview = 2131231721;
    public static final int progress_circular = 2131231723;
    public static final int progress_horizontal = 2131231724;
    public static final int progress_load = 2131231725;
    public static final int progress_time = 2131231726;
    public static final int publishLayout = 2131231728;
    public static final int radio = 2131231729;
    public static final int range_slider = 2131231734;
    /**
     * The rb_ names share a prefix but not a step. rb_fennen is 2131231746, rb_huaijiu 2131231748
     * and rb_landiao 2131231749, so 2131231747 is skipped. The names stay as declared.
     */
    public static final int rb_fennen = 2131231746;
    public static final int rb_huaijiu = 2131231748;
    public static final int rb_landiao = 2131231749;
    public static final int rb_langman = 2131231750;
    public static final int rb_lvjing = 2131231751;
    public static final int rb_meiyan = 2131231752;
    public static final int rb_qingliang = 2131231755;
    public static final int rb_qingxin = 2131231756;
    public static final int rb_rixi = 2131231758;
    public static final int rb_weimei = 2131231762;
    public static final int rb_yuantu = 2131231766;
    /**
     * record and the other record_ fields run 2131231769, then 2131231771 to 2131231777.
     * 2131231770 is unused, which again shows that neighbouring names don't imply neighbouring
     * values.
     */
    public static final int record = 2131231769;
    public static final int record_delete = 2131231771;
    public static final int record_download = 2131231772;
    public static final int record_layout = 2131231773;
    public static final int record_preview = 2131231774;
    public static final int record_progress = 2131231775;
    public static final int record_publish = 2131231776;
    public static final int recyc_refresh_layout = 2131231777;
    public static final int recycler_view = 2131231779;
    public static final int replay = 2131231781;
    public static final int reset_defautl = 2131231782;
    public static final int restart_or_pause = 2131231783;
    public static final int retry = 2131231784;
    public static final int rg_change = 2131231786;
    public static final int rg_lvjing = 2131231787;
    public static final int right = 2131231788;
    public static final int right_bottom = 2131231789;
    public static final int right_top = 2131231790;
    public static final int rl_bg_mengceng = 2131231795;
    public static final int rl_bottom = 2131231796;
    public static final int rl_load_pregess = 2131231806;
    /**
     * From scrollView at 2131231823 the next field, search_badge, is 2131231907, the largest
     * single jump in this stretch at 84 values. The ten search_ fields that follow are not
     * consecutive either: search_go_btn is 2131231913 and search_mag_icon 2131231917.
     */
    public static final int screen = 2131231820;
    public static final int scrollIndicatorDown = 2131231821;
    public static final int scrollIndicatorUp = 2131231822;
    public static final int scrollView = 2131231823;
    public static final int search_badge = 2131231907;
    public static final int search_bar = 2131231908;
    public static final int search_button = 2131231909;
    public static final int search_close_btn = 2131231910;
    public static final int search_edit_frame = 2131231911;
    public static final int search_go_btn = 2131231913;
    public static final int search_mag_icon = 2131231917;
    public static final int search_plate = 2131231918;
    public static final int search_src_text = 2131231923;
    public static final int search_voice_btn = 2131231927;
    public static final int secondGradePicker = 2131231928;
    public static final int seek = 2131231930;
    public static final int seekBar_bgm_volume = 2131231931;
    public static final int seekBar_voice_volume = 2131231932;
    public static final int seekbar = 2131231933;
    public static final int seekbar_dayan = 2131231934;
    public static final int seekbar_meibai = 2131231935;
    public static final int seekbar_meiyan = 2131231936;
    public static final int seekbar_ruddy = 2131231937;
    public static final int seekbar_shoulian = 2131231938;
    public static final int segment_preview = 2131231939;
    public static final int select_dialog_listview = 2131231941;
    /**
     * shortcut is 2131231952 and share, declared right after it, is 2131231951. Here declaration
     * order and numeric order disagree, so code must not assume the fields are sorted by value
     * when it scans or binary-searches them.
     */
    public static final int shortcut = 2131231952;
    public static final int share = 2131231951;
    public static final int showCustom = 2131231953;
    public static final int showHome = 2131231954;
    public static final int showTitle = 2131231955;
    public static final int size = 2131231959;
    public static final int spacer = 2131231962;
    public static final int split_action_bar = 2131231963;
    public static final int src_atop = 2131231964;
    public static final int src_in = 2131231965;
    public static final int src_over = 2131231966;
    public static final int start = 2131231971;
    public static final int status_bar_latest_event_content = 2131231972;
    public static final int submit_area = 2131231974;
    public static final int swipe_content = 2131231979;
    public static final int swipe_left = 2131231980;
    public static final int swipe_menu_recycler_view = 2131231981;
    public static final int swipe_right = 2131231982;
    public static final int tabMode = 2131231983;
    public static final int text = 2131231998;
    public static final int text2 = 2131231999;
    /**
     * textSpacerNoButtons through textView_voice_volume take 2131232000 to 2131232003. time
     * follows at 2131232005, leaving 2131232004 unused.
     */
    public static final int textSpacerNoButtons = 2131232000;
    public static final int textView_audio_ctrl_title = 2131232001;
    public static final int textView_bgm_volume = 2131232002;
    public static final int textView_voice_volume = 2131232003;
    public static final int time = 2131232005;
    public static final int timeline_area = 2131232008;
    public static final int title = 2131232016;
    public static final int title2 = 2131232017;
    public static final int title_bar_back = 2131232019;
    public static final int title_bar_text = 2131232024;
    public static final int title_template = 2131232027;
    public static final int top = 2131232028;
    public static final int topPanel = 2131232029;
    public static final int triangle = 2131232031;
    /**
     * tv_current at 2131232094 comes after triangle at 2131232031, a gap of 63. The tv_ fields
     * that follow are spread thinly, for example tv_tip 2131232415 and tv_title 2131232420.
     */
    public static final int tv_current = 2131232094;
    public static final int tv_device_name = 2131232104;
    public static final int tv_duration = 2131232111;
    public static final int tv_huancun = 2131232155;
    public static final int tv_info = 2131232163;
    public static final int tv_input_btn = 2131232165;
    public static final int tv_jingxiang = 2131232172;
    public static final int tv_mansu = 2131232225;
    public static final int tv_more_num = 2131232235;
    public static final int tv_msg_content = 2131232237;
    public static final int tv_pel_count = 2131232282;
    public static final int tv_pv_count = 2131232312;
    public static final int tv_qujian = 2131232318;
    public static final int tv_tip = 2131232415;
    public static final int tv_title = 2131232420;
    public static final int tv_touping = 2131232438;
    /**
     * The eight tv_video_ fields run without a gap from 2131232451 to 2131232458, each plain name
     * followed by its 2 variant. This pairs them the same way as the ly_video_ fields above,
     * though the two groups sit far apart in value.
     */
    public static final int tv_video_huancun = 2131232451;
    public static final int tv_video_huancun2 = 2131232452;
    public static final int tv_video_jingxiang = 2131232453;
    public static final int tv_video_jingxiang2 = 2131232454;
    public static final int tv_video_qujian = 2131232455;
    public static final int tv_video_qujian2 = 2131232456;
    public static final int tv_video_touping = 2131232457;
    public static final int tv_video_touping2 = 2131232458;
    public static final int two_rattingbar = 2131232495;
    public static final int underline = 2131232501;
    public static final int up = 2131232502;
    public static final int useLogo = 2131232503;
    public static final int vertical = 2131232505;
    public static final int video_view = 2131232508;
    public static final int view_kongbai = 2131232511;
    public static final int visible = 2131232516;
    public static final int withText = 2131232521;
    /**
     * The word_ fields take nine consecutive values, 2131232522 to 2131232530, and wrap_content
     * follows at 2131232531.
     */
    public static final int word_fl_input_container = 2131232522;
    public static final int word_fl_video_view = 2131232523;
    public static final int word_ll = 2131232524;
    public static final int word_rl_add = 2131232525;
    public static final int word_rl_container = 2131232526;
    public static final int word_rv_word = 2131232527;
    public static final int word_sb_bar = 2131232528;
    public static final int word_tv_time = 2131232529;
    public static final int word_tv_tip = 2131232530;
    public static final int wrap_content = 2131232531;
    /**
     * The six xml_music_ fields end the table with 2131232532 to 2131232537. 2131232537 is the
     * largest value present, so the fields span 2131230720 to 2131232537: 1818 possible values, of
     * which the 416 fields use only a part.
     */
    public static final int xml_music_control_part = 2131232532;
    public static final int xml_music_item_duration = 2131232533;
    public static final int xml_music_item_name = 2131232534;
    public static final int xml_music_list_view = 2131232535;
    public static final int xml_music_select_activity = 2131232536;
    public static final int xml_music_select_view = 2131232537;

    /**
     * Empty and private, so no code outside the class can create an instance. Nothing needs
     * setting up, because the class holds only the static constants above, and these are fixed
     * when it is compiled.
     */
    private R$id() {
    }
}
