/*
 * Lists a teacher's lessons in one of two modes chosen by an int extra: 0 lists lessons waiting to
 * go live, and any other value lists lessons already taught. The static start method first checks
 * login. It then checks registration, authentication and home profile, and lesson info, in that
 * order, and opens a dialog leading to the first unfinished step. The screen itself is launched
 * only when every check passes. Lessons reload on every resume and on retry. List items lead to
 * the detail screen, to sharing or to the live room. Title-bar buttons create a lesson or open the
 * upload screen.
 */
package net.zennoria.artedu.ui.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.MyLessonAdapter;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonListResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.live.BaseLiveRoomActivity;
import net.zennoria.artedu.ui.user.LessonTypeSelectActivity;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.artedu.upload.UploadTask;
import net.zennoria.artedu.upload.UploadTaskStore;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 「课程/内容开播」与「所授课程」页面共用
 */
@ContentView(R.layout.activity_my_lesson)
public class MyLessonActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.my_lesson_list)
    private ListView lessonList;
    @ViewInject(R.id.loading_progress)
    private View loadingView;
    @ViewInject(R.id.net_error)
    private View errorView;
    @ViewInject(R.id.empty)
    private View emptyView;
    /**
     * Shown in onCreate only when a saved upload task exists for the current user.
     */
    @ViewInject(R.id.iv_right3)
    ImageView rightIcon;
    private MyLessonAdapter adapter;
    private int             lessonType;// 0：课程/内容开播，其他：所授课程

    /**
     * typeTolessonManager becomes lessonType in the new screen. finishCurrent closes the calling
     * activity only in the registration and home branches or when this screen launches, not in the
     * lesson-info branch.
     */
    public static void start(final Activity activity, final int typeTolessonManager, final boolean finishCurrent) {
        if (UserSession.checkLogin(activity)) {
            // The checks run in order, so a user missing several steps is sent to registration
            // first.
            if (UserSession.getUser().isRegisterComplete == 0) {
                // 未完善注册信息
                DialogHelper.showConfirmDialog(activity, activity.getString(R.string.please_complete_phone), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.startActivityIfNetworkAvailable(true, activity, null, UserRegisterActivity2.class);
                        if (finishCurrent) {
                            activity.finish();
                        }
                    }
                }, null);
            } else if (UserSession.getUser().authenticationState == 0 || UserSession.getUser().isHomeComplete == 0) {
                // 未认证或未完善主页资料
                DialogHelper.showCustomButtonsDialog(activity, activity.getString(R.string.please_complete_home), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.startActivityIfNetworkAvailable(true, activity, null, UserHomeActivity.class);
                        if (finishCurrent) {
                            activity.finish();
                        }
                    }
                }, null, "去完善", "再等等");
            } else if (UserSession.getUser().isComplateLessionInfo == 0) {
                // 未完善课程信息
                DialogHelper.showCustomButtonsDialog(activity, activity.getString(R.string.classinfo_isok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cached lesson types are passed as a JSON string rather than as the
                        // list itself.
                        List lessonTypes = (List)AppCache.getInstance().get("KEY_LESSON_TYPES");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(LessonTypeSelectActivity.typeKey, JSON.toJSONString(lessonTypes));
                        BaseActivity.startActivityIfNetworkAvailable(true, activity, bundle, LessonTypeSelectActivity.class);
                    }
                }, null, "去设置 ", "再等等");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_TYPE_TO_MY_LESSON", typeTolessonManager);
                BaseActivity.startActivityIfNetworkAvailable(true, activity, bundle, MyLessonActivity.class);
                if (finishCurrent) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is absent, so a launch without it falls into the go-live
        // mode.
        lessonType = intentExtras.getInt("KEY_TYPE_TO_MY_LESSON");
        String titleString = lessonType == 0 ? "课程/内容开播" : "所授课程";
        setTitleWithButtons(titleString, R.drawable.btn_add, R.drawable.btn_lesson_upload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建课程
                CreateLessonActivity.launchWithEntity(MyLessonActivity.this, null, false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上传列表
                Intent intent = new Intent(MyLessonActivity.this, UploadLessonActivity.class);
                startActivity(intent);
            }
        });
        // Checked once at creation; the icon is not refreshed when the screen resumes.
        UploadTask task = UploadTaskStore.getInstance(activityContext).loadTask(UserSession.getUser().id);
        if (task == null) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
        }
        DensityUtils.setEmptyViewVisible(lessonList, emptyView);
        adapter = new MyLessonAdapter(this, lessonType);
        adapter.setListener(new MyLessonAdapter.MyLessonListener() {
            @Override
            public void onItemClick(final LessonLiveEntity entity) {
                LessonDetailActivity2.startDetail(MyLessonActivity.this, entity);
            }

            @Override
            public void onShareClick(LessonLiveEntity entity) {
                // Status 1 fetches share data from the server first. Any other status opens the
                // share screen directly, with sharing and link copying turned off and short-video
                // deletion turned on.
                if (entity.status == 1) {
                    shareLesson(entity);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("key_lesson_id", entity.id);
                    bundle.putBoolean("key_lesson", false);
                    bundle.putBoolean("key_is_delete_short_video", true);
                    bundle.putBoolean("key_is_copy_url", false);
                    bundle.putBoolean("isShare", false);
                    BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onStartClick(LessonLiveEntity entity) {
                List<LessonLiveClassEntity> classlist = entity.classList;
                // Only the first class of the lesson is used to open the room; a null or empty
                // class list shows a prompt instead.
                if (classlist != null && classlist.size() > 0) {
                    BaseLiveRoomActivity.startRoom(MyLessonActivity.this, entity.classList.get(0).lessonId, entity.classList.get(0).id,
                            entity.title, entity.classList.get(0).title, entity.classList.get(0).isLive);
                } else {
                    ToastUtils.show(activityContext, "请新建课程");
                }
            }
        });
        lessonList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from the create, detail or upload
        // screens.
        loadLessons();
    }

    @Event(R.id.btn_retry)
    private void onRetryClick(View v) {
        loadLessons();
    }

    private void loadLessons() {
        DensityUtils.showFirstOnly(loadingView, errorView, emptyView);
        String path = "/lesson/teacher/manager/teacher/wait/uplessons";
        // Any nonzero type switches to the taught-lessons endpoint.
        if (lessonType != 0) {
            path = "/lesson/teacher/manager/mylessons";
        }

        HttpUtils.doGet(path, null, new IHttpCallback<LessonListResult>() {
            @Override
            public void onNetFail(int errorCode, String msg) {
                DensityUtils.showMiddleOnly(loadingView, errorView, emptyView);
            }

            @Override
            public void onNetResult() {
                DensityUtils.hideAllThree(loadingView, errorView, emptyView);
            }

            @Override
            public void onNetSuccess(LessonListResult data) {
                List<LessonLiveEntity> list = data.data;
                // A null list leaves the adapter unchanged. In go-live mode an empty list offers
                // to create a lesson, and it does so again on every resume that returns no
                // lessons.
                if (list != null) {
                    setLessons(list);
                    if (data.data.size() < 1 && lessonType == 0) {
                        DialogHelper.showCustomButtonsDialog(MyLessonActivity.this, "您没有要开播的课程或内容，现在要创建课程/内容吗？"
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //立即创建
                                        CreateLessonActivity.launchWithEntity(MyLessonActivity.this, null, false);
                                    }
                                }, null, "去创建", "取消");
                    }
                }
            }
        });
    }

    private void setLessons(final List<LessonLiveEntity> list) {
        adapter.setItems(list);
    }

    /**
     * 分享
     */
    private void shareLesson(final LessonLiveEntity lesson) {
        Map<String, Object> param = new HashMap<>();
        param.put("lessonId", lesson.id);
        HttpUtils.doGet("/browse/lesson/share", param, new IHttpCallback<BaseDataResult<ShareData>>() {

            @Override
            public void onNetFail(int errorCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetResult() {

            }

            // data.data is cast to a fastjson JSONObject and converted to ShareData only for
            // status 1; for other statuses the bundle carries just the two flags.
            @Override
            public void onNetSuccess(BaseDataResult data) {
                ShareData shareData = null;
                if (data.data != null) {
                    Bundle shareDataBundle = new Bundle();
                    shareDataBundle.putBoolean("key_lesson", false);
                    shareDataBundle.putBoolean("key_is_delete_short_video", true);
                    if (lesson.status == 1) {
                        shareData = JSON.toJavaObject((JSONObject)data.data, ShareData.class);
                        shareDataBundle.putLong("key_lesson_id", lesson.id);
                        shareDataBundle.putLong("key_lesson_id", lesson.id);
                        shareDataBundle.putString("key_share_content", shareData.content);
                        shareDataBundle.putString("key_share_title", shareData.title);
                        shareDataBundle.putString("key_share_titlefriends", shareData.titlefriends);
                        shareDataBundle.putString("key_share_url", shareData.shareurl);
                        shareDataBundle.putString("key_share_icon", shareData.shareicon);
                        shareDataBundle.putLong("key_reported_user_id", lesson.userId);
                        shareDataBundle.putString("key_share_title_wb", shareData.webotext);
                        shareDataBundle.putString("key_is_share_image_wb", shareData.weboimage);
                    }
                    // The share screen opens only when the response carries data.
                    BaseActivity.startActivityIfNetworkAvailable(true, activityContext, shareDataBundle, ShareMoreActivity.class);
                }
            }
        });
    }
}
