/*
 * Holds the server API request paths as string constants, grouped roughly by their leading path
 * segment, plus a handful of static HTML page paths. The constants carry no host; only
 * getVideoPlayeUrl puts one in front, and it adds a query built from its argument. Most paths
 * start with a slash but some do not, so any code that joins them to a base address has to handle
 * both forms. As static final String literals they are compile-time constants that Java copies
 * into every class that reads them, so a changed value takes effect there only after those classes
 * are recompiled. The class keeps no state, and nothing in it needs an instance.
 */
package net.zennoria.artedu.model.request;

import android.net.Uri;

/**
 * 保存http url;
 */
public class HttpPath {

    /**
     * URL paths are case-sensitive under the URI standard, so these and every later constant must
     * be copied character for character, including mixed-case segments.
     */
    public final static String HTTP_GET_PHONE_CHECK_CODE = "/login/getcheckcode";
    /**
     * Has no leading slash, unlike the other login entries. If joined by plain concatenation, as
     * getVideoPlayeUrl joins its path, a base ending in /api would give /apilogin/tplogin, so the
     * joining code must supply the separator.
     */
    public final static String HTTP_WX_THREE_LOGIN = "login/tplogin";
    public final static String HTTP_ACCOUNT_QUICK_LOGIN = "/login/quicklogin";
    public final static String HTTP_ACCOUNT_REGISTER = "/login/register";
    public final static String HTTP_ACCOUNT_FORGET_PASSWD = "/login/forget/passwd";
    /**
     * Updating a password sits under /account/, while the forgotten-password entry above sits
     * under /login/. The two prefixes differ even though the names look alike.
     */
    public final static String HTTP_ACCOUNT_UPDATE_PASSWD = "/account/update/passwd";

    public final static String HTTP_ACCOUNT_PERFECT_USER_INFOR = "/account/perfect/userinfor";

    /**
     * Reads through /account/gethome. HTTP_USER_HOME further down is a different path
     * (/user/home), and HTTP_UPDATE_USER_HOME writes through /account/updatehome.
     */
    public final static String HTTP_GET_USER_HOME = "/account/gethome";
    /**
     * Sits one level deeper, under /lesson/live/class/, than the start and stop entries that
     * follow. The matching play-side address is HTTP_LIVE_GET_LIVE_PLAY_URL, under the /browse/
     * tree.
     */
    public final static String HTTP_LIVE_GET_PUSHER_URL = "/lesson/live/class/pushRtmpUrl";

    public final static String HTTP_LIVE_ROOM_START_LIVE = "/lesson/live/start";
    public final static String HTTP_LIVE_ROOM_STOP_LIVE = "/lesson/live/stop";
    /**
     * The record start and stop paths extend the live start and stop paths with /record. Each is
     * its own literal, so editing one leaves the others untouched.
     */
    public final static String HTTP_LIVE_ROOM_START_RECORD = "/lesson/live/start/record";
    public final static String HTTP_LIVE_ROOM_STOP_RECORD = "/lesson/live/stop/record";
    public final static String HTTP_LIVE_ROOM_ADD_RECORD_URL = "/lesson/live/add/record/url";
    public final static String HTTP_LIVE_ROOM_GET_SIGN = "/lesson/live/getsign";
    public final static String HTTP_LIVE_ROOM_GET_CLASS = "/lesson/live/get/class";

    public final static String HTTP_LIVE_RELEASE_RECORD = "/lesson/live/release/record";

    //课程直播中获取子开关 名称，开启状态，进来消息
    public final static String HTTP_MSG_INTER_GET_MSG_CONTENT = "/msg/inter/msg/content";
    //课程直播中获取发送消息
    public final static String HTTP_MSG_INTER_ADD_MSG_TEXT = "/msg/inter/add/msgtext";
    //获取当前课程直播间描述信息
    public final static String HTTP_MSG_INTER_THEME_OF_LESSON_CLASS = "/msg/inter/get/themOflessonclass";

    //更新课程class
    public final static String HTTP_CATE_LESSON_CLASS_UPDATE = "/lesson/teacher/manager/updateclass";
    /**
     * Teacher-side class list under /lesson/teacher/manager/. The next entry reaches lesson
     * classes through the /browse/ tree instead.
     */
    public final static String HTTP_GET_LESSON_CLASS = "/lesson/teacher/manager/lesson/class";
    public final static String HTTP_CATE_LESSON_CLASS = "/browse/lesson/lesson/class";


    /**
     * The teacher order lookups from here share /lesson/order/get/. The danke and taoke entries
     * differ only in their aloneLesson and packetLesson segments.
     */
    public final static String HTTP_ORDER_OF_TEACHER_MONEY = "/lesson/order/get/lesson/income";
    public final static String HTTP_ORDER_OF_TEACHER_DANKE = "/lesson/order/get/aloneLesson/order";
    public final static String HTTP_ORDER_OF_TEACHER_TAOKE = "/lesson/order/get/packetLesson/order";


    //订单的退款列表
    public final static String HTTP_ORDER_OF_TEACHER_TUIKE = "/lesson/order/get/back/order";


