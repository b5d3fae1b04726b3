/*
 * Runs a queue of video downloads inside an Android service, keyed by URL. Commands arrive as
 * intents carrying an action and a serialized DownloadInfo. They change entry status strings,
 * start or cancel tasks through DownloadManager2, and write the whole queue to DownloadStore under
 * the current user's key. Task results come back through one shared listener. It updates the same
 * map, starts waiting entries when a slot frees and, on completion, moves the file and the entry
 * to the downloaded list. Clients learn of changes through a Messenger they register and through
 * broadcasts.
 */
package net.zennoria.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DownloadFileService extends Service {
    /**
     * Selects the per-user storage keys; onCreate reads it, so it must be set before the service
     * is created. Left at 0, the queue is stored under "video_downloading0".
     */
    public static long userId;
    /**
     * Queue of entries by URL in insertion order, so startWaitingDownloads tries older entries
     * first. It is only read and changed on the main thread: lifecycle calls, onStartCommand and
     * the posted task callbacks.
     */
    private LinkedHashMap<String, DownloadInfo> downloadTasks = new LinkedHashMap();
    /**
     * A message with what == 2 registers its replyTo as the single reply target, replacing any
     * earlier one; other codes are ignored.
     */
    private Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 2) {
                DownloadFileService.this.replyMessenger = message.replyTo;
            }
        }
    };
    /**
     * Null until a client registers.
     */
    private Messenger replyMessenger;
    /**
     * Status codes it handles: 0 when a task's stream ended, 1 after a cancel, 3 after an I/O
     * error; 2 and 4 are also treated as stops.
     */
    private DownloadTask.DownloadListener downloadListener = new DownloadTask.DownloadListener() {
        @Override
        public void onStatusChanged(String url, int status, String msg) {
            // Callbacks arrive on the main thread and look the entry up by URL; a task deleted
            // meanwhile has no entry and its report is dropped.
            DownloadInfo downloadInfo = (DownloadInfo) downloadTasks.get(url);
            if (downloadInfo == null) {
                return;
            }
            if (status == 0) {
                // The stream ended before the announced size, for example 800 of 1000 bytes, so
                // the entry stays in the map as STOP with its partial file instead of being moved.
                if (downloadInfo.totalSize > downloadInfo.loadingLength) {
                    downloadInfo.status = "STOP";
                    DownloadStore.getInstance(DownloadFileService.this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
                    return;
                }
                // The task unlisted itself before posting this callback, so after the entry is
                // removed startWaitingDownloads can use the freed slot.
                renameAndSave(downloadInfo);
                downloadTasks.remove(url);
                DownloadStore.getInstance(DownloadFileService.this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
                startWaitingDownloads();
                String name;
                // A nonzero shortVideoId only changes the wording of the broadcast; both branches
                // send DOWNLOAD_END and then what = 5 with the finished entry.
                if (downloadInfo.shortVideoId != 0) {
                    name = "【" + downloadInfo.title + "】缓存已完成，请在\"Go>我的动态>缓存视频\"中查看";
                    broadcastEvent("com.zennoria.down.DOWNLOAD_END", name);
                    sendMessage(downloadInfo, 5);
                } else {
                    name = "【" + downloadInfo.title + "】缓存已完成，请在\"Go>我的课程>缓存课程\"中查看";
                    broadcastEvent("com.zennoria.down.DOWNLOAD_END", name);
                    sendMessage(downloadInfo, 5);
                }

            } else if (status == 2) {
                downloadInfo.status = "STOP";
                DownloadStore.getInstance(DownloadFileService.this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
                return;
            } else if (status == 3) {
                // Status 3 comes from an IOException in DownloadTask.call; NETWORK_STOP entries
                // are the ones ALL_START with downloadType NETWORK_STOP requeues.
                downloadInfo.status = "NETWORK_STOP";
                DownloadStore.getInstance(DownloadFileService.this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
                sendMessage(downloadInfo, 7);
            } else if (status == 4) {
                downloadInfo.status = "STOP";
                DownloadStore.getInstance(DownloadFileService.this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
                sendMessage(downloadInfo, 7);
                return;
            } else if (status == 1) {
                downloadInfo.status = "STOP";
                DownloadStore.getInstance(DownloadFileService.this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
                sendMessage(downloadInfo, 7);
            }
        }

        @Override
        public void onProgress(String url, long totalSize, long loadingLength, long read) {
            DownloadInfo downloadInfo = (DownloadInfo) downloadTasks.get(url);
            if (downloadInfo == null) {
                return;
            }
            downloadInfo.totalSize = totalSize;
            downloadInfo.loadingLength = loadingLength;
            downloadInfo.speed += read;
            // Integer percent, truncated: 512 of 2048 bytes gives 25.
            downloadInfo.progress = (int) (((float) loadingLength / Float.parseFloat(String.valueOf(totalSize))) * 100.0f);
            long newTime = new Date().getTime();
            // With no report time set yet, the first callback only stamps the time and discards
            // the bytes counted so far, so speed starts from zero.
            if (downloadInfo.currentTime == 0) {
                downloadInfo.currentTime = newTime;
                downloadInfo.speed = 0;
            } else if (newTime - downloadInfo.currentTime > 1000) {
                // report a snapshot of the progress at most once per second
                DownloadInfo downloadInfo_ = new DownloadInfo();
                downloadInfo_.speed = downloadInfo.speed;
                downloadInfo_.totalSize = downloadInfo.totalSize;
                downloadInfo_.loadingLength = downloadInfo.loadingLength;
                downloadInfo_.progress = downloadInfo.progress;
                downloadInfo_.status = downloadInfo.status;
                downloadInfo_.url = downloadInfo.url;
                // A copy goes out so the receiver keeps values that later callbacks, which go on
                // changing the live entry, cannot alter; speed is the bytes read since the
                // previous report.
                sendMessage(downloadInfo_, 16);
                downloadInfo.currentTime = newTime;
                downloadInfo.speed = 0;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Messenger over the same replyHandler, so every client talks to
        // that one handler.
        Messenger messenger = new Messenger(replyHandler);
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Restores the queue saved for the current userId; nothing starts here until a later
        // command calls startWaitingDownloads.
        final String downloadingKey = DownloadStore.downloadingKey(userId);
        HashMap<String, DownloadInfo> downloadInfoHashMap = DownloadStore.getInstance(this).loadEntries(downloadingKey);
        if (downloadInfoHashMap != null && downloadInfoHashMap.size() > 0) {
            downloadTasks.putAll(downloadInfoHashMap);
        }
        for (DownloadInfo downloadInfo : downloadTasks.values()) {
            // STOP and end entries keep their status; any other, including NETWORK_STOP, becomes
            // WAITTING.
            if (!downloadInfo.status.equals("STOP") && !downloadInfo.status.equals("end")) {
                downloadInfo.status = "WAITTING";
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final String downloadingKey = DownloadStore.downloadingKey(userId);
        if (downloadTasks != null && downloadTasks.size() > 0) {
            for (DownloadInfo downloadInfo : downloadTasks.values()) {
                // Running entries go back to WAITTING so the next onCreate keeps them queued;
                // tasks are not cancelled here and nothing is written when the map is empty.
                if (downloadInfo.status.equals("DOWNLOADING")) {
                    downloadInfo.status = "WAITTING";
                }
            }
            DownloadStore.getInstance(this).saveEntries(downloadingKey, downloadTasks);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with no intent, or an intent without an action, does nothing.
        if (intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // ACTION_NEW_TASK, STOP_OR_START and DELETE dereference this extra, so those actions need
        // it; the others ignore it.
        DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("fileInfo");
        String action = intent.getAction();
        if (action.equals("ACTION_NEW_TASK")) {
            // URL, name and path must all be non-empty: the URL is the map key and the other two
            // build the file paths.
            if (!TextUtils.isEmpty(downloadInfo.getUrl()) && !TextUtils.isEmpty(downloadInfo.getName()) && !TextUtils.isEmpty(downloadInfo.getPath())) {
                addTask(downloadInfo);
            } else {
                broadcastEvent("ACTION_MSG", "无效下载地址");
            }
        } else if (action.equals("STOP_OR_START")) {
            // The map's own entry is used, not the intent's copy, because progress is tracked on
            // the map entry.
            DownloadInfo info = (DownloadInfo) downloadTasks.get(downloadInfo.getUrl());
            if (info != null) {
                if (info.status != "DOWNLOADING") { // to start
                    // At three live tasks one running entry of this queue is cancelled and set
                    // WAITTING; cancel() flips its flag at once, so isAtCapacity counts one fewer
                    // and startDownload below can start.
                    if (DownloadManager2.isAtCapacity()) {
                        for (DownloadInfo temp : downloadTasks.values()) {
                            if (temp.status.equals("DOWNLOADING")) {
                                temp.status = "WAITTING";
                                DownloadManager2.cancelTask(temp.url);
                                break;
                            }
                        }
                    }
                    info.setStatus("DOWNLOADING");
                    DownloadManager2.startDownload(info.url, info.getDownloadFilePath(), downloadListener);
                } else { // to stop
                    // After cancelling, startWaitingDownloads can fill the freed slot with the
                    // next WAITTING entry.
                    info.status = "STOP";
                    DownloadManager2.cancelTask(info.url);
                    startWaitingDownloads();
                }
                DownloadStore.getInstance(this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
            } else {
                // An unknown URL is added straight to the queue; it is persisted only if
                // startWaitingDownloads starts it.
                downloadInfo.status = "WAITTING";
                downloadTasks.put(downloadInfo.url, downloadInfo);
                startWaitingDownloads();
            }
        } else if (action.equals("ALL_STOP")) {
            // downloadType must be present. With NETWORK_STOP, entries the user stopped keep STOP
            // and the rest become NETWORK_STOP with what = 8; any other type stops everything with
            // what = 7. Every task is cancelled either way.
            String type = intent.getStringExtra("downloadType");
            for (DownloadInfo temp : downloadTasks.values()) {
                if (type.equals("NETWORK_STOP")) {
                    if (!temp.status.equals("STOP")) {
                        temp.status = "NETWORK_STOP";
                        sendMessage(temp, 8);
                    }
                } else {
                    temp.status = "STOP";
                    sendMessage(temp, 7);
                }
                DownloadManager2.cancelTask(temp.url);
            }
            DownloadStore.getInstance(this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
        } else if (action.equals("ALL_START")) {
            String type = intent.getStringExtra("downloadType");
            for (DownloadInfo temp : downloadTasks.values()) {
                // With NETWORK_STOP only entries parked by a network stop are requeued (what = 8);
                // otherwise every entry not running is requeued (what = 6), and
                // startWaitingDownloads then starts up to capacity.
                if (type.equals("NETWORK_STOP")) {
                    if (temp.status.equals("NETWORK_STOP") || temp.status.equals("STATUS_NOTWORK")) {
                        temp.status = "WAITTING";
                        sendMessage(temp, 8);
                    }
                } else if (!temp.status.equals("DOWNLOADING")) {
                    temp.status = "WAITTING";
                    sendMessage(temp, 6);
                }
            }
            DownloadStore.getInstance(this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
            startWaitingDownloads();
        } else if (action.equals("DELETE")) {
            // Only the entry is dropped, from memory and from the stored downloading list; the
            // partial .octmp file stays on disk.
            downloadTasks.remove(downloadInfo.url);
            DownloadManager2.cancelTask(downloadInfo.url);
            DownloadStore.getInstance(this).removeEntry(DownloadStore.downloadingKey(userId), downloadInfo.url);
        } else if (action.equals("BEGIN")) {
            startWaitingDownloads();
        } else if (action.equals("NOTWORK")) {
            // Every task is cancelled; entries not stopped by the user get STATUS_NOTWORK, and the
            // client gets what = 9 with no entry attached.
            for (DownloadInfo info : downloadTasks.values()) {
                if (!info.status.equals("STOP")) {
                    info.status = "STATUS_NOTWORK";
                }
                DownloadManager2.cancelTask(info.url);
            }
            DownloadStore.getInstance(this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
            sendMessage(null, 9);
            broadcastEvent("NOTWORK", "当前无可用网络连接");
        } else if (action.equals("ACTION_ALL_PAUSE")) {
            // Like NOTWORK, but entries become WAITTING and no message or broadcast is sent;
            // nothing restarts them here.
            for (DownloadInfo info : downloadTasks.values()) {
                if (!info.status.equals("STOP")) {
                    info.status = "WAITTING";
                }
                DownloadManager2.cancelTask(info.url);
            }
            DownloadStore.getInstance(this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void renameAndSave(DownloadInfo info) {
        // Moves the finished .octmp file to its final name and records the entry in the downloaded
        // list, which addTask checks to refuse repeats.
        File file = new File(info.getDownloadFilePath());
        File file1 = new File(info.getCashFilePath());

        file.renameTo(file1);
        DownloadStore.getInstance(this).saveEntry(DownloadStore.downedKey(userId), info);
    }

    private void sendMessage(DownloadInfo downloadInfo, int what) {
        // Updates are dropped, not queued, while no client has registered.
        if (replyMessenger == null) {
            return;
        }
        Message message = new Message();
        message.what = what;
        message.obj = downloadInfo;
        // A RemoteException, such as from a client process that has died, is only logged.
        try {
            replyMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void broadcastEvent(String action, Serializable obj) {
        // Every text sent here is a String, carried under the "obj" extra.
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("obj", obj);
        sendBroadcast(intent);
    }

    private void addTask(DownloadInfo downloadInfo) {
        // A null entry stops the service instead of being queued.
        if (downloadInfo == null) {
            stopSelf();
        } else {
            final String downloadedKey = DownloadStore.downedKey(userId);
            // Checks run in order: already downloaded, already queued, then queue; each refusal
            // only broadcasts a message.
            final boolean contains = DownloadStore.getInstance(this).containsUrl(downloadedKey, downloadInfo.url);
            if (contains) {
                broadcastEvent("ACTION_MSG", "目标视频已缓存过");
            } else if (downloadTasks.containsKey(downloadInfo.getUrl())) {
                broadcastEvent("ACTION_MSG", "视频正在缓存中");
            } else {
                // Saved as WAITTING first; startWaitingDownloads saves again only if it starts an
                // entry.
                downloadInfo.setStatus("WAITTING");
                downloadTasks.put(downloadInfo.getUrl(), downloadInfo);
                DownloadStore.getInstance(this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
                startWaitingDownloads();
                String msg;
                if (downloadInfo.shortVideoId != 0) {
                    msg = "视频已开始缓存，请在\"Go>我的动态>缓存视频\"中查看";
                } else {
                    msg = "视频已开始缓存，请在\"Go>我的课程>缓存课程\"中查看";
                }
                broadcastEvent("ACTION_MSG", msg);
            }
        }
    }

    /**
     * Starts every WAITTING entry while a slot is free; an entry whose old task is still running
     * gets that task cancelled and stays waiting.
     */
    private void startWaitingDownloads() {
        // Walks the queue in insertion order and saves after each start; once three tasks are
        // live, later WAITTING entries stay waiting.
        for (DownloadInfo downloadInfo : downloadTasks.values()) {
            if (downloadInfo.status.equals("WAITTING")) {
                if (DownloadManager2.canStartTask(downloadInfo.url)) {
                    DownloadManager2.startDownload(downloadInfo.url, downloadInfo.getDownloadFilePath(), downloadListener);
                    downloadInfo.setStatus("DOWNLOADING");
                    DownloadStore.getInstance(this).saveEntries(DownloadStore.downloadingKey(userId), downloadTasks);
                } else if (DownloadManager2.hasTask(downloadInfo.url)) {
                    DownloadManager2.cancelTask(downloadInfo.url);
                }
            }
        }
    }
}
