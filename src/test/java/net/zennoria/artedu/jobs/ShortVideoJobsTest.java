/*
 * Walks the short-video features end to end: watching videos and image posts, favourites, likes,
 * comments, tips paid through the payment screen, questions and answers, publishing videos and
 * image posts with topics, drafts, deletion, caching, sharing and reporting. Tests reach their
 * screens through main, card and editor, which chain the login, the first-run prompts and then the
 * feed or the publish editor. They then assert both the screen and the rows BackendServer keeps in
 * collections such as videos, comments, tips and topicVideos. clip and picture write files into
 * the app cache whose paths go to the phone's add command. video finds a row by id, so the asserts
 * read counters on the row the server itself holds.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.liteav.shortvideo.choose.TCVideoChooseActivity;
import net.zennoria.liteav.videorecord.TCVideoRecordActivity;
import net.zennoria.service.DownloadInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * ShortVideoRulesTest keeps an instance of this class to reuse card, editor and picture.
 */
public class ShortVideoJobsTest extends AppTest {
    @Test
    public void watchVideoShowsDetailsAndComments() throws Exception {
        // A null user skips the login, so the feed is browsed logged out.
        Phone p = card(null, "一分钟学会C大调音阶");
        assertEquals(ShortVideoDetailActivity2.class, p.top().getClass());
        // The first scroll brings up a comment and the 01:00 duration, and the second reaches the
        // title bar, which the screen prints as an id followed by the quoted text.
        p.command("scroll recyclerView");
        assertTrue(p.screen(), p.screen().contains("学会了！") && p.screen().contains("01:00"));
        p.command("scroll recyclerView");
        assertTrue(p.screen(), p.screen().contains("#title_bar_text \"一分钟学会C大调音阶\""));
    }

    @Test
    public void viewImagePostShowsDetails() throws Exception {
        Phone p = card(null, "练琴手型示意");
        assertEquals(ImageDetailActivity.class, p.top().getClass());
        // The wait gives the image time to load before its drawable is checked.
        p.command("wait 1");
        assertTrue(picture(p.top().getWindow().getDecorView()).getDrawable() != null);
        p.command("scroll recyclerView");
        assertTrue(p.screen(), p.screen().contains("#title_bar_text \"练琴手型示意\""));
    }

    /** The picture an image post's page shows (the first image of its tag layout). */
    static android.widget.ImageView picture(android.view.View v) {
        // The search stops at the first TalkTagLayout and casts its first child, so a layout whose
        // first child is not an ImageView throws ClassCastException.
        if (v instanceof net.zennoria.artedu.view.TalkTagLayout) return (android.widget.ImageView) ((android.view.ViewGroup) v).getChildAt(0);
        // Children are searched depth-first; a matching child is searched twice, once to test and
        // once to return, and null means no tag layout anywhere below v.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) if (picture(((android.view.ViewGroup) v).getChildAt(i)) != null) return picture(((android.view.ViewGroup) v).getChildAt(i));
        return null;
    }

    @Test
    public void favouriteLikeAndCommentChangeCountsAndLists() throws Exception {
        Phone p = card("13800000002", "一分钟学会C大调音阶");
        // Each tap is checked against the server row it must change, not just against the screen.
        p.command("tap cb_collection");
        assertEquals(1, BackendServer.coll("favs").size());
        assertEquals(1, video(1).getIntValue("favoriteCount"));
        p.command("tap tv_thumbUp");
        assertEquals(4, video(1).getIntValue("thumbUpCount"));
        p.command("tap tv_msg");
        p.command("type et_content 好听");
        p.command("tap ib_send");
        // The new comment is at index 0 of comments, and the video's commentCount reaches 2.
        assertEquals("好听", BackendServer.coll("comments").get(0).getString("content"));
        assertEquals(2, video(1).getIntValue("commentCount"));
        assertTrue(p.screen(), p.screen().contains("好听"));
        // This tap likes the comment itself, so the count that rises is on the comment row, not on
        // the video.
        p.command("tap tv_pingjia_type");
        assertEquals(1, BackendServer.coll("comments").get(0).getIntValue("thumbUpCount"));
    }