    /**
     * Distinct from HTTP_LESSON_ORDERS_CLASS_DETAIL, whose path is this one without the trailing
     * /list.
     */
    public final static String HTTP_ORDER_OF_TEACHER_DANKE_DETAIL = "/lesson/order/get/class/order/list";
    public final static String HTTP_ORDER_OF_TEACHER_TAOKE_DETAIL = "/lesson/order/get/buy/order/log";

    /**
     * The entries from here through the withdrawal page name static HTML documents under
     * /static/app/, not API calls. They are relative in the same way and need a host in front.
     */
    public final static String HTTP_ABOUT = "/static/app/about.html";
    public final static String HTTP_HELP = "/static/app/help.html";
    public final static String HTTP_LESSON_PROTOCAL = "/static/app/lessonprotocol.html";
    public final static String HTTP_SHORT_VIDEO_PROTOCOL = "/static/app/shortvideoprotocol.html";
    public final static String HTTP_USER_PROTOCAL = "/static/app/userprotocol.html";
    public final static String HTTP_USER_BUY_PROTOCAL = "/static/app/userbuyprotocol.html";
    public final static String HTTP_USER_YIN_SI = "/static/app/useryinsi.html";
    public final static String HTTP_USER_AGENT_PROTOCAL = "/static/app/agentprotocol.html";
    public final static String HTTP_WITHDRAW_GUIZE = "/static/app/withdrawal.html"; //提现规则

    public final static String HTTP_GET_USER_WALLET = "/wallet/myaccount";
    /**
     * The coin-to-cash entry after this one already ends in ?coinCount=, so the caller appends
     * only the amount. For example, 100 gives /wallet/exchange/cointocash?coinCount=100.
     */
    public final static String HTTP_GET_WALLET_LOGS = "/wallet/logs";
    //币兑换现金
    public final static String HTTP_GET_WALLET_BI_TO_MONEY = "/wallet/exchange/cointocash?coinCount=";

    /**
     * Lists lesson types through /browse/. HTTP_PATH_CATE2 writes the user's chosen types under
     * /account/set/, and HTTP_WORK_DESK_CLASS_TYPE near the end reads them back under
     * /account/get/.
     */
    public final static String HTTP_PATH_CATE = "/browse/lesson/lessontypes";
    public final static String HTTP_PATH_CATE2 = "/account/set/user/lessonType";
    public final static String HTTP_PATH_LEVEL = "/browse/lesson/levels";

    /**
     * Holds exactly the same text as HTTP_APP_VERSION_UPDATE, so both name one endpoint. Editing
     * one without the other makes them diverge.
     */
    public final static String HTTP_PATH_VERSION = "/app/version/last";
    public final static String HTTP_PATH_startpage = "/app/startpage/advert";
    public final static String HTTP_PERFECT_BASE_HOME = "/account/perfect/baseandhome";

    /**
     * These five paths under /lesson/teacher/manager/ cover a teacher's own lessons: detail, list,
     * update, delete and create.
     */
    public final static String HTTP_CATE_LESSON_DETAIL = "/lesson/teacher/manager/lesson/detail";
    public final static String HTTP_CATE_LESSON_MYLESSON = "/lesson/teacher/manager/mylessons";
    public final static String HTTP_CATE_LESSON_MYLESSON_UPDATE = "/lesson/teacher/manager/update";
    public final static String HTTP_CATE_LESSON_MYLESSON_DEL = "/lesson/teacher/manager/delete";
    public final static String HTTP_CATE_LESSON_MYLESSON_CREATE = "/lesson/teacher/manager/create";


    /**
     * Has no leading slash, unlike every other bargain path below, all of which begin
     * /lesson/bargain/.
     */
    public final static String HTTP_BARGAIN_RECORD_CREATE = "lesson/bargain/create"; //发布砍价
    public final static String HTTP_BARGAIN_RECORD_HELP_LIST = "/lesson/bargain/get/help/bargain/list"; //砍价订单
    public final static String HTTP_BARGAIN_RECORD_DELETE = "/lesson/bargain/delete";
    public final static String HTTP_BARGAIN_RECORD_START = "/lesson/bargain/start"; //开抢
    public final static String HTTP_BARGAIN_RECORD = "/lesson/bargain/get/bargin/record"; //砍价详情
    public final static String HTTP_BARGAIN_RECORD_RULE = "/lesson/bargain/get/bargain/rule"; //我要砍价规则
    public final static String HTTP_BARGAIN_RECORD_PROGRESS = "/lesson/bargain/get/schedule"; //砍价进度
    public final static String HTTP_BARGAIN_RECORD_LIST = "/lesson/bargain/get/ranking/list";//砍价排行榜
    public final static String HTTP_BARGAIN_RECORD_LESSON_INFO = "/lesson/bargain/get/lesson/list"; //产品信息


    /**
     * The scroll, short-video and my-list entries sit under the same /lesson/bargain/get/ prefix
     * as the queries above.
     */
    public final static String HTTP_BARGAIN_RECORD_SCROLL_INFO = "/lesson/bargain/get/lesson/scroll"; //课程滚动通知
    public final static String HTTP_BARGAIN_RECORD_SHORTVIDEO_INFO = "/lesson/bargain/get/shortvideo/list"; //短视频列表
    public final static String HTTP_BARGAIN_RECORD_MY_LIST = "/lesson/bargain/get/my/rank/list"; //我得砍价列表


