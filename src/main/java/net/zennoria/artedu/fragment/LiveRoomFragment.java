/*
 * Pushes a live camera stream for a class through the LivePlayerManager singleton, which holds the
 * activity, the TXCloudVideoView preview and a status listener. onActivityCreated binds the view
 * and listener first; startPushStream or restartPush then asks the server for a push RTMP URL for
 * classId and hands it to the manager. It also sets the streaming flag, so pauseLive and
 * resumeLive act only after a push has begun. Orientation changes switch the manager between
 * portrait and landscape mode, and onDestroy destroys the manager.
 */
package net.zennoria.artedu.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.LivePlayerManager;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LivePlayerUrlResponse;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.fragment_s_live_room)
public class LiveRoomFragment  extends BaseFragment {

    @ViewInject(R.id.surfaceViewEx)
    TXCloudVideoView videoView;
    @ViewInject(R.id.tx_status)
    TextView statusText;

    private Long classId;

    /**
     * Set to true only when a push URL has been received and the push started; nothing in this
     * class sets it back to false.
     */
    private boolean streaming = false;

    private void initLivePlayer() {
        bindLivePlayer();
    }

    /**
     * Of the four callbacks, only the network-lost one does anything: it writes a fixed message to
     * the status label and makes the label visible.
     */
    private void bindLivePlayer() {
        LivePlayerManager.getInstance().attachActivity(getActivity());
        LivePlayerManager.getInstance().attachVideoView(videoView);
        LivePlayerManager.getInstance().setListener(new LivePlayerManager.LiveStatusListener() {
            @Override
            public void onStreamStarted() {
            }

            @Override
            public void onStreamStopped() {

            }

            @Override
            public void onStreamError() {

            }
            @Override
            public void onNetworkBroken() {
                statusText.setText("网络断了，请检查网络哦！");
                statusText.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setMuted(boolean muted) {
        LivePlayerManager.getInstance().setMuted(muted);
    }

    /**
     * Requests a fresh push URL from the server each time rather than reusing the last one.
     */
    public void restartPush(boolean isFrontCamera) {
        startPushStream(isFrontCamera);
    }

    public void pauseLive() {
        // Before any successful push, pause and resume are ignored.
        if (streaming) {
            LivePlayerManager.getInstance().pause();
        }
    }

    public void resumeLive() {
        if (streaming) {
            LivePlayerManager.getInstance().resume();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLivePlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        resetLayout();

        // Reads the orientation from the fragment's resources; landscape turns portrait mode off,
        // and any other value turns it on.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            LivePlayerManager.getInstance().setPortraitMode(false);
        } else{
            LivePlayerManager.getInstance().setPortraitMode(true);
        }
        Log.d("mylog", "----------onConfigurationChanged  "+orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LivePlayerManager.getInstance().destroy();
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public void startPushStream(final boolean isFrontCamera) {
        HashMap<String, Object> params = new HashMap<>();
        // classId is read when the request is built, so setClassId must come first; if it is
        // unset, the value sent is null.
        params.put("classId", classId);
        HttpUtils.doGet("/lesson/live/class/pushRtmpUrl", params, new IHttpCallback<BaseDataResult<LivePlayerUrlResponse>>(){

            @Override
            public void onNetFail(int errCode, String errMsg) {
                Toast.makeText(getActivity(), "直播开启失败，错误原因："+errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetSuccess(BaseDataResult data) {
                // The raw data field is cast to a fastjson JSONObject and converted into the URL
                // response type before its pushRtmpUrl is used.
                LivePlayerUrlResponse response = JSON.toJavaObject((JSONObject)data.data, LivePlayerUrlResponse.class);
                LivePlayerManager.getInstance().startPush(isFrontCamera, response.pushRtmpUrl);
                streaming = true;
                Log.d("mylog", response.pushRtmpUrl);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void resetLayout() {
    }

    /**
     * Forwards the preview rectangle, in the manager's coordinates, unchanged.
     */
    public void setViewRect(int playLeft, int playTop, int playWidth, int playHeight) {
        LivePlayerManager.getInstance().setViewRect(playLeft, playTop, playWidth, playHeight);
    }

    /**
     * 设置Logo
     */
    public void setBeautyParams(int beautyLevel, int brightnessLevel, int mildLevel, int rubyLevel) {
        LivePlayerManager.getInstance().setBeautyFilter(beautyLevel, brightnessLevel, rubyLevel);
    }

    public void setWatermark(Bitmap bitmap, float x) {
        LivePlayerManager.getInstance().setWatermark(bitmap, x);
    }
}
