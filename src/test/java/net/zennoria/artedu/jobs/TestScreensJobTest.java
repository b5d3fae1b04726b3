package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The developer test screens (test/* and ui/Test*), opened from outside the app as their manifest entries allow. ui.TestActivity
 * opens its camera only in onConfigurationChanged, which the phone never calls for it (no configChanges, fixed portrait).
 */
public class TestScreensJobTest extends AppTest {

    @Test
    public void theDeveloperTestScreensDoWhatTheirCodeDoes() throws Exception {
        Phone p = phone(net.zennoria.artedu.test.Test1Activity.class);
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast()); // the lesson page it opens for lesson 1115 closes

        p = phone(net.zennoria.artedu.test.TestActivity.class);
        p.command("home");
        assertTrue(p.screen().contains("(toast) 按下Home按键！"));
        assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new android.content.Intent(android.content.Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty()); // left: it listens no more

        p = phone(net.zennoria.artedu.test.TestLessonActivity.class);
        assertTrue(((NiceVideoPlayer) p.top().findViewById(R.id.nice_video_player)).getUrl().endsWith("/video.mp4"));
        assertTrue(p.screen(), p.top().findViewById(R.id.nice_video_player).isShown());

        p = phone(net.zennoria.artedu.ui.TestLessonActivity.class);
        p.command("tap 选择试听价格");
        p.command("tap 30天/节  ¥130.0");
        p.command("tap 确定");
        assertTrue(p.screen().contains("(toast) 您选择  1"));
    }
}
