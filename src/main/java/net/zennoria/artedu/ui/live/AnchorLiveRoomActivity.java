/*
 * Runs the anchor's side of a live class on top of BaseLiveRoomActivity. Each resume calls
 * loadRoom, which fetches the class from /lesson/live/get/class into lessonClass and enters the
 * room only on the first successful load. Choosing an orientation in the shared panel reaches
 * setOrientationMode, which checks the timing in startLive and then sends the start request and
 * starts pushing. isLiveRunning is set when the start request is sent; from then on, back and
 * close ask for confirmation, and a yes calls /lesson/live/stop, after which the activity
 * finishes.
 */
package net.zennoria.artedu.ui.live;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Date;
import java.util.HashMap;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveClassResult;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;

/**
 * 老师直播间
 */

@ContentView(R.layout.activity_live_room)
public class AnchorLiveRoomActivity extends BaseLiveRoomActivity {

    /**
     * Class data from the latest successful load, null until then; the start, stop and orientation
     * paths all read it.
     */
    private LessonLiveClassEntity lessonClass;

    /**
     * Public static ids set on each loadLessonClass call; a missing class id is stored as 0.
     */
    public static long currentClassId;
    public static long currentLessonId;

    /**
     * True from the moment a start request is sent until a stop succeeds; it decides whether
     * handleExit closes at once or asks first.
     */
    private boolean isLiveRunning = false;

    /**
     * Guards openLessonRoom, so the reload done on each onResume refreshes lessonClass without
     * adding the room fragments again.
     */
    private boolean isFirstLoad = true;

    /**
     * Lets the isDebug reset in onDestroy run only once.
     */
    private boolean isDestroyed = false;

    private void openLessonRoom() {
        enterRoom(lessonClass.id, lessonClass.themeId, lessonClass.title);
    }

    /**
     * True when the announced start time is at most five minutes (300000 ms) away or already past.
     * For example, an advanceTime ten minutes ahead gives 600000 > 300000, so the result is false.
     */
    private boolean isStartWindowOpen() {
        Date cur = new Date();
        return (lessonClass.advanceTime - cur.getTime()) <= (5 * 60 * 1000);
    }

    /**
     * Returns true only when no live is running, after locking portrait and finishing;
     * onBackPressed then also calls super. While a live is running it shows a yes/no dialog and
     * returns false, and only the yes button stops the class.
     */
    @Override
    protected boolean handleExit() {
        if (!isLiveRunning) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            finish();
            Log.d("mylog", "========stopLesson finish");
            return true;
        }
        DialogHelper.showCustomButtonsDialog(this, "您是结束本次直播？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLiveLesson(lessonClass.id);
            }
        }, null, "是", "否");
        return false;
    }

    public void showLessonToast() {
        ToastUtils.show(activityContext, R.string.lesson_toast);
    }

    @Override
    public void onBackPressed() {
        if (handleExit())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so all window setup comes
        // ahead of super.onCreate.
        ArtEduApplication.isDebug = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        UserSession.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDestroyed)
            return;
        ArtEduApplication.isDebug = false;
        isDestroyed = true;
    }

    /**
     * orientation is passed on unchanged as the screenOrientation request parameter. Inside the
     * five-minute window the live starts at once; earlier than that, the same three steps run only
     * if the anchor confirms the early start.
     */
    private void startLive(int orientation) {
        if (isStartWindowOpen()) {
            showLessonToast();
            updateRoomLayout(lessonClass.themeId);
            startLiveLesson(lessonClass.lessonId, lessonClass.id, orientation);
        } else {
            DialogHelper.showCustomButtonsDialog(this, "还没到直播预告时间,您要开始直播吗?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLessonToast();
                    updateRoomLayout(lessonClass.themeId);
                    startLiveLesson(lessonClass.lessonId, lessonClass.id, orientation);
                }
            }, null, "是", "否");
        }
    }

    /**
     * Shows the progress panel for the request, and onNetResult hides it again. classId is sent
     * only when present, so a null class id leaves the server with just lessonId.
     */
    private void loadLessonClass(Long lessonId, Long lessonClassId) {

        currentLessonId = lessonId;
        currentClassId = lessonClassId != null ? lessonClassId : 0L;

        setPanelVisibility(View.VISIBLE);

        HashMap<String, Object> params = new HashMap<>(2);

        params.put("lessonId", lessonId);

        if (lessonClassId != null) {
            params.put("classId", lessonClassId);
        }

        HttpUtils.doGet("/lesson/live/get/class", params, new IHttpCallback<LessonLiveClassResult>() {

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(AnchorLiveRoomActivity.this, msg);
                Log.d("mylog", "=======getLiveLesson onNetFail");
            }

            @Override
            public void onNetSuccess(LessonLiveClassResult response) {
                // A response without data leaves lessonClass as it was and shows a toast instead.
                if (response.data != null) {
                    lessonClass = response.data;
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        openLessonRoom();
                    }
                } else {
                    ToastUtils.show(AnchorLiveRoomActivity.this, "您没有要直播的课程！");
                    Log.d("mylog", "=======getLiveLesson onNetSuccess");
                }
            }

            @Override
            public void onNetResult() {
                setPanelVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void loadRoom(Long lessonId, Long classId) {
        loadLessonClass(lessonId, classId);
    }

    @Override
    protected void setOrientationMode(Boolean isLandscape) {
        // When isPCLiving is 1, only an informational dialog with an empty handler is shown and no
        // live starts. Otherwise landscape maps to orientation 0 and portrait to 1 for startLive.
        if (lessonClass.isPCLiving == 1) {
            DialogHelper.showConfirmDialog(this, "使用电脑进入超清直播模式将无法返回手机直播模式", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, null);
            return;
        }
        if (isLandscape)
            startLive(0);
        else
            startLive(1);
    }

    /**
     * Both outcomes finish the activity; only a success also clears isLiveRunning.
     */
    private void stopLiveLesson(Long classId) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("classId", classId);

        HttpUtils.doGet("/lesson/live/stop", params, new IHttpCallback<BaseResult>() {

            @Override
            public void onNetSuccess(BaseResult response) {
                isLiveRunning = false;
                finish();
                Log.d("mylog", "=======stopLiveLesson onNetSuccess");
            }

            @Override
            public void onNetResult() {
                setPanelVisibility(View.GONE);
            }

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(AnchorLiveRoomActivity.this, msg);
                finish();
                Log.d("mylog", "=======stopLiveLesson onNetFail");
            }
        });
    }

    private void startLiveLesson(Long lessonId, Long classId, int way) {

        // Set before the request is sent, so an exit during or after the request goes through the
        // confirmation dialog.
        isLiveRunning = true;

        HashMap<String, Object> params = new HashMap<>(2);
        params.put("lessonId", lessonId);
        params.put("screenOrientation", way);
        if (classId != null)
            params.put("classId", classId);

        HttpUtils.doGet("/lesson/live/start", params, new IHttpCallback<BaseResult>() {

            @Override
            public void onNetSuccess(BaseResult response) {
            }

            @Override
            public void onNetResult() {
                setPanelVisibility(View.GONE);
            }

            @Override
            public void onNetFail(int code, String msg) {
                // A failed start shows the server message and closes the room; a success does
                // nothing further here.
                ToastUtils.show(AnchorLiveRoomActivity.this, msg);
                Log.d("mylog", "====== " + msg);
                finish();
                Log.d("mylog", "=======startLiveLesson onNetSuccess");
            }
        });
    }
}
