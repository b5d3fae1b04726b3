/*
 * Shows one image-type short-video item fetched from the server and wires its thumb-up, favorite,
 * comment and share controls around an evaluation fragment. start() packs an id and a my-video
 * flag; onCreate reads them, plus an optional serialized entity, and refreshAttr picks an endpoint
 * for fetchDetail, whose success path calls bindEntity. videoEntity is the state everything
 * shares: each successful fetch replaces it, setFavorite changes its favorite flag, and the click
 * handlers and reportDuration read it. onResume stamps a start time and onStop reports the seconds
 * viewed for the loaded item.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ImageEvaluateFragment;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.ThumbupView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_image_detail)
public class ImageDetailActivity extends BaseActivity {

    /**
     * Bundle key for the numeric item id; start() stores it as a boxed long, which onCreate reads
     * back with getLong.
     */
    public static String ENTITY_KEY = "KEY_ENTITY";
    /**
     * Bundle key for a whole serialized ShortVideoEntity; onCreate reads it, and the comment click
     * passes the current entity under the same key.
     */
    public static String SHORT_VIDEO_KEY = "SHORTVIDEO";
    public static String MY_VIDEO_KEY = "KEY_IS_MY_VIDEO";


    /**
     * Id from the launch extras, 0 when absent; refreshAttr uses it only when no entity came with
     * the intent.
     */
    private long entityId;
    private ShortVideoEntity videoEntity;
    private boolean isMyVideo = false;
    /**
     * Local favorite state for items whose userFavorite is null; only a successful setFavorite
     * changes it.
     */
    public boolean favorited = false;
    /**
     * Null until the first successful fetch, so forwarded results and back presses are skipped
     * before then.
     */
    private ImageEvaluateFragment evaluateFragment;

    @ViewInject(R.id.progress)
    ProgressBar progressBar;
    @ViewInject(R.id.tv_thumbUp)
    ThumbupView thumbUpView;
    @ViewInject(R.id.cb_collection)
    ImageView collectionButton;
    @ViewInject(R.id.tv_msg)
    public TextView commentView;
    @ViewInject(R.id.tv_share)
    TextView shareView;
    @ViewInject(R.id.ly_button_view)
    LinearLayout buttonLayout;

    public static void start(Context context, long id, boolean myVideo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ENTITY_KEY, id);
        bundle.putBoolean(MY_VIDEO_KEY, myVideo);
        BaseActivity.startActivityIfNetworkAvailable(false, context, bundle, ImageDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        entityId = intentExtras.getLong(ENTITY_KEY, 0);
        videoEntity = (ShortVideoEntity) intentExtras.getSerializable(SHORT_VIDEO_KEY);
        isMyVideo = intentExtras.getBoolean(MY_VIDEO_KEY);
        // The first load happens right in onCreate, so the view bindings must already be injected
        // by this point.
        refreshAttr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (evaluateFragment != null) {
            evaluateFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 重新加载详情
     */
    public void refreshAttr() {
        // A passed-in entity's id wins over entityId. The two endpoints take different parameter
        // names: for id 42 with isMyVideo true the path is ".../myvideo/details?svid=42",
        // otherwise ".../examine/get/details?id=42".
        if (videoEntity != null) {
            if (isMyVideo) {
                fetchDetail("/shortvideo/operation/get/myvideo/details?svid=" + videoEntity.id);
            } else {
                fetchDetail("/shortvideo/examine/get/details?id=" + videoEntity.id);
            }
        } else {
            if (isMyVideo) {
                fetchDetail("/shortvideo/operation/get/myvideo/details?svid=" + entityId);
            } else {
                fetchDetail("/shortvideo/examine/get/details?id=" + entityId);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Gives the fragment a chance to reset its list before the activity goes away.
        if (evaluateFragment != null) {
            evaluateFragment.setupRecyclerView();
        }

        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Milliseconds since the epoch; each onResume restarts the timer, so every visible stretch
        // is measured on its own.
        pageStartTime = new Date().getTime();

    }

    private long pageStartTime;

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every onStop, so a user who leaves and returns twice produces two separate
        // reports.
        reportDuration();
    }


    public void reportDuration() {
        // Without an entity there is no id to report against, so a failed or unfinished load sends
        // nothing.
        if (this.videoEntity == null) {
            return;
        }
        // Whole seconds, truncated: a start of 1,000,000 ms and a stop at 1,065,500 ms give 65.
        long duration = (new Date().getTime() - this.pageStartTime) / 1000;

        // pf=2 and contentType=2 are sent as fixed values; only a failure is surfaced, as a toast.
        HttpUtils.doGet("/op/dc/add/sv/duration?svId=" + videoEntity.id + "&duration=" + duration + "&pf=2&contentType=2", null, new IHttpCallback<ResponseString>() {

            @Override
            public void onNetFail(int id, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(ResponseString data) {
            }
        });
    }

    /**
     * The progress bar stays visible until one of the callbacks hides it. A failure or an empty
     * payload closes the screen, because there is nothing to show.
     */
    private void fetchDetail(String url) {
        progressBar.setVisibility(View.VISIBLE);
        HttpUtils.doGet(url, null, new IHttpCallback<BaseDataResult<ShortVideoEntity>>() {
            @Override
            public void onNetFail(int id, String errMsg) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(activityContext, errMsg);
                finish();
            }

            @Override
            public void onNetResult() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNetSuccess(BaseDataResult dataResult) {
                progressBar.setVisibility(View.GONE);
                if (dataResult != null && dataResult.data != null) {
                    // The cast expects the payload to arrive as a fastjson JSONObject. Replacing
                    // the field means every later click handler sees the server's copy, not the
                    // one from the intent.
                    videoEntity = JSON.toJavaObject((JSONObject) dataResult.data, ShortVideoEntity.class);
                    bindEntity(videoEntity);
                } else {
                    ToastUtils.show(activityContext, "短视频不存在！");
                    finish();
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * A count of 0 or less clears the text instead of showing "0"; 7 is shown as "7".
     */
    public void setCommentCount(long commentCount) {
        if (commentCount > 0) {
            commentView.setText(commentCount + "");
        } else {
            commentView.setText("");
        }
    }

    /**
     * Each call builds and installs a new fragment, so a second refreshAttr swaps the old one out.
     * When called from fetchDetail, entity and videoEntity are the same object.
     */
    private void bindEntity(final ShortVideoEntity entity) {
        evaluateFragment = (ImageEvaluateFragment) ImageEvaluateFragment.newInstance(entity, isMyVideo);
        replaceFragment(R.id.id_content, evaluateFragment);

        thumbUpView.bindData(videoEntity, videoEntity.id);

        // With no userFavorite, the icon is left as the layout defines it.
        if (videoEntity.userFavorite != null) {
            if (videoEntity.userFavorite.isFavorite == 1) {
                collectionButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_shortvideo_collection_in));
            } else {
                collectionButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_shortvideo_collection_out));
            }
        }

        // The server flag decides the direction when userFavorite exists; otherwise the local
        // favorited field does. For example, isFavorite == 1 sends an unfavorite request.
        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoEntity.userFavorite != null) {
                    if (videoEntity.userFavorite.isFavorite == 1) {
                        setFavorite(videoEntity.id, false);
                    } else {
                        setFavorite(videoEntity.id, true);
                    }
                } else {
                    if (favorited) {
                        setFavorite(videoEntity.id, false);
                    } else {
                        setFavorite(videoEntity.id, true);
                    }
                }

            }
        });


        // The current entity goes to the comment screen under SHORT_VIDEO_KEY.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(SHORT_VIDEO_KEY, videoEntity);
                ShortVideoCommentActivity.start(activityContext, bundle);
            }
        });

        setCommentCount(videoEntity.commentCount);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShare();
            }
        });
        // The button row becomes visible only here, after every listener above has been set.
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The request for true on id 42 is ".../shortVideo?sveId=42&isFavorite=1". Local state and the
     * icon change only on success, so after a failed request the toggle direction stays the same.
     */
    public void setFavorite(long id, final boolean isFavorite) {
        String apiURL = "/interest/favorite/shortVideo?sveId=" + id + "&isFavorite=" + (isFavorite ? 1 : 0);
        HttpUtils.doGet(apiURL, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString data) {

                // Kept in sync even when userFavorite exists, so both sources agree afterward.
                favorited = isFavorite;
                if (videoEntity.userFavorite != null) {
                    if (isFavorite) {
                        videoEntity.userFavorite.isFavorite = 1;
                    } else {
                        videoEntity.userFavorite.isFavorite = 0;
                    }
                }

                if (isFavorite) {
                    collectionButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_shortvideo_collection_in));
                    ToastUtils.show(activityContext, "收藏成功");
                } else {
                    collectionButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_shortvideo_collection_out));
                    ToastUtils.show(activityContext, "取消收藏");
                }
            }

            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetFail(int id, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }
        });
    }


    /**
     * Asks the server for share text for the current item. Its fields are copied into the bundle
     * keys that ShareMoreActivity receives; if the payload has no data, nothing opens and no
     * message is shown.
     */
    private void requestShare() {
        HashMap<String, Object> p = new HashMap<>();
        // pf=2 is sent as a fixed value.
        p.put("svid", videoEntity.id);
        p.put("pf", 2);

        HttpUtils.doGet("/shortvideo/examine/share", p, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetSuccess(BaseDataResult data) {
                if (data.data != null) {
                    ShareData shareData = JSON.toJavaObject((JSONObject) data.data, ShareData.class);
                    Bundle bundle = new Bundle();
                    // Passed along with the share fields, together with the item id on the next
                    // line.
                    bundle.putBoolean("key_go_report", true);
                    bundle.putLong("key_short_video_id", videoEntity.id);
                    bundle.putString("key_share_content", shareData.content);
                    bundle.putString("key_share_title", shareData.title);
                    bundle.putString("key_share_titlefriends", shareData.titlefriends);
                    bundle.putString("key_share_url", shareData.shareurl);
                    bundle.putString("key_share_icon", shareData.shareicon);
                    /************微博分享时所需的字段*******************/
                    bundle.putString("key_share_title_wb", shareData.webotext);
                    bundle.putString("key_is_share_image_wb", shareData.weboimage);
                    startActivityIfNetworkAvailable(true, activityContext, bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int netId, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });

    }

    /**
     * Home键监听
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        // Name of the extra in which the system gives the reason for closing dialogs, followed by
        // two reason values.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
            }
        }
    };


}
