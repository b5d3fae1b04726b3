/*
 * Shows one lesson's detail screen to its teacher: a ListView whose header views hold the lesson
 * summary, its agent rule and the class table title, followed by the lesson's classes. The lesson
 * arrives as a serialized extra, but onResume reloads it from the server every time and updateView
 * rebuilds the screen from that copy, so the lesson field is the shared state every handler reads
 * at click time. A manage popup sends its rows through onClick to publish, edit, delete, price
 * packages, or add, open and close the agent rule. Each of these is a server call whose success
 * reloads the lesson, patches it in place, or finishes the screen. Opening a class leads to a live
 * room, a VOD room or a video upload; the upload path records the class in mLoadClsObj and then
 * resumes in onActivityResult under request code 107.
 */
package net.zennoria.artedu.ui.lesson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonLiveClassAdapter;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.request.UpdateLessonClassParam;
import net.zennoria.artedu.model.request.WsClass;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonAgentRule;
import net.zennoria.artedu.model.response.LessonHomeResult;
import net.zennoria.artedu.model.response.LessonListResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveClassResult;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.live.AnchorVodRoomActivity;
import net.zennoria.artedu.ui.live.BaseLiveRoomActivity;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.ui.user.UserInforActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity;
import net.zennoria.artedu.upload.UploadTask;
import net.zennoria.artedu.upload.UploadTaskStore;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedu.view.LessonAgentItemView;
import net.zennoria.artedu.view.LessonDetailHeaderView;
import net.zennoria.artedu.view.LessonDetailItemTitleView;
import net.zennoria.artedu.view.WheelView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;
import net.zennoria.liteav.shortvideo.choose.TCVideoChooseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 课程详情页面
 */
@ContentView(R.layout.activity_lesson_detail2)
public class LessonDetailActivity2 extends BaseActivity implements View.OnClickListener, LessonDetailHeaderView.SendClickListener {
    /**
     * Created on the first updateView call and added to the list once; later refreshes only push
     * the new lesson into it.
     */
    private LessonDetailHeaderView headerView;
    private LessonAgentItemView agentItemView;
    private LessonDetailItemTitleView classTitleItemView;
    /**
     * Built once around the first class list; later reloads hand the new list over through
     * updateLessons, because each reload replaces lesson with a new object.
     */
    private LessonLiveClassAdapter classAdapter;
    /**
     * Rebuilt on every showManagePopup call. onClick dismisses it after each row action, and those
     * rows exist only inside the popup, so it has been built by the time onClick runs.
     */
    private PopupWindow managePopup;


    @ViewInject(R.id.title_bar_back)
    private ImageView titleBackButton;
    @ViewInject(R.id.iv_mangae)
    private ImageView manageButton;
    @ViewInject(R.id.title_bar_text)
    private TextView titleText;
    @ViewInject(R.id.lesson_detail_class_list)
    private ListView classListView;

    /**
     * Replaced as a whole by loadLessonDetail on every successful reload. Listeners read this
     * field when they fire rather than when they are attached, so they always act on the latest
     * copy.
     */
    public LessonLiveEntity lesson;
    /**
     * Set by handleClassClick when the video chooser is launched and read by onActivityResult for
     * the upload task's class title and id; it is null until the first launch.
     */
    private LessonLiveClassEntity mLoadClsObj = null;

