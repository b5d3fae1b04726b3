/*
 * Drives the app as the seed teacher through a simulated Phone, which takes text commands (tap,
 * type, drag, wait, scroll, pick, add) and returns the rendered screen as text, while the
 * in-memory BackendServer collections are both seeded and checked. The static helpers insert
 * lesson and class records before any screen opens, so they must run before teacher() or
 * lessonPage() starts the app. Several tests keep the inserted JSONObject and assert on it after
 * the app acts, which works because the backend changes that same record. Navigation builds up in
 * layers: teacher() signs in and reaches home, lessonPage() opens a lesson from the rbMsg tab's
 * 我的课程 list, and newPromotion() goes on to a promotion's set-up form.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.ui.SplashActivity;
import net.zennoria.artedu.ui.bargain.BargainRecordActivity;
import net.zennoria.artedu.ui.lesson.AddLessonActivity2;
import net.zennoria.artedu.ui.user.UserHomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The teacher's side (seed teacher 13800000001), from the main screen. */
public class TeachingJobsTest extends AppTest {

    /**
     * Returns the first record whose int id equals the given one. Optional.get throws
     * NoSuchElementException when nothing matches, so a missing seed record fails here rather than
     * at a later assertion. getIntValue gives 0 for an absent id, so an id of 0 would match
     * records that have none.
     */
    static JSONObject byId(String coll, int id) {
        return BackendServer.coll(coll).stream().filter(x -> x.getIntValue("id") == id).findFirst().get();
    }

    /** A lesson of the seed teacher that is not released yet and has no classes. */
    static JSONObject draft(String title) {
        // The id is fixed at 50, and the assertions on lessonId 50 depend on it. A second call in
        // one test inserts another id-50 record at index 0, which byId then finds first. userId 1
        // makes it the seed teacher's lesson, and status 0 keeps it unreleased.
        JSONObject l = JSONObject.parseObject("{\"id\": 50, \"userId\": 1, \"lessonTypeId\": 1, \"lessonTypeName\": \"音乐\", \"lessonSubTypeId\": 11, \"lessonSubTypeName\": \"钢琴\", \"levelId\": 1, \"status\": 0, \"price\": 0}");
        l.put("title", title);
        // Index 0 puts it ahead of the seed lessons. editAndPriceTheWholeLessonThenReleaseIt
        // depends on this when it reads get(1) as a seed lesson.
        BackendServer.coll("lessons").add(0, l);
        return l;
    }

    /** A released lesson of the seed teacher sold as a package (199 yuan for 365 days). */
    static JSONObject released(String title) {
        JSONObject l = draft(title);
        l.put("status", 1);
        l.put("isPakcetPrice", 1);
        // packetPrice is stored as a JSON string rather than a nested array. Its 199 and 365
        // reappear as oprice, dayCount and the 199.0元/套/365天 text in the promotion tests.
        l.put("packetPrice", "[{\"price\":199,\"dayCount\":365}]");
        return l;
    }

    /** A live class (id 61) of a released lesson (id 50) of the seed teacher, not on air yet. */
    static JSONObject liveClass() {
        // The parent lesson 50 is inserted first, because the class refers to it and the tests
        // reach the class through this title.
        released("视唱直播课");
        // liveStatus 1 is the starting state that the go-live tests see changed or kept.
        // isPCLiving 0 lets the phone start the class;
        // aClassThatIsLiveFromAComputerCannotGoLiveFromThePhone sets it to 1. Unlike lessons, the
        // class is appended at the end of classes.
        JSONObject c = JSONObject.parseObject("{\"id\": 61, \"lessonId\": 50, \"userId\": 1, \"title\": \"直播第一课\", \"isLive\": 1, \"liveStatus\": 1, \"isPCLiving\": 0}");
        BackendServer.coll("classes").add(c);
        return c;
    }

    /** The seed teacher (signed in before) on the main screen, past the agreement and the update prompt. */
    Phone teacher() throws Exception {
        login("13800000001");
        return home();
    }

    /** The teacher's page of one of their lessons: Go tab, 我的课程, the lesson. */
    Phone lessonPage(String title) throws Exception {
        Phone p = teacher();
        p.command("tap rbMsg");
        p.command("tap 我的课程");
        // The lesson is tapped by its title text. A lesson further down the list needs a scroll of
        // my_lesson_list first, as promotionsWaitForTheReleaseAndThenForAPackagePrice does.
        p.command("tap " + title);
        return p;
    }