    @Test
    public void tipGoesToPayAndStaysUnpaidUntilBillingSaysPaid() throws Exception {
        Phone p = card("13800000002", "一分钟学会C大调音阶");
        p.command("tap tv_msg");
        p.command("tap ib_tip");
        p.command("tap 5元");
        // Choosing an amount creates the tip row before payment, and its orderNum is what
        // PayActivity receives as KEY_DATA.
        JSONObject tip = BackendServer.coll("tips").get(0);
        assertEquals(5, tip.getIntValue("tip"));
        assertEquals(tip.getString("orderNum"), p.top().getIntent().getStringExtra("KEY_DATA"));
        // The first pay attempt runs while WXAPIFactory reports unpaid, so payStatus must stay 0
        // and the payment screen must stay on top.
        p.command("tap pay_wx");
        assertEquals(0, tip.getIntValue("payStatus"));
        assertEquals(PayActivity.class, p.top().getClass());
        // The order is marked paid on the server and in the WXAPIFactory stub before the second
        // attempt.
        BackendServer.setPaid(tip.getString("orderNum"));
        WXAPIFactory.setPaid(true);
        try {
            p.command("tap pay_wx");
        } finally {
            // The flag is static, so it is reset in finally to keep a failing tap from leaving
            // later tests paid.
            WXAPIFactory.setPaid(false);
        }
        assertEquals(1, tip.getIntValue("payStatus"));
        // The amount is shown with two decimals, so a tip of 5 reads 5.00 in the comment that the
        // payment adds.
        assertEquals("打赏了5.00元", BackendServer.coll("comments").get(0).getString("content"));
        assertTrue(p.screen(), p.screen().contains("打赏了5.00元"));
    }

    @Test
    public void answerAQuestionFromTheFeedAndAskAPaidQuestion() throws Exception {
        // As the first user, answering question 3 with the picked clip must create an answer row
        // linked by sveId "3" and raise answerCount to 1.
        Phone p = card("13800000001", "我的第一次弹奏，求点评");
        p.command("add " + clip());
        p.command("scroll recyclerView");
        p.command("tap 抢答");
        p.command("tap clip.mp4  00:30");
        JSONObject q = video(3), answer = BackendServer.coll("answers").get(0);
        assertEquals("3", answer.getString("sveId"));
        assertEquals(1, q.getIntValue("answerCount"));

        // The asking user then picks that answer, which is stored as the question's answerId.
        p = main("13800000002");
        p.command("tap rbMsg");
        p.command("tap 已发布");
        p.command("scroll recyclerView");
        p.command("tap 1个回答");
        p.command("tap cb_selected");
        p.command("tap " + p.top().getString(R.string.submit));
        assertEquals(answer.getString("id"), q.getString("answerId"));

        // A question asked with a fee of 5 is created unpaid; its orderNum goes to the payment
        // screen as KEY_DATA.
        p = editor("13800000002", "这段指法对吗", "tap cb_ask", "type edt_fee 5", "tap ll_publish");
        // The test expects the newest video row at index 0.
        JSONObject asked = BackendServer.coll("videos").get(0);
        assertEquals(1, asked.getIntValue("isAsk"));
        assertEquals(5, asked.getIntValue("askFee"));
        assertEquals(asked.getString("orderNum"), p.top().getIntent().getStringExtra("KEY_DATA"));
        assertEquals(0, asked.getIntValue("payStatus"));
    }

    @Test
    public void recordingIsRefusedByTheLicence() throws Exception {
        Phone p = main("13800000001");
        p.command("tap rbLive");
        p.command("tap 短视频");
        p.command("tap 拍摄");
        assertEquals(TCVideoRecordActivity.class, p.top().getClass());
        // Recording must fail and the screen must show the failure message.
        p.command("tap record");
        assertTrue(p.screen(), p.screen().contains("录制失败"));
    }

