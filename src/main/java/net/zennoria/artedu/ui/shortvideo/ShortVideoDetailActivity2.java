/*
 * Shows one short video's details around a video player that is handed over by the launching
 * screen rather than created here. start or startById passes the player to g_2.h().c(player)
 * before launching, and the lifecycle methods fetch it back with g_2.h().c() to pause it, call d()
 * and r(), and toggle its top bar. onCreate reads the extras and calls loadDetails, which picks an
 * endpoint. requestDetail replaces the entity with the server's copy and calls bindEntity, which
 * wires the thumb-up, favorite, comment and share controls. Viewing time is measured from onResume
 * and sent from onStop.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.g_2;

import java.util.Date;
import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoEvaluateFragment2;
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

@ContentView(R.layout.activity_short_video_detail2)
public class ShortVideoDetailActivity2 extends BaseActivity {
    /**
     * Extra key for the numeric video id used by startById; start passes a whole entity under
     * shortVideoKey instead.
     */
    public static String entityIdKey="KEY_ENTITY";
    public static String isMyVideoKey="KEY_IS_MY_VIDEO";
    @ViewInject(R.id.progress)
    ProgressBar progressBar;
    @ViewInject(R.id.tv_thumbUp)
    ThumbupView thumbupView;
    @ViewInject(R.id.cb_collection)
    ImageView collectionView;
    @ViewInject(R.id.tv_msg)
    public   TextView  commentView;
    @ViewInject(R.id.tv_share)
    TextView shareView;
    @ViewInject(R.id.ly_button_view)
    LinearLayout buttonView;
    /**
     * Id from the extras, read as 0 when the screen was opened with an entity; loadDetails uses it
     * only while entity is null.
     */
    private long videoId;
    /**
     * Starts as the entity from the extras, if any, and is replaced by the server's copy once
     * requestDetail succeeds.
     */
    private ShortVideoEntity entity;
    /**
     * Epoch milliseconds set in each onResume, used by reportDuration to measure time spent on
     * screen.
     */
    private long resumeTime;
    private boolean isMyVideo=false;
    /**
     * Local favorite state used when the server entity has no userFavorite object; it starts false
     * and is set by each successful setFavorite call.
     */
    public boolean favorite=false;
    /**
     * Requests the share texts for the current entity and opens ShareMoreActivity with them. It
     * needs a non-null entity, so it is only reachable from the share button that bindEntity
     * wires.
     */
    private void loadShareData(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("svid",entity.id);
        params.put("pf",2);
        HttpUtils.doGet("/shortvideo/examine/share", params, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetResult() {
            }
            @Override
            public void onNetSuccess(BaseDataResult result) {
                if (result.data != null) {
                    ShareData shareData = JSON.toJavaObject((JSONObject) result.data, ShareData.class);
                    Bundle bundle = new Bundle();

                    // The share screen is told to offer reporting as well as sharing for this
                    // video.
                    bundle.putBoolean("key_go_report",true);

                    bundle.putLong("key_short_video_id",entity.id);
                    bundle.putString("key_share_content", shareData.content);
                    bundle.putString("key_share_title", shareData.title);
                    bundle.putString("key_share_titlefriends", shareData.titlefriends);
                    bundle.putString("key_share_url", shareData.shareurl);
                    bundle.putString("key_share_icon", shareData.shareicon);
                    bundle.putString("key_share_title_wb",shareData.webotext);
                    bundle.putString("key_is_share_image_wb",shareData.weboimage);
                    BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }
    /**
     * 加载详情
     */
    public void loadDetails(){
        // A passed-in entity takes priority over the bare id. Own videos use the operation
        // endpoint with an svid parameter, while other videos use the examine endpoint with an id
        // parameter.
        if(entity!=null){
            if(isMyVideo){
                requestDetail("/shortvideo/operation/get/myvideo/details?svid=" + entity.id);
            }else{
                requestDetail("/shortvideo/examine/get/details?id=" +entity.id);
            }
        }else{
            if(isMyVideo){
                requestDetail("/shortvideo/operation/get/myvideo/details?svid=" + videoId);
            }else{
                requestDetail("/shortvideo/examine/get/details?id=" + videoId);
            }
        }
    }

    /**
     * Sends the seconds spent on screen since the last onResume. It does nothing until an entity
     * exists, for example when the detail request has not yet returned for a screen opened by id.
     */
    public void reportDuration() {
        if (entity==null) {
            return;
        }
        // Integer division keeps whole seconds only, for example 95,400 ms gives 95.
        long duration = (new Date().getTime() - resumeTime)/1000;
        HttpUtils.doGet("/op/dc/add/sv/duration?svId=" + entity.id + "&duration=" + duration+"&pf="+2+"&contentType="+2, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(ResponseString rs) {

            }

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    /**
     * Listens for the system broadcast sent when the user presses Home or opens the recent-apps
     * list, and calls g_2.h().g() in both cases; other reasons are ignored.
     */
    private BroadcastReceiver closeDialogReceiver=new BroadcastReceiver(){
        String reasonKey= "reason";
        String homeKey= "homekey";
        String recentAppsKey= "recentapps";
        @Override
        public void onReceive(Context context,Intent intent){
            String action=intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason,homeKey)) {
                    g_2.h().g();
                } else if (TextUtils.equals(reason,recentAppsKey)) {
                    g_2.h().g();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); //防止截屏
        // Keeps the display awake while the video is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or unregistering throws.
        registerReceiver(closeDialogReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Either the id or the entity is present depending on whether startById or start launched
        // the screen; the other one reads as 0 or null.
        videoId=intentExtras.getLong(entityIdKey,0);
        entity= (ShortVideoEntity) intentExtras.getSerializable(shortVideoKey);
        isMyVideo=intentExtras.getBoolean(isMyVideoKey);
        // The player is null if the launcher passed none, so every use below is null-checked.
        NiceVideoPlayer videoPlayer= g_2.h().c();
        if(videoPlayer!=null) {
            videoPlayer.setTopVis(false);
        }
        loadDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NiceVideoPlayer videoPlayer= g_2.h().c();
        if(videoPlayer!=null) {
            // Restores the top bar hidden in onCreate and calls r() before the player reference is
            // cleared with c(null).
            videoPlayer.setTopVis(true);
            videoPlayer.r();
        }
        g_2.h().c(null);
        unregisterReceiver(closeDialogReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // evaluateFragment is null until bindEntity runs, so results that arrive before the
        // details load are not forwarded.
        if(evaluateFragment!=null)
            evaluateFragment.onActivityResult(requestCode,resultCode,data);
    }

    private ShortVideoEvaluateFragment2  evaluateFragment;
    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs after onPause, so each pause/resume cycle reports its own interval.
        reportDuration();
    }

    @Override
    public void onBackPressed() {
        // The fragment exists only after the details have loaded; before that, back simply
        // finishes the screen.
        if(evaluateFragment!=null)
            evaluateFragment.setupRecyclerView();
        super.onBackPressed();
    }
    private void  requestDetail(String url){
        // Each callback hides the progress bar again, so it never stays visible after a response.
        progressBar.setVisibility(View.VISIBLE);
        HttpUtils.doGet(url, null, new IHttpCallback<BaseDataResult<ShortVideoEntity>>() {
            @Override
            public void onNetResult() {
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onNetSuccess(BaseDataResult result) {
                progressBar.setVisibility(View.GONE);
                // An empty response means the video does not exist: a message is shown and the
                // screen closes.
                if (result!=null&&result.data!=null) {
                    // The server copy replaces the entity from the extras, so later clicks and
                    // setFavorite work on the fresh data.
                    entity=JSON.toJavaObject((JSONObject) result.data, ShortVideoEntity.class);
                    bindEntity(entity);
                } else {
                    ToastUtils.show(activityContext,"短视频不存在！");
                    finish();
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNetFail(int code, String msg) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(activityContext, msg);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        NiceVideoPlayer videoPlayer= g_2.h().c();
        if(videoPlayer!=null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the viewing interval that reportDuration closes when the screen stops.
        resumeTime = new Date().getTime();
        NiceVideoPlayer videoPlayer= g_2.h().c();
        if(videoPlayer!=null) {
            videoPlayer.d();
        }
    }
    public void setCommentCount(long count){
        // Zero or negative counts show an empty label rather than "0"; for example, 12 shows "12".
        if(count>0){
            commentView.setText(""+count);
        }else{
            commentView.setText("");
        }
    }

    public static void startById(Context context, long videoId,boolean isMyVideo, NiceVideoPlayer videoPlayer){
        // The player must be handed over before the launch because onCreate of the new screen
        // fetches it with g_2.h().c().
        g_2.h().c(videoPlayer);
        Bundle bundle=new Bundle();
        // The id is stored as a boxed Long, which onCreate reads back with getLong.
        bundle.putSerializable(entityIdKey,videoId);
        bundle.putBoolean(isMyVideoKey,isMyVideo);
        BaseActivity.startActivityIfNetworkAvailable(false, context, bundle, ShortVideoDetailActivity2.class);
    }

    /**
     * The parameter and the field are the same object when called from requestDetail. The fragment
     * gets the parameter, while the other views read the field.
     */
    private void bindEntity(final ShortVideoEntity entity){
        evaluateFragment= (ShortVideoEvaluateFragment2) ShortVideoEvaluateFragment2.newInstance(entity,isMyVideo);
        replaceFragment(R.id.id_content,evaluateFragment);
        thumbupView.bindData( this.entity,this.entity.id);
        // With no userFavorite object the icon is left as laid out, and clicks fall back to the
        // local favorite flag.
        if(this.entity.userFavorite!=null){
            if(this.entity.userFavorite.isFavorite==1){
                collectionView.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_shortvideo_collection_in));
            }else{
                collectionView.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_shortvideo_collection_out));
            }
        }
        collectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking asks for the opposite of the current state. For example, isFavorite 1
                // sends a remove request, and any other value sends an add request.
                if(ShortVideoDetailActivity2.this.entity.userFavorite!=null){
                    if(ShortVideoDetailActivity2.this.entity.userFavorite.isFavorite==1){
                        setFavorite(ShortVideoDetailActivity2.this.entity.id,false);
                    }else{
                        setFavorite(ShortVideoDetailActivity2.this.entity.id,true);
                    }
                }else{
                    if(favorite){
                        setFavorite(ShortVideoDetailActivity2.this.entity.id,false);
                    }else{
                        setFavorite(ShortVideoDetailActivity2.this.entity.id,true);
                    }
                }
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable(ShortVideoDetailActivity2.shortVideoKey,  ShortVideoDetailActivity2.this.entity);
                ShortVideoCommentActivity.start(activityContext,bundle);
            }
        });
        // Shows the comment count from the loaded entity using the same empty-label rule as
        // setCommentCount.
        setCommentCount(this.entity.commentCount);
        shareView.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                loadShareData();
            }
        });
        // The action buttons become visible only once an entity is bound, so their listeners never
        // run against a null entity.
        buttonView.setVisibility(View.VISIBLE);
    }
    public static String shortVideoKey="SHORTVIDEO";
    public static void start(Context context, ShortVideoEntity entity,boolean isMyVideo, NiceVideoPlayer videoPlayer) {
        // Same hand-over as startById, but the whole entity goes into the extras, so loadDetails
        // uses its id.
        g_2.h().c(videoPlayer);
        Bundle bundle = new Bundle();
        bundle.putSerializable(shortVideoKey, entity);
        bundle.putBoolean(isMyVideoKey,isMyVideo);
        BaseActivity.startActivityIfNetworkAvailable(false, context, bundle, ShortVideoDetailActivity2.class);
    }

    public void setFavorite(long sveId,final boolean add){
        // The add flag becomes isFavorite 1 or 0 in the query. The icon and state change only in
        // onNetSuccess, so a failed request leaves both untouched.
        HttpUtils.doGet("/interest/favorite/shortVideo?sveId="+sveId+"&isFavorite="+(add?1:0), null, new IHttpCallback<ResponseString>(){
            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(ResponseString entity) {
                // Both the local flag and the entity's userFavorite are updated, so the next click
                // toggles correctly whichever of them the click handler consults.
                favorite=add;
                if(ShortVideoDetailActivity2.this.entity.userFavorite!=null){
                    if(add){
                        ShortVideoDetailActivity2.this.entity.userFavorite.isFavorite=1;
                    }else{
                        ShortVideoDetailActivity2.this.entity.userFavorite.isFavorite=0;

                    }
                }
                if(add){
                    collectionView.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_shortvideo_collection_in));
                    ToastUtils.show(activityContext,"收藏成功");
                }else{
                    collectionView.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_shortvideo_collection_out));
                    ToastUtils.show(activityContext,"取消收藏");
                }
            }

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }
}
