/*
 * Runs a camera recording screen on top of the TXUGCRecord SDK. onStart (after a media permission
 * check) or onConfigurationChanged calls startPreview to configure the shared recorder, and the
 * record button cycles through start, pause and resume via toggleRecording. Because the activity
 * is the recorder's listener, the SDK reports back through onRecordProgress and onRecordComplete.
 * Beauty and filter changes from BeautyView and BeautySettingPannel are stored in beautyParams and
 * pushed to the recorder whenever one exists, so a restarted preview reapplies them. The duration
 * reported by progress callbacks is checked against minDuration before any stop takes effect, and
 * a finished recording is copied to a time-stamped file and returned to the caller through
 * setResult.
 */
package net.zennoria.liteav.videorecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.ugc.TXVideoEditConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.zennoria.artedu.BaseActivity;
import net.zennoria.artedulib.R;
import net.zennoria.liteav.common.base.ActivityHelper;
import net.zennoria.liteav.common.base.BeautyParams;
import net.zennoria.liteav.common.activity.videopreview.TCVideoPreviewActivity;
import net.zennoria.liteav.common.widget.BeautySettingPannel;
import net.zennoria.liteav.common.widget.BeautyView;
import net.zennoria.artedu.view.DialogHelper;

public class TCVideoRecordActivity extends BaseActivity implements View.OnClickListener, BeautySettingPannel.OnBeautyParamsChangeListener, TXRecordCommon.ITXVideoRecordListener {
    /**
     * True from a successful startRecord until stopRecording or a failed completion;
     * toggleRecording uses it to choose between starting and pausing or resuming.
     */
    private boolean                 isRecording = false;    // 是否在录制中
    /**
     * Guards startPreview so the recorder is configured once; onStop, onDestroy and
     * onConfigurationChanged clear it so the next startPreview configures the recorder again.
     */
    private boolean                 isRecordConfigured = false;
    private boolean                 isFrontCamera = false;  // 前置摄像头
    /**
     * Obtained through TXUGCRecord.getInstance in startPreview or startRecording, and set to null
     * only in onDestroy after release; every other use checks it for null first, except the torch
     * toggle.
     */
    private TXUGCRecord ugcRecord;   // SDK 核心类
    private TXRecordCommon.TXRecordResult recordResult;   // 录制好的视频的相关信息

    /**
     * Milliseconds recorded so far, written only by onRecordProgress and reset to 0 by
     * startRecording; stopRecording and finishWithResult compare it with minDuration.
     */
    private Long duration = 0L;
    private TXCloudVideoView videoView;
    private ProgressBar             progressBar;    // 视频录制进度条
    private TextView                progressTime;   // 视频录制时间
    private BeautyView beautyView;
    private LinearLayout beautyLayout = null;
    private BeautySettingPannel beautyPannel;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private TCAudioControl audioControl;
    // Home 键方向：0 右，1 下，2 左
    private int homeOrientation = 1;
    private ImageView orientationButton;
    private ImageView filterButton;
    private ImageView beautyButton;
    /**
     * Always reset to 0 by updateOrientation and passed to setRenderRotation on each startPreview.
     */
    private int                     renderRotation = 0;
    /**
     * Holds the current beauty and filter choices independent of the recorder, so startPreview can
     * push the full set into a freshly configured recorder.
     */
    private BeautyParams            beautyParams = new BeautyParams();

    private boolean isPaused = false;
    /**
     * Set by the delete button; onRecordComplete then deletes the copied files and finishes
     * without returning a result.
     */
    private boolean                 isDiscarded = false;    // 是否丢弃视频

    /**
     * Also passed to the SDK as its minimum and used to decide when the confirm and cancel buttons
     * appear and whether a user stop is honoured.
     */
    private int minDuration = 5000;//最短录制时间毫秒
    /**
     * Sets both the SDK's maximum duration and the progress bar's maximum, so a full bar means the
     * recording has reached the SDK limit.
     */
    private int maxDuration = 300000;//最长录制时间毫秒

    /**
     * Read from the starting intent in onCreate; when true, pausing stops the recording instead of
     * pausing it and the flag is echoed back in the result.
     */
    private Boolean isUninterruptedRecord = false;


