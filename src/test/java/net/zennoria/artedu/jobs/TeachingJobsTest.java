package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.LessonCollageActivity;
import net.zennoria.artedu.ui.LessonCollageAddActivity;
import net.zennoria.artedu.ui.LessonPromotionsActivity;
import net.zennoria.artedu.ui.LessonPromotonsAddActivity;
import net.zennoria.artedu.ui.LessonRewardActivity;
import net.zennoria.artedu.ui.LessonRewardAddActivity;
import net.zennoria.artedu.ui.OpenLessonActivity;
import net.zennoria.artedu.ui.SplashActivity;
import net.zennoria.artedu.ui.bargain.BargainRecordActivity;
import net.zennoria.artedu.ui.bargain.BargainRecordCreateActivity;
import net.zennoria.artedu.ui.lesson.AddLessonActivity2;
import net.zennoria.artedu.ui.order.MyAgentLessonDetailActivity2;
import net.zennoria.artedu.ui.order.MyAgentLessonEditActivity;
import net.zennoria.artedu.ui.order.OrderOfTeacherActivity;
import net.zennoria.artedu.ui.order.OrderOfTeacherActivity2;
import net.zennoria.artedu.ui.live.AnchorLiveRoomActivity;
import net.zennoria.artedu.ui.live.AnchorVodRoomActivity;
import net.zennoria.artedu.ui.lesson.CreateLessonActivity;
import net.zennoria.artedu.ui.lesson.CreateLessonClassActivity;
import net.zennoria.artedu.ui.lesson.LessonDetailActivity2;
import net.zennoria.artedu.ui.lesson.LessonPackagePriceActivity;
import net.zennoria.artedu.ui.lesson.MyLessonActivity;
import net.zennoria.artedu.ui.lesson.UploadLessonActivity;
import net.zennoria.artedu.upload.UploadService;
import net.zennoria.artedu.upload.UploadTask;
import net.zennoria.artedu.upload.UploadTaskStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 46-51: the teacher's side (seed teacher 13800000001). */
public class TeachingJobsTest extends AppTest {

    /** The view under root whose text is t (the first one met), as a person finds it on the screen. */
    static View byText(View root, String t) {
        if (root instanceof TextView && t.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = byText(((ViewGroup) root).getChildAt(i), t);
            if (v != null) return v;
        }
        return null;
    }

    static View root(Activity a) { return a.getWindow().getDecorView(); }

    void tap(Activity a, int id) { a.findViewById(id).performClick(); settle(); }

