/*
 * Holds one video download as a serializable record. It carries display metadata, target directory
 * and file name, the URL that keys it in every map, a status string and progress counters that
 * DownloadFileService updates and DownloadStore persists as JSON.
 */
package net.zennoria.service;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    public long classId;
    public long userId;
    public long lessonVideoId;
    public boolean isChecked;
    public boolean isShowCheck;
    public String title;
    public String posterUrl;
    public String lessonLiveTitle;
    public String lessonLivePoster;
    public long shortVideoId;
    public int mType;
    public int isPakcetPrice;
    public int classNum;
    public int endNum;
    public int voidType;
    public long vodPayType;
    public long time;

    public String path;

    public void setPath(String path) {
        this.path = path;
    }

    public String url;

    public String name;

    /**
     * Compared by exact string: WAITTING, DOWNLOADING, STOP, NETWORK_STOP, STATUS_NOTWORK and end
     * are the values the service uses.
     */
    public String status;

    //工具字段
    public long totalSize;
    public long loadingLength;
    public int progress;

    /**
     * Millisecond time of the last progress report; 0 means none yet, and speed counts bytes read
     * since then.
     */
    public long currentTime;

    public long speed;

    public double length;
    public int width;
    public int height;
    public long duration;
    public boolean isFinished = false;

    public String getCashFilePath() {
        return getPath() + "/" + getName();
    }

    /**
     * Temporary name while bytes arrive: path "dir" and name "a.mp4" give "dir/a.mp4.octmp",
     * renamed to getCashFilePath on completion.
     */
    public String getDownloadFilePath() {
        return getPath() + "/" + getName() + ".octmp";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadInfo() {

    }

    public DownloadInfo(String name, String url, String path) {
        this.url = url;
        this.name = name;
        this.path = path;
    }
}