    /** The set-up screen of a new promotion of this kind on the released lesson 和声基础 (which has no classes yet). */
    Phone newPromotion(String kind) throws Exception {
        // The lesson is released with a package price so the promotion forms open without the
        // release and package-price prompts. Those prompts are covered in
        // promotionsWaitForTheReleaseAndThenForAPackagePrice.
        released("和声基础");
        Phone p = lessonPage("和声基础");
        p.command("tap 稍后再说"); // no classes yet
        p.command("tap " + kind);
        p.command("tap iv_right");
        return p;
    }

    /** A file of the given size on the computer, for the phone's gallery. */
    static String file(String name, int size) throws Exception {
        // Each call gets a fresh temporary directory, so the file keeps exactly the given name,
        // which the upload picker then shows (class.mp4).
        File f = new File(java.nio.file.Files.createTempDirectory("t").toFile(), name);
        byte[] bytes = new byte[size];
        // The byte cast wraps, so the content counts 0..255 and repeats; index 300, for example,
        // holds 44. The byte-for-byte upload check therefore compares content that is not uniform.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        java.nio.file.Files.write(f.toPath(), bytes);
        return f.getPath();
    }

    /**
     * Writes a real 1280×720 PNG through ImageIO, so the poster flow gets a decodable image, which
     * file()'s counting bytes would not give.
     */
    static String picture() throws Exception {
        File f = new File(java.nio.file.Files.createTempDirectory("t").toFile(), "poster.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1280, 720, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    /** Ends the open time picker: the first day offered, at the hour and minute it starts on or (late) at its last ones. */
    static void pickTime(Phone p, boolean late) throws Exception {
        // Large upward drags run each wheel to its last entry. Each wait lets the wheel settle
        // before the next drag and before OK reads the values. When late is false, OK takes the
        // values the picker opened with.
        if (late) {
            p.command("drag timepicker_hour 0 -3000");
            p.command("wait 1");
            p.command("drag timepicker_min 0 -6000");
            p.command("wait 1");
        }
        p.command("tap timepicker_ok");
    }

    @Test
    public void createALessonThenItShowsInMyLessons() throws Exception {
        login("13800000001");
        Phone p = phone(SplashActivity.class); // the lesson levels come with the app's start
        p.command("wait 3");
        // Gets past the start pages, the update prompt (以后再说) and the agreement (同意), the same
        // states teacher() reaches through home().
        p.command("swipe view_pager");
        p.command("tap view_pager");
        p.command("wait 7");
        p.command("tap 以后再说");
        p.command("tap 同意");
        p.command("tap rbLive");
        p.command("tap open_lesson_publish");
        // Submits the empty form first to check the type-required toast.
        p.command("tap title_bar_right");
        assertTrue(p.screen(), p.screen().contains("(toast) 请选择课程类型"));
        p.command("tap create_lesson_root_type");
        p.command("tap 钢琴");
        p.command("tap create_lesson_root_level");
        p.command("tap 进阶");
        p.command("tap create_lesson_txt_poster");
        // pick queues the PNG for the gallery before 从相册选择 chooses it and 上传 sends it.
        p.command("pick " + picture());
        p.command("tap 从相册选择");
        p.command("tap 上传");
        p.command("type create_order_edit_title 视唱练耳入门");
        p.command("type create_order_edit_desc 从音程开始");
        p.command("tap title_bar_right");
        // Reads index 0, relying on the backend putting a new lesson at the head, as draft() does.
        JSONObject l = BackendServer.coll("lessons").get(0);
        assertEquals("视唱练耳入门", l.getString("title"));
        // 钢琴 gives sub-type 11, the same value draft() uses for that name, and 进阶 gives level 2.
        assertEquals(11, l.getIntValue("lessonSubTypeId"));
        assertEquals(2, l.getIntValue("levelId"));
        assertEquals(1, l.getIntValue("userId"));
        String poster = l.getString("posterUrl");
        // Only the part of the URL from /files/ onward is the key in BackendServer.files, so this
        // proves the poster bytes reached the server. Without /files/, indexOf gives -1 and
        // substring throws.
        assertTrue(poster, BackendServer.files.containsKey(poster.substring(poster.indexOf("/files/"))));
        assertTrue(p.screen(), p.screen().contains("课程还没有课节，请先提交课节"));
        // The new lesson has no classes, so the app asks for one, and 稍后再说 skips that.
        p.command("tap 稍后再说");
        assertTrue(p.screen(), p.screen().contains("视唱练耳入门"));
        p.command("back");
        p.command("tap rbMsg");
        p.command("tap 我的课程");
        assertTrue(p.screen(), p.screen().contains("视唱练耳入门"));
    }

    @Test
    public void addAPricedClassToMyDraftLesson() throws Exception {
        draft("和声基础");
        Phone p = lessonPage("和声基础");
        p.command("tap 继续");
        p.command("tap lesson_class_add");
        p.command("type add_lesson_edit_name 第一课 三和弦");
        p.command("tap title_bar_right");
        // The name alone is not enough; a missing start time stops the submit with this toast.
        assertTrue(p.screen(), p.screen().contains("(toast) 请输入开课时间"));
        p.command("tap add_lesson_edit_time");
        // Accepts the picker's opening date and time.
        p.command("tap timepicker_ok");
        p.command("tap add_lesson_edit_duration");
        // Drags the minute wheel of the duration picker so the duration moves off its opening
        // value.
        p.command("drag timepicker_min2 0 -300");
        p.command("wait 1");
        p.command("tap timepicker_ok");
        p.command("tap rb_zhiboke");
        p.command("tap add_lesson_rb_price");
        p.command("tap title_bar_right");
        // Choosing the priced option with no period filled in gives the price toast.
        assertTrue(p.screen(), p.screen().contains("(toast) 请设置价格"));
        p.command("tap 30天有效");
        p.command("type ed_price_num 19.9");
        p.command("tap 365天有效");
        // @2 picks the second ed_price_num field on screen, the one belonging to 365天有效.
        p.command("type ed_price_num@2 99");
        p.command("tap title_bar_right");
        // Reads the last record, because classes are appended.
        JSONObject c = BackendServer.coll("classes").get(BackendServer.coll("classes").size() - 1);
        assertEquals(50, c.getIntValue("lessonId"));
        assertEquals("第一课 三和弦", c.getString("title"));
        // freeType 1 is what the backend stored after add_lesson_rb_price was chosen.
        assertEquals(1, c.getIntValue("freeType"));
        assertEquals(1, c.getIntValue("liveStatus")); // a new live class has not started
        // groupPrice is stored as a string, so only the presence of both prices is checked, not
        // their format.
        assertTrue(c.getString("groupPrice"), c.getString("groupPrice").contains("19.9") && c.getString("groupPrice").contains("99"));
        assertTrue(p.screen(), p.screen().contains("第一课 三和弦"));
        p.command("longtap 第一课 三和弦");
        p.command("tap 删除");
        p.command("tap 确定");
        assertTrue(p.screen(), !p.screen().contains("第一课 三和弦"));
        // Checks by id, because the record that c refers to should no longer be in the collection
        // at all.
        assertTrue(BackendServer.coll("classes").stream().noneMatch(x -> x.getIntValue("id") == c.getIntValue("id")));
    }

    @Test
    public void refundTheStudentsOfAMissedClass() throws Exception {
        // 钢琴入门十讲 is a seed lesson, so the outcome depends on the seed classes and orders.
        Phone p = lessonPage("钢琴入门十讲");
        p.command("scroll lesson_detail_class_list");
        p.command("tap 退款");
        p.command("tap 确定");
        // The refund needs two confirmations in a row.
        p.command("tap 确定");
        assertTrue(p.screen(), p.screen().contains("(toast) 退款申请已提交"));
        assertEquals(3, byId("orders", 4).getIntValue("payOrderState"));
        // After the refund, order 4 reads payOrderState 3, while order 1 stays at 2.
        assertEquals(2, byId("orders", 1).getIntValue("payOrderState"));
    }

    @Test
    public void editAndPriceTheWholeLessonThenReleaseIt() throws Exception {
        JSONObject l = draft("和声基础");
        l.put("description", "三和弦与七和弦");
        // Index 1 is the first seed lesson, since draft() placed this lesson at index 0. Copying
        // its poster gives the edit form a poster to submit.
        l.put("posterUrl", BackendServer.coll("lessons").get(1).getString("posterUrl"));
        BackendServer.coll("classes").add(JSONObject.parseObject("{\"id\": 60, \"lessonId\": 50, \"userId\": 1, \"title\": \"第一课\", \"isLive\": 0, \"freeType\": 0, \"vodStatus\": 0}"));
        // Two recorded classes are added in the order 60 then 61, so that the move up below has a
        // visible effect.
        BackendServer.coll("classes").add(JSONObject.parseObject("{\"id\": 61, \"lessonId\": 50, \"userId\": 1, \"title\": \"第二课\", \"isLive\": 0, \"freeType\": 0, \"vodStatus\": 0}"));
        Phone p = lessonPage("和声基础");
        assertTrue(p.screen(), p.screen().contains("第一课"));
        p.command("tap iv_mangae");
        p.command("tap 编辑课表");
        p.command("longtap 第二课");
        p.command("tap 上移");
        // The new order is checked by the position of the two titles in the screen text.
        assertTrue(p.screen(), p.screen().indexOf("第二课") < p.screen().indexOf("第一课"));
        p.command("back");
        p.command("tap iv_mangae");
        p.command("tap 编辑课程");
        p.command("type create_order_edit_title 和声基础（修订）");
        p.command("tap 提交");
        // Checked on l itself, since the backend edits the stored record in place.
        assertEquals("和声基础（修订）", l.getString("title"));
        p.command("tap iv_mangae");
        p.command("tap 套课定价");
        p.command("tap 365天有效");
        p.command("type ed_price_num 199");
        p.command("tap title_bar_right");
        // The exact stored string: the price comes back as 199.0 because the app sends it as a
        // number.
        assertEquals("[{\"dayCount\":365,\"price\":199.0}]", l.getString("packetPrice"));
        assertEquals(1, l.getIntValue("isPakcetPrice"));
        p.command("tap iv_mangae");
        p.command("tap 发布课程");
        assertEquals(1, l.getIntValue("status"));
    }

    @Test
    public void uploadARecordedClassVideoWithItsProgressShown() throws Exception {
        Phone p = lessonPage("声乐气息训练");
        String video = file("class.mp4", 300000);
        // add puts the 300000-byte file in the phone's media with a 180-second duration, shown as
        // 03:00 in the picker tapped below.
        p.command("add " + video + " 180");
        p.command("scroll lesson_detail_class_list");
        p.command("tap 上传视频");
        p.command("tap class.mp4  03:00");
        p.command("tap 继续上传");
        // Polls for at most 20 one-second waits. If 上传成功 never appears, the assertion below fails
        // and shows the screen text.
        for (int i = 0; i < 20 && !p.screen().contains("上传成功"); i++) p.command("wait 1");
        String shown = p.screen();
        assertTrue(shown, shown.contains("咬字练习（待上传）") && shown.contains("上传成功"));
        JSONObject c = byId("classes", 6);
        String url = c.getString("videoUrl");
        assertTrue(url, url.contains("/files/"));
        // Compares the local file with the server's copy, found by the part of the URL from
        // /files/ onward.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(video).toPath()), BackendServer.files.get(url.substring(url.indexOf("/files/")))));
        assertEquals(3, c.getIntValue("lessonDuration")); // 180000 ms sent, minutes kept
        assertEquals(3, c.getIntValue("vodStatus"));
        p.command("back");
        p.command("scroll lesson_detail_class_list");
        p.command("tap 观看课程@3"); // the uploaded video, in the recordings room
        assertTrue(p.screen(), p.top() instanceof net.zennoria.artedu.ui.live.AnchorVodRoomActivity);
        android.widget.VideoView v = p.top().findViewById(net.zennoria.artedu.R.id.video_view);
        // The recordings room plays exactly the URL that was stored for the class.
        assertEquals(url, org.robolectric.Shadows.shadowOf(v).getVideoURIString());
    }

    @Test
    public void goLiveFromTheGoLiveListBehindTheLicenceThenEndTheLive() throws Exception {
        JSONObject c = liveClass();
        Phone p = teacher();
        p.command("tap rbLive");
        p.command("tap open_lesson_live");
        p.command("tap 开始上课");
        p.command("tap tv_portrait_go_live");
        // The toast appears, and by now the backend has already changed the class to liveStatus 2
        // with isPCLiving 1.
        assertTrue(p.screen(), p.screen().contains("(toast) 请先开始上课"));
        assertEquals(2, c.getIntValue("liveStatus"));
        assertEquals(1, c.getIntValue("isPCLiving"));
        assertEquals(1, c.getIntValue("screenOrientation")); // portrait, as the phone is held
        p.command("wait 3");
        // The 3-second wait lets the live room load its chat and its counters.
        assertTrue(p.screen(), p.screen().contains("已直播：") && p.screen().contains("在线人数：1人")); // the new class's chat
        p.command("back");
        // 是 confirms ending the live.
        p.command("tap 是");
        assertEquals(3, c.getIntValue("liveStatus")); // ended, its recording not ready yet
        // The recording path is built from the class id, so id 61 gives /files/c61.mp4.
        assertTrue(c.getString("vodUrlList"), c.getString("vodUrlList").contains("/files/c" + c.get("id") + ".mp4"));
        assertTrue(p.screen(), p.screen().contains("课程/内容开播"));
        p.command("tap 视唱直播课");
        // While the recording is not ready, the lesson offers 继续上课 but no 观看课程.
        assertTrue(p.screen(), p.screen().contains("继续上课") && !p.screen().contains("观看课程"));
        p.command("back");
        // Moving liveEndTime 60000 ms into the past makes the class look as if it ended a minute
        // earlier, and the recording then shows as available.
        c.put("liveEndTime", c.getLongValue("liveEndTime") - 60000); // a minute later
        p.command("tap 视唱直播课");
        p.command("tap 观看课程"); // the recording of the ended class
        android.widget.VideoView v = p.top().findViewById(net.zennoria.artedu.R.id.video_view);
        assertTrue(p.screen(), org.robolectric.Shadows.shadowOf(v).getVideoURIString().endsWith("/files/c61.mp4"));
    }

    /** The lesson's student works, as a reminder opens them: a shown work is hidden with one tap. */
    @Test
    public void hideAStudentWorkFromTheLessonsShow() throws Exception {
        login("13800000001");
        Phone p = new Phone();
        // The lessonId extra is passed as a long (1L).
        p.open(new Intent(RuntimeEnvironment.getApplication(), net.zennoria.artedu.ui.StudentShowActivity.class).putExtra("lessonId", 1L).putExtra("title", "钢琴入门十讲"));
        p.command("tap 已展示");
        // After one tap, exactly one work of lesson 1 still has showStatus 1; this count depends
        // on the seed videos.
        long shown = BackendServer.coll("videos").stream().filter(v -> v.getIntValue("lessonId") == 1 && v.getIntValue("showStatus") == 1).count();
        assertEquals(1, shown);
    }

    @Test
    public void reviewAClassRecordingInTheRecordingsRoom() throws Exception {
        Phone p = lessonPage("声乐气息训练");
        p.command("scroll lesson_detail_class_list");
        p.command("tap 观看课程@2"); // the second class, a live class that has ended, with its recording
        android.widget.VideoView v = p.top().findViewById(net.zennoria.artedu.R.id.video_view);
        // Follows the c<id>.mp4 pattern from the go-live test, so this is the recording of class
        // 5.
        assertTrue(p.screen(), org.robolectric.Shadows.shadowOf(v).getVideoURIString().endsWith("/files/c5.mp4"));
        p.command("tap 视频");
        // Tapping 视频 starts playback, which the VideoView's isPlaying confirms.
        assertTrue(v.isPlaying());
        p.command("tap iv_out");
        // iv_out leaves the room and goes back to the lesson detail.
        assertTrue(p.screen(), p.screen().contains("课程详情"));
    }

    @Test
    public void setUpAGroupBuyOnMyLesson() throws Exception {
        Phone p = newPromotion("拼课");
        p.command("tap title_bar_right");
        assertTrue(p.screen(), p.screen().contains("(toast) 请选择开始时间"));
        p.command("tap add_lesson_edit_time");
        pickTime(p, false);
        p.command("tap add_lesson_edit_duration");
        // Opening values for the start and last values for the end make endTime later than
        // startTime, as asserted below.
        pickTime(p, true);
        p.command("type tv_zhekou_num2 139.3");
        // 139.3 against the 199 package price is 0.7, shown as 7折.
        assertTrue(p.screen(), p.screen().contains("折扣： 7折"));
        p.command("tap title_bar_right");
        JSONObject g = BackendServer.coll("groups").get(0);
        assertEquals(50, g.getIntValue("lessonId"));
        assertEquals(139.3, g.getDoubleValue("gprice"), 0.01);
        // oprice and dayCount come from released()'s package price.
        assertEquals(199, g.getIntValue("oprice"));
        assertEquals(365, g.getIntValue("dayCount"));
        assertEquals(1, g.getIntValue("status"));
        assertTrue(g.getLongValue("endTime") > g.getLongValue("startTime"));
        String shown = p.screen();
        assertTrue(shown, shown.contains("139.3元/套/365天") && shown.contains("已开始"));
        p.command("tap 关闭");
        // 关闭 keeps the record and changes its status from 1 to 2.
        assertEquals(2, g.getIntValue("status"));
        p.command("tap 删除");
        // indexOf below 0 means that 删除 removed the record from groups.
        assertTrue(BackendServer.coll("groups").indexOf(g) < 0);
        assertTrue(p.screen(), !p.screen().contains("139.3元/套/365天"));
    }

    @Test
    public void setUpAScholarship() throws Exception {
        Phone p = newPromotion("奖学");
        p.command("tap add_lesson_edit_time");
        // Picks a late start and an early end first, so that the end comes before the start and
        // the order toast appears.
        pickTime(p, true);
        p.command("tap add_lesson_edit_duration");
        pickTime(p, false);
        p.command("type tv_zhekou_num2 15");
        p.command("tap title_bar_right");
        assertTrue(p.screen(), p.screen().contains("(toast) 结束时间必须大于开始时间"));
        p.command("tap add_lesson_edit_time");
        pickTime(p, false);
        p.command("tap add_lesson_edit_duration");
        pickTime(p, true);
        p.command("tap title_bar_right");
        JSONObject rule = BackendServer.coll("scholarRules").get(0);
        assertEquals(50, rule.getIntValue("lessonId"));
        // Typing 15 is stored as the ratio 0.15.
        assertEquals(0.15, rule.getDoubleValue("ratio"), 0.001);
        // The pickers start from tomorrow when less than two hours of today are left: the rule picked for now begins then and is deleted, not closed.
        boolean started = java.time.LocalTime.now().getHour() < 22;
        // While a rule exists, iv_right is absent, so no second scholarship can be added.
        assertTrue(p.screen(), p.screen().contains("15% （课程时价）") && p.screen().contains(started ? "已开始" : "未开始") && !p.screen().contains("#iv_right"));
        p.command(started ? "tap 关闭" : "tap 删除");
        // Closing sets status 0 and keeps the record, while deleting removes it from scholarRules.
        assertTrue(started ? rule.getIntValue("status") == 0 : BackendServer.coll("scholarRules").indexOf(rule) < 0);
        assertTrue(p.screen(), p.screen().contains("ImageView #iv_right")); // the lesson has no rule: a new one can be added
    }

    @Test
    public void setUpADiscount() throws Exception {
        Phone p = newPromotion("促销优惠");
        p.command("type add_lesson_hot_name 开学特惠");
        // add_lesson_name holds the quota, stored as 20.
        p.command("type add_lesson_name 20");
        p.command("tap add_lesson_edit_time");
        pickTime(p, false);
        p.command("tap add_lesson_edit_duration");
        pickTime(p, true);
        p.command("type tv_zhekou_num 8");
        // The two fields are the whole and the tenths of the discount, so 8 and 5 give scale 8.5.
        p.command("type tv_zhekou_num2 5");
        p.command("tap title_bar_right");
        JSONObject sc = BackendServer.coll("scales").get(0);
        assertEquals("开学特惠", sc.getString("title"));
        assertEquals(50, sc.getIntValue("lessonId"));
        assertEquals(8.5, sc.getDoubleValue("scale"), 0.001);
        assertEquals(20, sc.getIntValue("quota"));
        String shown = p.screen();
        assertTrue(shown, shown.contains("活动名： 开学特惠") && shown.contains("已开始"));
        // The discounted price is 199 × 0.85 = 169.15.
        assertTrue(shown, shown.contains("原价： 199.0元/套/365天") && shown.contains("169.15元/套/365天"));
    }

    @Test
    public void setUpAResaleRuleThenCloseIt() throws Exception {
        Phone p = newPromotion("设置分销");
        p.command("tap title_bar_right");
        // Submitting without a percentage gives this toast.
        assertTrue(p.screen(), p.screen().contains("(toast) 请输入提成比例"));
        p.command("type ed_money_scale 15");
        p.command("tap title_bar_right");
        JSONObject rule = BackendServer.coll("sellRules").get(0);
        assertEquals(50, rule.getIntValue("lessonId"));
        // Typing 15 is stored as the scale 0.15.
        assertEquals(0.15, rule.getDoubleValue("pushMoneyScale"), 0.001);
        assertTrue(p.screen(), p.screen().contains("15%"));
        p.command("tap iv_chakanxiangqing");
        assertTrue(p.screen(), p.screen().contains("分销名单"));
        p.command("back");
        p.command("tap iv_share");
        assertTrue(p.top() instanceof net.zennoria.artedu.ui.ShareMoreActivity);
        p.command("back");
        p.command("tap iv_close");
        // iv_close sets the rule's status to 0 and keeps the record.
        assertEquals(0, rule.getIntValue("status"));
    }

    /** The bargain set-up screens have no caller in the app: the test opens its list as from outside. */
    @Test
    public void setUpABargainOnMyPackageLesson() throws Exception {
        JSONObject l = released("和声基础");
        login("13800000001");
        Phone p = new Phone();
        // The extra is the lesson converted by fastjson into a LessonLiveEntity, which is the form
        // the screen reads.
        p.open(new Intent(RuntimeEnvironment.getApplication(), BargainRecordActivity.class)
                .putExtra("lessonLiveEntity", com.alibaba.fastjson.JSON.toJavaObject(l, net.zennoria.artedu.model.response.LessonLiveEntity.class)));
        p.command("tap title_bar_right");
        p.command("tap title_bar_right");
        // The start-time toast is checked only after the second tap on title_bar_right.
        assertTrue(p.screen(), p.screen().contains("(toast) 请选择开始时间"));
        p.command("tap tv_start_time");
        pickTime(p, false);
        p.command("tap tv_end_time");
        // Drags the date wheel up, so the end falls on a later day than the start chosen with
        // pickTime.
        p.command("drag timepicker_date 0 -200");
        p.command("wait 1");
        p.command("tap timepicker_ok");
        p.command("type ed_setting_people_num 5");
        p.command("tap title_bar_right");
        assertTrue(p.screen(), p.screen().contains("(toast) 请选择难度"));
        p.command("tap rb_nan");
        p.command("tap title_bar_right");
        JSONObject b = BackendServer.coll("bargainRules").get(0);
        assertEquals(50, b.getIntValue("lessonId"));
        // rb_nan is stored as degree 2.
        assertEquals(2, b.getIntValue("degree"));
        assertEquals(5, b.getIntValue("pCount"));
        assertTrue(p.screen(), p.screen().contains("和声基础"));
    }

    @Test
    public void myTeachingOrdersAndIncome() throws Exception {
        Phone p = teacher();
        p.command("tap rbMsg");
        p.command("tap 课程订单");
        assertTrue(p.screen(), p.screen().contains("钢琴入门十讲"));
        p.command("tap 钢琴入门十讲");
        String shown = p.screen();
        // Checks that 99 and the 已售（套） label appear on the lesson's order page.
        assertTrue(shown, shown.contains("99") && shown.contains("已售（套）"));
    }

    // ---- rules and error paths the teaching jobs rest on ----

    @Test
    public void aUserWithoutACompleteHomePageIsSentToCompleteItInsteadOfCreatingALesson() throws Exception {
        // Seed user 13800000002 does not have a complete home page.
        login("13800000002");
        Phone p = home("tap rbLive", "tap open_lesson_publish");
        assertTrue(p.screen(), p.screen().contains("请先完善个人主页资料"));
        p.command("tap button2");
        // Tapping button2 in the dialog opens UserHomeActivity instead of the lesson form.
        assertEquals(UserHomeActivity.class, p.top().getClass());
    }

    @Test
    public void promotionsWaitForTheReleaseAndThenForAPackagePrice() throws Exception {
        draft("和声基础");
        // Adding one class keeps the no-classes prompt from appearing before 拼课 is reached.
        BackendServer.coll("classes").add(JSONObject.parseObject("{\"id\": 60, \"lessonId\": 50, \"userId\": 1, \"title\": \"第一课\", \"isLive\": 0}"));
        Phone p = lessonPage("和声基础");
        p.command("tap 拼课");
        assertTrue(p.screen(), p.screen().contains("课程发布后，才可以设置促销优惠"));
        p.command("back");
        // Two backs return to the 我的课程 list.
        p.command("back");
        p.command("scroll my_lesson_list");
        p.command("tap 声乐气息训练");
        p.command("tap 奖学");
        assertTrue(p.screen(), p.screen().contains("课程发布为套课后才可设置奖学"));
        p.command("tap 确定");
        // 确定 leads to the package pricing form, which shows 365天有效.
        assertTrue(p.screen(), p.screen().contains("365天有效"));
    }

    @Test
    public void goingLiveBeforeTheAnnouncedTimeAsksFirstAndNoKeepsTheClassOffAir() throws Exception {
        JSONObject c = liveClass();
        // Sets the announced time one hour (3600000 ms) after now.
        c.put("advanceTime", System.currentTimeMillis() + 3600000L);
        Phone p = lessonPage("视唱直播课");
        p.command("tap 开始直播");
        p.command("tap tv_portrait_go_live");
        assertTrue(p.screen(), p.screen().contains("还没到直播预告时间"));
        p.command("tap 否");
        // Answering 否 leaves the class at liveStatus 1.
        assertEquals(1, c.getIntValue("liveStatus"));
        p.command("back");
        assertTrue(p.screen(), p.screen().contains("课程详情"));
    }

    @Test
    public void aClassThatIsLiveFromAComputerCannotGoLiveFromThePhone() throws Exception {
        JSONObject c = liveClass();
        c.put("isPCLiving", 1);
        Phone p = lessonPage("视唱直播课");
        p.command("tap 开始直播");
        p.command("tap tv_portrait_go_live");
        assertTrue(p.screen(), p.screen().contains("使用电脑进入超清直播模式"));
        // The phone shows the computer-mode message and leaves liveStatus at 1.
        assertEquals(1, c.getIntValue("liveStatus"));
    }

    /** Another teacher's lesson is not on this teacher's pages: the class screen is opened for it as from outside. */
    @Test
    public void noClassGoesIntoAnotherTeachersLesson() throws Exception {
        login("13800000001");
        Phone p = new Phone();
        // Lesson 3 is a seed lesson, found with byId and passed both as a long id and as a
        // converted entity.
        p.open(new Intent(RuntimeEnvironment.getApplication(), AddLessonActivity2.class).putExtra("KEY_LESSON_ID", 3L)
                .putExtra("LessonLiveEntity", com.alibaba.fastjson.JSON.toJavaObject(byId("lessons", 3), net.zennoria.artedu.model.response.LessonLiveEntity.class)));
        p.command("type add_lesson_edit_name 偷加的一课");
        p.command("tap add_lesson_edit_time");
        p.command("tap timepicker_ok");
        p.command("tap add_lesson_edit_duration");
        p.command("drag timepicker_hour2 0 -100");
        p.command("wait 1");
        p.command("tap timepicker_ok");
        p.command("tap rb_zhiboke");
        // The class count is taken just before the submit, so the assertion below catches any
        // record that gets added.
        int before = BackendServer.coll("classes").size();
        p.command("tap title_bar_right");
        assertTrue(p.screen(), p.screen().contains("(toast) 课程不存在"));
        assertEquals(before, BackendServer.coll("classes").size());
        // The backend rejects the class and the screen stays open on AddLessonActivity2.
        assertEquals(AddLessonActivity2.class, p.top().getClass());
    }
}