    /**
     * The bare /lesson/scholar path is a prefix of every other reward path below, so prefix
     * matching on it would also match those.
     */
    public final static String HTTP_GET_LESSON_REWARD = "/lesson/scholar";
    public final static String HTTP_GET_LESSON_REWARD_ADD = "/lesson/scholar/add/rule"; //添加
    /**
     * Deletion goes through a status setter, set/scholar/status, rather than a delete path. The
     * collage and hot-price groups below follow the same pattern with their own set/.../status
     * paths.
     */
    public final static String HTTP_GET_LESSON_REWARD_DELETE = "/lesson/scholar/set/scholar/status";
    public final static String HTTP_GET_LESSON_REWARD_GET_GUIZE = "/lesson/scholar/rule";
    public final static String HTTP_GET_LESSON_REWARD_MY_LIST = "/lesson/scholar/get/author/list";
    /**
     * The segment pacKage has an upper-case K. Because paths are case-sensitive, it must stay
     * exactly as written.
     */
    public final static String HTTP_GET_LESSON_REWARD_MY_LIST_TWO = "/lesson/scholar/get/pacKage/order";
    /**
     * Same class/order ending as HTTP_LESSON_ORDERS_CLASS_DETAIL, but under /lesson/scholar/
     * rather than /lesson/order/.
     */
    public final static String HTTP_GET_LESSON_REWARD_MY_LIST_THREE = "/lesson/scholar/get/class/order"; //获取某个班级下的所有订单
    public final static String HTTP_GET_LESSON_REWARD_GET_INFO = "/lesson/scholar/get/author";
    public final static String HTTP_GET_LESSON_REWARD_GET_SHARE = "/lesson/scholar/scholar/shareUrl";

    /**
     * Although it sits among the reward entries, this path belongs to the /lesson/order/ tree.
     */
    public final static String HTTP_GET_LESSON_SHARE_IMAGE = "/lesson/order/lesson/imageShareUrl";

    /**
     * Bare /lesson/group is a prefix of every collage path that follows; its delete entry is again
     * a status setter.
     */
    public final static String HTTP_GET_LESSON_COLLAGE = "/lesson/group";
    public final static String HTTP_GET_LESSON_COLLAGE_ADD = "/lesson/group/add/group/lesson";
    public final static String HTTP_GET_LESSON_COLLAGE_DELETE = "/lesson/group/set/group/status";
    public final static String HTTP_GET_LESSON_COLLAGE_GET_GUIZE = "/lesson/group/get/group/rule";
    public final static String HTTP_GET_LESSON_COLLAGE_CREATE_ORDER = "/lesson/group/add/group/order";
    public final static String HTTP_GET_LESSON_COLLAGE_MY_LIST = "/lesson/group/get/group/logs";
    public final static String HTTP_GET_LESSON_COLLAGE_GET_SHARE_INFO = "/lesson/group/get/having/log";
    public final static String HTTP_GET_LESSON_COLLAGE_SHARE_URL = "/lesson/group/lesson/group/shareUrl";

    /**
     * The three hot-price entries share /scale/price: the bare path reads, and the others create
     * or set status.
     */
    public final static String HTTP_GET_LESSON_HOT_SELECT = "/scale/price";
    public final static String HTTP_GET_LESSON_HOT_CREATE = "/scale/price/create";
    public final static String HTTP_GET_LESSON_HOT_DELETE = "/scale/price/set/status";

    /**
     * Red packets are sent through /wallet/, while the list of sent packets is read from
     * /lesson/order/mypay/.
     */
    public final static String HTTP_GET_SEND_RED_PACKAGE = "/wallet/send/redpacket";
    public final static String HTTP_GET_SEND_RED_PACKAGE_LIST = "/lesson/order/mypay/redPacket/log";

    /**
     * Likes on lesson evaluations. HTTP_SHORT_VIDEO_SEND_EVALUATE_ZAN is the short-video path with
     * the same evalua/like ending.
     */
    public final static String HTTP_LESSON_ZAN = "/lesson/teacher/manager/set/lesson/evalua/like";


    /**
     * This path and the next mirror each other's segment order (add/evaluate/lesson and
     * add/lesson/evaluate). A third evaluate path, HTTP_SUBMIT_EVALUATE, lives under
     * /lesson/order/.
     */
    public final static String HTTP_LESSON_SEND_EVALUATE = "/lesson/teacher/manager/add/evaluate/lesson";
    /**
     * Has no leading slash, unlike the evaluate path above it.
     */
    public final static String HTTP_LESSON_SUBMIT_EVALUATE = "lesson/teacher/manager/add/lesson/evaluate";

    public final static String HTTP_LESSON_SEND_LESSON = "/lesson/teacher/manager/release";
    public final static String HTTP_LESSON_UPDATE_PACKET_PRICE = "/lesson/teacher/manager/update/packetPrice";
    public final static String HTTP_LESSON_GET_PRICE_INFO = "/lesson/teacher/manager/lesson/price/rule";
    public final static String HTTP_LESSON_ORDERS = "/lesson/order/get/lesson/order";
    public final static String HTTP_LESSON_ORDERS_CLASS_DETAIL = "/lesson/order/get/class/order";

