/*
 * A started service that, on AD_COMMAND_ACTION_UPDATE_ADVERT, fetches the start-page advert,
 * stores it in AdvertCache as the temporary advert if its id is new, and downloads its media into
 * a temp file. When the download of that URL finishes with status 0, the file is copied to its
 * final name and the advert is saved as the active one. The downloading flag, shared by
 * downloadAdvert and the listener, allows one download at a time.
 */
package net.zennoria.artedu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;

import net.zennoria.artedu.util.AdvertCache;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.model.response.AdvertMediaData;
import net.zennoria.artedu.model.response.AdvertMediaResp;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.service.DownloadManager2;
import net.zennoria.service.DownloadTask;

/**
 * Description ：广告服务
 */

public class AdvertService extends Service {
    private boolean downloading = false;

    public AdvertService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void requestAdvert() {
        HttpUtils.doGet("/app/startpage/advert", null, new IHttpCallback<AdvertMediaResp>() {
            @Override
            public void onNetSuccess(AdvertMediaResp resp) {
                // The download step runs even when the response has no data, using whatever
                // temporary advert is cached. A response whose id equals the cached one leaves the
                // cache untouched.
                if (resp.data != null) {
                    AdvertMediaData mediaData = AdvertCache.loadTempAdvert();
                    if (mediaData != null && resp.data.id.compareTo(mediaData.id) != 0) {
                        AdvertCache.saveTempAdvert(resp.data);
                    } else if (mediaData == null) {
                        AdvertCache.saveTempAdvert(resp.data);
                    }
                }

                downloadAdvert();
            }

            @Override
            public void onNetFail(int errCode, String msg) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Start commands without an action, including a null intent on restart, do nothing; the
        // super result is returned either way.
        if (intent == null || intent.getAction() == null)
            return super.onStartCommand(intent, flags, startId);

        if (intent.getAction().equals("AD_COMMAND_ACTION_UPDATE_ADVERT")) {
            requestAdvert();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadAdvert() {
        AdvertMediaData advert = AdvertCache.loadTempAdvert();
        if (advert == null)
            return;

        if (downloading)
            return;

        downloading = true;

        // The extension is the text after the last dot of the URL, so ".../12.mp4" gives mp4 and
        // the temp file temp12.mp4. A URL with no dot yields the whole URL.
        String[] sp = advert.url.split("\\.");
        String ext = sp[sp.length - 1];

        advert.fileTempLocalPath = getAdvertPath("temp" + advert.id + "." + ext);

        File oldMainFile = new File(advert.fileTempLocalPath);
        // A leftover temp file is removed so the new download starts from an empty path.
        if (oldMainFile.exists()) {
            oldMainFile.delete();
        }

        DownloadManager2.startDownloadWithDecrypt(advert.url, advert.fileTempLocalPath, false, downloadListener);

        // The temp path is recorded now, while the final path stays null until the listener sets
        // it.
        AdvertCache.updateTempAdvertPaths(advert.id, advert.fileTempLocalPath, null);
    }

    private DownloadTask.DownloadListener downloadListener = new DownloadTask.DownloadListener() {
        @Override
        public void onStatusChanged(String name, int status, String errMsg) {
            Log.d("mylog", "downloadCompleted url " + name);
            Log.d("mylog", "downloadCompleted status " + status);
            Log.d("mylog", "downloadCompleted errmsg " + errMsg);

            AdvertMediaData advert = AdvertCache.loadTempAdvert();
            // Only a finished download (status 0) of this URL is kept; a failed or cancelled one
            // (each task reports once, at its end) still clears the downloading flag.
            if (status == 0 && advert.url.equals(name)) {
                // Paths are rebuilt from the id and URL, so they match the names downloadAdvert
                // chose.
                String[] sp = advert.url.split("\\.");
                String ext = sp[sp.length - 1];
                String tmpFileName = "temp" + advert.id + "." + ext;
                String newFileName = advert.id + "." + ext;

                advert.fileTempLocalPath = getAdvertPath(tmpFileName);
                advert.fileLocalPath = getAdvertPath(newFileName);

                // The temp file is copied rather than moved; for example, temp12.mp4 becomes
                // 12.mp4 in the same folder.
                FileStorage.getInstance().copyFile(advert.fileTempLocalPath, advert.fileLocalPath);

                AdvertCache.updateTempAdvertPaths(advert.id, advert.fileTempLocalPath, advert.fileLocalPath);
                AdvertCache.saveAdvert(advert);
                Log.d("mylog", "downloadCompleted  " + name);
            }

            downloading = false;
        }

        @Override
        public void onProgress(String name, long downloadSize, long fileSize, long speed) {
        }
    };


    String getAdvertPath(String fileName) {
        // The folder is created on demand, so callers can write to the returned path directly.
        String dir = getCacheDir() + "advert";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return dir + File.separator + fileName;
    }


}
