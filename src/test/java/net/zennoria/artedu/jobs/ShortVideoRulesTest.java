/*
 * Checks the input rules and failure paths of the short-video screens, reusing the scene helpers
 * of ShortVideoJobsTest through the jobs field. Each test asserts the message or screen shown, and
 * most also assert that the backend collection the action would change keeps its size. Two tests
 * build an activity or a view directly with Robolectric instead of going through the home screen.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.ui.shortvideo.ImageSelectActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoPublishCreateTopic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks and error paths the short-video jobs rest on. */
public class ShortVideoRulesTest extends AppTest {
    /**
     * card and editor are called through this instance, and picture is called on the class.
     */
    final ShortVideoJobsTest jobs = new ShortVideoJobsTest();

    @Test
    public void emptyInputsAreRefusedWithTheCodesMessageAndNothingIsSent() throws Exception {
        Phone p = jobs.card("13800000002", "一分钟学会C大调音阶");
        p.command("tap tv_msg");
        p.command("type et_content");
        p.command("tap ib_send");
        assertTrue(p.screen(), p.screen().contains("请输入内容"));
        // Only the seeded comment remains.
        assertEquals(1, BackendServer.coll("comments").size());

        p = jobs.editor("13800000002", "");
        int videos = BackendServer.coll("videos").size();
        p.command("tap ll_publish");
        // An empty title gives the input_sv_title text. The fee check is reached only once a title
        // is typed and the ask box is ticked with an empty fee.
        assertTrue(p.screen(), p.screen().contains(p.top().getString(R.string.input_sv_title)));
        p.command("type edt_input_title 求点评");
        p.command("tap cb_ask");
        p.command("type edt_fee");
        p.command("tap ll_publish");
        assertTrue(p.screen(), p.screen().contains(p.top().getString(R.string.input_tip_fee)));
        // Neither refusal adds a video.
        assertEquals(videos, BackendServer.coll("videos").size());

        p = new Phone();
        p.open(new Intent(RuntimeEnvironment.getApplication(), ShortVideoPublishCreateTopic.class));
        p.command("type et_title 新话题");
        p.command("tap " + p.top().getString(R.string.submit));
        // A title without content is refused, and the two seeded topics stay the only ones.
        assertTrue(p.screen(), p.screen().contains("标题或内容不能为空"));
        assertEquals(2, BackendServer.coll("topics").size());
    }

    /** A post's topic tags are read when it is saved and again when it is published: both reads give the same sides and places. */
    @Test
    public void readingAPicturesTagsTwiceGivesTheSameTags() throws Exception {
        Activity a = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        net.zennoria.artedu.view.TalkTagLayout tags = new net.zennoria.artedu.view.TalkTagLayout(a);
        a.setContentView(tags);
        tags.addTag(1L, "每日练琴", 0.5f, 0.5f, true);
        settle();
        String first = com.alibaba.fastjson.JSON.toJSONString(tags.getTalkTagList());
        // Serialising the tag list twice must give identical JSON, so reading the tags does not
        // change them.
        assertEquals(first, com.alibaba.fastjson.JSON.toJSONString(tags.getTalkTagList()));
    }

    @Test
    public void aLapsedLoginWhenFavouritingReachesTheLoginScreen() throws Exception {
        Phone p = jobs.card("13800000002", "一分钟学会C大调音阶");
        // With the stored token replaced, the user's next request is refused: no favourite is
        // saved and the login screen opens.
        BackendServer.coll("users").get(1).put("token", "lapsed");
        p.command("tap cb_collection");
        assertEquals(0, BackendServer.coll("favs").size());
        assertEquals(UserPhoneLoginActivity.class, p.top().getClass());
    }

    @Test
    public void theSameVideoIsCachedOnlyOnce() throws Exception {
        Phone p = jobs.card("13800000002", "一分钟学会C大调音阶");
        p.command("scroll recyclerView");
        p.command("scroll recyclerView");
        for (int n = 0; n < 2; n++) {
            p.command("tap 缓存");
            p.command("tap 继续");
            p.command("wait 2");
        }
        Intent msg = null;
        // Only the last ACTION_MSG broadcast is kept; the second cache of the same video must
        // report that it is already cached.
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if ("ACTION_MSG".equals(b.getAction())) msg = b;
        assertTrue(String.valueOf(msg.getExtras()), msg.getExtras().toString().contains("目标视频已缓存过"));
    }

    @Test
    public void noMoreThanTenImagesCanBePicked() throws Exception {
        login("13800000002");
        Phone p = new Phone();
        // Eleven pictures are added so the picker has one more than the limit of ten.
        for (int i = 0; i < 11; i++) p.command("add " + ShortVideoJobsTest.picture("p" + i + ".png"));
        Activity select = open(ImageSelectActivity.class, null);
        GridView grid = select.findViewById(R.id.list_gridview);
        for (int i = 0; i < 11; i++) grid.performItemClick(null, i, i);
        // Clicking all eleven leaves the limit toast as the latest one.
        assertEquals("最多可编辑十张图片", ShadowToast.getTextOfLatestToast());
    }
}
