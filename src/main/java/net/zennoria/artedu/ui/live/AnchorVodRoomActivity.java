/*
 * Plays the recorded video of a lesson class for the anchor. onCreate reads the lesson id, class
 * id and name from the intent and shows the progress overlay. loadLessonClass fetches the class
 * from /lesson/teacher/manager/lesson/class, loadVideoUrl then fetches its video list by class id,
 * and playVideos locks the orientation, attaches a LessonVodFragment and hides the progress once
 * the fragment reports its layout. Network failures and empty responses show a toast and finish;
 * the application's isDebug flag is set on create and cleared on destroy.
 */
package net.zennoria.artedu.ui.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.fragment.LessonVodFragment;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonClassStatusUrlResponse;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonVideoUrl;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_live_room)
public class AnchorVodRoomActivity extends BaseActivity {

    @ViewInject(R.id.progress)
    RelativeLayout progressView;

    private LessonVodFragment vodFragment;

    /**
     * Set only in the success path of loadLessonClass, before loadVideoUrl runs, so playVideos can
     * read interThemeId from it.
     */
    private LessonLiveClassEntity lessonClass;

    private Long lessonId;
    private Long classId;

    /**
     * Extra keys shared by startVodRoom and onCreate.
     */
    public static String lessonIdKey = "key_lesson_id";
    public static String classIdKey = "key_class_id";

    public static String lessonNameKey = "key_lesson_name";

    private String lessonName;

    private void loadLesson() {

        showProgress();

        loadLessonClass(lessonId, classId);
    }

    private void hideProgress() {
        setProgressVisible(false);
    }

    private void showProgress() {
        setProgressVisible(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.init(this);
        ArtEduApplication.isDebug = true;
        // Bundle.get returns null for an absent key, so missing extras become null; when no lesson
        // id arrives, fixed lesson and class ids are used.
        lessonId = (Long) intentExtras.get(lessonIdKey);
        classId = (Long) intentExtras.get(classIdKey);
        lessonName = (String) intentExtras.get(lessonNameKey);
        if (lessonId == null) {
            lessonId = 7L;
            classId = 143L;
        }
        loadLesson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArtEduApplication.isDebug = false;
    }

    private void loadVideoUrl(long classId) {

        // The class id goes into the query string rather than the params map. The empty
        // onNetResult leaves the progress overlay for the fragment listener to hide.
        String url = "/lesson/order/class/url?classId=" + classId;

        HttpUtils.doGet(url, null, new IHttpCallback<LessonClassStatusUrlResponse>() {

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(AnchorVodRoomActivity.this.activityContext, msg);
                finish();
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonClassStatusUrlResponse response) {
                // A null response, null data, a null list or an empty list each end the activity
                // before playVideos runs.
                if (response == null || response.data == null || response.data.urlList == null
                        || response.data.urlList.size() < 1) {
                    ToastUtils.show(AnchorVodRoomActivity.this.activityContext, "地址获取异常");
                    finish();
                    return;
                }

                playVideos(response.data.urlList);
            }
        });
    }

    /**
     * Null arguments are left out of the bundle, so onCreate reads them back as null.
     */
    public static void startVodRoom(Context context, Long lessonId, Long classId, String lessonName) {
        Bundle bundle = new Bundle();
        if (lessonId != null) {
            bundle.putLong(lessonIdKey, lessonId);
        }
        if (classId != null) {
            bundle.putLong(classIdKey, classId);
        }
        if (lessonName != null) {
            bundle.putString(lessonNameKey, lessonName);
        }
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, AnchorVodRoomActivity.class);
    }

    private void playVideos(List<LessonVideoUrl> urlList) {

        // The first non-null entry whose screenOrientation is 0 or 1 fixes the orientation: 0
        // gives portrait, 1 gives landscape, and other values are skipped. For example, [null, 2,
        // 1] skips two entries and locks landscape; if no entry matches, the orientation stays as
        // it is.
        if (urlList != null && urlList.size() > 0) {
            for (int i = 0; i < urlList.size(); i++) {
                if (urlList.get(i) != null) {
                    if (urlList.get(i).screenOrientation == 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    } else if (urlList.get(i).screenOrientation == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    }
                }
            }
        }

        vodFragment = new LessonVodFragment();
        vodFragment.setVideoUrls(urlList);
        // If the fragment cannot be added, a toast is shown and neither the listener nor the theme
        // is set.
        try {
            addFragment(vodFragment, R.id.id_live);
        } catch (Exception ex) {
            ToastUtils.show(activityContext, "视频信息异常");
            isFinishing();
            return;
        }

        // During playback the fragment can change the orientation and close the activity through
        // onClose; the progress overlay stays visible until onLayoutChanged.
        vodFragment.setListener(new LessonVodFragment.VodFragmentListener() {
            @Override
            public void onLayoutChanged() {
                Log.d("mylog", "onLoadFinish");
                hideProgress();
            }

            @Override
            public void onPortraitPlayStart() {
                AnchorVodRoomActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onLandscapePlayStart() {
                AnchorVodRoomActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        // The theme id reaches the fragment only when it is present and positive.
        if (lessonClass.interThemeId != null && lessonClass.interThemeId > 0) {
            vodFragment.setThemeId(lessonClass.interThemeId);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * lessonId is always put in the params, even when null; classId only when given.
     */
    public void loadLessonClass(Long lessonId, Long lessonClassId) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("lessonId", lessonId);
        if (lessonClassId != null) {
            params.put("classId", lessonClassId);
        }

        HttpUtils.doGet("/lesson/teacher/manager/lesson/class", params, new IHttpCallback<BaseDataResult<LessonLiveClassEntity>>() {

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(AnchorVodRoomActivity.this, msg);
                finish();
            }

            @Override
            public void onNetSuccess(BaseDataResult<LessonLiveClassEntity> response) {
                if (response.data != null) {
                    // Round-tripping through JSON text builds a separate LessonLiveClassEntity
                    // from the response data before its id is used for the video request.
                    lessonClass = JSON.parseObject(JSON.toJSONString(response.data), LessonLiveClassEntity.class);
                    loadVideoUrl(lessonClass.id);
                } else {
                    ToastUtils.show(AnchorVodRoomActivity.this, "没有数据");
                    finish();
                }
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
