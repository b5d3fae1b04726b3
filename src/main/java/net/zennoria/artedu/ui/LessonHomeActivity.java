/*
 * Shows one lesson's home screen. It reads the lesson id from the extras, stacks three header
 * views above a paged evaluation list, and loads the lesson home data and the first page of
 * evaluations through reloadAll. Picking a class stores its id, loads that class's detail and
 * starts a five-second refresh loop on handler, which onDestroy stops. The home data sets
 * teacherId and favoriteState, which the avatar click, sharing and the follow button then use.
 * pageNum is shared by loadEvaluates, appendEvaluates and onEvaluateLoadFailed, and it moves
 * forward only when a full page of 10 arrives.
 */
package net.zennoria.artedu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonEvaluateAdapter2;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.model.request.LessonEvaluateParam;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonEvaluateResult;
import net.zennoria.artedu.model.response.LessonHomeResult;
import net.zennoria.artedu.model.response.LessonLiveClassResult;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveUserFavorite;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.LessonHomeClassView;
import net.zennoria.artedu.view.LessonHomeEvaluateHeaderView;
import net.zennoria.artedu.view.LessonHomeHeaderView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程主页
 */
@ContentView(R.layout.activity_lesson_home)
public class LessonHomeActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener {
    /**
     * Sent as "lessonId" with every request made by this screen.
     */
    private long lessonId;
    /**
     * Filled from data.userId in bindLessonHome. It stays 0 until the home data arrives, and while
     * it is 0 the avatar click does nothing.
     */
    private long teacherId;

    @ViewInject(R.id.lesson_home_img_user)
    private ImageView userImage;
    @ViewInject(R.id.lesson_home_text_user)
    private TextView userName;
    @ViewInject(R.id.lesson_home_img_follow)
    private ImageView followButton;

    /**
     * The header views are kept as fields so that later responses can refill them, and so that
     * evaluateHeaderView can be removed when the first evaluation page is empty.
     */
    private LessonHomeHeaderView headerView;
    private LessonHomeClassView classView;
    private LessonHomeEvaluateHeaderView evaluateHeaderView;
    private LessonEvaluateAdapter2 evaluateAdapter;

    /**
     * Wraps evaluateAdapter with a load-more row, which calls onLoadMore and shows the state set
     * through setLoadState.
     */
    private LoadMoreAdapter commentAdapter;

    @ViewInject(R.id.lesson_home_comment_list)
    private ListView commentList;

    @ViewInject(R.id.loading_progress)
    private View loadingView;
    @ViewInject(R.id.net_error)
    private View netErrorView;
    @ViewInject(R.id.empty)
    private View emptyView;

    /**
     * One-based evaluation page to request next.
     */
    private int pageNum = 1;

    /**
     * Handler() binds to the Looper of the thread that constructs the activity, so refreshRunnable
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Reloads the current classId and then reposts itself, so it keeps polling every 5
            // seconds until the handler's callbacks are removed.
            Log.e("post","post");
            loadClassDetail(classId);
            handler.postDelayed(this, 5 * 1000);
        }
    };

    /**
     * Last class picked in classView. refreshRunnable reads it on every tick.
     */
    private long classId;
    /**
     * 1 means the lesson is in the user's favorites and 0 means it is not. bindLessonHome sets it
     * and toggleFavorite flips it.
     */
    private int favoriteState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lessonId = intentExtras.getLong("KEY_LESSON_ID");

        headerView = new LessonHomeHeaderView(this);
        classView = new LessonHomeClassView(this);
        evaluateHeaderView = new LessonHomeEvaluateHeaderView(this);

        // The headers appear in the order they are added, and they are added before setAdapter,
        // which older ListView implementations require.
        commentList.addHeaderView(headerView);
        commentList.addHeaderView(classView);
        commentList.addHeaderView(evaluateHeaderView);

        evaluateAdapter = new LessonEvaluateAdapter2(this);

        commentAdapter = new LoadMoreAdapter(this, evaluateAdapter);
        commentList.setAdapter(commentAdapter);
        commentAdapter.setLoadMoreListener(this);

