/*
 * Holds the splash screen until a two-second timer has run out and both the lesson-type and
 * lesson-level requests have answered. Each request's flag is set in onNetResult, while
 * proceedIfReady is called from onNetSuccess and onNetFail, so navigation relies on HttpUtils
 * running onNetResult before those. Whichever of the three finishes last moves on. A failed
 * request still lets the app proceed, just without that data in AppCache. The isFirst preference
 * picks GuideAct on first launch and SplashActivity2 afterwards.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.os.CountDownTimer;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.model.response.LessonLevelResult;
import net.zennoria.artedu.model.response.LessonTypeListResult;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;

@ContentView(value = R.layout.activity_spash)
public class SplashActivity extends BaseActivity {
    private boolean isFirstLaunch;
    private boolean lessonTypesLoaded = false;
    private boolean lessonLevelsLoaded = false;
    private boolean timerFinished = false;
    CountDownTimer splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSplashTimer();
        loadLessonTypes();
        loadLessonLevels();
    }

    private void proceedIfReady() {
        if (lessonTypesLoaded && lessonLevelsLoaded && timerFinished) {
            // A stored true means the guide was already shown; the default false sends a fresh
            // install to GuideAct and records true.
            this.isFirstLaunch = PrefsUtils.getBoolean("isFirst", false);
            if (isFirstLaunch) {
                navigateTo(SplashActivity2.class);
                finish();
            } else {
                PrefsUtils.putBoolean("isFirst", true);
                navigateTo(net.zennoria.artedu.ui.GuideAct.class);
                finish();
            }
        }
    }

    private void loadLessonTypes() {
        HttpUtils.doGet("/browse/lesson/lessontypes", null, new IHttpCallback<LessonTypeListResult>() {

            @Override
            public void onNetResult() {
                lessonTypesLoaded = true;
            }

            @Override
            public void onNetFail(int errno, String message) {
                proceedIfReady();
            }

            @Override
            public void onNetSuccess(LessonTypeListResult result) {
                // Navigation is tried before the cache write here, while the levels request writes
                // first; the put still runs after proceedIfReady returns.
                proceedIfReady();
                AppCache.getInstance().put("KEY_LESSON_TYPES", result.data);
            }
        });
    }

    private void loadLessonLevels() {
        HttpUtils.doGet("/browse/lesson/levels", null, new IHttpCallback<LessonLevelResult>() {

            @Override
            public void onNetResult() {
                lessonLevelsLoaded = true;
            }

            @Override
            public void onNetFail(int errno, String message) {
                proceedIfReady();
            }

            @Override
            public void onNetSuccess(LessonLevelResult result) {
                AppCache.getInstance().put("KEY_LESSON_LEVELS", result.data);
                proceedIfReady();
            }
        });
    }

    private void startSplashTimer() {
        // Cancels any earlier timer so only one onFinish can fire.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        // The interval equals the total time, so the timer's only effect is a single onFinish
        // after 2000 ms.
        splashTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                timerFinished = true;
                proceedIfReady();
            }
        };
        splashTimer.start();
    }
}
