/*
 * Implements one download job that DownloadManager2 runs on its pool. call measures the file
 * already on disk, asks for the rest with a Range header and streams the body into the file. It
 * then unlists itself before posting a status: 0 when the stream ended, 3 on an IOException. A
 * cancel reports 1 from inside the read loop.
 */
package net.zennoria.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiao.nicevideoplayer.h_2;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Downloads one URL into filePath on the DownloadManager2 pool, resuming from the existing file
 * length, and reports status and progress to its listener on the main thread, so the listener
 * never runs beside the code that starts, stops or lists tasks.
 */
public class DownloadTask implements Callable<String> {
    private String url;
    private String filePath;
    private DownloadListener listener;
    /**
     * Set by cancel() and polled once per read chunk.
     */
    private boolean cancelled = false;
    private File file;
    /**
     * The three-argument constructor leaves this true, so chunks go through h_2.a unless a caller
     * passes false.
     */
    private boolean decrypt = true;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void onStatusChanged(String url, int status, String msg);

        void onProgress(String url, long totalSize, long currLength, long read);
    }

    public DownloadTask(String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    public DownloadTask(String url, String filePath, boolean decrypt, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        this.decrypt = decrypt;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void start() {
        DownloadManager2.submitTask(this);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean matchesUrl(String otherUrl) {
        return url.equals(otherUrl);
    }

    @Override
    public String call() throws Exception {
        // Must run first: it also sets the file field that writeResponse writes to.
        long position = getExistingLength();
        Request request = buildRequest(position);
        OkHttpClient httpClient = HttpClientHolder.getHttpClient();
        Call callObj = httpClient.newCall(request);

        try {
            boolean finished = writeResponse(callObj, position);
            // Unlisting happens before the status is posted, so when the listener runs this task
            // no longer counts toward capacity and the next waiting entry can start.
            DownloadManager2.removeTask(this);
            if (finished) {
                notifyStatus(0, null);
            }
        } catch (IOException responseEx) {
            DownloadManager2.removeTask(this);
            notifyStatus(3, null);
        }

        return null;
    }

    private Request buildRequest(long position) {
        Request req;
        Request.Builder builder = new Request.Builder();
        // Asking for identity keeps OkHttp from requesting gzip, so the body bytes and their
        // length are the file's own.
        builder.addHeader("Accept-Encoding", "identity");
        if (position > 0) {
            // Resumes after the bytes on disk: 1048576 existing bytes give "bytes=1048576-".
            String bytePosition = "bytes=" + position + "-";
            req = builder.url(url).header("Range", bytePosition).build();
        } else {
            req = builder.url(url).build();
        }
        return req;
    }

    private void notifyStatus(final int status, final String msg) {
        if (listener != null) {
            // The main looper runs posts in order, so every progress update reaches the service
            // before the final status.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStatusChanged(url, status, msg);
                }
            });
        }
    }

    private void notifyProgress(final long totalSize, final long currLength, final long read) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(url, totalSize, currLength, read);
                }
            });
        }
    }

    private long getExistingLength() {
        file = new File(filePath);
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    /**
     * Writes the response body to the file, resuming from the given position when the server answers the range.
     */
    private boolean writeResponse(Call callObj, long position) throws IOException {
        Response responseResult = callObj.execute();

        ResponseBody responseBody = responseResult.body();

        String contentRange = responseResult.headers().get("Content-Range");
        FileOutputStream fos = null;

        try {
            // IF Content-Range contains position, then write appended file
            if (contentRange != null && contentRange.contains(Long.toString(position))) {
                fos = new FileOutputStream(file, true);
            } else {
                // Without a matching Content-Range the file is truncated and the full body written
                // from the start.
                fos = new FileOutputStream(file, false);
            }

            InputStream inputStream = null;

            long totalSize = 0;

            inputStream = responseBody.byteStream();
            // For a resumed request the total is the remaining body plus the bytes already
            // present: 400 on disk and a 600-byte body give 1000.
            totalSize =position==0? responseBody.contentLength():responseBody.contentLength()+position;
            Log.d("mylog","====totalSize "+totalSize+"  responseBody.contentLength() "+responseBody.contentLength()+ " currentPosition " +position);
            int read = 0;
            byte[] buf = new byte[2048];

            while ((read = inputStream.read(buf)) != -1) {
                // On cancel, status 1 is sent and call sends no further status; the streams are
                // closed below.
                if (cancelled) {
                    notifyStatus(1, null);
                    return false;
                }
                // With decrypt set, read bytes from the array h_2.a returns for this chunk are
                // written instead of the raw buffer.
                if (decrypt)
                    fos.write(h_2.a(buf, read), 0, read);
                else {
                    fos.write(buf, 0, read);
                }
                // The current length is read from the file itself, which already includes this
                // chunk because FileOutputStream is unbuffered.
                notifyProgress(totalSize, file.length(), read);
            }
            fos.flush();
            fos.close();

            inputStream.close();
            return true;
        } finally {
            // Runs on every exit, including the cancel return and exceptions: the stream is closed
            // again, which has no effect after the normal close, and the response is always
            // released.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                responseResult.close();
            }
        }
    }

}
