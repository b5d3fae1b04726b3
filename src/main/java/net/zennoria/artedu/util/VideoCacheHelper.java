/*
 * Queues an offline download of a short video or of a live-lesson class. Each public entry point
 * first checks storage permission, then login, then completed registration. At the first failed
 * check it sends the user to the matching screen and stops. Otherwise it sets
 * DownloadFileService.userId, fills a DownloadInfo and hands it to startCacheDownload. On Wi-Fi
 * the download service starts at once; on any other network a dialog lets the user confirm the
 * download or open settings.
 */
package net.zennoria.artedu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.g_2;

import java.security.NoSuchAlgorithmException;

import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonStudyClass;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.SettingActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.service.DownloadFileService;
import net.zennoria.service.DownloadInfo;

public class VideoCacheHelper {

    private static void startCacheDownload(Context context, DownloadInfo fileInfo) {
        // Any connection type other than Wi-Fi, mobile data included, goes through the dialog.
        if (NetworkUtils.getNetworkType(context) != ConnectivityManager.TYPE_WIFI) {
            NetworkUtils.showNetworkDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirmation, a null fileInfo shows a toast instead of starting the
                    // service.
                    if (fileInfo != null) {
                        startDownloadService(context, fileInfo);
                    } else {
                        Toast.makeText(context, "该视频不支持缓存", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires context to be an Activity.
                    SettingActivity.start((Activity) context);
                    NiceVideoPlayer videoPlayer = g_2.h().c();
                    if (videoPlayer != null) {
                        videoPlayer.b();
                    }
                }
            });
        } else {
            startDownloadService(context, fileInfo);
        }
    }

    private static void startDownloadService(Context context, DownloadInfo fileInfo) {
        Intent intent = new Intent(context, DownloadFileService.class);
        // The service receives the DownloadInfo as the "fileInfo" extra, along with the action
        // "ACTION_NEW_TASK".
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("ACTION_NEW_TASK");
        context.startService(intent);
    }

    public static void cacheShortVideo(Context context, ShortVideoEntity videoEntity) {
        // A false result means permission is not yet granted, so nothing is queued.
        if (!BaseActivity.instance.requestStoragePermission()) {
            return;
        }

        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, UserPhoneLoginActivity.class);
            context.startActivity(intent);
            return;
        }

        // A user whose registration is incomplete is sent to UserRegisterActivity2 through
        // BaseActivity.startActivityIfNetworkAvailable.
        if (UserSession.getUser() == null || UserSession.getUser().isRegisterComplete == 0) {
            BaseActivity.startActivityIfNetworkAvailable(true, context, null, UserRegisterActivity2.class);
            return;
        }

        // This static field on the service class is set before the service is started.
        DownloadFileService.userId = UserSession.getUser().id;
        DownloadInfo fileInfo = new DownloadInfo();
        fileInfo.url = videoEntity.url;
        fileInfo.userId = UserSession.getUser().id;
        // The name is a digest of the URL plus ".ev", so the same URL always maps to the same file
        // name. If the digest algorithm is missing, the name is "".
        fileInfo.name = buildCacheFileName(videoEntity.url);
        // Downloads go to the user's own folder under external storage, which is created if it
        // does not exist.
        fileInfo.path = FileStorage.getInstance().getDownloadDir(UserSession.getUser().id);
        fileInfo.posterUrl = videoEntity.posterUlr;
        fileInfo.title = videoEntity.description;
        fileInfo.width = videoEntity.width;
        fileInfo.height = videoEntity.height;
        fileInfo.duration = videoEntity.duration;
        // mType 3 marks a short video, while cacheLiveLesson uses 2. Short videos carry vodPayType
        // 0 and classId 0.
        fileInfo.mType = 3;
        fileInfo.vodPayType = 0L;
        fileInfo.shortVideoId = videoEntity.id;
        fileInfo.classId = 0L;
        startCacheDownload(context, fileInfo);
    }

    public static void cacheLiveLesson(Context context, LessonLiveEntity lesson, LessonLiveClassEntity clazz, String videoUrl) {
        if (!BaseActivity.instance.requestStoragePermission()) {
            return;
        }

        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, UserPhoneLoginActivity.class);
            context.startActivity(intent);
            return;
        }

        if (UserSession.getUser() == null || UserSession.getUser().isRegisterComplete == 0) {
            BaseActivity.startActivityIfNetworkAvailable(true, context, null, UserRegisterActivity2.class);
            return;
        }

        DownloadFileService.userId = UserSession.getUser().id;
        DownloadInfo fileInfo = new DownloadInfo();
        fileInfo.url = videoUrl;
        fileInfo.userId = UserSession.getUser().id;
        fileInfo.name = buildCacheFileName(videoUrl);
        fileInfo.path = FileStorage.getInstance().getDownloadDir(UserSession.getUser().id);
        fileInfo.posterUrl = clazz.posterUrl;
        fileInfo.title = clazz.title;
        fileInfo.width = clazz.width;
        fileInfo.height = clazz.height;
        fileInfo.duration = clazz.lessonDuration;
        fileInfo.mType = 2;
        fileInfo.vodPayType = clazz.freeType;
        LessonStudyClass myClass = clazz.myClass;
        // The expiry time is copied only when the class has a myClass with a validEndTime;
        // otherwise fileInfo.time keeps whatever DownloadInfo gives it.
        if (myClass != null && myClass.validEndTime != null) {
            fileInfo.time = myClass.validEndTime;
        }
        fileInfo.lessonVideoId = clazz.lessonId;
        // The chained assignment just stores clazz.id in classId.
        fileInfo.classId = fileInfo.classId = clazz.id;
        fileInfo.lessonLivePoster = lesson.posterUrl;
        fileInfo.lessonLiveTitle = lesson.title;
        fileInfo.isPakcetPrice = lesson.isPakcetPrice;
        // lesson.classList must not be null, because its size is stored as the class count.
        fileInfo.classNum = lesson.classList.size();
        startCacheDownload(context, fileInfo);
    }

    private static String buildCacheFileName(String url) {
        try {
            return SecurityUtils.digest(url) + ".ev";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
