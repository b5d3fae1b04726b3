/*
 * Abstract base for live lesson screens using the activity_base_live layout. onCreate keeps the
 * screen on, reads the lesson, class and user ids from the intent (falling back to fixed ids when
 * the lesson id is absent), makes the window translucent and only then calls the subclass's
 * initLayout, so subclasses can rely on the id getters inside it. It also provides a square
 * progress overlay and an empty view, and hands back presses to a controller fragment when one is
 * set.
 */
package net.zennoria.artedu.ui.live;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonControllerFragment;
import net.zennoria.artedu.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_live)
public abstract class BaseLiveActivity extends BaseActivity {

    public static String lessonIdKey = "key_lesson_id";
    public static String classIdKey = "key_class_id";
    public static String userIdKey = "key_user_id";

    private Long lessonId;
    private Long classId;

    private Long userId;

    @ViewInject(R.id.progress)
    RelativeLayout progressView;

    @ViewInject(R.id.empty)
    LinearLayout emptyView;

    private LessonControllerFragment controllerFragment;


    /**
     * Launches LessonRoomActivity rather than this abstract class, adding only non-null ids to the
     * bundle.
     */
    public static void startLessonRoom(Context context, Long lessonId, Long classId, Long userId) {
        Bundle bundle = new Bundle();
        if (lessonId != null) {
            bundle.putLong(lessonIdKey, lessonId);
        }
        if (classId != null) {
            bundle.putLong(classIdKey, classId);
        }
        if (userId != null) {
            bundle.putLong(userIdKey, userId);
        }
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, LessonRoomActivity.class);
    }

    @Event(R.id.iv_close)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    protected Long getClassId() {
        return classId;
    }

    protected Long getLessonId() {
        return lessonId;
    }

    @Override
    public void onBackPressed() {
        if (controllerFragment != null) {
            controllerFragment.exitLesson();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        lessonId = (Long) intentExtras.get(lessonIdKey);
        classId = (Long) intentExtras.get(classIdKey);
        userId = (Long) intentExtras.get(userIdKey);
        // Whenever the lesson id is missing, the class and user ids are replaced as well, even if
        // they were supplied.
        if (lessonId == null) {
            lessonId = 2L;
            classId = 120L;
            userId = 2L;
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected Long getLiveUserId() {
        return userId;
    }

    /**
     * Also hides the progress overlay, so the two never show at the same time.
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        setProgressVisible(false);
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            // square overlay sized to the larger screen dimension
            int height = ArtEduApplication.screenWidth;
            int width = ArtEduApplication.screenHeight;
            // For example, on a 1080 by 1920 screen the height becomes 1920 and the overlay is
            // 1920 by 1920, which covers the screen in either orientation.
            if (height < width) {
                height = width;
            }
            ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = height;
            progressView.setLayoutParams(layoutParams);
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Called at the end of onCreate, after the ids have been read.
     */
    protected abstract void initLayout();
}