    void tap(Activity a, String text) { View v = byText(root(a), text); assertTrue("no " + text, v != null); v.performClick(); settle(); }

    Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The row of a list whose texts hold t. */
    static View row(android.widget.ListView list, String t) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(t)) return list.getChildAt(i);
        throw new AssertionError("no row " + t + " in " + texts(list));
    }

    /** What a list shows when scrolled through: the texts of every row its adapter makes. */
    static String rows(android.widget.AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
        return b.toString();
    }

    void dialogTap(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        byText(d.getWindow().getDecorView(), text).performClick();
        settle();
    }

    void dialogTap(int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    static View popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static JSONObject byId(String coll, int id) {
        return BackendServer.coll(coll).stream().filter(x -> x.getIntValue("id") == id).findFirst().get();
    }

    /** A lesson of the seed teacher that is not released yet and has no classes. */
    static JSONObject draft(String title) {
        JSONObject l = JSONObject.parseObject("{\"id\": 50, \"userId\": 1, \"lessonTypeId\": 1, \"lessonTypeName\": \"音乐\", \"lessonSubTypeId\": 11, \"lessonSubTypeName\": \"钢琴\", \"levelId\": 1, \"status\": 0, \"price\": 0}");
        l.put("title", title);
        BackendServer.coll("lessons").add(0, l);
        return l;
    }

    @Override
    protected net.zennoria.artedu.model.response.UserAccount login(String phone) {
        super.login(phone);
        for (int i = 0; i < 50 && net.zennoria.artedu.util.UserSession.getUser() == null; i++) settle();
        return net.zennoria.artedu.util.UserSession.getUser();
    }

    void startApp() {
        open(SplashActivity.class, null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    @Test
    public void job46_createALessonThenItShowsInMyLessons() {
        startApp();
        login("13800000001");
        OpenLessonActivity plus = open(OpenLessonActivity.class, null);
        tap(plus, R.id.open_lesson_publish);
        CreateLessonActivity c = open(CreateLessonActivity.class, next(plus, CreateLessonActivity.class));
        tap(c, R.id.title_bar_right);
        assertEquals(c.getString(R.string.please_select_lesson_type_1), ShadowToast.getTextOfLatestToast());
        tap(c, R.id.create_lesson_root_type);
        tap(c, "钢琴");
        tap(c, R.id.create_lesson_root_level);
        AbsListView grid = c.findViewById(R.id.lesson_level_grid);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        tap(c, R.id.create_lesson_txt_poster);
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("url", "http://127.0.0.1/files/p.png"));
        ((TextView) c.findViewById(R.id.create_order_edit_title)).setText("视唱练耳入门");
        ((TextView) c.findViewById(R.id.create_order_edit_desc)).setText("从音程开始");
        tap(c, R.id.title_bar_right);
        JSONObject l = BackendServer.coll("lessons").get(0);
        assertEquals("视唱练耳入门", l.getString("title"));
        assertEquals(11, l.getIntValue("lessonSubTypeId"));
        assertEquals(2, l.getIntValue("levelId"));
        assertEquals(1, l.getIntValue("userId"));
        assertEquals(l.getLongValue("id"), ((net.zennoria.artedu.model.response.LessonLiveEntity) next(c, LessonDetailActivity2.class).getSerializableExtra("KEY_LESSON_DATA")).id);
        MyLessonActivity my = open(MyLessonActivity.class, new Intent().putExtra("KEY_TYPE_TO_MY_LESSON", 1));
        assertTrue(texts(root(my)).contains("视唱练耳入门"));
    }

    @Test
    public void job47_addAPricedClassToMyDraftLesson() {
        login("13800000001");
        draft("和声基础");
        MyLessonActivity my = open(MyLessonActivity.class, new Intent().putExtra("KEY_TYPE_TO_MY_LESSON", 1));
        row(my.findViewById(R.id.my_lesson_list), "和声基础").findViewById(R.id.ll_detail).performClick();
        LessonDetailActivity2 d = open(LessonDetailActivity2.class, next(my, LessonDetailActivity2.class));
        dialogTap("继续");
        CreateLessonClassActivity cc = open(CreateLessonClassActivity.class, next(d, CreateLessonClassActivity.class));
        tap(cc, R.id.lesson_class_add);
        AddLessonActivity2 add = open(AddLessonActivity2.class, next(cc, AddLessonActivity2.class));
        ((TextView) add.findViewById(R.id.add_lesson_edit_name)).setText("第一课 三和弦");
        tap(add, R.id.title_bar_right);
        assertEquals("请输入开课时间", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.add_lesson_edit_time);
        dialogTap(R.id.timepicker_ok);
        tap(add, R.id.add_lesson_edit_duration);
        android.app.Dialog dur = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((net.zennoria.artedu.view.WheelView) dur.findViewById(R.id.timepicker_min2)).setSeletion(45);
        dialogTap(R.id.timepicker_ok);
        ((android.widget.CompoundButton) add.findViewById(R.id.rb_dianboke)).setChecked(true);
        tap(add, R.id.add_lesson_rb_price);
        tap(add, "30天有效");
        ((TextView) add.findViewById(R.id.ed_price_num)).setText("19.9");
        tap(add, R.id.title_bar_right);
        assertTrue(add.isFinishing());
        JSONObject c = BackendServer.coll("classes").get(BackendServer.coll("classes").size() - 1);
        assertEquals(50, c.getIntValue("lessonId"));
        assertEquals("第一课 三和弦", c.getString("title"));
        assertEquals(45, c.getIntValue("advanceDuration"));
        assertEquals(1, c.getIntValue("freeType"));
        assertTrue(c.getString("groupPrice"), c.getString("groupPrice").contains("19.9"));
        cc = open(CreateLessonClassActivity.class, cc.getIntent());
        assertTrue(texts(root(cc)).contains("第一课 三和弦"));
    }

    @Test
    public void job47_priceTheWholeLessonThenReleaseItToTheLessonList() {
        login("13800000001");
        JSONObject l = draft("和声基础");
        JSONObject c = JSONObject.parseObject("{\"id\": 60, \"lessonId\": 50, \"userId\": 1, \"title\": \"第一课\", \"isLive\": 0, \"freeType\": 0, \"vodStatus\": 0}");
        BackendServer.coll("classes").add(c);
        LessonDetailActivity2 d = open(LessonDetailActivity2.class, new Intent().putExtra("KEY_LESSON_DATA", com.alibaba.fastjson.JSON.toJavaObject(l, net.zennoria.artedu.model.response.LessonLiveEntity.class)));
        assertTrue(rows(d.findViewById(R.id.lesson_detail_class_list)).contains("第一课"));
        tap(d, R.id.iv_mangae);
        popup().findViewById(R.id.ly_taokedingjia).performClick();
        LessonPackagePriceActivity pp = open(LessonPackagePriceActivity.class, next(d, LessonPackagePriceActivity.class));
        tap(pp, "365天有效");
        ((TextView) pp.findViewById(R.id.ed_price_num)).setText("199");
        tap(pp, R.id.title_bar_right);
        assertEquals("[{\"dayCount\":365,\"price\":199.0}]", l.getString("packetPrice"));
        assertEquals(1, l.getIntValue("isPakcetPrice"));
        tap(d, R.id.iv_mangae);
        popup().findViewById(R.id.ly_send_class).performClick();
        settle();
        assertEquals(1, l.getIntValue("status"));
        net.zennoria.artedu.ui.LessonListActivity list = open(net.zennoria.artedu.ui.LessonListActivity.class, null);
        assertTrue(rows(list.findViewById(R.id.lesson_list)), rows(list.findViewById(R.id.lesson_list)).contains("和声基础"));
    }

    @Test
    public void job48_uploadARecordedClassVideoWithItsProgressShown() throws Exception {
        login("13800000001");
        java.io.File video = java.io.File.createTempFile("class", ".mp4");
        byte[] bytes = new byte[300000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        java.nio.file.Files.write(video.toPath(), bytes);
        UploadTask t = new UploadTask(); // what the lesson detail screen passes after a video is chosen for class 3
        t.srcVideoPath = video.getPath();
        t.duration = 180000;
        t.videoFileSize = video.length();
        t.width = 1280;
        t.heght = 720;
        t.className = "气息基础";
        t.classId = 3L;
        t.lessonId = 2L;
        t.lessonName = "声乐气息训练";
        t.status = 1;
        UploadLessonActivity up = open(UploadLessonActivity.class, new Intent().putExtra("data", t));
        dialogTap("继续上传");
        Intent start = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), start.getComponent().getClassName());
        org.robolectric.Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 40 && !texts(root(up)).contains("上传成功"); i++) settle();
        String shown = texts(root(up));
        assertTrue(shown, shown.contains("气息基础") && shown.contains("上传成功"));
        assertEquals(100, ((android.widget.ProgressBar) up.findViewById(R.id.progressbar)).getProgress());
        JSONObject c = byId("classes", 3);
        String url = c.getString("videoUrl");
        assertTrue(url, url.contains("/files/"));
        assertTrue(java.util.Arrays.equals(bytes, BackendServer.files.get(url.substring(url.indexOf("/files/")))));
        assertEquals(180000, c.getIntValue("lessonDuration"));
        assertEquals(null, UploadTaskStore.getInstance(up).loadTask(1L));
    }

    @Test
    public void job49_goLiveFromMyLessonsBehindTheLicenceThenEndTheLive() {
        login("13800000001");
        JSONObject c = liveClass();
        MyLessonActivity my = open(MyLessonActivity.class, new Intent().putExtra("KEY_TYPE_TO_MY_LESSON", 0));
        row(my.findViewById(R.id.my_lesson_list), "视唱直播课").findViewById(R.id.item_my_lesson_start).performClick();
        AnchorLiveRoomActivity room = open(AnchorLiveRoomActivity.class, next(my, AnchorLiveRoomActivity.class));
        tap(room, R.id.tv_portrait_go_live);
        assertEquals(room.getString(R.string.lesson_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, c.getIntValue("liveStatus"));
        assertEquals(1, c.getIntValue("isPCLiving"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(texts(root(room)), texts(root(room)).contains("已直播："));
        room.onBackPressed();
        dialogTap("是");
        assertEquals(2, c.getIntValue("liveStatus"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void job49_reviewAClassRecordingInTheVodRoom() {
        login("13800000001");
        Intent i = new Intent().putExtra(AnchorVodRoomActivity.lessonIdKey, 1L).putExtra(AnchorVodRoomActivity.classIdKey, 1L).putExtra(AnchorVodRoomActivity.lessonNameKey, "钢琴入门十讲");
        AnchorVodRoomActivity vod = open(AnchorVodRoomActivity.class, i);
        android.widget.VideoView v = vod.findViewById(R.id.video_view);
        assertTrue(shadowOf(v).getVideoURIString(), shadowOf(v).getVideoURIString().endsWith("/files/c1.mp4"));
        tap(vod, R.id.iv_out);
        assertTrue(vod.isFinishing());
    }

    /** A released lesson of the seed teacher sold as a package (199 yuan for 365 days). */
    static JSONObject released(String title) {
        JSONObject l = draft(title);
        l.put("status", 1);
        l.put("isPakcetPrice", 1);
        l.put("packetPrice", "[{\"price\":199,\"dayCount\":365}]");
        return l;
    }

    LessonDetailActivity2 detail(JSONObject l) {
        return open(LessonDetailActivity2.class, new Intent().putExtra("KEY_LESSON_DATA", com.alibaba.fastjson.JSON.toJavaObject(l, net.zennoria.artedu.model.response.LessonLiveEntity.class)));
    }

    /** Ends a time picker dialog on the first day offered, at the hour and minute it starts on or (late) at its last ones. */
    void pickTime(boolean late) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.timepicker_hour, R.id.timepicker_min}) {
            net.zennoria.artedu.view.WheelView w = d.findViewById(id);
            if (late) w.setSeletion(((ViewGroup) w.getChildAt(0)).getChildCount() - 3);
        }
        dialogTap(R.id.timepicker_ok);
    }

    /** Scrolls a wheel of the open picker down by some rows and lets go, as a finger does. */
    void scrollWheel(int id, int rows) {
        net.zennoria.artedu.view.WheelView w = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
        w.scrollTo(0, rows * ((ViewGroup) w.getChildAt(0)).getChildAt(0).getHeight());
        w.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void job50_setUpAGroupBuyOnMyLesson() {
        login("13800000001");
        JSONObject l = released("和声基础");
        LessonDetailActivity2 d = detail(l);
        tap(d, R.id.ly_pinke);
        LessonCollageActivity list = open(LessonCollageActivity.class, next(d, LessonCollageActivity.class));
        tap(list, R.id.iv_right);
        LessonCollageAddActivity add = open(LessonCollageAddActivity.class, next(list, LessonCollageAddActivity.class));
        tap(add, R.id.title_bar_right);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.add_lesson_edit_time);
        pickTime(false);
        tap(add, R.id.add_lesson_edit_duration);
        pickTime(true);
        ((TextView) add.findViewById(R.id.tv_zhekou_num2)).setText("139.3");
        assertEquals("折扣： 7折", ((TextView) add.findViewById(R.id.tv_zhehou_price)).getText().toString());
        tap(add, R.id.title_bar_right);
        assertTrue(add.isFinishing());
        JSONObject g = BackendServer.coll("groups").get(0);
        assertEquals(50, g.getIntValue("lessonId"));
        assertEquals(139.3, g.getDoubleValue("gprice"), 0.01);
        assertEquals(199, g.getIntValue("oprice"));
        assertEquals(365, g.getIntValue("dayCount"));
        assertEquals(1, g.getIntValue("status"));
        assertTrue(g.getLongValue("endTime") > g.getLongValue("startTime"));
        list = open(LessonCollageActivity.class, list.getIntent());
        String shown = texts(root(list));
        assertTrue(shown, shown.contains("139.3元/套/365天") && shown.contains("已开始"));
        tap(list, "关闭");
        assertEquals(2, g.getIntValue("status"));
        tap(list, "删除");
        assertTrue(BackendServer.coll("groups").indexOf(g) < 0);
    }

    @Test
    public void job50_setUpAScholarshipThenDeleteIt() {
        login("13800000001");
        LessonDetailActivity2 d = detail(released("和声基础"));
        tap(d, R.id.ly_jiangxue);
        LessonRewardActivity list = open(LessonRewardActivity.class, next(d, LessonRewardActivity.class));
        tap(list, R.id.iv_right);
        LessonRewardAddActivity add = open(LessonRewardAddActivity.class, next(list, LessonRewardAddActivity.class));
        tap(add, R.id.add_lesson_edit_time);
        pickTime(true);
        tap(add, R.id.add_lesson_edit_duration);
        pickTime(false);
        ((TextView) add.findViewById(R.id.tv_zhekou_num2)).setText("15");
        tap(add, R.id.title_bar_right);
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.add_lesson_edit_time);
        pickTime(false);
        tap(add, R.id.add_lesson_edit_duration);
        pickTime(true);
        tap(add, R.id.title_bar_right);
        JSONObject rule = BackendServer.coll("scholarRules").get(0);
        assertEquals(50, rule.getIntValue("lessonId"));
        assertEquals(0.15, rule.getDoubleValue("ratio"), 0.001);
        list = open(LessonRewardActivity.class, list.getIntent());
        assertTrue(texts(root(list)), texts(root(list)).contains("15% （课程时价）"));
        rule.put("status", 1);
        list = open(LessonRewardActivity.class, list.getIntent());
        tap(list, "删除");
        assertTrue(BackendServer.coll("scholarRules").indexOf(rule) < 0);
        assertTrue(list.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
    }

    @Test
    public void job50_setUpADiscount() {
        login("13800000001");
        LessonDetailActivity2 d = detail(released("和声基础"));
        tap(d, R.id.ly_cuxiaoyouhui);
        LessonPromotionsActivity list = open(LessonPromotionsActivity.class, next(d, LessonPromotionsActivity.class));
        tap(list, R.id.iv_right);
        LessonPromotonsAddActivity add = open(LessonPromotonsAddActivity.class, next(list, LessonPromotonsAddActivity.class));
        ((TextView) add.findViewById(R.id.add_lesson_hot_name)).setText("开学特惠");
        ((TextView) add.findViewById(R.id.add_lesson_name)).setText("20");
        tap(add, R.id.add_lesson_edit_time);
        pickTime(false);
        tap(add, R.id.add_lesson_edit_duration);
        pickTime(true);
        ((TextView) add.findViewById(R.id.tv_zhekou_num)).setText("8");
        ((TextView) add.findViewById(R.id.tv_zhekou_num2)).setText("5");
        tap(add, R.id.title_bar_right);
        JSONObject sc = BackendServer.coll("scales").get(0);
        assertEquals("开学特惠", sc.getString("title"));
        assertEquals(50, sc.getIntValue("lessonId"));
        assertEquals(8.5, sc.getDoubleValue("scale"), 0.001);
        assertEquals(20, sc.getIntValue("quota"));
        list = open(LessonPromotionsActivity.class, list.getIntent());
        String shown = texts(root(list));
        assertTrue(shown, shown.contains("活动名： 开学特惠") && shown.contains("已开始"));
    }

    @Test
    public void job50_setUpAResaleRuleThenCloseIt() {
        login("13800000001");
        LessonDetailActivity2 d = detail(released("和声基础"));
        tap(d, R.id.ly_shezhifenxiao);
        MyAgentLessonDetailActivity2 rules = open(MyAgentLessonDetailActivity2.class, next(d, MyAgentLessonDetailActivity2.class));
        tap(rules, R.id.iv_right);
        MyAgentLessonEditActivity edit = open(MyAgentLessonEditActivity.class, next(rules, MyAgentLessonEditActivity.class));
        tap(edit, R.id.title_bar_right);
        assertEquals("请输入提成比例", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.ed_money_scale)).setText("15");
        tap(edit, R.id.title_bar_right);
        assertTrue(edit.isFinishing());
        JSONObject rule = BackendServer.coll("sellRules").get(0);
        assertEquals(50, rule.getIntValue("lessonId"));
        assertEquals(0.15, rule.getDoubleValue("pushMoneyScale"), 0.001);
        rules = open(MyAgentLessonDetailActivity2.class, rules.getIntent());
        android.widget.ListView list = rules.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("15%"));
        row.findViewById(R.id.iv_close).performClick();
        settle();
        assertEquals(0, rule.getIntValue("status"));
    }

    @Test
    public void job50_setUpABargainOnMyPackageLesson() {
        login("13800000001");
        JSONObject l = released("和声基础");
        Intent i = new Intent().putExtra("lessonLiveEntity", com.alibaba.fastjson.JSON.toJavaObject(l, net.zennoria.artedu.model.response.LessonLiveEntity.class));
        BargainRecordActivity rec = open(BargainRecordActivity.class, i);
        tap(rec, R.id.title_bar_right);
        BargainRecordCreateActivity c = open(BargainRecordCreateActivity.class, next(rec, BargainRecordCreateActivity.class));
        tap(c, R.id.title_bar_right);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        tap(c, R.id.tv_start_time);
        pickTime(false);
        tap(c, R.id.tv_end_time);
        scrollWheel(R.id.timepicker_date, 3);
        dialogTap(R.id.timepicker_ok);
        ((TextView) c.findViewById(R.id.ed_setting_people_num)).setText("5");
        tap(c, R.id.title_bar_right);
        assertEquals("请选择难度", ShadowToast.getTextOfLatestToast());
        ((android.widget.CompoundButton) c.findViewById(R.id.rb_nan)).setChecked(true);
        tap(c, R.id.title_bar_right);
        JSONObject b = BackendServer.coll("bargainRules").get(0);
        assertEquals(50, b.getIntValue("lessonId"));
        assertEquals(2, b.getIntValue("degree"));
        assertEquals(5, b.getIntValue("pCount"));
        rec = open(BargainRecordActivity.class, i);
        assertTrue(rows(rec.findViewById(R.id.listView)).contains("和声基础"));
    }

    /** The seed student buys lesson 1 as a package (through the backend's order path) and pays with the billing stand-in. */
    void studentBuysLessonOne() {
        login("13800000002");
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("lessonId", 1);
        m.put("days", 365);
        final String[] num = new String[1];
        net.zennoria.artedulib.net.HttpUtils.doPost("/lesson/order/create", m, new net.zennoria.artedulib.net.IHttpCallback<net.zennoria.artedu.model.response.BaseDataResult<JSONObject>>() {
            public void onNetResult() { }
            public void onNetSuccess(net.zennoria.artedu.model.response.BaseDataResult<JSONObject> r) { num[0] = ((JSONObject) r.data).getString("orderNum"); }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        for (int i = 0; i < 20 && num[0] == null; i++) settle();
        BackendServer.setPaid(num[0]);
        net.zennoria.artedulib.net.HttpUtils.doGet("/cashier/api/alipay/payQuery?orderId=" + num[0], null, new net.zennoria.artedulib.net.IHttpCallback<net.zennoria.artedulib.net.model.BaseResult>() {
            public void onNetResult() { }
            public void onNetSuccess(net.zennoria.artedulib.net.model.BaseResult r) { }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        settle();
        net.zennoria.artedu.util.UserSession.saveAccount(null);
    }

    @Test
    public void job51_myTeachingOrdersAndIncome() {
        studentBuysLessonOne();
        login("13800000001");
        OrderOfTeacherActivity orders = open(OrderOfTeacherActivity.class, null);
        android.widget.ListView list = orders.findViewById(R.id.listView);
        assertTrue(rows(list), rows(list).contains("钢琴入门十讲"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        OrderOfTeacherActivity2 o = open(OrderOfTeacherActivity2.class, next(orders, OrderOfTeacherActivity2.class));
        String shown = texts(root(o));
        assertTrue(shown, shown.contains("198") && shown.contains("已售（套）")); // the seeded order and this one
    }

    // ---- rules and error paths the teaching jobs rest on ----

    static String dialogText() {
        return texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aUserWithoutACompleteHomePageIsSentToCompleteItInsteadOfCreatingALesson() {
        login("13800000002");
        OpenLessonActivity plus = open(OpenLessonActivity.class, null);
        tap(plus, R.id.open_lesson_publish);
        assertTrue(dialogText().contains(plus.getString(R.string.please_complete_home)));
        assertEquals(null, shadowOf(plus).getNextStartedActivity());
        dialogTap("去完善 ");
        assertEquals(net.zennoria.artedu.ui.user.UserHomeActivity.class.getName(), shadowOf(plus).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promotionsWaitForTheReleaseAndThenForAPackagePrice() {
        login("13800000001");
        JSONObject l = draft("和声基础");
        LessonDetailActivity2 d = detail(l);
        tap(d, R.id.ly_pinke);
        assertTrue(dialogText().contains("课程发布后，才可以设置促销优惠"));
        l.put("status", 1);
        d = detail(l);
        tap(d, R.id.ly_jiangxue);
        assertTrue(dialogText().contains("课程发布为套课后才可设置奖学"));
        dialogTap("确定");
        assertEquals(LessonPackagePriceActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    /** A live class (id 61) of a released lesson (id 50) of the seed teacher, not on air yet. */
    static JSONObject liveClass() {
        released("视唱直播课");
        JSONObject c = JSONObject.parseObject("{\"id\": 61, \"lessonId\": 50, \"userId\": 1, \"title\": \"直播第一课\", \"isLive\": 1, \"liveStatus\": 1, \"isPCLiving\": 0}");
        BackendServer.coll("classes").add(c);
        return c;
    }

    static Intent room() {
        return new Intent().putExtra(AnchorLiveRoomActivity.lessonIdKey, 50L).putExtra(AnchorLiveRoomActivity.classIdKey, 61L);
    }

    @Test
    public void goingLiveBeforeTheAnnouncedTimeAsksFirstAndNoKeepsTheClassOffAir() {
        login("13800000001");
        JSONObject c = liveClass();
        c.put("advanceTime", System.currentTimeMillis() + 3600000L);
        AnchorLiveRoomActivity room = open(AnchorLiveRoomActivity.class, room());
        tap(room, R.id.tv_portrait_go_live);
        assertTrue(dialogText().contains("还没到直播预告时间"));
        dialogTap("否");
        assertEquals(1, c.getIntValue("liveStatus"));
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    @Test
    public void aClassThatIsLiveFromAComputerCannotGoLiveFromThePhone() {
        login("13800000001");
        JSONObject c = liveClass();
        c.put("isPCLiving", 1);
        AnchorLiveRoomActivity room = open(AnchorLiveRoomActivity.class, room());
        tap(room, R.id.tv_portrait_go_live);
        assertTrue(dialogText().contains("使用电脑进入超清直播模式"));
        assertEquals(1, c.getIntValue("liveStatus"));
    }

    @Test
    public void aPaidClassNeedsAPriceAndNoClassGoesIntoAnotherTeachersLesson() {
        login("13800000001");
        JSONObject other = byId("lessons", 3);
        Intent i = new Intent().putExtra("KEY_LESSON_ID", 3L).putExtra("LessonLiveEntity", com.alibaba.fastjson.JSON.toJavaObject(other, net.zennoria.artedu.model.response.LessonLiveEntity.class));
        AddLessonActivity2 add = open(AddLessonActivity2.class, i);
        ((TextView) add.findViewById(R.id.add_lesson_edit_name)).setText("偷加的一课");
        tap(add, R.id.add_lesson_edit_time);
        dialogTap(R.id.timepicker_ok);
        tap(add, R.id.add_lesson_edit_duration);
        ((net.zennoria.artedu.view.WheelView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.timepicker_hour2)).setSeletion(1);
        dialogTap(R.id.timepicker_ok);
        ((android.widget.CompoundButton) add.findViewById(R.id.rb_zhiboke)).setChecked(true);
        tap(add, R.id.add_lesson_rb_price);
        int before = BackendServer.coll("classes").size();
        tap(add, R.id.title_bar_right);
        assertEquals("请设置价格", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.add_lesson_rb_free);
        tap(add, R.id.title_bar_right);
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(before, BackendServer.coll("classes").size());
        assertTrue(!add.isFinishing());
    }
}