    public final static String HTTP_GET_ORDERS_STUDENT = "/lesson/order/myorder/student";
    public final static String HTTP_GET_ORDERS_LESSON_STUDENT = "/lesson/order/myorder/student/lesson";
    //新版本老师订单
    public final static String HTTP_GET_ORDERS_TEACHER2 = "/lesson/order/new/myorder/teacher";
    /**
     * The older teacher order list. The variant with /new/ in its path is HTTP_GET_ORDERS_TEACHER2
     * just above, and both remain defined.
     */
    public final static String HTTP_GET_ORDERS_TEACHER = "/lesson/order/myorder/teacher";

    public final static String HTTP_LIVE_GET_LIVE_PLAY_URL = "/browse/lesson/class/livePlayUrl";

    public final static String HTTP_LESSON_GET_LESSON_URL = "/lesson/order/class/url";
    public final static String HTTP_LESSON_NO_START_LESSON = "/lesson/teacher/manager/teacher/wait/uplessons";
    /**
     * Has no leading slash, unlike the lesson URL paths around it.
     */
    public final static String HTTP_LESSON_SET_URL = "lesson/teacher/manager/set/video/url";
    public final static String HTTP_LESSON_GET_SHARE = "/browse/lesson/share";

    /**
     * Order creation has no leading slash while cancellation does, so a joiner must not assume
     * either form.
     */
    public final static String HTTP_ORDER_CREATE = "lesson/order/create";
    public final static String HTTP_ORDER_CANCEL = "/lesson/order/cancel";

    public final static String HTTP_SUBMIT_EVALUATE = "/lesson/order/submit/evaluate";
    /**
     * getVideoPlayeUrl at the bottom builds its result from this path, so changing it changes
     * every URL that method returns.
     */
    public final static String HTTP_COMMON_VIDEO_BROWSE = "/common/video/browse/count";

    public final static String HTTP_GET_LESSON_DETAIL_INFO = "/browse/lesson/get/lesson/by/talk";

    public final static String HTTP_LESSON_TEACHER_INFO = "/browse/lesson/teacher/infor";
    /**
     * Under /user/ rather than /account/ or /browse/, unlike the other home and profile paths
     * nearby.
     */
    public final static String HTTP_USER_HOME = "/user/home";
    public final static String HTTP_USER_LESSONS = "/browse/lesson/teacher/lessons";
    public final static String HTTP_USER_SHORT_VIDEOS = "/shortvideo/examine/get/user/videos";
    public final static String HTTP_USER_SHARE = "/user/share";

    public final static String HTTP_UPDATE_USER_HOME = "/account/updatehome";
    public final static String HTTP_GET_USER_INFORMATION = "/account/get/userinformation";
    /**
     * BizToken and isAuth are mixed case and must keep that case.
     */
    public final static String HTTP_QCLOUD_DETECT_GET_BIZTOKEN = "/qcloud/detect/auth/get/BizToken";
    public final static String HTTP_QCLOUD_DETECT_AUTH_IS_AUTH = "/qcloud/detect/auth/isAuth";
    /**
     * This and the next real-name entry both lack a leading slash, unlike the /account/ paths
     * above them.
     */
    public final static String HTTP_REAL_NAME = "account/zmxy/rzinit"; //实名认证外层
    public final static String HTTP_REAL_NAME_CALLBACK = "account/zmxy/rzfinish"; //实名认证逻辑处理

    /**
     * The image upload path is the general upload path extended by /image.
     */
    public final static String HTTP_UPLOAD_IMAGE = "/file/upload/image";
    public final static String HTTP_UPLOAD_FILE = "/file/upload";

    public final static String HTTP_SHORT_VIDEO_SIGNATURE = "/shortvideo/operation/get/shortvideo/signa";
    public final static String HTTP_POST_SHORT_VIDEO_SUMBIT = "/shortvideo/operation/add/ShortVideo";
    public final static String HTTP_POST_IMAGE_EDIT_SUBMIT = "/shortvideo/operation/add/ShortVideo/imageText";
    public final static String HTTP_POST_IMAGE_EDIT_GET_TOPIC = "/shortvideo/talk/details";
    public final static String HTTP_POST_SHORT_VIDEO_EVALUTE = "/shortvideo/operation/add/evaluate";
    public final static String HTTP_SHORT_VIDEO_MY_VIDEO = "/shortvideo/operation/get/myvideo";
    public final static String HTTP_SHORT_VIDEO_DELETE = "/shortvideo/operation/del/my/shortvideo";
    public final static String HTTP_SHORT_VIDEO_MYVIDEO_DETAIL = "/shortvideo/operation/get/myvideo/details";
    public final static String HTTP_SHORT_VIDEO_MY_ANSWERS = "/shortvideo/operation/get/rushtoanswer/list";
    /**
     * The final segment answerId is mixed case and is kept as written.
     */
    public final static String HTTP_SHORT_VIDEO_MAKE_ANSWER = "/shortvideo/operation/make/answerId";
    public final static String HTTP_SHORT_VIDEO_CREATE_TIP_ORDER = "/shortvideo/operation/add/nopay/tiplog";
    public final static String HTTP_SHORT_VIDEO_CREATE_ANSWER_ORDER = "/shortvideo/operation/add/nopay/answerlog";
    public final static String HTTP_POST_COMPLAINT_SHORT_VIDEO = "/shortvideo/operation/add/shortvideo/complaint";
    public final static String HTTP_POST_COMPLAINT_LESSON = "/lesson/defend/add/complaint";
    public final static String HTTP_GET_COMPLAINT_LIST = "/lesson/defend/get/complaintreason";
    public final static String HTTP_SHORT_VIDEO_REWARD_ANSWERS = "/shortvideo/operation/get/rewardanswers";
    public final static String HTTP_SHORT_VIDEO_SUBMIT_ANSWER = "/shortvideo/operation/add/answer";