    /**
     * Binds the views and wires BeautyView callbacks; each callback first records the value in
     * beautyParams and then applies it to the recorder only if one exists, so changes made before
     * the preview starts are still applied later.
     */
    private void initViews() {
        beautyPannel = (BeautySettingPannel) findViewById(R.id.beauty_pannel);
        beautyPannel.setBeautyParamsChangeListener(this);
        beautyPannel.init();

        audioControl = (TCAudioControl) findViewById(R.id.layoutAudioControl);

        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        progressTime = (TextView) findViewById(R.id.progress_time);

        orientationButton = (ImageView) findViewById(R.id.btn_ort);
        filterButton = (ImageView) findViewById(R.id.btn_fiter);
        beautyButton = (ImageView) findViewById(R.id.btn_beauty);
        beautyLayout = (LinearLayout) findViewById(R.id.record_layout);

        beautyView = (BeautyView) findViewById(R.id.beauty_view);
        beautyView.updateBeautyLevels(beautyParams.getBeautyLevel(), beautyParams.getWhitenessLevel(), beautyParams.getRuddyLevel());
        beautyView.setOnBeautyListener(new BeautyView.OnBeautyListener() {
            @Override
            public void onEyeScaleChanged(int progress) {
                beautyParams.setEyeScaleLevel(progress);
                if (ugcRecord != null) {
                    ugcRecord.setEyeScaleLevel(progress);
                }
            }
            @Override
            public void onBeautyLevelChanged(int progress) {
                beautyParams.setBeautyLevel(progress);
                if (ugcRecord != null) {
                    // The SDK takes style, smoothing, whitening and ruddy levels in one call, so
                    // every single-level change resends all four from beautyParams.
                    ugcRecord.setBeautyDepth(beautyParams.getBeautyStyle(), beautyParams.getBeautyLevel(),
                            beautyParams.getWhitenessLevel(), beautyParams.getRuddyLevel());
                }
            }
            @Override
            public void onFaceScaleChanged(int progress) {
                beautyParams.setFaceScaleLevel(progress);
                if (ugcRecord != null) {
                    ugcRecord.setFaceScaleLevel(progress);
                }
            }
            @Override
            public void onRuddyLevelChanged(int progress) {
                beautyParams.setRuddyLevel(progress);
                if (ugcRecord != null) {
                    ugcRecord.setBeautyDepth(beautyParams.getBeautyStyle(), beautyParams.getBeautyLevel(),
                            beautyParams.getWhitenessLevel(), beautyParams.getRuddyLevel());
                }
            }
            @Override
            public void onWhitenessLevelChanged(int progress) {
                beautyParams.setWhitenessLevel(progress);
                if (ugcRecord != null) {
                    ugcRecord.setBeautyDepth(beautyParams.getBeautyStyle(), beautyParams.getBeautyLevel(),
                            beautyParams.getWhitenessLevel(), beautyParams.getRuddyLevel());
                }
            }
            @Override
            public void onReset() {
                // Restores the panel defaults in beautyParams and the sliders only: smoothing 5,
                // style 2, ruddy 2 and whiteness 3.
                beautyParams.setBeautyLevel(5);
                beautyParams.setBeautyStyle(2);
                beautyParams.setRuddyLevel(2);
                beautyParams.setWhitenessLevel(3);
                beautyView.updateBeautyLevels(beautyParams.getBeautyLevel(), beautyParams.getWhitenessLevel(), beautyParams.getRuddyLevel());
            }
        });

        beautyView.setFilterListener(new BeautyView.FilterListener() {

            @Override
            public void onFilterChanged(String filter) {
                // 滤镜的位置保存下来，美颜更新之后需要更新滤镜
                beautyParams.setFilterName(filter);
                // The bitmap is stored in beautyParams so startPreview can reapply the same filter
                // after a preview restart.
                Bitmap bmp = beautyView.loadFilterBitmap(beautyParams.getFilterName(), getPackageName());
                beautyParams.setFilterBitmap(bmp);
                if (ugcRecord != null) {
                    ugcRecord.setFilter(bmp);
                    // Applies the new filter at full strength, a mix ratio of 1.0.
                    ugcRecord.setSpecialRatio(1.0f);
                }
            }
        });
        beautyView.setOnShowListener(new BeautyView.OnShowListener() {
            @Override
            public void onClose() {
                // Closing BeautyView brings back the record controls and the start hint that the
                // beauty and filter buttons hid.
                beautyLayout.setVisibility(View.VISIBLE);
                ImageView hintTv = (ImageView)findViewById(R.id.iv_text_start_video);
                hintTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pauses in the normal mode; in uninterrupted mode it calls stopRecording(true) instead, which
     * stops only once duration has reached minDuration and otherwise leaves the recording running.
     * Either way isPaused becomes true and the hint switches to the keep-on image, so the next
     * record tap resumes.
     */
    private void pauseRecording(){
        ImageView hintTv = (ImageView)findViewById(R.id.iv_text_start_video);
        hintTv.setVisibility(View.VISIBLE);
        hintTv.setImageDrawable(getResources().getDrawable(R.drawable.icon_text_keep_on));
        ImageView start = (ImageView) findViewById(R.id.record);
        if (start != null) {
            start.setBackgroundResource(R.drawable.start_record);
        }
        isPaused = true;
        if(ugcRecord != null && !isUninterruptedRecord){
            ugcRecord.pauseRecord();
        }else if(isUninterruptedRecord){
            stopRecording(true);
        }
        abandonAudioFocus();
    }

    /**
     * Creates the focus listener once and reuses it, so abandonAudioFocus later releases the same
     * listener object that was registered.
     */
    private void requestAudioFocus(){
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if(audioFocusListener == null){
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
            {
                @Override
                public void onAudioFocusChange(int focusChange)
                {
                    // Every focus change except AUDIOFOCUS_GAIN (including transient-can-duck)
                    // detaches this activity as record listener before stopping, so the completion
                    // from that stop never reaches onRecordComplete and nothing is returned.
                    try {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
                        {
                            // 长时间丢失焦点，当其他应用程序请求焦点时，
                            // 这里是被焦点抢占了
                            ugcRecord.setVideoRecordListener(null);
                            // 不管是否正在录音都停止
                            stopRecording(false);
                        }
                        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
                        {
                            // 暂时丢失焦点，这种情况是被其他应用程序暂时抢占了焦点 比如播放短视频
                            ugcRecord.setVideoRecordListener(null);
                            // 不管是否正在录音都停止
                            stopRecording(false);
                        }
                        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
                        {
                            // 当其他应用程序放弃焦点时
                        }else {
                            ugcRecord.setVideoRecordListener(null);
                            // 不管是否正在录音都停止
                            stopRecording(false);//出现暂停录制
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
        }
        try {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If the delete button is showing after a cancel, the cancel button is hidden too; both are
     * shown again by onRecordProgress once duration reaches minDuration.
     */
    private void resumeRecording(){
        ImageView deleteButton = (ImageView)findViewById(R.id.btn_delete);
        if(deleteButton.getVisibility() == View.VISIBLE){
            ImageView cancelButton = (ImageView)findViewById(R.id.btn_cancel);
            cancelButton.setVisibility(View.GONE);
        }
        ImageView hintTv = (ImageView)findViewById(R.id.iv_text_start_video);
        hintTv.setVisibility(View.GONE);

        deleteButton.setVisibility(View.GONE);
        ImageView start = (ImageView) findViewById(R.id.record);
        if (start != null) {
            start.setBackgroundResource(R.drawable.video_stop);
        }
        isPaused = false;
        if(ugcRecord != null){
            // Resumes the recording paused by pauseRecording; requestAudioFocus follows because
            // pauseRecording gave the focus up.
            ugcRecord.resumeRecord();
        }
        requestAudioFocus();
    }

    /**
     * Returns RESULT_OK with is_please_choose set to true and no path, telling the caller to pick
     * an existing file instead of using a recording.
     */
    private void returnToPreview(){
        Intent intent =  new Intent(this.getApplicationContext(), TCVideoPreviewActivity.class);
        intent.putExtra("is_please_choose",true);
        this.setResult(Activity.RESULT_OK,intent);
        this.finish();
    }

    /**
     * Threshold is minDuration, which is 5000 ms with the defaults. Below it the recording
     * is stopped and the views are set up again, and nothing is returned. At 6000 ms with a
     * non-negative retCode, the copied paths and the duration go back to the caller. With a null
     * or failed recordResult nothing happens.
     */
    private void finishWithResult(){
        // Called from onRecordComplete only; duration is the last value reported by
        // onRecordProgress.
        if (duration < minDuration) {
            stopRecording(true);
            initViews();
        }else{
            if(recordResult != null && recordResult.retCode >= 0) {
                Intent intent = new Intent();
                intent.putExtra("path", recordResult.videoPath);
                intent.putExtra("coverpath", recordResult.coverPath);
                // Sent as int milliseconds, for example 65000 for a 1:05 recording.
                intent.putExtra("duration", duration.intValue());
                intent.putExtra("is_please_choose",false);
                intent.putExtra("isUninterruptedRecord",isUninterruptedRecord);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 计算progressBar位置
     */
    private void computeProgressPosition() {
        if (progressBar != null) {
            // Looks up the platform status_bar_height dimension by name; when no such resource
            // exists the id is 0 and result stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int result = 0;
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }

            int[] locations = new int[2];
            progressBar.getLocationOnScreen(locations);
        }
    }

    /**
     * Configures the recorder and starts the camera preview; the isRecordConfigured guard makes
     * repeated calls from onStart and onRequestPermissionsResult harmless until a lifecycle or
     * configuration change clears it.
     */
    private void startPreview() {
        if (isRecordConfigured == true) {
            return;
        }
        // 只有在准备阶段才允许配置
        isRecordConfigured = true;
        // 创建摄像头预览界面
        // 1. 配置视频录制参数
        TXRecordCommon.TXUGCSimpleConfig recordConfig = new TXRecordCommon.TXUGCSimpleConfig();
        recordConfig.videoQuality = 2;
        recordConfig.minDuration = minDuration;
        recordConfig.maxDuration = maxDuration;
        recordConfig.isFront = isFrontCamera;
        recordConfig.needEdit = false;

        // getInstance returns the shared SDK recorder, so settings from a previous session carry
        // over unless overwritten below.
        ugcRecord = TXUGCRecord.getInstance(getApplicationContext());

        // Orientation and rotation must be set before startCameraSimplePreview so the new preview
        // uses them; updateOrientation fills both beforehand.
        ugcRecord.setHomeOrientation(homeOrientation);
        ugcRecord.setRenderRotation(renderRotation);

        ugcRecord.startCameraSimplePreview(recordConfig, videoView);

        {
            // 初始化美颜参数
            ugcRecord.setBeautyDepth(beautyParams.getBeautyStyle(), beautyParams.getBeautyLevel(),
                    beautyParams.getWhitenessLevel(), beautyParams.getRuddyLevel());
            // Reapplies every stored beauty, filter, green-screen and motion value so a restarted
            // preview looks the same as before the restart.
            ugcRecord.setFaceScaleLevel(beautyParams.getFaceScaleLevel());
            ugcRecord.setEyeScaleLevel(beautyParams.getEyeScaleLevel());
            ugcRecord.setFilter(beautyParams.getFilterBitmap());
            ugcRecord.setGreenScreenFile(beautyParams.getGreenScreenFile(), true);
            ugcRecord.setMotionTmpl(beautyParams.getMotionTmpl());
            ugcRecord.setFaceShortLevel(beautyParams.getFaceShortLevel());
            ugcRecord.setFaceVLevel(beautyParams.getFaceVLevel());
            ugcRecord.setChinLevel(beautyParams.getChinLevel());
            ugcRecord.setNoseSlimLevel(beautyParams.getNoseSlimLevel());
        }

        ugcRecord.setRecordSpeed(2);

        // 竖屏录制
        ugcRecord.setAspectRatio(0);

        // Registered after configuration; stop paths clear it with setVideoRecordListener(null)
        // when the completion result must be ignored.
        ugcRecord.setVideoRecordListener(this);

        BitmapDrawable mWatermarkBitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.logo_video_sv);
        TXVideoEditConstants.TXRect mWatermarkTXRect = new TXVideoEditConstants.TXRect();

        // In portrait the watermark starts at x 0.83 with width 0.16, in landscape at 0.89 with
        // width 0.10; both end at 0.99, the right edge minus 0.01.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWatermarkTXRect.x = 0.83f;
            mWatermarkTXRect.y = 0.02f;
            mWatermarkTXRect.width = 0.16f;
        } else {
            mWatermarkTXRect.x = 0.89f;
            mWatermarkTXRect.y = 0.03f;
            mWatermarkTXRect.width = 0.10f;
        }

        ugcRecord.setWatermark(mWatermarkBitmapDrawable.getBitmap(), mWatermarkTXRect);
    }

    /**
     * Hides the load-file and hint views, starts the SDK recording, and only after a zero return
     * hands the recorder to audioControl and flips the UI into recording mode.
     */
    private void startRecording() {
        ImageView loadTv = (ImageView)findViewById(R.id.btn_load_file);
        loadTv.setVisibility(View.GONE);
        ImageView hintTv = (ImageView)findViewById(R.id.iv_text_start_video);
        hintTv.setVisibility(View.GONE);

        if(ugcRecord == null)
            ugcRecord = TXUGCRecord.getInstance(getApplicationContext());
        // 开始录制
        progressBar = (ProgressBar) findViewById(R.id.record_progress);

        String customVideoPath = createVideoPath();
        String customCoverPath = customVideoPath.replace(".mp4", ".jpg");

        Log.d("mylog","start customVideoPath "+customVideoPath);
        Log.d("mylog","start customCoverPath "+customCoverPath);

        int result = ugcRecord.startRecord();
        // A non-zero code is shown in a toast, and stopRecord is called so the recorder is not
        // left half-started; isRecording stays false.
        if (result != 0) {
            Toast.makeText(getApplicationContext(), "录制失败，错误码：" + result, Toast.LENGTH_SHORT).show();
            ugcRecord.stopRecord();
            return;
        }
        audioControl.setPusher(ugcRecord);
        isRecording = true;
        orientationButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        beautyButton.setVisibility(View.GONE);

        isPaused = false;
        ImageView start = (ImageView) findViewById(R.id.record);
        if (start != null) {
            start.setBackgroundResource(R.drawable.video_stop);
        }

        // 开始录制进度条
        duration = 0L;
        requestAudioFocus();
    }

    /**
     * Three-way choice: not recording starts; recording and paused resumes; recording and running
     * pauses.
     */
    private void toggleRecording(){
        if(isRecording){
            if(isPaused){
                resumeRecording();
            }else{
                pauseRecording();
            }
        }else{
            startRecording();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back button, so a running recording is
        // not lost without asking.
        confirmDiscard();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When checkMediaPermissions returns false the preview waits for
        // onRequestPermissionsResult.
        boolean mediaPermission = checkMediaPermissions();
        if (!mediaPermission) {
            return;
        }
        startPreview();
    }

    /**
     * The permissions asked for in onStart come back here; the preview starts once all are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission leaves the preview off; an empty grantResults array passes the
        // loop and starts the preview.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startPreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The preview is stopped and isRecordConfigured cleared so the next onStart configures the
        // camera again; a running recording is stopped with fromUser false.
        if (ugcRecord != null) {
            ugcRecord.setVideoProcessListener(null);
            ugcRecord.stopCameraPreview();
            isRecordConfigured = false;
        }
        if (isRecording) {
            stopRecording(false);
        }
        if(ugcRecord != null) ugcRecord.pauseBGM();
    }


    /**
     * Tears the recorder down in order: detach the listener, stop music and preview, delete
     * recorded parts, release, and null the reference so later callbacks see no recorder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ugcRecord != null) {
            ugcRecord.setVideoRecordListener(null);
            ugcRecord.stopBGM();
            ugcRecord.stopCameraPreview();
            ugcRecord.getPartsManager().deleteAllParts();
            ugcRecord.release();
            ugcRecord = null;
            isRecordConfigured = false;
            isRecording = false;
        }
        abandonAudioFocus();
    }

    /**
     * Releases the focus taken by requestAudioFocus; called on pause, stop and destroy.
     */
    private void abandonAudioFocus(){
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            audioManager.abandonAudioFocus(audioFocusListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * While recording, asks through a dialog with 放弃 and 取消; 放弃 stops the recorder with the
     * listener detached, deletes recorded parts and finishes, and 取消 does nothing. When not
     * recording it finishes at once.
     */
    private void confirmDiscard(){
        if (isRecording) {
            DialogHelper.showCustomButtonsDialog(this, "您是否放弃录制？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isRecording){
                        if(ugcRecord != null){
                            ugcRecord.stopRecord();
                            ugcRecord.setVideoRecordListener(null);
                        }
                    }
                    if (ugcRecord != null) {
                        ugcRecord.getPartsManager().deleteAllParts();
                    }
                    finish();
                }
            },new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            },"放弃", "取消");

        } else {
            finish();
        }
    }

    /**
     * Builds external-storage/samplemedia/TXUGC_<yyyyMMdd_HHmmssSSS>.mp4 from the device time; two
     * calls in the same millisecond return the same name. mkdir creates only the last folder, so
     * the storage root must already exist.
     */
    private String createVideoPath() {
        long deviceTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        String fileName = sdf.format(new Date(deviceTime));
        String rootViewFileUrl = Environment.getExternalStorageDirectory()
                + File.separator
                + "samplemedia";

        File rootViewFilePath = new File(rootViewFileUrl);
        if(!rootViewFilePath.exists()){
            rootViewFilePath.mkdir();
        }
        return rootViewFileUrl+File.separator+"TXUGC_" + fileName + ".mp4";
    }

    /**
     * Locks the window to fullscreen landscape before setContentView; updateOrientation and the
     * orientation button change it later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video_record);

        // getExtras() is dereferenced directly, so the starting intent must carry an extras
        // bundle; a missing key gives false.
        this.isUninterruptedRecord = getIntent().getExtras().getBoolean("isUninterruptedRecord", false);

        ActivityHelper.attach(this);

        // 返回按钮
        View startLiveButton = findViewById(R.id.back_tv);
        startLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscard();
            }
        });

        initViews();
    }

    @Override
    public void onBeautyParamsChange(BeautyParams beautyParams, int key) {
        switch (key) {
            case 1: // 美颜
                this.beautyParams.setBeautyLevel(beautyParams.getBeautyLevel());
                if(ugcRecord != null)
                    ugcRecord.setBeautyDepth(this.beautyParams.getBeautyStyle(), this.beautyParams.getBeautyLevel(),this.beautyParams.getWhitenessLevel(),this.beautyParams.getRuddyLevel());
                break;
            case 2: // 美白
                this.beautyParams.setWhitenessLevel(beautyParams.getWhitenessLevel());
                if(ugcRecord != null)
                    ugcRecord.setBeautyDepth(this.beautyParams.getBeautyStyle(), this.beautyParams.getBeautyLevel(),this.beautyParams.getWhitenessLevel(),this.beautyParams.getRuddyLevel());
                break;
            case 3: // 瘦脸
                this.beautyParams.setFaceScaleLevel(beautyParams.getFaceScaleLevel());
                if(ugcRecord != null)
                    ugcRecord.setFaceScaleLevel(beautyParams.getFaceScaleLevel());
                break;
            case 4: // 大眼
                this.beautyParams.setEyeScaleLevel(beautyParams.getEyeScaleLevel());
                if(ugcRecord != null)
                    ugcRecord.setEyeScaleLevel(beautyParams.getEyeScaleLevel());
                break;
            case 5: // 滤镜
                this.beautyParams.setFilterBitmap(beautyParams.getFilterBitmap());
                if(ugcRecord != null)
                    ugcRecord.setFilter(beautyParams.getFilterBitmap());
                break;
            case 6: // 滤镜程度
                if(ugcRecord != null)
                    ugcRecord.setSpecialRatio(beautyParams.getFilterMixLevel() / 10.f);
                break;
            case 7: // 动效
                this.beautyParams.setMotionTmpl(beautyParams.getMotionTmpl());
                if(ugcRecord != null){
                    ugcRecord.setMotionTmpl(beautyParams.getMotionTmpl());
                }
                break;
            case 8: // 绿幕
                this.beautyParams.setGreenScreenFile(beautyParams.getGreenScreenFile());
                if(ugcRecord != null)
                    ugcRecord.setGreenScreenFile(beautyParams.getGreenScreenFile(), true);
                break;
            case 9: // 美颜风格
                if(ugcRecord != null)
                    ugcRecord.setBeautyStyle(beautyParams.getBeautyStyle());
                break;
            case 10: // 红润
                this.beautyParams.setRuddyLevel(beautyParams.getRuddyLevel());
                if(ugcRecord != null)
                    ugcRecord.setBeautyDepth(this.beautyParams.getBeautyStyle(), this.beautyParams.getBeautyLevel(),this.beautyParams.getWhitenessLevel(),this.beautyParams.getRuddyLevel());
                break;
            case 11: // 瘦鼻
                if(ugcRecord != null){
                    ugcRecord.setNoseSlimLevel(beautyParams.getNoseSlimLevel());
                }
                break;
            case 12: // 下巴
                if(ugcRecord != null){
                    ugcRecord.setChinLevel(beautyParams.getChinLevel());
                }
                break;
            case 13: // V脸
                if(ugcRecord != null){
                    ugcRecord.setFaceVLevel(beautyParams.getFaceVLevel());
                }
                break;
            case 14: // 短脸
                if(ugcRecord != null){
                    ugcRecord.setFaceShortLevel(beautyParams.getFaceShortLevel());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The beauty view is made visible first, so the checks that follow always find it visible
        // and hide the record layout and hint.
        if(v.getId() == R.id.btn_beauty) {//BeautySettingPannel-start
            if(beautyView != null){
                beautyView.setVisibility( View.VISIBLE);
                beautyLayout.setVisibility(beautyView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ImageView hintTv = (ImageView)findViewById(R.id.iv_text_start_video);
                hintTv.setVisibility(beautyView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                beautyView.showBeautyPanel();
            }
        } else if (v.getId() == R.id.btn_fiter) {
            if(beautyView != null){
                beautyView.setVisibility( View.VISIBLE);
                beautyLayout.setVisibility(beautyView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ImageView hintTv = (ImageView)findViewById(R.id.iv_text_start_video);
                hintTv.setVisibility(beautyView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                beautyView.showFilterPanel();
            }
        }//BeautySettingPannel-end
        else if (v.getId() == R.id.btn_switch_camera) {
            // The flag is flipped even without a recorder, so startPreview later opens the chosen
            // camera through recordConfig.isFront.
            isFrontCamera = !isFrontCamera;
            if (ugcRecord != null) {
                ugcRecord.switchCamera(isFrontCamera);
            }
        }
        else if (v.getId() == R.id.record) {
            toggleRecording();
        }
        else if(v.getId() == R.id.btn_music_pannel){
            audioControl.setVisibility(View.VISIBLE);
        }
        else if(v.getId() == R.id.btn_confirm){
            // A user stop; below minDuration it returns without stopping, otherwise stopRecord
            // leads to onRecordComplete.
            stopRecording(true);
        }
        else if(v.getId() == R.id.btn_delete){
            // Set before stopping so onRecordComplete deletes the copies instead of returning
            // them; below minDuration the listener is detached, so no completion arrives at all.
            isDiscarded = true;
            stopRecording(false);
        }else if(v.getId() == R.id.btn_cancel){
            // Pauses, then after 100 ms swaps the cancel button for the delete button.
            pauseRecording();
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    ImageView deleteButton = (ImageView)findViewById(R.id.btn_delete);
                    deleteButton.setVisibility(View.VISIBLE);
                    ImageView cancelButton = (ImageView)findViewById(R.id.btn_cancel);
                    cancelButton.setVisibility(View.GONE);
                }
            }, 100);
        } else if (v.getId() == R.id.btn_load_file) {
            this.returnToPreview();
        }
        else if(v.getId() == R.id.btn_flash){
            ImageView flashTv = (ImageView)findViewById(R.id.btn_flash);
            // isSelected tracks whether the torch is on; the selected state is flipped after the
            // call.
            if(flashTv.isSelected()){
                ugcRecord.toggleTorch(false);
            }else{
                ugcRecord.toggleTorch(true);
            }
            flashTv.setSelected(!flashTv.isSelected());
        } else if(v.getId() == R.id.btn_ort){
            // Switches between portrait and landscape only while not recording.
            if(!isRecording){
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if(orientation == Configuration.ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // Any other clicked view closes the open beauty panel or music panel and restores the
            // record controls.
            if (beautyPannel.isShown()) {
                beautyPannel.setVisibility(View.GONE);
                beautyLayout.setVisibility(View.VISIBLE);
                ImageView hintTv = (ImageView)findViewById(R.id.iv_text_start_video);
                hintTv.setVisibility(View.VISIBLE);
            }
            if (audioControl.isShown()) {
                audioControl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 passes the returned content Uri to audioControl.onMusicSelected;
            // other codes and cancelled results are ignored.
            if (requestCode == 1) {
                if (data == null) {
                    Log.e("TCVideoRecordActivity","null data");
                } else {
                    Uri uri = data.getData();
                    if (audioControl != null) {
                        audioControl.onMusicSelected(uri);
                    } else {
                        Log.e("TCVideoRecordActivity","NULL Pointer! Get Music Failed");
                    }
                }
            }
        }
    }

    /**
     * Restart order matters: stop the preview, stop any recording, clear isRecordConfigured so
     * startPreview proceeds, and recompute the orientation before startPreview passes it to the
     * recorder.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 方向切换的时候先停preview
        if(ugcRecord != null) ugcRecord.stopCameraPreview();

        // 正在录制时停止录制
        if(isRecording){
            stopRecording(false);
        }

        isRecordConfigured = false;
        updateOrientation();
        startPreview();
    }

    /**
     * Maps display rotation to homeOrientation: ROTATION_90 gives 0, ROTATION_270 gives 2, and
     * ROTATION_0 and ROTATION_180 give 1; renderRotation is always 0.
     */
    protected void updateOrientation(){
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        renderRotation = 0;
        homeOrientation = 1;
        switch (rotation) {
            case Surface.ROTATION_0: {
                homeOrientation = 1;
                break;
            }
            case Surface.ROTATION_90: {
                homeOrientation = 0;
                break;
            }
            case Surface.ROTATION_180: { // 反向竖屏录制没打开
                break;
            }
            case Surface.ROTATION_270: {
                homeOrientation = 2;
                break;
            }
            default:
                break;
        }

    }

    /**
     * fromUser true means the user asked to stop: below minDuration nothing stops and the method
     * returns. A non-user stop below minDuration detaches the listener so the short take produces
     * no result. At minDuration or more both kinds stop the music and the recording and reset the
     * UI.
     */
    private void stopRecording(boolean fromUser){
        abandonAudioFocus();
        if(duration < minDuration){
            if(fromUser){
                computeProgressPosition();
                return;
            }
            else if(ugcRecord != null)
                ugcRecord.setVideoRecordListener(null);
        }
        if(ugcRecord != null){
            ugcRecord.stopBGM();
            ugcRecord.stopRecord();
        }
        ImageView start = (ImageView) findViewById(R.id.record);
        if (start != null) {
            start.setBackgroundResource(R.drawable.start_record);
        }
        isRecording = false;

        // 重置进度条和时间
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (progressTime != null)
            progressTime.setText(String.format(Locale.CHINA, "%s", "00:00"));
    }

    @Override
    public void onRecordEvent(int event, Bundle bundle) {
        // Event 1 is ignored; only 3 (camera open failed) and 4 (microphone open failed) produce a
        // permission hint.
        if (event != 1) {
            if (event == 3) { // 摄像头打开失败可能没有获取到权限
                Toast.makeText(this, "摄像头打开失败，请检查权限", Toast.LENGTH_SHORT).show();
            } else if (event == 4) { // 麦克风打开失败可能没有获取到权限
                Toast.makeText(this, "麦克风打开失败，请检查权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        this.duration = milliSecond;
        if (progressBar != null) {
            progressBar.setMax(maxDuration);
            progressBar.setProgress((int) milliSecond);
            progressTime.setText(String.format(Locale.CHINA, "%02d:%02d", (int) (milliSecond / 60000f),
                    (int) (milliSecond / 1000f % 60)));
            // From minDuration on, the cancel and confirm buttons appear and the delete button is
            // hidden, so the user can only confirm or cancel a take long enough to keep.
            if(milliSecond >= minDuration){
                ImageView cancelButton = (ImageView)findViewById(R.id.btn_cancel);
                if(cancelButton.getVisibility() == View.GONE){
                    cancelButton.setVisibility(View.VISIBLE);
                }
                ImageView deleteButton = (ImageView)findViewById(R.id.btn_delete);
                if(deleteButton.getVisibility() == View.VISIBLE){
                    deleteButton.setVisibility(View.GONE);
                }
                ImageView confirmButton = (ImageView)findViewById(R.id.btn_confirm);
                if(confirmButton.getVisibility() == View.GONE){
                    confirmButton.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    //录制结果回调，当录制时间超过设置的duration后会自动合成
    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {

        // Stored before the retCode check, so a failed result is also kept; finishWithResult's
        // retCode test then rejects it.
        recordResult = result;


        // A negative retCode ends recording mode and shows descMsg without finishing, so the user
        // can record again.
        if (result.retCode < 0) {
            ImageView start = (ImageView) findViewById(R.id.record);
            if (start != null) {
                start.setBackgroundResource(R.drawable.start_record);
            }
            isRecording = false;
            // 重置进度条和时间
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            if (progressTime != null)
                progressTime.setText(String.format(Locale.CHINA, "%s", "00:00"));
            Toast.makeText(getApplicationContext(), "录制失败，原因：" + recordResult.descMsg, Toast.LENGTH_SHORT).show();
        } else {
            // 重置进度条和时间
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            progressTime.setText(String.format(Locale.CHINA, "%s", "00:00"));

            // The recorded parts are deleted once merged, so a later recording does not append to
            // them.
            if(ugcRecord != null)
                ugcRecord.getPartsManager().deleteAllParts();

            Log.d("mylog","onRecordComplete videopath "+result.videoPath);
            Log.d("mylog","onRecordComplete coverpath "+result.coverPath);

            // Copies the recorder's output to a new time-stamped name under samplemedia, cover
            // first. recordResult is then pointed at the copies, so finishWithResult returns them.
            // If a copy fails, the recorder's own paths are kept and returned instead.
            String customVideoPath = createVideoPath();
            String customCoverPath = customVideoPath.replace(".mp4", ".jpg");
            copyFile(result.coverPath,customCoverPath);
            copyFile(result.videoPath,customVideoPath);
            // Success is judged by equal file sizes, since copyFile swallows its own errors; a
            // null cover path counts as copied.
            boolean copied = sameLength(result.coverPath, customCoverPath)
                    && sameLength(result.videoPath, customVideoPath);

            Log.d("mylog","onRecordComplete customCoverPath "+customCoverPath);
            Log.d("mylog","onRecordComplete customVideoPath "+customVideoPath);
            if (copied) {
                recordResult.videoPath = customVideoPath;
                recordResult.coverPath = customCoverPath;
            }

            // isDiscarded decides the outcome: return the result through finishWithResult, or
            // delete the copies and finish.
            if(!isDiscarded)
                finishWithResult();
            else
            {
                deleteFile(customVideoPath);
                deleteFile(customCoverPath);
                finish();
            }
        }
    }
    /**
     * Returns true when src is null or both files have the same length; File.length gives 0 for a
     * missing file, so a missing source with no target also counts as equal.
     */
    private boolean sameLength(String src, String dst) {
        return src == null || new File(src).length() == new File(dst).length();
    }
    @Override
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // 如果文件存在，则直接删除
        if (file.exists())
            file.delete();
        return false;
    }
    /**
     * Streams oldPath into newPath in 1444-byte chunks, overwriting any existing target; a missing
     * source copies nothing, and exceptions are printed and swallowed, so callers check the result
     * by file size.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int byteRead = 0;
                while ( (byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                inStream.close();
                fs.close();
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

}