    /**
     * Runs after every reload. Header views and the adapter are created only while their fields
     * are null, so the list never gets duplicate headers; only data, titles and listeners are
     * applied again. On the first pass the headers are added before setAdapter, the order older
     * ListView versions require.
     */
    private void updateView() {
        titleText.setText("课程详情");
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManagePopup();
            }
        });
        if (headerView == null) {
            headerView = new LessonDetailHeaderView(this);
            classListView.addHeaderView(headerView);
            headerView.setSendClickListener(this);
        }
        headerView.setData(lesson);
        if (agentItemView == null) {
            agentItemView = new LessonAgentItemView(this);
            classListView.addHeaderView(agentItemView);
        }
        agentItemView.setAgentRule(lesson);
        // When isPakcetPrice is 1, packetPrice is parsed as a JSON array of PriceBean, and each
        // entry is appended as a price per day-count segment after the leading spaces.
        if (agentItemView != null && lesson.isPakcetPrice == 1) {
            List<PriceBean> mList = JSON.parseArray(lesson.packetPrice, PriceBean.class);
            String price = "  ";
            for (int i = 0; i < mList.size(); i++) {
                PriceBean mBean = mList.get(i);
                price += mBean.price + "元/" + mBean.dayCount + "天";
            }
        }
        if (classTitleItemView == null) {
            classTitleItemView = new LessonDetailItemTitleView(LessonDetailActivity2.this);
            classListView.addHeaderView(classTitleItemView);
        }
        classTitleItemView.setTitles("课节表：", "");
        // The class title's edit button opens class creation for the current lesson with the last
        // flag set to true. It reads lesson when tapped, so it uses the latest reloaded data.
        classTitleItemView.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLessonClassActivity.launch(LessonDetailActivity2.this, lesson.id, lesson, lesson.classList, true);
            }
        });
        if (classAdapter == null) {
            classAdapter = new LessonLiveClassAdapter(this, lesson.classList);
            classListView.setAdapter(classAdapter);
        }
        // Needed even right after construction on later passes, because the adapter keeps the list
        // it was first given until updateLessons swaps it.
        classAdapter.updateLessons(lesson.classList);
        classAdapter.notifyDataSetChanged();
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Inflates a fresh popup on each call and routes every row to this activity's onClick, which
     * dispatches by view id. Row labels and enabled state are derived from the lesson as it is
     * now.
     */
    private void showManagePopup() {
        View managePopView = LayoutInflater.from(this).inflate(R.layout.pop_lesson_manage, null);
        managePopup = new PopupBuilder(managePopView, null).build();
        LinearLayout ly_bianjikecheng = (LinearLayout) managePopView.findViewById(R.id.ly_bianjikecheng);
        LinearLayout ly_bianjikebiao = (LinearLayout) managePopView.findViewById(R.id.ly_bianjikebiao);
        LinearLayout ly_taokedingjia = (LinearLayout) managePopView.findViewById(R.id.ly_taokedingjia);
        LinearLayout ly_shezhifenxiao = (LinearLayout) managePopView.findViewById(R.id.ly_shezhifenxiao);
        LinearLayout ly_fabukecheng = (LinearLayout) managePopView.findViewById(R.id.ly_send_class);
        LinearLayout ly_delete_class = (LinearLayout) managePopView.findViewById(R.id.ly_delete_class);
        ImageView iv_fenxiao_icon = (ImageView) managePopView.findViewById(R.id.iv_fenxiao_icon);
        TextView tv_fenxiao_name = (TextView) managePopView.findViewById(R.id.tv_fenxiao_name);
        ImageView iv_fabukecheng = (ImageView) managePopView.findViewById(R.id.iv_fabukecheng);
        TextView tv_fabukecheng = (TextView) managePopView.findViewById(R.id.tv_fabukecheng);
        ImageView iv_bianjikecheng = (ImageView) managePopView.findViewById(R.id.iv_bianjikecheng);
        TextView tv_bianjikecheng = (TextView) managePopView.findViewById(R.id.tv_bianjikecheng);
        ly_bianjikecheng.setOnClickListener(this);
        ly_bianjikebiao.setOnClickListener(this);
        ly_shezhifenxiao.setOnClickListener(this);
        ly_taokedingjia.setOnClickListener(this);
        ly_fabukecheng.setOnClickListener(this);
        ly_delete_class.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so setClickable(false) has to come after it,
        // as here, to disable the publish row when status is 1.
        if (lesson.status == 1) {
            iv_fabukecheng.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_fabukecheng_out));
            tv_fabukecheng.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            ly_fabukecheng.setClickable(false);
        }
        // The agent row has three states: no rule or status 0 offers to set one, status 1 offers
        // to close it, and any other status offers to open it. For example, after closeAgentRule
        // stores status 2, the next popup offers to open.
        if (null == lesson.aggentRule || lesson.aggentRule.status == 0) {
            iv_fenxiao_icon.setImageResource(R.drawable.icon_shezhifenxiao);
            tv_fenxiao_name.setText("设置分销");
        } else {
            if (null != lesson.aggentRule && lesson.aggentRule.status == 1) {
                iv_fenxiao_icon.setImageResource(R.drawable.icon_guanbi_fenxiao);
                tv_fenxiao_name.setText("关闭分销");
            } else {
                iv_fenxiao_icon.setImageResource(R.drawable.icon_shezhifenxiao);
                tv_fenxiao_name.setText("开启分销");
            }
        }


        // Tapping the popup's root view, outside the rows, just dismisses it.
        managePopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                managePopup.dismiss();

            }
        });
    }

    /**
     * Returns a message only when classList is null; an empty list passes. onConfirm shows the
     * message and stops before calling the server.
     */
    public String checkClassList() {
        if (lesson.classList == null) {
            return "请创建小课";
        }
        return null;
    }

    /**
     * Only request code 107 is handled, which is the code handleClassClick uses to start the video
     * chooser. The result either sends the user to a QR screen for uploading from a computer, or
     * builds an UploadTask for a video picked on the device.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (107 == requestCode) {
            if (data == null)
                return;
            //是否电脑上传视频
            if (data.getExtras() == null)
                return;
            // A true flag means the video will come from a computer. The lesson and class ids go
            // to QRcodeActivity with mType 1, and no local upload task is built.
            Boolean isPCUploadVideo = data.getExtras().getBoolean("video_upload_pc", false);
            if (isPCUploadVideo != null && isPCUploadVideo) {
                Long lessonId = data.getExtras().getLong("lessonId");
                Long classId = data.getExtras().getLong("classId");
                Intent qrcodeIntent = new Intent(LessonDetailActivity2.this, QRcodeActivity.class);
                qrcodeIntent.putExtra("mType", 1);
                qrcodeIntent.putExtra("lessonId", lessonId);
                qrcodeIntent.putExtra("classId", classId);
                startActivity(qrcodeIntent);
                return;
            }

            String path = data.getExtras().getString("path");
            String coverPath = data.getExtras().getString("coverpath");
            int duration = data.getExtras().getInt("duration");
            //没有封面时生成新的封面路径
            if (coverPath == null) {
                coverPath = FileStorage.getInstance().newImageFilePath();
            }

            File fileCoverPath = new File(coverPath);
            if (coverPath == null || !fileCoverPath.exists()) {
                Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(path, 2);
                FileStorage.getInstance().saveBitmap(ThumbBitmap, coverPath);

            }
            //限制不能小于2分钟2,*60*1000=120000ms
            if (duration < 2 * 60 * 1000) {
                // For example, a 90000 ms clip stops here with a toast, after its cover may
                // already have been written.
                Toast.makeText(LessonDetailActivity2.this, "请选择大于2分钟视频", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("mylog", "videoPath  " + path);//视频路径
            Log.d("mylog", "coverPath  " + coverPath);//封面路径
            Log.d("mylog", "duration  " + duration);
            // The chosen file must carry width and height metadata, because both strings go
            // straight into Integer.parseInt below.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 宽
            File videoFile = new File(path);
            // The task starts with uploadSize 0 and the full file length as its size. It takes the
            // class title and id from mLoadClsObj, so it depends on handleClassClick having stored
            // the class before it launched the chooser.
            UploadTask task = new UploadTask();
            task.coverPath = coverPath;
            task.srcVideoPath = path;
            task.duration = duration;
            task.videoFileSize = videoFile.length();
            task.uploadSize = 0;
            task.width = Integer.parseInt(width);
            task.heght = Integer.parseInt(height);
            task.className = mLoadClsObj.title;
            task.classId = mLoadClsObj.id;
            task.lessonId = lesson.id;
            task.lessonName = lesson.title;
            task.status = 1;
            Intent intent = new Intent(LessonDetailActivity2.this, UploadLessonActivity.class);
            intent.putExtra("data", task);
            startActivity(intent);
        }
    }




    /**
     * Handles the manage popup rows by view id. Each case acts first and then dismisses the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_send_class://发布课程
                onConfirm();
                managePopup.dismiss();
                break;
            case R.id.ly_bianjikebiao:
                // Both branches open class editing for the current lesson; only the last flag
                // differs: false when status is 1, true otherwise.
                if (lesson.status == 1) {
                    CreateLessonClassActivity.launch(LessonDetailActivity2.this, lesson.id, lesson, lesson.classList, false);
                } else {
                    CreateLessonClassActivity.launch(LessonDetailActivity2.this, lesson.id, lesson, lesson.classList, true);
                }
                managePopup.dismiss();
                break;
            case R.id.ly_bianjikecheng://编辑课程
                // When status is 1 the lesson goes in a bundle with isSend set to true; otherwise
                // it is passed directly through launchWithEntity.
                if (lesson.status == 1) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("KEY_LESSON_DATA", lesson);
                    bundle2.putBoolean("isSend", true);
                    CreateLessonActivity.launchWithBundle(LessonDetailActivity2.this, bundle2, false);
                } else {
                    CreateLessonActivity.launchWithEntity(LessonDetailActivity2.this, lesson, false);
                }
                managePopup.dismiss();
                break;
            case R.id.ly_delete_class://删除课程
                confirmDeleteLesson(lesson.id);
                managePopup.dismiss();

                break;
            case R.id.ly_shezhifenxiao://设置分销
                // Uses the same three-state rule as the popup label. Setting a rule first collects
                // rate, minimum order count and maximum agent count in a dialog. Closing or
                // opening asks for confirmation, and the cancel listener does nothing.
                if (null == lesson.aggentRule || lesson.aggentRule.status == 0) {
                    DialogHelper.showAgentSettingDialog(activityContext, new DialogHelper.AgentCallback() {
                        @Override
                        public void onAgentSet(Float royaltyRate, Integer atLeastOrderCount, Integer maxAgentCount) {
                            addAgentRule(royaltyRate, atLeastOrderCount, maxAgentCount);
                        }
                    });
                } else {
                    if (null != lesson.aggentRule && lesson.aggentRule.status == 1) {
                        DialogHelper.showConfirmDialog(activityContext, "您要关闭该课程的分销吗?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeAgentRule(lesson.id);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        DialogHelper.showConfirmDialog(activityContext, "您要打开该课程的分销吗?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAgentRule(lesson.id);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                    }
                }
                managePopup.dismiss();
                break;

            case R.id.ly_taokedingjia:
                // Package pricing receives the whole lesson under the key "bean".
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bean", lesson);
                navigateTo(LessonPackagePriceActivity.class, bundle1);
                managePopup.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // classListView is used right after this call, so view injection must already be done by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        lesson = (LessonLiveEntity) intentExtras.getSerializable("KEY_LESSON_DATA");
        classListView.setHeaderDividersEnabled(false);
        // Without a lesson the screen closes at once.
        if (lesson == null) {
            finish();
        } else {
            // Prompts only when wiltLession is null and there are no classes. For example, an
            // empty classList with a null wiltLession shows the prompt, while a single class
            // suppresses it.
            if (lesson.wiltLession == null && (lesson.classList == null || lesson.classList.size() < 1))//为空时，需要提交
            {
                DialogHelper.showCustomButtonsDialog(this, getString(R.string.please_submit_class), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateLessonClassActivity.launch(LessonDetailActivity2.this, lesson.id, lesson, lesson.classList, true);
                    }
                }, null, "继续", "稍后再说");
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, the first start included, so edits made on screens opened from
        // here appear when the user comes back.
        super.onResume();
        loadLessonDetail(lesson.id);
    }

    @Override
    public void onConfirm() {
        final String msg = checkClassList();
        if (msg != null) {
            ToastUtils.show(activityContext, msg);
            return;
        }
        String url = "/lesson/teacher/manager/release?lessonId=" + lesson.id;
        HttpUtils.doGet(url, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int errCode, String errInfo) {
                errInfo = "发布课程失败：" + errInfo;
                ToastUtils.show(activityContext, errInfo);
            }

            @Override
            public void onNetSuccess(ResponseString data) {
                ToastUtils.show(activityContext, data.msg);
                loadLessonDetail(lesson.id);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * Chooses a destination from fresh server data for one class, first by isLive and then by
     * vodStatus or liveStatus together with recordStatus. It is reached here only from
     * refreshClass.
     */
    private void handleClassClick(LessonLiveClassEntity cls) {

        if (cls.isLive == 0) { // 点播
            if (cls.vodStatus == 1) {
                // recordStatus 2 shows a wait toast and stops; 3 or 4 opens the VOD room; null or
                // any other value falls through to the upload flow.
                if (cls.recordStatus != null && (cls.recordStatus == 2
                                                         || cls.recordStatus == 3
                                                         || cls.recordStatus == 4)) {
                    if (cls.recordStatus == 2) {
                        ToastUtils.show(this, "正在生成视频，请稍等！");
                        return;
                    } else {

                        AnchorVodRoomActivity.startVodRoom(this, cls.lessonId, cls.id, lesson.title);
                    }
                } else {
                    // Only one upload per user is allowed. Any stored task for the current user
                    // blocks a new one and names its lesson and class. A class the store already
                    // contains is also refused. Otherwise the chooser starts under code 107.
                    UploadTaskStore uploadStore = UploadTaskStore.getInstance(this);
                    UploadTask uploadtask = uploadStore.loadTask(UserSession.getUser().id);
                    if (uploadtask != null) {
                        Toast.makeText(LessonDetailActivity2.this, "当前已有课件(" + uploadtask.lessonName + "/" + uploadtask.className + ")正在上传，请该课件上传后，再试。", Toast.LENGTH_SHORT).show();
                    } else {
                        if (UploadTaskStore.getInstance(activityContext).containsClass(cls.id)) {
                            //正在处理，等待完成
                            ToastUtils.show(LessonDetailActivity2.this, "该课节视频已经上传！系统正在处理，请耐心等待！");
                            return;
                        } else {
                            Intent intent = new Intent(LessonDetailActivity2.this, TCVideoChooseActivity.class);
                            intent.putExtra("is_big_5_m", true);
                            intent.putExtra("isPCQR", true);
                            intent.putExtra("classId", cls.id);
                            intent.putExtra("lessonId", cls.lessonId);
                            LessonDetailActivity2.this.startActivityForResult(intent, 107);
                            // The assignment follows the launch call, but the result comes back in
                            // a later main-thread callback, so the field is set by the time
                            // onActivityResult reads it.
                            mLoadClsObj = cls;
                        }
                    }
                }
            } else if (cls.vodStatus == 2) {
                // vodStatus 2 always opens the VOD room, whatever the record state.
                AnchorVodRoomActivity.startVodRoom(this, cls.lessonId, cls.id, lesson.title);
            } else {
                // Any other vodStatus uses the same record check, but falls back to the live room
                // instead of the upload flow.
                if (cls.recordStatus != null && (cls.recordStatus == 2
                                                         || cls.recordStatus == 3
                                                         || cls.recordStatus == 4)) {
                    if (cls.recordStatus == 2) {
                        ToastUtils.show(this, "正在生成视频，请稍等！");
                        return;
                    } else {
                        AnchorVodRoomActivity.startVodRoom(this, cls.lessonId, cls.id, lesson.title);
                    }
                } else {
                    BaseLiveRoomActivity.startRoom(this, cls.lessonId, cls.id, lesson.title, cls.title, cls.isLive);
                }
            }
        } else { // 直播
            // Live classes: liveStatus 1 or 2 opens the live room, 3 or 4 the VOD room, and 5
            // AddLessonActivity2; any other value does nothing.
            if (cls.liveStatus == 1 || cls.liveStatus == 2) {
                BaseLiveRoomActivity.startRoom(this, cls.lessonId, cls.id, lesson.title, cls.title, cls.isLive);
            } else if (cls.liveStatus == 4 || cls.liveStatus == 3) {
                AnchorVodRoomActivity.startVodRoom(this, cls.lessonId, cls.id, lesson.title);
            } else if (cls.liveStatus == 5) {
                AddLessonActivity2.start(this, cls.lessonId, cls, 0, lesson);
            }
        }
    }

    /**
     * 跳转课程详情页
     */
    public static void startDetail(final Activity activity, final LessonLiveEntity lesson) {
        // Lets only logged-in users with a complete profile reach this screen. The checks run in
        // order (registration, basic info, home info), and the first incomplete one redirects with
        // a toast. For example, a registered user with isBaseComplete 0 goes to UserInforActivity.
        if (!UserSession.checkLogin(activity)) {
            return;
        }
        if (UserSession.getUser().isRegisterComplete == 0)// 新用户，未完成注册
        {
            BaseActivity.startActivityIfNetworkAvailable(false, activity, null, UserRegisterActivity.class);
            ToastUtils.show(activity, activity.getString(R.string.please_register));
        } else if (UserSession.getUser().isBaseComplete == 0) {// 未完成基本信息
            BaseActivity.startActivityIfNetworkAvailable(true, activity, null, UserInforActivity.class);
            ToastUtils.show(activity, activity.getString(R.string.please_complete_info));
        } else if (UserSession.getUser().isHomeComplete == 0) {// 未完成家庭信息
            BaseActivity.startActivityIfNetworkAvailable(true, activity, null, UserHomeActivity.class);
            ToastUtils.show(activity, activity.getString(R.string.please_complete_home));
        } else {
            // The extra key here must match the one onCreate reads.
            Bundle extras = new Bundle();
            extras.putSerializable("KEY_LESSON_DATA", lesson);
            BaseActivity.startActivityIfNetworkAvailable(true, activity, extras, LessonDetailActivity2.class);
        }
    }

    /**
     * 加载课程信息
     */
    private void loadLessonDetail(long lessonId) {
        // Every refresh goes through this request. The lesson is replaced and the view rebuilt
        // only when the response carries data; a failure shows a toast and keeps the old copy on
        // screen.
        HttpUtils.doGet("/lesson/teacher/manager/lesson/detail?lessonId=" + lessonId, null, new IHttpCallback<LessonHomeResult>() {
            @Override
            public void onNetFail(int errCode, String errInfo) {
                ToastUtils.show(activityContext, errInfo);
            }

            @Override
            public void onNetSuccess(LessonHomeResult data) {
                if (data.data != null) {
                    lesson = data.data;
                    updateView();
                }
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    public void refreshClass(final long clsId, final Long classId, final Long lessonId) {
        // Lessons with status 3 are refused with a toast before any request is made.
        if (lesson.status == 3) {
            ToastUtils.show(activityContext, "请先点击课程海报上的发布按钮");
            return;
        }
        // 获取课节信息，并替换列表中第 clsId 项
        HttpUtils.doGet("/lesson/teacher/manager/lesson/class?lessonId=" + lessonId + "&classId=" + classId, null, new IHttpCallback<LessonLiveClassResult>() {
            @Override
            public void onNetSuccess(LessonLiveClassResult data) {
                if (data.data != null) {
                    // The fresh class is opened first, and then the entry at position clsId is
                    // replaced. For example, clsId 2 replaces the third entry. The position must
                    // lie inside the current list.
                    handleClassClick(data.data);
                    lesson.classList.set((int) clsId, data.data);
                    updateView();
                }
            }

            @Override
            public void onNetFail(int errCode, String errInfo) {
            }

            @Override
            public void onNetResult() {
            }
        });

    }

    /**
     * On confirmation the time picker opens, and the list index and class id are passed through to
     * it.
     */
    public void showUpdateClassDialog(final int index, final long lessonId, final long classId) {
        DialogHelper.showCustomButtonsDialog(this, getString(R.string.please_update_class), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(index, classId);
            }
        }, null, "确定", "取消");
    }

    /**
     * Three wheels pick day, hour and minute. While the first day is selected, the hour and minute
     * wheels use TimeOptions' available-only lists; any other day uses the full label lists. Every
     * change resets the wheels below it to selection 0.
     */
    private void showTimePicker(final int index, final long lessonId) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker, null);
        final WheelView dateWheel = (WheelView) view.findViewById(R.id.timepicker_date);
        final WheelView hourWheel = (WheelView) view.findViewById(R.id.timepicker_hour);
        final WheelView minWheel = (WheelView) view.findViewById(R.id.timepicker_min);
        View btCancel = view.findViewById(R.id.timepicker_cancel);
        View btOK = view.findViewById(R.id.timepicker_ok);
        dateWheel.setOffset(1);
        dateWheel.setItems(TimeOptions.getDayOptions());
        dateWheel.setSeletion(0);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int seletedIndex, String item) {
                if (dateWheel.getSeletedIndex() == 0) {
                    hourWheel.setOffset(1);
                    hourWheel.setItems(TimeOptions.getAvailableHours());
                    hourWheel.setSeletion(0);
                    minWheel.setItems(TimeOptions.getAvailableMinutes());
                    minWheel.setOffset(1);
                    minWheel.setSeletion(0);
                } else {
                    hourWheel.setOffset(1);
                    hourWheel.setItems(TimeOptions.hourLabels);
                    hourWheel.setSeletion(0);
                    minWheel.setItems(TimeOptions.getMinuteLabels());
                    minWheel.setOffset(1);
                    minWheel.setSeletion(0);
                }

            }
        });
        hourWheel.setOffset(1);
        hourWheel.setItems(TimeOptions.getAvailableHours());
        hourWheel.setSeletion(0);
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int seletedIndex, String item) {
                // Only the first day and the first hour together limit the minutes; any other
                // combination offers all minute labels.
                if (dateWheel.getSeletedIndex() == 0) {
                    if (hourWheel.getSeletedIndex() == 0) {
                        minWheel.setItems(TimeOptions.getAvailableMinutes());
                    } else {
                        minWheel.setItems(TimeOptions.getMinuteLabels());
                    }
                } else {
                    minWheel.setItems(TimeOptions.getMinuteLabels());
                }
                minWheel.setOffset(1);
                minWheel.setSeletion(0);
            }
        });
        minWheel.setOffset(1);
        minWheel.setItems(TimeOptions.getAvailableMinutes());
        minWheel.setSeletion(0);
        minWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int seletedIndex, String item) {
            }
        });
        // The dialog is shown first and its buttons wired afterwards. The buttons live in the
        // inflated view, and the dialog reference is final so their listeners can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three labels are joined with no separator. updateClassTime adds the year in
                // front and seconds at the end, so together they must fill the month-to-minute
                // part of its date pattern.
                String time = dateWheel.getSeletedItem() + hourWheel.getSeletedItem() + minWheel.getSeletedItem();
                updateClassTime(time, index, lessonId);
                dialog.dismiss();
            }
        });
    }

    /**
     * The request is keyed by the current lesson's id. On success only the local status changes to
     * 1, with no reload, so the next popup offers to close. This path runs only when aggentRule
     * exists with a status other than 0 or 1, so the field is non-null here.
     */
    private void openAgentRule(Long lessonAgentRuleId) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("lessonId", lesson.id);
        HttpUtils.doGet("/lesson/teacher/manager/lesson/agentrule/open", paramMap, new IHttpCallback<LessonListResult>() {
            @Override
            public void onNetFail(int errCode, String errInfo) {
            }

            @Override
            public void onNetSuccess(LessonListResult data) {
                ToastUtils.show(activityContext, data.msg);
                lesson.aggentRule.status = 1;
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * An empty time stops with a toast. Otherwise one WsClass is built that copies the indexed
     * class's title, duration, free type, group price, live flag and id. Only the start time is
     * new, and the lesson is reloaded after a successful post.
     */
    private void updateClassTime(String time, int index, long lessonId) {
        if (time == null || time.length() == 0) {
            ToastUtils.show(activityContext, "请输入开课时间");
        } else {
            UpdateLessonClassParam updateParam = new UpdateLessonClassParam();
            updateParam.updateList = new ArrayList<WsClass>();
            LessonLiveClassEntity cls = lesson.classList.get(index);
            WsClass wc = new WsClass();
            wc.title = cls.title;
            // If parsing fails, the stack trace is printed, advanceTime is not assigned by this
            // block, and the request is still sent.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
            try {
                // The picker only offers dates from today on, so a month before the current one
                // belongs to the next year.
                wc.advanceTime = DateUtils.nextYearIfPast(format.parse(Calendar.getInstance().get(Calendar.YEAR) + "年" + time + "00秒")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            wc.advanceDuration = cls.advanceDuration;
            wc.freeType = cls.freeType;
            wc.groupPrice = cls.groupPrice;
            wc.isLive = cls.isLive;
            wc.id = cls.id;
            updateParam.updateList.add(wc);
            HttpUtils.doPostWithObject("/lesson/teacher/manager/updateclass?lessonId=" + lessonId, updateParam, new IHttpCallback<LessonHomeResult>() {
                @Override
                public void onNetFail(int errCode, String errInfo) {
                    ToastUtils.show(activityContext, errInfo);
                }

                @Override
                public void onNetSuccess(LessonHomeResult data) {
                    ToastUtils.show(activityContext, "修改成功");
                    loadLessonDetail(lessonId);
                }

                @Override
                public void onNetResult() {
                }
            });
        }
    }

    /**
     * On success only the local status changes to 2, so by the popup's three-state rule the next
     * menu offers to open distribution again. Failures are silent.
     */
    private void closeAgentRule(Long lessonAgentRuleId) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("lessonId", lesson.id);
        HttpUtils.doGet("/lesson/teacher/manager/lesson/agentrule/close", paramMap, new IHttpCallback<LessonListResult>() {
            @Override
            public void onNetFail(int errCode, String errInfo) {
            }

            @Override
            public void onNetSuccess(LessonListResult data) {
                ToastUtils.show(activityContext, "关闭成功");
                lesson.aggentRule.status = 2;
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * Sends the lesson id, the teacher id taken from lesson.userId, and the three values from the
     * dialog. On success the returned rule is stored on the lesson and the agent header view is
     * updated; failures are silent.
     */
    private void addAgentRule(Float royaltyRate, Integer atLeastOrderCount, Integer maxAgentCount) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("lessonId", lesson.id);
        paramMap.put("teacherId", lesson.userId);
        paramMap.put("atLeastOrderCount", atLeastOrderCount);
        paramMap.put("royaltyRate", royaltyRate);
        paramMap.put("maxAgentCount", maxAgentCount);
        HttpUtils.doGet("/lesson/teacher/manager/lesson/agentrule/add", paramMap, new IHttpCallback<BaseDataResult<LessonAgentRule>>() {
            @Override
            public void onNetFail(int errCode, String errInfo) {
            }

            @Override
            public void onNetSuccess(BaseDataResult data) {
                // The callback takes the raw BaseDataResult, so data.data is a plain Object that
                // is cast to JSONObject before fastjson converts it into a LessonAgentRule.
                LessonAgentRule newLessonAgentRule = JSON.toJavaObject((JSONObject) data.data, LessonAgentRule.class);
                lesson.aggentRule = newLessonAgentRule;
                agentItemView.setAgentRule(lesson);
                ToastUtils.show(activityContext, R.string.submit_success);
                agentItemView.refreshBadges();
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * The delete request is sent only after the user confirms. Success closes this screen. On
     * failure the server's message is shown, or a fixed text when that message is empty.
     */
    private void confirmDeleteLesson(long lessonId) {
        DialogHelper.showConfirmDialog(this, "您要删除该课程吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> paramMap = new HashMap<String, Object>(1);
                paramMap.put("lessonId", lessonId);
                HttpUtils.doGet("/lesson/teacher/manager/delete", paramMap, new IHttpCallback<BaseResult>() {
                    @Override
                    public void onNetFail(int errCode, String errInfo) {
                        if (TextUtils.isEmpty(errInfo)) {
                            Toast.makeText(LessonDetailActivity2.this, "课程删除失败!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LessonDetailActivity2.this, errInfo, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetSuccess(BaseResult data) {
                        Toast.makeText(LessonDetailActivity2.this, "课程删除成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNetResult() {
                    }
                });
            }
        }, null);
    }
}