    public final static String HTTP_SHORT_VIDEO_SEND_EVALUATE_ZAN = "/shortvideo/operation/set/evalua/like";

    public final static String HTTP_SEARCH = "/search";
    public final static String HTTP_TOPIC_HOME_INFO = "/shortvideo/talk/hot";
    public final static String HTTP_TOPIC_SEARCH_SUBMIT = "/shortvideo/talk/search";
    /**
     * Has no leading slash, unlike the other /shortvideo/talk/ entries around it.
     */
    public final static String HTTP_TOPIC_CREATE_TOPIC = "shortvideo/talk/private/create";
    public final static String HTTP_TOPIC_JOIN_VIDEO = "/shortvideo/talk/private/joinVideo";
    /**
     * HTTP_GET_SHORT_VIDEO_NEARBY further down inserts /new/ into this path, so the two are
     * separate endpoints despite their similar names.
     */
    public final static String HTTP_SHORT_VIDEO_NEARBY = "/shortvideo/examine/get/near/shortvideos";
    public final static String HTTP_SHORT_VIDEO_REFRESH = "/shortvideo/examine/get/lists/refresh";
    public final static String HTTP_SHORT_VIDEO_SHARE = "/shortvideo/examine/share";
    public final static String HTTP_SHORT_VIDEO_UPDATE_THUMB_UP = "/shortvideo/examine/set/thumbUpCount";


    /**
     * Lesson evaluations read through /browse/, ending in /new.
     */
    public final static String HTTP_CATE_LESSON_EVALUATE = "/browse/lesson/lesson/evaluates/new";


    /**
     * 直播间增加类型
     */
    public final static String HTTP_POST_SMALL_CLASS_ROOM_ADD_TYPE = "/private/lesson/room/add/log";

    public final static String HTTP_GET_SHORT_VIDEO_EVALUATES = "/shortvideo/examine/get/evaluates";
    public final static String HTTP_GET_SHORT_VIDEO_DETAIL = "/shortvideo/examine/get/details";
    public final static String HTTP_GET_SHORT_VIDEO_LIST = "/shortvideo/examine/get/lists";
    public final static String HTTP_GET_SHORT_VIDEO_REWARD = "/shortvideo/examine/get/mytip/log";


    /**
     * Uses the /msg/ tree, as do HTTP_MSG_SYSTEM, HTTP_MSG_SEND, HTTP_MSG_GET_BARRAGE and the
     * /msg/inter/ entries near the top.
     */
    public final static String HTTP_MSG_PUSH = "/msg/subscribe";

    /**
     * From here through HTTP_MSG_DETAIL the paths use /msgs/ with an s, and a single letter
     * separates that tree from the /msg/ paths around it.
     */
    public final static String HTTP_MSG_FOLLOW_NEWS = "/msgs/get/my/feed";   //获取 关注的消息
    public final static String HTTP_MSG_FOLLOW_NEWS_HEADER = "/msgs/get/my/friend";   //获取 关注的消息  互相关注人头

    public final static String HTTP_MSG_LESSON_DETAIL = "/msgs/get/lesson/interflow";

    public final static String HTTP_MSG_ZAN_DETAIL_AI_ME = "/msgs/get/my/msg";

    public final static String HTTP_MSG_ZAN_DETAIL = "/msgs/get/thumup/shortVideo"; //获得获赞消息稿短视频
    public final static String HTTP_MSG_ZAN_DETAIL_USER_LIST = "/msgs/get/thumup/content"; //所有点赞人


    public final static String HTTP_MSG_TYPE = "/msgs/get/system/msg";
    public final static String HTTP_MSG_DETAIL = "/msgs/get/msg/remind/content";

    public final static String HTTP_MSG_SYSTEM = "/msg/system";

    public final static String HTTP_MSG_SEND = "/msg/send/msg"; //发消息接口

    public final static String HTTP_MSG_GET_BARRAGE = "/msg/get/msg"; //获取弹幕接口

    /**
     * The interest paths follow and favourite users and short videos. Lesson favourites use
     * HTTP_FAVORITE_LESSON further down.
     */
    public final static String HTTP_INTEREST_USER = "/interest/user";
    public final static String HTTP_INTEREST_MY_SHORT_VIDEO = "/interest/favorite/shortVideo";
    public final static String HTTP_APP_SUGGEST = "/app/submit/suggest";
    public final static String HTTP_APP_VERSION_UPDATE = "/app/version/last";

    /**
     * 获取黑名单
     */
    public final static String HTTP_BLACK_LIST = "/blacklist";
    /**
     * 添加黑名单
     */
    public final static String HTTP_BLACK_LIST_ADD = "/blacklist/add";
    /**
     * 删除黑名单
     */
    public final static String HTTP_BLACK_LIST_DELETE = "/blacklist/delete";