    @Test
    public void publishChosenVideoUploadsItAndItShowsInMyVideos() throws Exception {
        Phone p = editor("13800000001", "我的新视频", "tap ll_publish");
        JSONObject v = BackendServer.coll("videos").get(0);
        assertEquals("我的新视频", v.getString("description"));
        assertEquals("placeholder video", new String(BackendServer.files.get(v.getString("url").replaceAll("^http://[^/]+", ""))));
        p = main("13800000001");
        p.command("tap rbMsg");
        p.command("tap 已发布");
        // The check reads every text under the decor view rather than the screen summary.
        assertTrue(p.screen(), texts(p.top().getWindow().getDecorView()).contains("我的新视频"));
    }

    @Test
    public void publishImagePostWithAPickedAndANewTopic() throws Exception {
        Phone p = main("13800000001");
        // The picture must be on the phone before the picker opens.
        p.command("add " + picture("a.png"));
        p.command("tap rbLive");
        p.command("tap 图片");
        p.command("tap iv_image");
        p.command("tap tv_button_next");
        p.command("tap btn_ok");
        p.command("type edt_input_title 今天的练习");
        p.command("tap btn_ok");
        p.command("tap #每日练琴#");
        p.command("tap tv_add");
        p.command("type et_title 手型练习");
        p.command("type et_content 每天十分钟");
        // The new topic is submitted, and back returns from topic selection with both the picked
        // and the new topic before publishing.
        p.command("tap " + p.top().getString(R.string.submit));
        p.command("back");
        p.command("tap 发布");
        p.command("tap tv_queding");
        JSONObject post = BackendServer.coll("videos").get(0);
        assertEquals("今天的练习", post.getString("description"));
        assertEquals(1, JSON.parseArray(post.getString("imageText")).size());
        JSONObject topic = BackendServer.coll("topics").get(0);
        assertEquals("手型练习", topic.getString("title"));
        String joined = "";
        // Each link row becomes "talkId:svId ", so for a new topic 3 and post 10 the string is
        // "3:10 1:10 " and one contains check covers each link.
        for (JSONObject j : BackendServer.coll("topicVideos")) joined += j.getString("talkId") + ":" + j.getString("svId") + " ";
        assertTrue(joined, joined.contains(topic.getString("id") + ":" + post.getString("id")) && joined.contains("1:" + post.getString("id")));
        // The new topic is at index 0, so the picked topic at index 1 must reach a talkCount of 2.
        assertEquals(2, BackendServer.coll("topics").get(1).getIntValue("talkCount"));
    }

    @Test
    public void browseTopicsOpenOneAndJoinItWithAVideo() throws Exception {
        Phone p = main("13800000002");
        assertTrue(p.screen(), p.screen().contains("每日练琴"));
        p.command("tap ly_more_topic");
        assertTrue(p.screen(), texts(p.top().getWindow().getDecorView()).contains("我的第一次弹奏，求点评"));
        p.command("add " + clip());
        // Joining a topic with a video goes through the video chooser, and publishing must link
        // the new video to topic 1.
        p.command("tap iv_canyu_shortvideo");
        assertEquals(TCVideoChooseActivity.class, p.top().getClass());
        p.command("tap clip.mp4  00:30");
        p.command("wait 1");
        p.command("type edt_input_title 今天练了音阶");
        p.command("tap ll_publish");
        JSONObject joined = BackendServer.coll("topicVideos").get(0);
        assertEquals(1, joined.getIntValue("talkId"));
        assertEquals(BackendServer.coll("videos").get(0).getString("id"), joined.getString("svId"));
    }

