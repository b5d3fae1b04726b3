/*
 * Drives a chain of two requests and then hands off to another screen. initLayout checks login and
 * loads the teacher profile for getLiveUserId. Only when that succeeds does joinRoom request the
 * room for getLessonId and getClassId. Its result then decides, through dispatchByStatus, whether
 * to open the advance screen or the end screen, and this screen closes. A failure or empty data at
 * either step stops the chain with showEmptyView.
 */
package net.zennoria.artedu.ui.live;

import android.os.CountDownTimer;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveClassResult;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

/**
 * Loads the teacher and the lesson room, then forwards to the advance or end screen by live status.
 */
public class LessonRoomActivity extends BaseLiveActivity {
    LessonLiveClassEntity lessonEntity;
    WsUserHome teacherHome;
    private CountDownTimer statusTimer;
    private CountDownTimer joinTimer;

    /**
     * Status 1 opens the advance screen, and 3 and 5 both open the end screen. Any other value
     * leaves this activity open with nothing launched.
     */
    private void dispatchByStatus() {
        if (lessonEntity.liveStatus == 1) {
            openAdvance();
        } else if (lessonEntity.liveStatus == 3) {
            openEnd();
        } else if (lessonEntity.liveStatus == 5) {
            openEnd();
        }

    }

    /**
     * Calling finish after starting the next screen removes this one, so going back from the next
     * screen skips it.
     */
    private void openAdvance() {
        LessonAdvanceActivity.start(LessonRoomActivity.this, lessonEntity);
        finish();
    }


    private void openEnd() {
        LessonEndActivity.start(LessonRoomActivity.this, lessonEntity, teacherHome);
        finish();
    }

    /**
     * Null-checks and then clears the field, so repeated calls, such as the one from onDestroy, do
     * nothing after the first; cancelJoinTimer works the same way.
     */
    private void cancelStatusTimer() {
        if (statusTimer == null) {
            return;
        }

        statusTimer.cancel();
        statusTimer = null;
    }

    private void cancelJoinTimer() {
        if (joinTimer == null) {
            return;
        }

        joinTimer.cancel();
        joinTimer = null;
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers so neither outlives the activity.
        super.onDestroy();
        cancelStatusTimer();
        cancelJoinTimer();
    }

    @Override
    protected void initLayout() {
        // The teacher id comes from getLiveUserId; the room is joined only after the teacher loads.
        UserSession.checkLogin(getBaseContext());
        Long teacherId = getLiveUserId();
        loadTeacherHome(teacherId);
    }

    private void joinRoom(Long lessonId, Long classId) {
        HashMap<String, Object> map = new HashMap<String, Object>(2);
        map.put("lessonId", lessonId);
        // classId is optional; when it is null, the key is left out of the query rather than sent
        // as null.
        if (classId != null) {
            map.put("classId", classId);
        }
        HttpUtils.doGet("/lesson/order/joinlessonroom", map,
                new IHttpCallback<LessonLiveClassResult>() {
                    @Override
                    public void onNetSuccess(LessonLiveClassResult res) {
                        LessonLiveClassEntity entity = res.data;
                        if (entity != null) {
                            lessonEntity = entity;

                            // A room without myClass shows the empty view but still goes on to
                            // dispatch.
                            if (lessonEntity == null || lessonEntity.myClass == null) {
                                emptyView.setVisibility(View.VISIBLE);
                            }

                            dispatchByStatus();
                        } else {
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onNetFail(int resCode, String errorInfo) {
                        showEmptyView();
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    private void loadTeacherHome(Long userId) {
        HashMap<String, Object> map = new HashMap<String, Object>(1);
        map.put("userId", userId);
        HttpUtils.doGet("/browse/lesson/teacher/infor",
                map,
                new IHttpCallback<BaseDataResult<WsUserHome>>() {
                    @Override
                    public void onNetSuccess(BaseDataResult<WsUserHome> res) {
                        // The data arrives as a fastjson JSONObject and is converted to
                        // WsUserHome; the cast throws if the data is any other type.
                        Object obj = res.data;
                        if (obj != null) {
                            JSONObject jsonObject = (JSONObject) obj;
                            teacherHome = JSON.toJavaObject(jsonObject, WsUserHome.class);
                            // Joining is chained here so that teacherHome is already set before
                            // dispatchByStatus can pass it to the end screen.
                            joinRoom(getLessonId(), getClassId());
                        } else {
                            showEmptyView();
                        }


                    }

                    @Override
                    public void onNetFail(int resCode, String errorInfo) {
                        showEmptyView();
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

}
