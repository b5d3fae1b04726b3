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
import net.zennoria.artedu.ui.OpenLessonActivity;
import net.zennoria.artedu.ui.SplashActivity;
import net.zennoria.artedu.ui.lesson.AddLessonActivity2;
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

    void dialogTap(String unused, int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    static View popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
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
        dialogTap(null, R.id.timepicker_ok);
        tap(add, R.id.add_lesson_edit_duration);
        android.app.Dialog dur = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((net.zennoria.artedu.view.WheelView) dur.findViewById(R.id.timepicker_min2)).setSeletion(45);
        dialogTap(null, R.id.timepicker_ok);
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
        assertEquals(2, l.getIntValue("status"));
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
        assertEquals(300, ((android.widget.ProgressBar) up.findViewById(R.id.progressbar)).getProgress() * 3);
        JSONObject c = BackendServer.coll("classes").get(2);
        String url = c.getString("videoUrl");
        assertTrue(url, url.contains("/files/"));
        assertTrue(java.util.Arrays.equals(bytes, BackendServer.files.get(url.substring(url.indexOf("/files/")))));
        assertEquals(180000, c.getIntValue("lessonDuration"));
        assertEquals(null, UploadTaskStore.getInstance(up).loadTask(1L));
    }
}