    @Test
    public void joinAContestTopicAsOneOfMyPlayers() throws Exception {
        // A type 2 topic is put first so it is the one the more-topics screen opens; it refuses
        // image entries and asks which of the user's players joins before recording.
        BackendServer.coll("topics").add(0, JSON.parseObject("{\"id\": 9, \"userId\": 1, \"title\": \"钢琴小擂台\", \"type\": 2, \"talkCount\": 5}"));
        // The player row belongs to user 2, the user who logs in below, so this player is offered.
        BackendServer.coll("players").add(JSON.parseObject("{\"id\": 2, \"userId\": 2, \"name\": \"小周（少儿组）\", \"cetnId\": 2}"));
        Phone p = main("13800000002");
        p.command("tap ly_more_topic");
        p.command("tap iv_canyu_image");
        assertTrue(p.screen(), p.screen().contains("该主题不允许提交图文作品"));
        p.command("tap iv_canyu_shortvideo");
        p.command("tap 小周（少儿组）");
        assertEquals(TCVideoRecordActivity.class, p.top().getClass());
    }

    @Test
    public void aSavedDraftComesBackInTheEditor() throws Exception {
        // The draft button saves instead of publishing; reopening the draft must refill the title
        // field.
        Phone p = editor("13800000002", "草稿一", "tap ll_draft");
        p.command("tap rbMsg");
        p.command("tap 草稿");
        p.command("tap rl_poster_view");
        assertEquals("草稿一", ((EditText) p.top().findViewById(R.id.edt_input_title)).getText().toString());
    }

    @Test
    public void aDraftStartedFromATopicIsPublishedToThatTopic() throws Exception {
        Phone p = main("13800000002");
        p.command("tap ly_more_topic");
        p.command("add " + clip());
        p.command("tap iv_canyu_shortvideo");
        p.command("tap clip.mp4  00:30");
        p.command("wait 1");
        p.command("type edt_input_title 先存着");
        p.command("tap ll_draft");
        while (!(p.top() instanceof MainActivity)) p.command("back");
        p.command("tap rbMsg");
        p.command("tap 草稿");
        p.command("tap rl_poster_view");
        p.command("tap ll_publish");
        JSONObject joined = BackendServer.coll("topicVideos").get(0);
        // The draft remembers its topic, so publishing it links the video to topic 1.
        assertEquals(1, joined.getIntValue("talkId"));
        assertEquals(BackendServer.coll("videos").get(0).getString("id"), joined.getString("svId"));
    }

    @Test
    public void myVideosAreListedOneIsDeletedAndAFavouriteIsListed() throws Exception {
        Phone p = main("13800000001");
        p.command("tap rbMsg");
        p.command("tap 已发布");
        assertTrue(p.screen(), p.screen().contains("一分钟学会C大调音阶"));
        p.command("scroll recyclerView");
        p.command("tap 分享");
        // Deleting through the share menu needs a confirmation, and afterwards video 1 is gone
        // from the server.
        p.command("tap 删除");
        p.command("tap 确定");
        p.command("wait 1");
        assertEquals(null, video(1));
        p.command("back");
        p.command("tap rbStudy");
        // The Study tab's feed is swiped to before the image post is favourited, and the
        // favourites list must then show it.
        p.command("swipe viewpager right");
        p.command("tap 练琴手型示意");
        p.command("tap cb_collection");
        p.command("back");
        p.command("tap rbMsg");
        p.command("tap 短视频收藏");
        assertTrue(p.screen(), texts(p.top().getWindow().getDecorView()).contains("练琴手型示意"));
    }

