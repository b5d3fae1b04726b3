/*
 * Serializable data holder for one live lesson: its id, title, poster, a list of DownloadInfo
 * entries, two counts and a checked flag.
 */
package me.nereo.multi_image_selector.model;

import java.io.Serializable;
import java.util.List;

import net.zennoria.service.DownloadInfo;

public class LiveLesson implements Serializable {
    public long lessonId;

    public String lessonLiveTitle;

    public String lessonLivePoster;

    public List<DownloadInfo> classList;

    public int classNum;

    public int endNum;

    public boolean isChecked;
}