    /**
     * Favouriting a lesson. The list of favourited lessons is read through HTTP_GET_FAVORITES
     * under /interest/my/.
     */
    public final static String HTTP_FAVORITE_LESSON = "/interest/favorite/lesson";

    /**
     * The three agent-rule paths differ only in their last segment: add, open or close.
     */
    public final static String HTTP_ADD_AGENT_RULE = "/lesson/teacher/manager/lesson/agentrule/add";
    public final static String HTTP_OPEN_AGENT_RULE = "/lesson/teacher/manager/lesson/agentrule/open";
    public final static String HTTP_CLOSE_AGENT_RULE = "/lesson/teacher/manager/lesson/agentrule/close";

    public final static String HTTP_LESSON_RECOMMEN_LESSON = "/browse/lesson/get/recommen/other/lesson";
    public final static String HTTP_LESSON_OTHER_LESSON = "/browse/lesson/get/other/lessons";

    //下取首页头部数据
    public final static String HTTP_CATE_RECOMMEND = "/browse/lesson/recommend";

    //下取首页推荐老师
    public final static String HTTP_CATE_REFRESH_TEACHER = "/browse/lesson/recommend/teachers";
    //下取首页推荐课程
    public final static String HTTP_CATE_REFRESH_TEACHER2 = "/browse/lesson/recommend/lesson";
    /**
     * New-lesson recommendations, next to the teacher and lesson recommendation paths above under
     * /browse/lesson/recommend.
     */
    public final static String HTTP_CATE_REFRESH_NEW_LESSON = "/browse/lesson/recommend/newlesson";
    public final static String HTTP_CATE_LESSON = "/browse/lesson/lessons";//刷新精选课程和最新课程
    public final static String HTTP_CATE_LESSON_HOME = "/browse/lesson/lesson/home";

    public final static String HTTP_LESSON_TEACHER = "/browse/lesson/teachers";
    public final static String HTTP_LESSON_TEACHER_HOME = "/browse/lesson/teacher/home";


    /**
     * 最新推荐的老师
     */
    public final static String HTTP_CATE_RECOMMEND_TYPE_NEW = "/browse/lesson/type/recommend/new";
    /**
     * 获取分类的老师列表
     */
    public final static String HTTP_CATE_RECOMMEND_TYPE = "/browse/lesson/type/recommend";


    /**
     * The topic title, banner and the two content lists below all sit under /shortvideo/talk/.
     */
    public final static String HTTP_TOPIC_GET_TITLE = "/shortvideo/talk/iconUrl";
    public final static String HTTP_TOPIC_GET_BANNER = "/shortvideo/talk/banner";

    public final static String HTTP_TOPIC_MORE_INFO_NEW = "/shortvideo/talk/cxt/new";
    public final static String HTTP_TOPIC_MORE_INFO_HOT = "/shortvideo/talk/cxt/hot";

    /**
     * Refund requests go through /lesson/order/apply/, the same prefix as the try-see and agent
     * applications.
     */
    public final static String HTTP_LESSON_TEACHER_REFUND = "/lesson/order/apply/drawback"; //申请退款


    /**
     * 试看功能
     */
    public final static String HTTP_APPLY_TRY_SEE = "/lesson/order/apply/trysee";
    /**
     * The try-see path above with /new/ inserted; the two are distinct endpoints.
     */
    public final static String HTTP_GET_LESSON_IS_TRY_SEE = "/lesson/order/apply/new/trysee";

    public final static String HTTP_JOIN_LESSON_ROOM = "/lesson/order/joinlessonroom";


    /**
     * The IM constants use an IM_ prefix instead of HTTP_ and share the /pmsg/ tree.
     */
    public final static String IM_GET_THEME_LIST_INFO = "/pmsg/get/themelist";
    public final static String IM_GET_USER_INFO = "/pmsg/get/theme/detail";
    public final static String IM_GET_MSG_LEST = "/pmsg/get/contents";
    public final static String IM_GET_MSG_SEND = "/pmsg/send/msg";


    /**
     * 获取我发出的代理接口
     */
    public final static String HTTP_MY_AGENTS = "/lesson/order/myagents";
    /**
     * Agent activity log, under /lesson/order/get/ rather than the /lesson/order/myagents path
     * above.
     */
    public final static String HTTP_MY_AGENTS_NEWS = "/lesson/order/get/myAgent/log";

    /**
     * 查看我的代理订单
     */
    public final static String HTTP_MYAGENT_DETAIL = "/lesson/order/myagent/detail";
    /**
     * Holds the same text as HTTP_MY_ORDER_PAY_LESSON_ORDER_DETAIL below, so both name one
     * endpoint.
     */
    public final static String HTTP_MYAGENT_DETAIL_NEW = "/lesson/order/get/liveOrder/list";
    public final static String HTTP_MYAGENT_PAY_ORDER = "/lesson/order/get/agentLesson/payOrder";

    /**
     * 代理课程订单
     */
    public final static String HTTP_MY_ORDER_PAY_LESSON_ORDER_DETAIL = "/lesson/order/get/liveOrder/list";
    public final static String HTTP_MY_ORDER_PAY_LESSON_ORDER_LIST = "/lesson/order/my/payOrder/log";