    @Test
    public void cacheAVideoThenPlayItFromTheDownloadsList() throws Exception {
        Phone p = card("13800000002", "一分钟学会C大调音阶");
        p.command("scroll recyclerView");
        p.command("scroll recyclerView");
        p.command("tap 缓存");
        p.command("tap 继续");
        p.command("wait 2");
        p.command("back"); // closes the small window of the video, which plays on
        p.command("back");
        p.command("tap rbMsg");
        p.command("tap 短视频缓存");
        assertTrue(p.screen(), p.screen().contains("一分钟学会C大调音阶"));
        p.command("tap 一分钟学会C大调音阶");
        // The downloads list hands the player a DownloadInfo; path and name locate the cached
        // file.
        DownloadInfo info = (DownloadInfo) p.top().getIntent().getSerializableExtra("is_fileinfo");
        File f = new File(info.path, info.name);
        // The cached bytes are what the server served for the video's path, not the clip written
        // by clip.
        assertEquals("placeholder video /files/v1.mp4", new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void shareAVideoToWeChatAndCopyItsLink() throws Exception {
        Phone p = card("13800000002", "一分钟学会C大调音阶");
        p.command("tap tv_share");
        p.command("tap 复制链接");
        android.content.ClipboardManager cm = (android.content.ClipboardManager) p.top().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("/share/videos/1"));
        assertTrue(p.screen(), p.screen().contains("复制成功"));
        // console returns the output printed while the tap runs; the share line joins two text
        // fields and the copied link with " | ".
        String out = console(p, "tap 微信好友");
        assertTrue(out, out.contains("[WeChat share to a friend] 一分钟学会C大调音阶 | 一分钟学会C大调音阶 | " + link));
    }

    @Test
    public void reportAVideoAndBlockItsAuthor() throws Exception {
        Phone p = card("13800000002", "一分钟学会C大调音阶");
        p.command("tap tv_share");
        p.command("tap 举报");
        p.command("tap tv_btn");
        // Sending with no reason chosen is refused before any complaint is stored.
        assertTrue(p.screen(), p.screen().contains("请选择举报内容！"));
        p.command("tap 广告骚扰");
        p.command("tap tv_btn");
        JSONObject c = BackendServer.coll("complaints").get(0);
        assertEquals("广告骚扰", c.getString("content"));
        assertEquals("1", c.getString("svId"));
        p.command("scroll recyclerView");
        p.command("tap iv_header");
        p.command("tap title_bar_img_share");
        p.command("tap 拉黑");
        p.command("tap 确定");
        // Blocking from the author's page of video 1 stores author 1 as blackUserId.
        assertEquals(1, BackendServer.coll("blacklist").get(0).getIntValue("blackUserId"));
    }

    /** The main screen after the first run's agreement and update prompt, for a user who has logged in before (or none). */
    Phone main(String user) throws Exception {
        // Without a user nobody logs in, and the main screen opens logged out.
        if (user != null) login(user);
        Phone p = phone(MainActivity.class);
        // The first tap answers whichever prompt is on top; accept is tapped only when the screen
        // shows it as a quoted control text, so the helper also works once the agreement is
        // already stored.
        p.command("tap 以后再说");
        if (p.screen().contains("\"同意\"")) p.command("tap 同意");
        return p;
    }

    /** The Study tab's feed (推荐) and the card with this title tapped. */
    Phone card(String user, String title) throws Exception {
        Phone p = main(user);
        // The swipe shows the recommended feed, where titles are tapped.
        p.command("swipe viewpager right");
        p.command("tap " + title);
        return p;
    }

    /** A video put on the phone, picked through "+" → 短视频 and titled in the editor, then these commands. */
    Phone editor(String user, String title, String... then) throws Exception {
        Phone p = main(user);
        p.command("add " + clip());
        p.command("tap rbLive");
        p.command("tap 短视频");
        // The chooser lists the clip by name and duration, so the clip must be added first.
        p.command("tap clip.mp4  00:30");
        p.command("wait 1");
        p.command("type edt_input_title " + title);
        // The extra commands run after the title is typed, in the order given.
        for (String c : then) p.command(c);
        return p;
    }

    static String clip() throws Exception {
        // Each call overwrites the same file with the same bytes and returns its path.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(f.toPath(), "placeholder video".getBytes());
        return f.getPath();
    }

    static String picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 by 30 bitmap; PNG ignores the quality argument.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        return f.getPath();
    }

    static JSONObject video(long id) {
        // A linear scan by id returns null when no row has it, as after a deletion.
        for (JSONObject v : BackendServer.coll("videos")) if (v.getLongValue("id") == id) return v;
        return null;
    }
}
