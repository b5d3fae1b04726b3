package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoReponseAnswerActivity;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import net.zennoria.artedu.ui.OpenLessonActivity;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.user.UserBlackListActivity;
import net.zennoria.artedu.ui.DownloadVideoActivity;
import net.zennoria.service.DownloadFileService;
import net.zennoria.service.DownloadInfo;
import net.zennoria.service.DownloadStore;
import net.zennoria.artedu.model.ShareItemBean;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDraftsActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoMyCollectionActivity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import android.os.Bundle;
import android.os.Looper;
import java.time.Duration;
import net.zennoria.artedu.ui.shortvideo.ShortVideoCreateActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoMyActivity;
import net.zennoria.liteav.videorecord.TCVideoRecordActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowAlertDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShortVideoJobsTest extends AppTest {
    @Test
    public void job20_watchVideoShowsDetailsAndComments() {
        ShortVideoDetailActivity2 a = open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L));
        String t = texts(a.getWindow().getDecorView());
        System.out.println("SCREEN20:\n" + t);
        assertTrue(t, t.contains("一分钟学会C大调音阶"));
        assertTrue(t, t.contains("学会了！"));
    }

    @Test
    public void job20_viewImagePostShowsDetails() {
        ImageDetailActivity a = open(ImageDetailActivity.class, new Intent().putExtra("KEY_ENTITY", 2L));
        String t = texts(a.getWindow().getDecorView());
        System.out.println("SCREEN20i:\n" + t);
        assertTrue(t, t.contains("练琴手型示意"));
    }

    @Test
    public void job21_favouriteCommentAndLikeChangeCountsAndLists() {
        login("13800000002");
        ShortVideoDetailActivity2 a = open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L));
        a.findViewById(R.id.cb_collection).performClick();
        settle();
        assertEquals(1, BackendServer.coll("favs").size());
        assertEquals(1, video(1).getIntValue("favoriteCount"));
        a.findViewById(R.id.tv_msg).performClick();
        Activity c = next();
        ((EditText) c.findViewById(R.id.et_content)).setText("好听");
        c.findViewById(R.id.ib_send).performClick();
        settle();
        assertEquals("好听", BackendServer.coll("comments").get(0).getString("content"));
        assertEquals(2, video(1).getIntValue("commentCount"));
        assertTrue(texts(c.getWindow().getDecorView()), texts(c.getWindow().getDecorView()).contains("好听"));
        c.findViewById(R.id.tv_pingjia_type).performClick();
        settle();
        assertEquals(1, BackendServer.coll("comments").get(0).getIntValue("thumbUpCount"));
    }

    @Test
    public void job22_tipGoesToPayAndStaysUnpaidUntilBillingSaysPaid() {
        login("13800000002");
        ShortVideoDetailActivity2 a = open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L));
        a.findViewById(R.id.tv_msg).performClick();
        Activity c = next();
        c.findViewById(R.id.ib_tip).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        settle();
        JSONObject tip = BackendServer.coll("tips").get(0);
        assertEquals(5, tip.getIntValue("tip"));
        Activity pay = next();
        assertEquals(tip.getString("orderNum"), pay.getIntent().getStringExtra("KEY_DATA"));
        pay.findViewById(R.id.pay_wx).performClick();
        settle();
        next();
        assertEquals(0, tip.getIntValue("payStatus"));
        assertTrue(!pay.isFinishing());
        BackendServer.setPaid(tip.getString("orderNum"));
        WXAPIFactory.setPaid(true);
        try {
            pay.findViewById(R.id.pay_wx).performClick();
            settle();
            next();
        } finally {
            WXAPIFactory.setPaid(false);
        }
        assertEquals(1, tip.getIntValue("payStatus"));
        assertTrue(pay.isFinishing());
        shadowOf(c).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        assertEquals("打赏了5.00元", BackendServer.coll("comments").get(0).getString("content"));
    }

    @Test
    public void job23_recordingIsRefusedByTheLicence() {
        login("13800000001");
        OpenLessonActivity open = open(OpenLessonActivity.class, null);
        open.findViewById(R.id.open_short_video).performClick();
        Activity create = next();
        Activity choose = next();
        clickText(choose, "拍摄");
        shadowOf(create).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        settle();
        Activity record = next();
        assertEquals(TCVideoRecordActivity.class, record.getClass());
        record.findViewById(R.id.record).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("录制失败"));
    }

    @Test
    public void job23_publishChosenVideoUploadsItAndItShowsInMyVideos() throws Exception {
        login("13800000001");
        Activity editor = chooseAndUpload(open(ShortVideoCreateActivity.class, null));
        ((EditText) editor.findViewById(R.id.edt_input_title)).setText("我的新视频");
        editor.findViewById(R.id.ll_publish).performClick();
        settle();
        JSONObject v = BackendServer.coll("videos").get(0);
        assertEquals("我的新视频", v.getString("description"));
        assertEquals("placeholder video", new String(BackendServer.files.get(v.getString("url").replaceAll("^http://[^/]+", ""))));
        Activity mine = open(ShortVideoMyActivity.class, null);
        assertTrue(texts(mine.getWindow().getDecorView()).contains("我的新视频"));
    }

    @Test
    public void job22_askAPaidQuestionAnswerItAndChooseTheBestAnswer() throws Exception {
        login("13800000002");
        Activity editor = chooseAndUpload(open(ShortVideoCreateActivity.class, null));
        ((EditText) editor.findViewById(R.id.edt_input_title)).setText("这段指法对吗");
        editor.findViewById(R.id.cb_ask).performClick();
        ((EditText) editor.findViewById(R.id.edt_fee)).setText("5");
        editor.findViewById(R.id.ll_publish).performClick();
        settle();
        JSONObject q = BackendServer.coll("videos").get(0);
        assertEquals(1, q.getIntValue("isAsk"));
        assertEquals(5, q.getIntValue("askFee"));
        assertEquals(q.getString("orderNum"), next().getIntent().getStringExtra("KEY_DATA"));
        assertEquals(0, q.getIntValue("payStatus"));

        login("13800000001");
        ShortVideoCreateActivity.startAnswer(editor, q.getLong("id"));
        chooseAndUpload(next());
        JSONObject answer = BackendServer.coll("answers").get(0);
        assertEquals(q.getString("id"), answer.getString("sveId"));
        assertEquals(1, q.getIntValue("answerCount"));

        login("13800000002");
        ShortVideoReponseAnswerActivity.launch(editor, JSON.toJavaObject(q, ShortVideoEntity.class));
        Activity pick = next();
        pick.findViewById(R.id.cb_selected).performClick();
        clickText(pick, pick.getString(R.string.submit));
        settle();
        assertEquals(answer.getString("id"), q.getString("answerId"));
    }

    @Test
    public void job24_publishImagePostWithAPickedAndANewTopic() throws Exception {
        login("13800000001");
        gallery(picture("a.png"), picture("b.png"));
        OpenLessonActivity openLesson = open(OpenLessonActivity.class, null);
        openLesson.findViewById(R.id.open_image).performClick();
        Activity select = next();
        GridView grid = select.findViewById(R.id.list_gridview);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        select.findViewById(R.id.tv_button_next).performClick();
        Activity edit = next();
        edit.findViewById(R.id.btn_ok).performClick();
        Activity publish = next();
        ((EditText) publish.findViewById(R.id.edt_input_title)).setText("今天的练习");
        publish.findViewById(R.id.btn_ok).performClick();
        Activity topics = next();
        ListView list = topics.findViewById(R.id.mlistview);
        list.performItemClick(null, 1, 1);
        topics.findViewById(R.id.tv_add).performClick();
        Activity create = next();
        ((EditText) create.findViewById(R.id.et_title)).setText("手型练习");
        ((EditText) create.findViewById(R.id.et_content)).setText("每天十分钟");
        clickText(create, create.getString(R.string.submit));
        settle();
        back(topics, create);
        topics.onBackPressed();
        back(publish, topics);
        publish.findViewById(R.id.record_publish).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queding).performClick();
        settle();
        JSONObject post = BackendServer.coll("videos").get(0);
        assertEquals("今天的练习", post.getString("description"));
        assertEquals(2, JSON.parseArray(post.getString("imageText")).size());
        JSONObject topic = BackendServer.coll("topics").get(0);
        assertEquals("手型练习", topic.getString("title"));
        assertEquals(topic.getString("id"), BackendServer.coll("topicVideos").get(0).getString("talkId"));
        assertEquals(post.getString("id"), BackendServer.coll("topicVideos").get(1).getString("svId"));
        assertEquals(2, BackendServer.coll("topics").get(1).getIntValue("talkCount"));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void job25_browseTopicsOpenOneAndJoinItsActivity() {
        login("13800000002");
        MainActivity main = open(MainActivity.class, null);
        String t = texts(main.getWindow().getDecorView());
        assertTrue(t, t.contains("每日练琴"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        main.findViewById(R.id.ly_more_topic).performClick();
        Activity topic = next();
        assertTrue(texts(topic.getWindow().getDecorView()).contains("我的第一次弹奏，求点评"));
        topic.findViewById(R.id.iv_canyu_shortvideo).performClick();
        settle();
        assertEquals(ShortVideoCreateActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job25_joinAContestTopicAsOneOfMyPlayers() {
        login("13800000002");
        JSONObject contest = JSON.parseObject("{\"id\": 9, \"userId\": 1, \"title\": \"钢琴小擂台\", \"type\": 2, \"talkCount\": 0}");
        BackendServer.coll("topics").add(contest);
        BackendServer.coll("players").add(JSON.parseObject("{\"id\": 2, \"userId\": 2, \"name\": \"小周（少儿组）\", \"cetnId\": 2}"));
        Bundle b = new Bundle();
        b.putSerializable("item", JSON.toJavaObject(contest, ShortVideoTalk.class));
        Activity topic = open(ShortVideoTopicMoreInfoActivity2.class, new Intent().putExtras(b));
        topic.findViewById(R.id.iv_canyu_image).performClick();
        assertEquals("该主题不允许提交图文作品", ShadowToast.getTextOfLatestToast());
        topic.findViewById(R.id.iv_canyu_shortvideo).performClick();
        settle();
        Activity pick = next();
        ((ListView) pick.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        back(topic, pick);
        settle();
        Activity create = next();
        assertEquals(2L, ((ShortVideoTalk) create.getIntent().getSerializableExtra(ShortVideoCreateActivity.SHORT_VIDEO_DATA_KEY)).player.id.longValue());
        assertEquals(TCVideoRecordActivity.class, next().getClass());
    }

    @Test
    public void job26_aSavedDraftComesBackInTheEditor() throws Exception {
        login("13800000002");
        Activity editor = chooseAndUpload(open(ShortVideoCreateActivity.class, null));
        ((EditText) editor.findViewById(R.id.edt_input_title)).setText("草稿一");
        editor.findViewById(R.id.ll_draft).performClick();
        assertTrue(editor.isFinishing());
        Activity drafts = open(ShortVideoDraftsActivity.class, null);
        drafts.findViewById(R.id.rl_poster_view).performClick();
        Activity again = next();
        assertEquals("草稿一", ((EditText) again.findViewById(R.id.edt_input_title)).getText().toString());
    }

    @Test
    public void job26_aDeletedVideoLeavesMyVideosAndAFavouriteIsListed() {
        login("13800000001");
        Activity mine = open(ShortVideoMyActivity.class, null);
        assertTrue(texts(mine.getWindow().getDecorView()).contains("一分钟学会C大调音阶"));
        mine.findViewById(R.id.tv_share).performClick();
        settle();
        Activity share = next();
        shareItem(share, 6);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(null, video(1));
        assertTrue(texts(mine.getWindow().getDecorView()), !texts(mine.getWindow().getDecorView()).contains("一分钟学会C大调音阶"));

        login("13800000002");
        open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 2L)).findViewById(R.id.cb_collection).performClick();
        settle();
        Activity favs = open(ShortVideoMyCollectionActivity.class, null);
        assertTrue(texts(favs.getWindow().getDecorView()).contains("练琴手型示意"));
    }

    @Test
    public void job27_cacheAVideoThenPlayItFromTheDownloadsList() throws Exception {
        login("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShortVideoDetailActivity2 a = open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L));
        clickText(a, "缓存");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DownloadInfo info = (DownloadInfo) start.getSerializableExtra("fileInfo");
        DownloadFileService service = Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(a, DownloadFileService.class), service.onBind(start));
        File f = new File(info.path, info.name);
        for (int i = 0; i < 100 && DownloadStore.getInstance(a).loadEntries(DownloadStore.downedKey(2L)) == null; i++) settle();
        assertEquals("placeholder video /files/v1.mp4", new String(Files.readAllBytes(f.toPath())));
        DownloadVideoActivity downloads = open(DownloadVideoActivity.class, null);
        assertTrue(texts(downloads.getWindow().getDecorView()).contains("一分钟学会C大调音阶"));
        clickRow(downloads, "一分钟学会C大调音阶");
        Activity player = next();
        assertEquals(f.getPath(), ((DownloadInfo) player.getIntent().getSerializableExtra("is_fileinfo")).path + "/" + info.name);
    }

    @Test
    public void job28_shareAVideoToWeChatAndCopyItsLink() {
        login("13800000002");
        ShortVideoDetailActivity2 a = open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L));
        a.findViewById(R.id.tv_share).performClick();
        settle();
        Activity share = next();
        shareItem(share, 5);
        android.content.ClipboardManager cm = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("/share/videos/1"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        shareItem(share, 0);
        settle();
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("net.zennoria.artedu.wxapi.WXEntryActivity", wx.getComponent().getClassName());
    }

    @Test
    public void job29_reportAVideoAndBlockItsAuthor() {
        login("13800000002");
        ShortVideoDetailActivity2 a = open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L));
        a.findViewById(R.id.tv_share).performClick();
        settle();
        shareItem(next(), 7);
        Activity report = next();
        report.findViewById(R.id.tv_btn).performClick();
        assertEquals("请选择举报内容！", ShadowToast.getTextOfLatestToast());
        settle();
        clickText(report, "广告骚扰");
        report.findViewById(R.id.tv_btn).performClick();
        settle();
        JSONObject c = BackendServer.coll("complaints").get(0);
        assertEquals("广告骚扰", c.getString("content"));
        assertEquals("1", c.getString("svId"));

        Bundle b = new Bundle();
        b.putLong("KEY_TEACHER_ID", 1L);
        Activity home = open(TeacherHomeActivity2.class, new Intent().putExtras(b));
        home.findViewById(R.id.title_bar_img_share).performClick();
        settle();
        Activity share = next();
        shareItem(share, 8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1", BackendServer.coll("blacklist").get(0).getString("blackUserId"));
        Activity list = open(UserBlackListActivity.class, null);
        assertTrue(texts(list.getWindow().getDecorView()).contains("林老师"));
    }

    /** Taps the share sheet's item with this id. */
    static void shareItem(Activity share, int id) {
        GridView g = share.findViewById(R.id.gv_panel);
        for (int i = 0; i < g.getAdapter().getCount(); i++) if (((ShareItemBean) g.getAdapter().getItem(i)).id == id) { g.performItemClick(null, i, i); return; }
        throw new AssertionError("no share item " + id);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        return f;
    }

    /** The phone's media store holds these files. */
    static void gallery(File... files) {
        Gallery.files = files;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    public static class Gallery extends ContentProvider {
        static File[] files = {};
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            for (int i = 0; i < files.length; i++) {
                Object[] row = new Object[cols.length];
                for (int j = 0; j < cols.length; j++) {
                    String k = cols[j];
                    row[j] = k.equals("_id") ? (Object) (i + 1) : k.equals("_data") ? files[i].getPath() : k.equals("_display_name") ? files[i].getName()
                            : k.equals("duration") ? (Object) 30000L : k.equals("_size") ? (Object) files[i].length() : k.equals("width") ? (Object) 40 : (Object) 30;
                }
                c.addRow(row);
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The creator screen as the app starts it, a video picked in the chooser, uploaded: the screen it then opens. */
    Activity chooseAndUpload(Activity create) throws Exception {
        Activity choose = next();
        File f = File.createTempFile("clip", ".mp4");
        Files.write(f.toPath(), "placeholder video".getBytes());
        for (String[] m : new String[][]{{"24", "0"}, {"19", "1280"}, {"18", "720"}}) ShadowMediaMetadataRetriever.addMetadata(f.getPath(), Integer.parseInt(m[0]), m[1]);
        shadowOf(create).receiveResult(choose.getIntent(), Activity.RESULT_OK, new Intent().putExtra("path", f.getPath()).putExtra("duration", 30000).putExtra("is_please_choose", false));
        settle();
        return create.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null ? next() : create;
    }

    /** Taps the list row that shows this text. */
    static void clickRow(Activity a, String text) {
        ArrayList<View> l = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(l, text, View.FIND_VIEWS_WITH_TEXT);
        View v = l.get(0);
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) v.getParent();
        int pos = av.getPositionForView(v);
        av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
    }

    static void clickText(Activity a, String text) {
        ArrayList<View> l = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(l, text, View.FIND_VIEWS_WITH_TEXT);
        l.get(0).performClick();
    }

    static JSONObject video(long id) {
        for (JSONObject v : BackendServer.coll("videos")) if (v.getLongValue("id") == id) return v;
        return null;
    }

    /** Opens the screen the app last started, as Android would. */
    Activity next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
