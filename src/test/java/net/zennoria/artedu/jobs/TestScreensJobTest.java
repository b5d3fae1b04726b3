package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 61: the developer test screens (test/* and ui/Test*) as their manifest entries open them. */
public class TestScreensJobTest extends AppTest {

    @Test
    public void theDeveloperTestScreensDoWhatTheirCodeDoes() throws Exception {
        org.robolectric.android.controller.ActivityController<net.zennoria.artedu.test.Test1Activity> t1 =
                Robolectric.buildActivity(net.zennoria.artedu.test.Test1Activity.class).setup();
        Intent lesson = shadowOf(t1.get()).getNextStartedActivity();
        assertEquals(1115L, lesson.getLongExtra("KEY_LESSON_ID", 0));
        assertTrue(t1.get().isFinishing());
        t1.pause().stop().destroy();

        open(net.zennoria.artedu.test.TestActivity.class, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle();
        assertEquals("按下Home按键！", ShadowToast.getTextOfLatestToast());

        net.zennoria.artedu.test.TestLessonActivity tl = open(net.zennoria.artedu.test.TestLessonActivity.class, null);
        assertTrue(((NiceVideoPlayer) tl.findViewById(R.id.nice_video_player)).getUrl().endsWith("/video.mp4"));

        net.zennoria.artedu.ui.TestActivity camera = open(net.zennoria.artedu.ui.TestActivity.class, null);
        camera.onConfigurationChanged(camera.getResources().getConfiguration());
        View surface = camera.findViewById(R.id.surfaceViewEx);
        assertTrue(shadowOf((Camera) field(surface)).isPreviewing());

        net.zennoria.artedu.ui.TestLessonActivity prices = open(net.zennoria.artedu.ui.TestLessonActivity.class, null);
        prices.findViewById(R.id.test_price_select).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, d.getListView().getCount());
        shadowOf(d.getListView()).performItemClick(1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("您选择  1", ShadowToast.getTextOfLatestToast());
    }

    private static Object field(View v) throws Exception {
        java.lang.reflect.Field f = v.getClass().getDeclaredField("camera");
        f.setAccessible(true);
        return f.get(v);
    }
}
