/*
 * Started service that drives one video upload task through copy, signature fetch, publish and
 * lesson submission, steered by the action strings in onStartCommand. A new task is persisted, its
 * source video is copied on a background thread (status 8), and the copy's completion calls
 * restartUpload, which marks it uploading (2) and asks the server for a signature. The signature
 * feeds a TXUGCPublish upload, whose progress drives speed sampling and whose completion submits
 * the lesson, ending at status 5. Cancel, pause and no-network actions stop the publisher and move
 * the task to 7, 6 or 3. Every status change is saved through UploadTaskStore under the current
 * user's id and broadcast as ACTION_UPDATE_DATA.
 */
package net.zennoria.artedu.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.Serializable;

import net.zennoria.artedu.util.FileCopyThread;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.LessonSetUrl;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseDataResult;
import net.zennoria.liteav.videoupload.TXUGCPublish;
import net.zennoria.liteav.videoupload.TXUGCPublishTypeDef;

public class UploadService extends Service {

    /**
     * The one task this service handles; every handler reads and changes it in place, and a new
     * one replaces it only when it is not at status 2.
     */
    UploadTask task;

    Context context;

    /**
     * Publisher of the current attempt; each stop action detaches its listener before cancelling,
     * so the cancelled upload's callbacks no longer reach the task.
     */
    TXUGCPublish publisher;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only through startService; binding returns no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the store lookups and broadcasts made from callbacks.
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(intent != null && intent.getAction() != null ) {

            if(intent.getAction().equals("ACTION_NEW_TASK")) {
                // A task at any status other than 2 is replaced, including one still copying (8);
                // the old copy's callbacks then see a different task and do nothing.
                if(task == null || task.status != 2 ) {
                    task = (UploadTask)intent.getSerializableExtra("bean");

                    if(task != null) {
                        // Saved before work starts so the task can be reloaded later through
                        // UploadTaskStore.loadTask for the same user.
                        UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,task);
                        startTask();
                    }
                }
            }else if(intent.getAction().equals("ACTION_CANCEL")) {
                if (publisher != null) {
                    publisher.setListener(null);
                    publisher.canclePublish();
                }

                if(task != null) {

                    // Saving null removes the stored task, so a cancelled task is not loaded
                    // again.
                    task.status = 7;
                    UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,null);
                    broadcastTask(task);

                    new File(task.pVideoPath).delete();
                }
            }else if(intent.getAction().equals("ACTION_PAUSE")) {
                if (publisher != null) {
                    publisher.setListener(null);
                    publisher.canclePublish();
                }
                if(task != null) {

                    // The task stays stored at status 6, so ACTION_RESUMEN can later run
                    // restartUpload, which builds a new publisher.
                    task.status = 6;
                    UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,task);
                    broadcastTask(task);

                }
            }else if(intent.getAction().equals("ACTION_NO_NETWORK")) {
                if (publisher != null) {
                    publisher.setListener(null);
                    publisher.canclePublish();
                }
                // A copy in progress needs no network, so it is left at status 8: its own
                // onFinished starts the upload (which fails while offline), so a resume never
                // starts from a partial copy.
                if(task != null && task.status != 8) {

                    task.status = 3;
                    UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,task);
                    broadcastTask(task);

                }

            }else if(intent.getAction().equals("ACTION_RESUMEN")) {
                // Resume is ignored while an upload is already running or the copy is still in
                // progress, which avoids two publishers for one task.
                if(task != null && task.status != 2 && task.status != 8) {

                    restartUpload();
                }
            }
        }

        // The return value is whatever the Service base class gives for these arguments.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTask() {

        // Status 1 needs the copy step first, and so does status 8, whose stored copy may be
        // partial; any other status goes straight to upload using the existing pVideoPath.
        if(task.status == 1 || task.status == 8) {
            // copyVideo returns the target path at once while the copy runs on its own thread, so
            // pVideoPath is set before the file is complete.
            String pVideoPath = copyVideo(task.srcVideoPath);
            task.status = 8;
            task.speed = 0;
            task.pVideoPath = pVideoPath;

            UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,task);

            broadcastTask(task);
        }else{
            restartUpload();
        }
    }
    /**
     * Status 2 is saved and broadcast before the asynchronous signature request, so a repeated
     * resume or new-task action is rejected while the request is pending; the sampling fields are
     * reset so the first progress callback sets a new baseline.
     */
    private void restartUpload() {
        lastUploadSize = 0;
        lastUploadTime = 0;
        task.status = 2;
        task.speed = 0;
        UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,task);
        broadcastTask(task);

        fetchSignature();
    }

    private void fetchSignature(){
        // The signature in result.data is handed to publishVideo, which needs it to start the
        // upload.
        HttpUtils.doGet( "/shortvideo/operation/get/shortvideo/signa", null, new IHttpCallback<BaseDataResult<String>>() {
            @Override
            public void onNetFail(int errCode, String msg) {
                failRunningTask();
            }

            @Override
            public void onNetSuccess(BaseDataResult<String> result) {
                // A null signature marks the running task as failed; a network failure does the
                // same.
                if(result != null && result.data != null) {
                    publishVideo(result.data);
                }else{
                    failRunningTask();
                }
            }
            @Override
            public void onNetResult() {

            }
        });
    }
    /**
     * Only a task still at status 2 becomes failed (4); a task paused, cancelled or offline in the
     * meantime keeps its status, so a late failure cannot overwrite it.
     */
    private void failRunningTask() {
        if(task != null && task.status == 2) {
            task.status = 4;
            task.speed = 0;
            UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,task);
            broadcastTask(task);
        }
    }
    /**
     * Builds the lesson record from the task's class and video size and duration plus the publish
     * result's file id and URLs, then posts it; success is the only path to status 5.
     */
    private void submitLesson(TXUGCPublishTypeDef.TXPublishResult r) {

        LessonSetUrl l = new LessonSetUrl();
        l.classId = task.classId;
        l.fileId = r.videoId;
        l.height = task.heght;
        l.width = task.width;
        l.lessonDuration = task.duration;
        l.posterUrl= r.coverURL;
        l.videoUrl=r.videoURL;

        HttpUtils.doPost( l, new IHttpCallback<net.zennoria.artedu.model.response.BaseDataResult<LessonLiveEntity>>() {
            @Override
            public void onNetFail(int errCode, String msg) {
                // The server message is shown before the task is marked failed, leaving the
                // prepared copy on disk for a later attempt.
                ToastUtils.show(getBaseContext(),msg);
                failRunningTask();
            }

            @Override
            public void onNetSuccess(net.zennoria.artedu.model.response.BaseDataResult<LessonLiveEntity> result) {
                // On success the copy is deleted, the stored task cleared and the class id
                // recorded, so UploadTaskStore.containsClass returns true for this class.
                task.status = 5;
                new File(task.pVideoPath).delete();
                UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,null);
                UploadTaskStore.getInstance(context).addClass(task.classId);
                broadcastTask(task);
            }
            @Override
            public void onNetResult() {

            }
        });
    }
    private void publishVideo(String sign) {
                // A fresh publisher is created for every attempt and replaces the field, so stop
                // actions cancel the latest one.
                publisher = new TXUGCPublish(getApplicationContext());

                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
               param.signature = sign;


                param.videoPath = task.pVideoPath;

                param.coverPath = task.coverPath;
                publisher.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    @Override
                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                        onUploadProgress(uploadBytes,totalBytes);
                    }

                    @Override
                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                        Log.d("mylog","ITXVideoPublishListener coverURL " + result.coverURL);
                        Log.d("mylog","ITXVideoPublishListener videoURL " + result.videoURL);
                        Log.d("mylog","ITXVideoPublishListener videoId " + result.videoId);
                        Log.d("mylog","ITXVideoPublishListener retCode " + result.retCode);
                        Log.d("mylog","ITXVideoPublishListener descMsg " + result.descMsg);
                        if(publisher == null) return;
                        // A non-zero retCode fails a task that is still uploading; a task already
                        // at 7 only has its copy deleted, and other statuses are left alone.
                        if(result.retCode != 0) {
                            Log.d("mylog","============retCode " + result.retCode);
                            if(task != null && task.status == 2) {
                                task.status = 4;
                                UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,task);
                                broadcastTask(task);
                            }else if(task != null && task.status == 7) {
                                new File(task.pVideoPath).delete();
                            }

                        }else{


                            // The prepared copy is deleted once the lesson is submitted, so a
                            // failed submit can retry the same file.
                            submitLesson(result);

                            ToastUtils.show(context,"上传成功");
                        }
                    }

                });
                // A non-zero return means the upload did not start, so the task goes straight to
                // failed (4) with the sampling state reset.
                int result = publisher.publishVideo(param);
                if (result == 0) {
                    Log.d("mylog","ITXVideoPublishListener start");
                }else{
                    ToastUtils.show(context,"失败 result " + result);
                    lastUploadSize = 0;
                    lastUploadTime = 0;
                    task.status = 4;
                    task.speed = 0;
                    UploadTaskStore.getInstance(context).saveTask(UserSession.getUser().id,task);
                    broadcastTask(task);
                }
    }

    /**
     * Baseline for speed sampling; a lastUploadSize of zero means no baseline has been taken yet.
     */
    long lastUploadSize = 0;
    long lastUploadTime = 0;
    /**
     * Example: a first callback at 200000 bytes sets the baseline; one 2500 ms later at 700000
     * bytes gives (700000 - 200000) / 2.5 = 200000 bytes per second, which is broadcast, and the
     * baseline moves to 700000. Callbacks within 1000 ms of the baseline only update uploadSize
     * without a broadcast. If the first callback reports 0 bytes, the baseline stays unset and the
     * next callback becomes it.
     */
    private void onUploadProgress(long uploaded, long total) {
        // Progress that arrives after pause, cancel or loss of network is ignored, so it cannot
        // overwrite the stopped task's figures.
        if(task.status != 2) {
            return;
        }
        task.uploadSize = uploaded;

        if(lastUploadSize == 0) {
            lastUploadSize = uploaded;
            lastUploadTime = System.currentTimeMillis();
        }else{
            long time = System.currentTimeMillis() - lastUploadTime;
            if(time > 1000) {

                long speed = (long)((uploaded - lastUploadSize) / (time / 1000.0f));
                // A drop in the uploaded count would give a negative rate, so it is clamped to
                // zero.
                if(speed < 0) {
                    speed = 0;
                }
                task.speed = speed;

                broadcastTask(task);

                lastUploadSize = uploaded;
                lastUploadTime = System.currentTimeMillis();
            }

        }

    }


    /**
     * Sends an implicit broadcast with action ACTION_UPDATE_DATA and the task under the extra
     * "obj" for any listening receiver.
     */
    private void broadcastTask(Serializable data) {
        Intent intent = new Intent();
        intent.putExtra("obj",data);
        intent.setAction("ACTION_UPDATE_DATA");
        context.sendBroadcast(intent);
    }

    /**
     * Copies the file to a new path without transcoding.
     */
    private String copyVideo(String path) {
        // The destination comes from FileStorage and is returned to the caller before the copy
        // ends.
        final String targetPath = FileStorage.getInstance().newVideoFilePath();
        // The starting task is captured so the callbacks can tell whether a later ACTION_NEW_TASK
        // has replaced it.
        final UploadTask owner = task;

        FileCopyThread fc = new FileCopyThread();
        fc.sourcePath = path;
        fc.targetPath = targetPath;
        fc.setListener(new FileCopyThread.CopyListener() {
            @Override
            public void onProgress(long max, long progress) {
                Log.d("mylog","max " + max + " progress " + progress);
                // Progress and completion only count for the task that started the copy while its
                // status is 8, so a copy that finishes after cancel or pause does not start an upload.
                if(task != null && task == owner && task.status == 8) {
                    task.processProgress = progress;
                    broadcastTask(task);
                }
            }

            @Override
            public void onFinished() {
                if(task != null && task == owner && task.status == 8) {
                    restartUpload();
                }
            }
        });
        // The copy runs on the FileCopyThread; its onFinished callback, not this method, moves the
        // task on to the upload.
        fc.start();

        return targetPath;
    }
}