    /**
     * 申请课程代理
     */
    public final static String HTTP_APPLY_LESSON_AGENT = "/lesson/order/apply/lesson/agent";

    /**
     * The vote entries all sit under /vote/csite/. playerInfo and currentVoteTask are mixed case.
     */
    public final static String HTTP_VOTE_USER_INFO = "/vote/csite/playerInfo";
    public final static String HTTP_VOTE_TASK = "/vote/csite/currentVoteTask";
    public final static String HTTP_VOTE_GET_VOTE_LIST = "/vote/csite/info";
    public final static String HTTP_VOTE_LIST = "/vote/csite/top";
    public final static String HTTP_VOTE_SEND_VOTE = "/vote/csite/dovote";
    public final static String HTTP_VOTE_SHARE = "/vote/csite/share";

    /**
     * 设置页面
     */
    public final static String HTTP_WITHDRAW_GET_CHECK_CODE = "/wallet/paypwd/checkcode"; //获取设置密码验证码
    public final static String HTTP_WITHDRAW_SET_PASSWORD = "/wallet/paypwd/set"; //提交设置密码
    /**
     * The trailing 2 in history2 is part of the path itself.
     */
    public final static String HTTP_WITHDRAW_DEPOSIT_HISTORY = "/withdraw/record/history2"; //提现订单历史


    /**
     * 申请提现
     */
    public final static String HTTP_WITHDRAW_GET_USER_INFO = "/account/authinfo"; //获取用户授权信息及显示信息
    /**
     * Withdrawal applications go to /withdraw/record/, while the authorisation info above comes
     * from /account/.
     */
    public final static String HTTP_WITHDRAW_SUBMIT = "/withdraw/record/apply"; //提交申请提现结果



    /**
     * 我的课程 关注我的初始化数据
     */
    public final static String HTTP_GET_INTERESTS = "/interest/my/interests";
    /**
     * Fans, favourite lessons and favourite short videos share the /interest/my/ prefix with the
     * followed-users path above.
     */
    public final static String HTTP_GET_FANS = "/interest/my/fans";
    public final static String HTTP_GET_FAVORITES = "/interest/my/favorite/lessons";
    public final static String HTTP_GET_SHORT_VIDEO_MY_COLLECTION = "/interest/my/favorite/shortVideos";

    /**
     * 获取登陆二维码提交
     */
    public final static String HTTP_PC_LIVE_QR_CODE = "/qrlogin/submit";

    /**
     * A second QR-login path that inserts set/type before submit.
     */
    public final static String HTTP_PC_LIVE_QR_CODE2 = "/qrlogin/set/type/submit";


    /**
     * 得到短视频的地址
     */
    public final static String HTTP_GET_SHORTVIDEO_URL = "/shortvideo/examine/sv/url";


    public final static String HTTP_GET_SHORT_VIDEO_SAVE_DATE = "/op/dc/add/sv/duration";

    public final static String HTTP_GET_SHORT_VIDEO_ADD_TOPIC = "/shortvideo/talk/add/joinVideos";

    /**
     * 得到可参战人的列表
     */
    public final static String HTTP_GET_SHORT_VIDEO_CETN_PLAYERS = "/shortvideo/talk/get/cetn/players";


    /**
     * The nearby-video path with /new/ inserted, separate from HTTP_SHORT_VIDEO_NEARBY.
     */
    public final static String HTTP_GET_SHORT_VIDEO_NEARBY = "/shortvideo/examine/get/new/near/shortvideos";

    public final static String HTTP_GET_SHORT_VIDEO_TALK_CHECK_AUTH = "/shortvideo/talk/check/auth/period";

    /**
     * 获得关联的课程列表
     */
    public final static String HTTP_GET_SHORT_VIDEO_RELATED_LESSON = "/browse/lesson/get/related/lesson";

    /**
     * 得到 其他视频列表
     */

    public final static String HTTP_GET_SHORT_VIDEO_RELATED_SHORTVIDEO = "/shortvideo/examine/get/related/shortVideo";

    /**
     * The related-video path above with /new/ inserted.
     */
    public final static String HTTP_GET_SHORT_VIDEO_RELATED_SHORTVIDEO2 = "/shortvideo/examine/get/new/related/shortVideo";

    public final static String HTTP_GET_STUDENT_SHOW_List = "/shortvideo/examine/get/excellent/shortVideo";

    /**
     * Though grouped with the student-show entries, this path lives under /browse/lesson/.
     */
    public final static String HTTP_GET_STUDENT_SHOW_SIGN_UP = "/browse/lesson/get/isBuy/lesson";
    public final static String HTTP_GET_STUDENT_SHOW = "/shortvideo/examine/get/allExcellent/shortVideo";

    public final static String HTTP_GET_STUDENT_SHOW_SHOW_TYPE = "/shortvideo/talk/set/show/shortVideo";

    public final static String HTTP_GET_STUDENT_SHOW_TALK_INFO = "/shortvideo/talk/add/show/talk";

    /**
     * 获得老师上课课程时间
     */
    public final static String HTTP_GET_SMALL_CLASS_GET_DAY_DATE = "/private/lesson/teacher/times";
    /**
     * 提交关闭时间段
     */
    public final static String HTTP_GET_SMALL_CLASS_SUBMIT_DAY_DATE = "/private/lesson/teacher/set/time/status";

