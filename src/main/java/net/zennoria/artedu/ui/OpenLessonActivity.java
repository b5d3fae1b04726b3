/*
 * Acts as a launch panel for creating a lesson, live lessons, small lessons, image upload and
 * short-video creation, with a close control. One xUtils @Event handler receives taps from all six
 * views and dispatches them by view id. Most actions first pass UserSession.checkLogin. onCreate
 * reads the theme's activity-close animations into two fields, and the overridden finish plays
 * them.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.lesson.CreateLessonActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallActivity;
import net.zennoria.artedu.ui.lesson.MyLessonActivity;
import net.zennoria.artedu.ui.shortvideo.ImageSelectActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoCreateActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 开课/上传音画 图片视频、小视频
 */
@ContentView(R.layout.activity_open_lesson)
public class OpenLessonActivity extends BaseActivity {

    /**
     * These animation resource ids are read in onCreate. They stay 0 when the theme defines none,
     * and 0 makes overridePendingTransition use no animation.
     */
    protected int closeEnterAnim;
    protected int closeExitAnim;

    private void publishLesson() {
        if (UserSession.checkLogin(this)) {
            CreateLessonActivity.launchWithEntity((Activity) this, (LessonLiveEntity) null, true);
        }
    }

    private void pickImage() {
        if (UserSession.checkLogin(this)) {
            // Unlike the other actions, this one closes the panel right after opening the image
            // picker.
            ImageSelectActivity.start(activityContext, null);
            finish();
        }
    }

    @Event({R.id.open_image, R.id.open_lesson_close, R.id.open_lesson_live,
            R.id.open_lesson_publish, R.id.open_lesson_small,
            R.id.open_short_video})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_image: {
                pickImage();
                break;
            }
            case R.id.open_lesson_close: {
                finish();
                break;
            }
            case R.id.open_lesson_live: {
                startLiveLesson();
                break;
            }
            case R.id.open_lesson_publish: {
                publishLesson();
                break;
            }
            case R.id.open_lesson_small: {
                // This action opens its screen without a login check.
                LessonSmallActivity.start(this, null);
                break;
            }
            case R.id.open_short_video: {
                createShortVideo();
                break;
            }
            default:
                break;
        }
    }

    private void startLiveLesson() {
        if (UserSession.checkLogin(this)) {
            // Unlike the other actions, this branch starts the phone login screen itself when the
            // check fails, for result with request code 104.
            MyLessonActivity.start(this, 0, true);
        } else {
            Intent intent = new Intent(this, UserPhoneLoginActivity.class);
            startActivityForResult(intent, 104);
        }
    }

    private void createShortVideo() {
        if (UserSession.checkLogin(this)) {
            ShortVideoCreateActivity.startCreate(this, true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the theme's close animations replace the default
        // transition for this exit.
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 读取主题的关闭动画, 供 finish() 使用
        int[] attrs = new int[]{android.R.attr.windowAnimationStyle};
        // The lookup takes two steps. First it reads the id of the theme's windowAnimationStyle,
        // then the close enter and exit animations inside that style, at indices 0 and 1 of the
        // requested array. getResourceId falls back to 0 when an attribute is absent, and each
        // TypedArray is recycled once it has been read.
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(
                windowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation});
        closeEnterAnim = typedArray.getResourceId(0, 0);
        closeExitAnim = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

}