        classView.setClassClickListener(new LessonHomeClassView.ClassSelectListener() {
            @Override
            public void onClassSelected(long classId) {
                // Removing every pending callback first leaves only one polling loop running.
                // Without it, each class pick would start one more five-second loop.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(refreshRunnable, 5 * 1000);
                // The id is stored before loading, so that the next refresh tick polls the newly
                // picked class.
                LessonHomeActivity.this.classId = classId;
                loadClassDetail(classId);
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        reloadAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so it does not keep requesting class details after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Event({R.id.lesson_home_back, R.id.lesson_home_img_user, R.id.lesson_homer_img_share})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lesson_home_back:
                finish();
                break;
            case R.id.lesson_home_img_user:
                // The avatar is ignored until the home data has supplied a teacher id.
                if (teacherId == 0) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", teacherId);
                TeacherHomeActivity2.start(activityContext, bundle);
                // The lesson home is closed after the teacher page is opened.
                finish();
                break;
            case R.id.lesson_homer_img_share:
                shareLesson();
                break;
            default:
                break;
        }
    }

    @Event(R.id.net_error_button)
    private void onRetryClick(View v) {
        loadLessonHome();
        // Evaluations are reloaded only when none are shown, because loadEvaluates appends, and a
        // retry after a successful load would add the same page twice.
        if (evaluateAdapter.getCount() == 0) {
            loadEvaluates();
        }
    }

    private void reloadAll() {
        loadLessonHome();
        loadEvaluates();
    }

    private void loadClassDetail(long classId) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("lessonId", lessonId);
        params.put("classId", classId);

        // Failures are ignored, so classView keeps the last detail it showed.
        HttpUtils.doGet("/browse/lesson/lesson/class", params, new IHttpCallback<LessonLiveClassResult>() {
            @Override
            public void onNetSuccess(LessonLiveClassResult response) {
                if (response.data != null) {
                    classView.showClassDetail(response.data);
                }
            }

            @Override
            public void onNetFail(int code, String message) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void loadEvaluates() {
        LessonEvaluateParam param = new LessonEvaluateParam();
        param.lessonId = lessonId;
        // Requests page pageNum with 10 evaluations per page.
        param.pageNum = pageNum;
        param.count = 10;

        HttpUtils.doGet(param, new IHttpCallback<LessonEvaluateResult>() {
            @Override
            public void onNetSuccess(LessonEvaluateResult response) {
                // An empty or null page is handled the same way as a failed request.
                if (response.data == null || response.data.size() == 0) {
                    onEvaluateLoadFailed();
                } else {
                    appendEvaluates(response.data);
                }
            }

            @Override
            public void onNetFail(int code, String message) {
                onEvaluateLoadFailed();
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * On page 1 the whole evaluation section header is removed. On later pages the load-more row
     * is set to state 2 and the rows already loaded stay.
     */
    private void onEvaluateLoadFailed() {
        if (pageNum == 1) {
            commentList.removeHeaderView(evaluateHeaderView);
        } else {
            commentAdapter.setLoadState(2);
        }
    }

    private void loadLessonHome() {
        // Sets the three status views before the request. Each callback below then sets them
        // again.
        DensityUtils.showFirstOnly(loadingView, netErrorView, emptyView);

        HashMap<String, Object> params = new HashMap<>(2);
        params.put("lessonId", lessonId);

        HttpUtils.doGet("/browse/lesson/lesson/home", params, new IHttpCallback<LessonHomeResult>() {
            @Override
            public void onNetSuccess(LessonHomeResult response) {
                if (response.data == null) {
                    DensityUtils.showLastOnly(loadingView, netErrorView, emptyView);
                } else {
                    bindLessonHome(response.data);
                }
            }

            @Override
            public void onNetFail(int code, String message) {
                DensityUtils.showMiddleOnly(loadingView, netErrorView, emptyView);
            }

            @Override
            public void onNetResult() {
                DensityUtils.hideAllThree(loadingView, netErrorView, emptyView);
            }
        });
    }

    /**
     * Fills the top bar, the follow button and the three headers from the lesson data.
     */
    private void bindLessonHome(LessonLiveEntity data) {
        teacherId = data.userId;

        if (data.user != null) {
            ImageFetcher.getInstance().setCircleImageFromUrl(userImage, data.user.headerPhoto);
            userName.setText(data.user.name);
        }

        LessonLiveUserFavorite myFavorite = data.myFavorite;
        // favoriteState changes only when the response includes myFavorite. Otherwise it keeps its
        // earlier value, which starts at 0.
        if (myFavorite != null) {
            favoriteState = myFavorite.isFavorite;
            followButton.setSelected(favoriteState == 1);
        }

        headerView.setData(data);
        classView.setData(data);

        if (data == null) {
            evaluateHeaderView.setData(0.0F);
        } else {
            evaluateHeaderView.setData(data.favorableRate);
        }
    }

    private void appendEvaluates(List<LessonEvaluateResult.LessonEvaluateData> newData) {
        // 如果返回的数据不足一页，则标识没有更多数据了
        if (newData.size() < 10) {
            commentAdapter.setLoadState(1);
        } else {
            // For example, 10 rows on page 1 move pageNum to 2 with state 0, so the next
            // onLoadMore requests page 2. With 7 rows pageNum stays 1 and the state becomes 1.
            pageNum += 1;
            commentAdapter.setLoadState(0);
        }

        // The new rows are appended to the inner adapter, and then the wrapper is notified so the
        // list redraws.
        evaluateAdapter.addEvaluates(newData);
        commentAdapter.notifyDataSetChanged();
    }

    private void shareLesson() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        HttpUtils.doGet("/browse/lesson/share", params,
                new IHttpCallback<BaseDataResult<ShareData>>() {
                    @Override
                    public void onNetSuccess(BaseDataResult response) {
                        // The raw BaseDataResult holds data as an untyped object. It is cast to a
                        // fastjson JSONObject and mapped onto ShareData.
                        Object data = response.data;
                        if (data != null) {
                            ShareData shareData = JSON.toJavaObject((JSONObject) data, ShareData.class);
                            Bundle bundle = new Bundle();
                            // The bundle for ShareMoreActivity carries the share texts, url and
                            // icon, plus the lesson id and teacherId as the reported user.
                            bundle.putLong("key_lesson_id", lessonId);
                            bundle.putBoolean("key_go_report", true);
                            bundle.putString("key_share_content", shareData.content);
                            bundle.putString("key_share_title", shareData.title);
                            bundle.putString("key_share_titlefriends", shareData.titlefriends);
                            bundle.putString("key_share_url", shareData.shareurl);
                            bundle.putString("key_share_icon", shareData.shareicon);
                            bundle.putLong("key_reported_user_id", teacherId);
                            bundle.putString("key_share_title_wb",shareData.webotext);
                            bundle.putString("key_is_share_image_wb",shareData.weboimage);
                            startActivityIfNetworkAvailable(true, activityContext, bundle, ShareMoreActivity.class);
                        }
                    }

                    @Override
                    public void onNetFail(int code, String message) {
                        ToastUtils.show(activityContext, message);
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    private void toggleFavorite() {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("lessonId", lessonId);
        // Requests the opposite of the current state: 1 sends 0, and any other value sends 1.
        if(favoriteState == 1){
            params.put("isFavorite",0);
        }else {
            params.put("isFavorite",1);
        }

        HttpUtils.doGet("/interest/favorite/lesson", params, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetSuccess(BaseResult response) {
                // The local state flips from its value at response time: 0 becomes 1, which raises
                // the cached favoriteCount by one, and 1 becomes 0, which lowers it by one.
                boolean isFavoriteNow = favoriteState == 0;
                favoriteState = isFavoriteNow ? 1 : 0;

                // Changes the favorite count on the user object returned by UserSession.getUser.
                UserAccount account = UserSession.getUser();
                if (isFavoriteNow) {
                    account.favoriteCount++;
                    Toast.makeText(LessonHomeActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    account.favoriteCount--;
                    Toast.makeText(LessonHomeActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                }

                followButton.setSelected(isFavoriteNow);
            }

            @Override
            public void onNetFail(int code, String message) {
                Toast.makeText(LessonHomeActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    public void onLoadMore() {
        loadEvaluates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // Request code 200 with non-null result data makes the class view enter the live room.
        switch (requestCode) {
            case 200:
                classView.enterLiveRoom();
                break;
            default:
                break;
        }
    }
}