    /**
     * The teacher and student small-class paths pair up by swapping teacher for student under
     * /private/lesson/: times, description and order/list. The student date path adds can/ before
     * appointment/date.
     */
    public final static String HTTP_GET_SMALL_CLASS_IS_START = "/private/lesson/teacher/description";

    public final static String HTTP_POST_SMALL_CLASS_STUDENT_PAY = "/private/lesson/student/order/create";

    public final static String HTTP_GET_SMALL_CLASS_STUDENT_GET_DAY_DATE = "/private/lesson/student/times";

    public final static String HTTP_GET_SMALL_CLASS_STUDENT_IS_START = "/private/lesson/student/description";

    public final static String HTTP_GET_SMALL_CLASS_STUDENT_ORDER = "/private/lesson/student/order/list";

    public final static String HTTP_GET_SMALL_CLASS_GET_STUDENT_DATE = "/private/lesson/student/can/appointment/date";
    public final static String HTTP_GET_SMALL_CLASS_GET_RULE = "/private/lesson/student/rule";
    public final static String HTTP_GET_SMALL_CLASS_ORDER = "/private/lesson/teacher/order/list";

    public final static String HTTP_GET_SMALL_CLASS_GET_DATE = "/private/lesson/teacher/appointment/date";

    /**
     * Opening and closing a teacher's small class differ only in the last segment.
     */
    public final static String HTTP_GET_SMALL_CLASS_START = "/private/lesson/teacher/open";
    public final static String HTTP_GET_SMALL_CLASS_CLOSE = "/private/lesson/teacher/close";


    /**
     * Cancelling a student's small-class order uses the student order prefix plus /cancel.
     */
    public final static String HTTP_GET_SMALL_CLASS_STUDENT_RETIRE_CLASS = "/private/lesson/student/order/cancel";

    /**
     * 发送私聊房间数据
     */
    public final static String HTTP_GET_SMALL_CLASS_ROOM_SEND_MSG = "/private/lesson/room/send/lesson/msg";
    /**
     * 私聊房间初始化
     */
    public final static String HTTP_GET_SMALL_CLASS_ROOM_GET_THACHER_INFO = "/private/lesson/student/order";

    /**
     * Room heartbeat, under /private/lesson/room/ like the room message and type entries.
     */
    public final static String HTTP_GET_SMALL_CLASS_ROOM_HEART = "/private/lesson/room/heart/beat/creat";


    /**
     * The sell-channel rule entries share /lesson/sell/channel/: list, details, close, both share
     * links and create.
     */
    public final static String HTTP_GET_AGENT_LESSON_RULE_LIST = "/lesson/sell/channel/rule/list";
    public final static String HTTP_GET_AGENT_LESSON_RULE_DETAIL_INFO = "/lesson/sell/channel/details";
    public final static String HTTP_GET_AGENT_LESSON_RULE_CLOSE = "/lesson/sell/channel/close/rule";
    public final static String HTTP_GET_AGENT_LESSON_RULE_SHARE = "/lesson/sell/channel/get/linkUrl";
    public final static String HTTP_POST_AGENT_LESSON_RULE = "/lesson/sell/channel/create/rule";
    public final static String HTTP_GET_AGENT_LESSON_RULE_USER_SHARE = "/lesson/sell/channel/to/user/linkUrl";


    /**
     * The sell-channel counterpart of HTTP_MY_AGENTS, under a different tree.
     */
    public final static String HTTP_MY_AGENTS2 = "/lesson/sell/channel/my/order/list";

    public final static String HTTP_MYAGENT_PAY_ORDER2 = "/lesson/sell/channel/order/details";

    /**
     * None of the four cashier paths has a leading slash. Each payment route pairs an order or
     * sign call with a payQuery call.
     */
    public final static String HTTP_WX_PAY_CALL_BACK = "cashier/api/wxpay/app/payQuery";

    public final static String HTTP_ZFB_PAY_CALL_BACK = "cashier/api/alipay/payQuery";
    public final static String HTTP_WX_PAY_INFO = "cashier/api/wxpay/app/unifiedorder";

    public final static String HTTP_ZFB_PAY_INFO = "cashier/api/alipay/app/sign";


    /**
     * Workshop advertising under /lesson/teacher/manager/. The lesson-type path after it is read
     * from /account/get/.
     */
    public final static String HTTP_WORK_DESK_ADVER = "/lesson/teacher/manager/workshop/adver";

    public final static String HTTP_WORK_DESK_CLASS_TYPE = "/account/get/user/lessonType";
    /**
     * 获取视频播放地址
     */
    public static String getVideoPlayeUrl(String shortVideoUrl) {
        // The result is the fixed host, then HTTP_COMMON_VIDEO_BROWSE (which brings its own
        // slash), then "?pf=2&videoUrl=", then the argument encoded as one query value, so its own
        // query stays inside it. pf is always 2. A null argument becomes the text "null".
        return "https://mapi.school.example" + HTTP_COMMON_VIDEO_BROWSE + "?pf=2&videoUrl=" + Uri.encode(shortVideoUrl);
    }
}
