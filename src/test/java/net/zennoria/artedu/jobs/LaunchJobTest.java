package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.ui.GuideAct;
import net.zennoria.artedu.ui.SplashActivity;
import net.zennoria.artedu.util.AppCache;

import org.junit.Test;

public class LaunchJobTest extends AppTest {
    @Test
    public void firstRunGoesFromSplashToTheGuideWithLessonTypesLoaded() {
        SplashActivity splash = open(SplashActivity.class, null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        settle();
        assertEquals(GuideAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!((java.util.List<?>) AppCache.getInstance().get("KEY_LESSON_TYPES")).isEmpty());
    }
}
