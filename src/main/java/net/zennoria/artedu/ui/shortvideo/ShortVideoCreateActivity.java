/*
 * Runs the flow for making a short video, from capture through upload to final hand-off. onCreate
 * opens either the recorder or the picker as a child screen, and onActivityResult reads back the
 * file path, cover path and duration. The chain then runs openPublishPage, which measures the
 * displayed size, then requestSignature, which fetches an upload signature, then uploadVideo,
 * which starts a TXUGCPublish upload. When the upload completes, dispatchSubmit either posts an
 * answer or opens the editor. The mode flags and talk are read once from the extras, width and
 * height are written by openPublishPage, and publisher is non-null once an upload starts, which is
 * what onBackPressed checks.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.FileCopyThread;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.ShortVideoSubmitParam;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseDataResult;
import net.zennoria.liteav.shortvideo.choose.TCVideoChooseActivity;
import net.zennoria.liteav.videorecord.TCVideoRecordActivity;
import net.zennoria.liteav.videoupload.TXUGCPublish;
import net.zennoria.liteav.videoupload.TXUGCPublishTypeDef;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_create)
public class ShortVideoCreateActivity extends BaseActivity {

    /**
     * Intent extra keys: the static start helpers write them and onCreate reads them back.
     */
    public static String REQUEST_ANSWER_KEY = "KEY_IS_REQUEST_ANSWER";
    public static String SHORT_VIDEO_ID_KEY = "KEY_SHORT_VIDEO_ID";
    public static String SHORT_VIDEO_DATA_KEY = "KEY_SHORT_VIDEO_DATA";

    @ViewInject(R.id.ll_progress)
    LinearLayout progressLayout;
    @ViewInject(R.id.tv_progress)
    TextView progressText;

    /**
     * Fixed in onCreate; dispatchSubmit uses it to choose between posting an answer and opening
     * the editor.
     */
    private boolean isAnswerMode = false;

    /**
     * Sent only by submitAnswer as sveId; startCreate and startWithTalk never put it, so getLong
     * yields 0 for them.
     */
    private Long shortVideoId;
    /**
     * Displayed width and height after rotation is taken into account; openPublishPage writes both
     * before the signature request starts.
     */
    private int width;
    private int height;
    /**
     * May be null; a talk of type 2 sends the user straight to uninterrupted recording, and the
     * talk is also passed on to the editor.
     */
    private ShortVideoTalk talk;

    /**
     * Assigned in uploadVideo and set back to null when the user cancels, so onPublishComplete can
     * tell that a late result should be dropped.
     */
    private TXUGCPublish publisher;

    @Override
    public void onBackPressed() {
        // Before any upload starts, back leaves at once; once one has started, the user must
        // confirm giving it up.
        if(null == publisher){
            super.onBackPressed();
        } else {
            DialogHelper.showConfirmDialog(activityContext, "您是否放弃上传？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing publisher after the cancel makes onPublishComplete return early if
                    // the upload still reports a result.
                    publisher.canclePublish();
                    publisher = null;
                    finish();
                }
            }, null);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArtEduApplication.isDebug = true;
        isAnswerMode = intentExtras.getBoolean(REQUEST_ANSWER_KEY, false);
        shortVideoId = intentExtras.getLong(SHORT_VIDEO_ID_KEY);
        talk = (ShortVideoTalk) intentExtras.getSerializable(SHORT_VIDEO_DATA_KEY);
        // Only a talk of type 2 opens the recorder first; every other case, including a null talk,
        // opens the picker.
        if(null != talk && talk.type == 2)
            startRecordVideo();
        else
            startChooseVideo();

    }


    /**
     * 开始录制短视频
     */
    private  void startRecordVideo() {
        // Repeats the type-2 check because the picker can also lead here through is_please_choose;
        // only type-2 talks get isUninterruptedRecord set to true.
        if(null != this.talk && this.talk.type == 2){
            Bundle extras = new Bundle();
            extras.putBoolean("isUninterruptedRecord", true);
            navigateForResult(TCVideoRecordActivity.class, extras, RESULT_RECORD);
        } else {
            navigateForResult(TCVideoRecordActivity.class, null, RESULT_RECORD);
        }
        progressLayout.setVisibility(View.GONE);
    }

    private  void startChooseVideo() {
        navigateForResult(TCVideoChooseActivity.class, null, RESULT_CHOOSE);
    }

    /**
     * Request codes passed to navigateForResult and matched in onActivityResult.
     */
    private static final int RESULT_RECORD = 106;
    private static final int RESULT_CHOOSE = 107;
    private static final int RESULT_CROP = 108;
    private static final int RESULT_PUBLISH = 109;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child screen of any kind ends the whole flow rather than returning
        // to an earlier step.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        if(requestCode == RESULT_RECORD){
            // A true value means the recorder asked to switch to the picker; the flag defaults to
            // false when it is absent.
            Boolean isPleaseChoose = data.getExtras().getBoolean("is_please_choose");
            if(isPleaseChoose){
                startChooseVideo();
            } else {
                String videoPath = data.getExtras().getString("path");
                String coverPath = data.getExtras().getString("coverpath");
                int duration = data.getExtras().getInt("duration");
                // Recorder output is never marked ifclean, and the uninterrupted flag is passed
                // back from the recorder's result.
                openPublishPage(videoPath, coverPath, duration, false, data.getExtras().getBoolean("isUninterruptedRecord",false));
            }
        } else if (requestCode == RESULT_CHOOSE) {
            Boolean isPleaseChoose = data.getExtras().getBoolean("is_please_choose");
            // The progress view is shown before either branch; the path to the recorder hides it
            // again in startRecordVideo, and openPublishPage hides it after measuring.
            progressLayout.setVisibility(View.VISIBLE);
            if(isPleaseChoose){




                startRecordVideo();
            } else {
                String videoPath = data.getExtras().getString("path");
                String coverPath = data.getExtras().getString("coverpath");
                int duration = data.getExtras().getInt("duration");
                // When the picker returns no cover, a fresh image path is put in its place so that
                // later steps always get a non-null cover path.
                if(null == coverPath){
                    coverPath = FileStorage.getInstance().newImageFilePath();
                }
                openPublishPage(videoPath, coverPath, duration, true, false);
            }
        } else if (requestCode == RESULT_CROP) {
            // A cropped file is first copied to a new location by transcodeVideo, which then
            // continues to openPublishPage.
            String corpedPath = data.getExtras().getString("path");
            transcodeVideo(corpedPath, data);

        } else if (requestCode == RESULT_PUBLISH) {
            String corpedPath = data.getExtras().getString("path");
            String coverPath = data.getExtras().getString("coverpath");
            int duration = data.getExtras().getInt("duration");
            // This result goes straight to publishing, with ifclean and uninterrupted both false.
            openPublishPage(corpedPath, coverPath, duration, false, false);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the debug flag that onCreate turned on for the life of this screen.
        ArtEduApplication.isDebug = false;
    }

    /**
     * Opens in answer mode, so a finished upload is posted as an answer to the given short video
     * id.
     */
    public static void startAnswer(Context context,Long shortVideoId){
        Bundle bundle = new Bundle();
        bundle.putLong(SHORT_VIDEO_ID_KEY,shortVideoId);
        bundle.putBoolean(REQUEST_ANSWER_KEY,true);
        BaseActivity.startActivityIfNetworkAvailable(false, context, bundle,ShortVideoCreateActivity.class);
    }

    /**
     * Opens in create mode; when closeCurrent is true, the caller finishes right after making the
     * launch request.
     */
    public static void startCreate(Activity context,boolean closeCurrent){
        Bundle bundle = new Bundle();
        bundle.putBoolean(REQUEST_ANSWER_KEY,false);
        BaseActivity.startActivityIfNetworkAvailable(false, context, bundle,ShortVideoCreateActivity.class);
        if(closeCurrent){
            context.finish();
        }
    }

    /**
     * Like startCreate, but it also passes the talk, whose type decides whether recording or
     * picking comes first.
     */
    public static void startWithTalk(Activity context,ShortVideoTalk talk,boolean closeCurrent){
        Bundle bundle = new Bundle();
        bundle.putBoolean(REQUEST_ANSWER_KEY,false);
        bundle.putSerializable(SHORT_VIDEO_DATA_KEY, talk);
        BaseActivity.startActivityIfNetworkAvailable(false, context, bundle,ShortVideoCreateActivity.class);
        if(closeCurrent){
            context.finish();
        }
    }



    /**
     * The video is uploaded first; dispatchSubmit then posts the answer or opens the publish page
     * (ShortVideoEditerActivity).
     */
    private void openPublishPage(String videoPath, String coverPath,int duration, boolean ifclean, boolean isUninterruptedRecord) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("path", videoPath);
        bundle.putString("coverpath", coverPath);
        bundle.putInt("duration", duration);
        bundle.putSerializable(ShortVideoCreateActivity.SHORT_VIDEO_DATA_KEY, talk);
        bundle.putBoolean("ifclean", ifclean);
        bundle.putBoolean("isUninterruptedRecord", isUninterruptedRecord);

        {
            // The metadata comes back as strings and is parsed with Integer.parseInt into the
            // width and height fields.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(videoPath);
            String rotation =retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String height1 =retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width1 =retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // For rotation 90 or 270 the raw width and height are swapped; for any other rotation
            // they are kept. For example, 1920x1080 with rotation 90 gives width 1080 and height
            // 1920.
            if (rotation.equals("270")){
                width = Integer.parseInt(height1);
                height = Integer.parseInt(width1);
            } else if (rotation.equals("90")) {
                width =Integer.parseInt(height1);
                height =Integer.parseInt(width1);
            }else {
                width = Integer.parseInt(width1);
                height = Integer.parseInt(height1);
            }
            // The signature request is asynchronous, so the progress view is hidden now, and
            // uploadVideo shows it again once publishing starts.
            requestSignature(videoPath, coverPath, duration,height,width);
            progressLayout.setVisibility(View.GONE);
        }


    }

    private void transcodeVideo(String pathIn,Intent data){
        // The input is copied on a FileCopyThread to a new video path, and the flow goes on from
        // onFinished with that copy.
        String pathOut = FileStorage.getInstance().newVideoFilePath();
        FileCopyThread fileCopyThread = new FileCopyThread();
        fileCopyThread.sourcePath = pathIn;
        fileCopyThread.targetPath = pathOut;
        fileCopyThread.setListener(new FileCopyThread.CopyListener() {
            @Override
            public void onProgress(long total, long current) {
                Log.d("mylog", "max "+total+" progress "+current);
                // Long division truncates before the value becomes a float. For example, current
                // 200 of total 300 gives 20000/300 = 66, which is shown as 66.0.
                float progress = current*100L/total;
                progressText.setText(getResources().getString(R.string.video_coping,progress));

            }

            @Override
            public void onFinished() {
                String videoPath = pathOut;
                String coverPath = data.getExtras().getString("coverpath");
                int duration = data.getExtras().getInt("duration");

                // Two steps cover two cases: a missing path gets a new one, and a path whose file
                // does not exist gets a thumbnail cut from the copied video and saved there. A
                // null cover therefore always ends up with a generated thumbnail.
                if(null == coverPath){
                    coverPath = FileStorage.getInstance().newImageFilePath();
                }
                File coverFile = new File(coverPath);
                if(null == coverPath || !coverFile.exists()){
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    FileStorage.getInstance().saveBitmap(bitmap,coverPath);
                }
                openPublishPage(videoPath, coverPath, duration, true, false);
            }
        });
        fileCopyThread.start();
        // Starts the display at 0 before the first onProgress call arrives.
        progressText.setText(getResources().getString(R.string.video_coping,0.0f));
        progressLayout.setVisibility(View.VISIBLE);
    }


    private void requestSignature(String videoPath,String coverPath,int duration,int height,int width){
        // A duration above 300000 ends the flow before any network call is made; exactly 300000 is
        // allowed through.
        if(300000 < duration){
            ToastUtils.show(this, "上传视频长度不能超过五分钟");
            finish();
            return;
        }
        // If the request fails, the activity closes; if the signature is null, nothing happens and
        // the screen stays open.
        HttpUtils.doGet("/shortvideo/operation/get/shortvideo/signa",null,new IHttpCallback<BaseDataResult<String>>() {
            @Override
            public void onNetFail(int code, String msg) {

                ToastUtils.show(activityContext,"失败");
                finish();
            }

            @Override
            public void onNetSuccess(BaseDataResult t) {
                String sign = (String) t.data;
                if(sign != null){
                    uploadVideo(videoPath,sign,coverPath,duration,height,width);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void uploadVideo(String videoPath,String signautre,String coverPath,int duration,int height,int width){
        // The upload reads from a fresh copy, and that copy's path is what dispatchSubmit later
        // passes on as the local video path.
        String pathOut = FileStorage.getInstance().newVideoFilePath();
        FileStorage.getInstance().copyFile(videoPath,pathOut);

        //构造实例
        publisher = new TXUGCPublish(this.getApplicationContext());

        //配置发布参数
        TXUGCPublishTypeDef.TXPublishParam publishParam = new TXUGCPublishTypeDef.TXPublishParam();
        publishParam.signature = signautre;
        publishParam.videoPath = pathOut;
        publishParam.coverPath = coverPath;

        publisher.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes){
                // Uses the same truncating percentage as the copy progress: 512 of 2048 bytes
                // gives 25.0.
                float progress = uploadBytes*100L/totalBytes;
                progressText.setText(getResources().getString(R.string.svugc_uploading,progress));
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result){

                Log.d("mylog", "ITXVideoPublishListener coverURL "+result.coverURL);
                Log.d("mylog", "ITXVideoPublishListener videoURL "+result.videoURL);
                Log.d("mylog", "ITXVideoPublishListener videoId "+result.videoId);
                Log.d("mylog", "ITXVideoPublishListener retCode "+result.retCode);
                Log.d("mylog", "ITXVideoPublishListener descMsg "+result.descMsg);
                // publisher is null only after the user has cancelled through onBackPressed, so
                // the result is dropped.
                if(null == publisher){
                    return;
                }

                // Any retCode other than 0 counts as a failure and closes the screen.
                if(result.retCode != 0){
                    ToastUtils.show(activityContext,"发布失败");
                    finish();
                    Log.d("mylog", "retCode "+result.retCode);
                    return;
                }
                // The remote URLs are passed along with the local copy and cover, because the
                // editor keeps both.
                dispatchSubmit(result.videoURL,result.coverURL,duration,pathOut,coverPath,height,width);
                progressLayout.setVisibility(View.GONE);
                ToastUtils.show(activityContext,"上传成功");
            }
        });

        // A return value of 0 means the upload started and progress now comes through the
        // listener; any other value closes the screen.
        int result = publisher.publishVideo(publishParam);
        if(result == 0){
            progressText.setText(getResources().getString(R.string.svugc_uploading,0.0f));
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(activityContext,"失败 result "+result);
            finish();
        }
    }

    private void dispatchSubmit(String videoUrl,String coverUrl,int duration,String videoPath,String coverPath,int height,int width){
        if(isAnswerMode){
            submitAnswer(videoUrl,coverUrl,duration,height,width);
        } else {
            openEditor(videoUrl,coverUrl,duration,videoPath,coverPath,height,width);
        }
    }


    private void openEditor(String videoUrl,String coverUrl,int duration,String videoPath,String coverPath,int height,int width){
        ShortVideoSubmitParam param = new ShortVideoSubmitParam();
        // The creation time is stamped in milliseconds when the hand-off happens, not when the
        // video was recorded.
        param.createTime = System.currentTimeMillis();
        param.url = videoUrl;
        param.posterUlr = coverUrl;
        param.duration = duration;
        param.videoPath = videoPath;
        param.thumbPath = coverPath;
        param.height = height;
        param.width = width;
        param.shortVideoTalk = talk;

        // This screen finishes after starting the editor, so going back from the editor does not
        // return to it.
        ShortVideoEditerActivity.start(this,param);
        finish();
    }

    private void submitAnswer(String videoUrl,String coverUrl,int duration,int height,int width){


        // The video details are serialized with fastjson into a single JSON string, which is sent
        // as the content form field.
        Map<String, Object> map = new HashMap<>();
        map.put("url", videoUrl);
        map.put("postorUrl", coverUrl);
        map.put("duration", duration);
        map.put("width",width);
        map.put("height",height);

        String content = JSON.toJSONString(map);

        Map<String, Object> param = new HashMap<>();;
        param.put("sveId", shortVideoId);

        // Type 3 is sent together with sveId for every answer that this screen posts.
        param.put("type", 3);
        param.put("content", content);

        HttpUtils.doPost("/shortvideo/operation/add/answer",param,new IHttpCallback<BaseDataResult<String>>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext,"失败");
                finish();
            }

            @Override
            public void onNetSuccess(BaseDataResult t) {
                // Both success and failure close the screen, so the answer can be posted only once
                // per visit.
                ToastUtils.show(activityContext,"发布成功");
                finish();
            }

            @Override
            public void onNetResult() {

            }
        });
    }


}
