/*
 * Loads one short video's details and shows them through a single evaluate fragment. onCreate
 * reads the id, an optional entity and an ownership flag from the extras, then calls refresh,
 * which picks the owner or public detail endpoint. A successful response is converted into a
 * ShortVideoEntity and handed to showEvaluate. The lifecycle methods work on the current player
 * held by NiceVideoPlayerManager, and a receiver registered in onCreate and removed in onDestroy
 * listens for system dialogs being closed.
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
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.fragment.ShortVideoEvaluateFragment;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_detail)
public class ShortVideoDetailActivity extends BaseActivity {

    /**
     * Extra keys: entityKey carries an id, shortVideoKey carries a whole entity, and isMyVideoKey
     * picks the owner endpoint.
     */
    public static String entityKey = "KEY_ENTITY";
    public static String isMyVideoKey = "KEY_IS_MY_VIDEO";
    public static String shortVideoKey = "SHORTVIDEO";

    @ViewInject(R.id.progress)
    ProgressBar progressBar;
    /**
     * Used only while entity is null; it defaults to 0 when the extra is absent.
     */
    private long entityId;
    private ShortVideoEntity entity;
    private boolean isMyVideo = false;
    private ShortVideoEvaluateFragment evaluateFragment;

    /**
     * The home key and recent-apps reasons both lead to the same manager call; any other reason is
     * ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver(){

        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if(TextUtils.equals(reason,SYSTEM_HOME_KEY)){
                    NiceVideoPlayerManager.instance().g();
                } else if (TextUtils.equals(reason,SYSTEM_RECENT_APPS)) {
                    NiceVideoPlayerManager.instance().g();
                }
            }
        }
    };

    /**
     * A failure, a null result, or null data each shows a toast and finishes the screen; only a
     * JSONObject in data reaches showEvaluate.
     */
    private void loadDetail(String url){

        progressBar.setVisibility(View.VISIBLE);
        HttpUtils.doGet(url,null,new IHttpCallback<BaseDataResult<ShortVideoEntity>>() {
            @Override
            public void onNetFail(int code, String msg) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(activityContext, msg);
                finish();
            }

            @Override
            public void onNetSuccess(BaseDataResult t) {
                progressBar.setVisibility(View.GONE);
                if (null != t) {
                    if (t.data != null) {
                        entity = JSON.toJavaObject((JSONObject) t.data, ShortVideoEntity.class);
                        showEvaluate(entity);
                        return;
                    }
                }
                ToastUtils.show(activityContext, "短视频不存在！");
                finish();
            }

            @Override
            public void onNetResult() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The id of a loaded entity takes priority over entityId. For example, with entity null,
     * entityId 42 and isMyVideo false, the request goes to /shortvideo/examine/get/details?id=42.
     */
    public void refresh(){
        if(null != entity){
                if(isMyVideo){
                    loadDetail("/shortvideo/operation/get/myvideo/details?svid="+entity.id);
                } else {
                    loadDetail("/shortvideo/examine/get/details?id="+entity.id);
                }
        } else {
            if(isMyVideo){
                loadDetail("/shortvideo/operation/get/myvideo/details?svid="+entityId);
            } else {
                loadDetail("/shortvideo/examine/get/details?id="+entityId);
            }
        }
    }
    //-----------------Lifecycle-----------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only once the fragment has been created by a successful load.
        if(null != evaluateFragment)
        evaluateFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(evaluateFragment != null){
            // Runs before super so that the fragment's adapter is set up again before the screen
            // goes away.
            evaluateFragment.setupAdapter();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps screenshots and recordings from capturing this window, and
        // KEEP_SCREEN_ON stops the screen from dimming during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(homeKeyReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        entityId = intentExtras.getLong(entityKey,0);
        entity = (ShortVideoEntity) intentExtras.getSerializable(shortVideoKey);
        isMyVideo = intentExtras.getBoolean(isMyVideoKey);

        NiceVideoPlayer videoPlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if(null != videoPlayer){
            // The top part is hidden while this screen is open, and onDestroy shows it again.
            videoPlayer.setTopVis(false);
        }
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NiceVideoPlayer videoPlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if(null != videoPlayer){
            videoPlayer.setTopVis(true);
            videoPlayer.d();
        }
        // Clears the shared current player so that a later screen does not pick up this one.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(null);
        unregisterReceiver(homeKeyReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NiceVideoPlayer niceVideoPlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if(niceVideoPlayer != null){
            niceVideoPlayer.d();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayer niceVideoPlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if(niceVideoPlayer != null){
            // Playback pauses whenever the screen stops being visible.
            niceVideoPlayer.pause();
        }
    }

    private void showEvaluate(ShortVideoEntity result){
        // Only the first load creates and adds the fragment into id_content; later calls from
        // refresh just update the entity it already has.
        if(evaluateFragment != null) {
            evaluateFragment.setVideoEntity(result);
            return;
        }
        evaluateFragment= ShortVideoEvaluateFragment.newInstance(result,isMyVideo);
        addFragment(evaluateFragment,R.id.id_content);
    }
}
