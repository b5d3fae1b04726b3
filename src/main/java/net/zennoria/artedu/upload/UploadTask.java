/*
 * Serializable record of one upload: its status code, the lesson and class it belongs to, the
 * video's size, duration and dimensions, the source, prepared and cover file paths, and live
 * progress. UploadTaskStore saves it as fastjson text, and it travels to UploadService and back in
 * intent extras.
 */
package net.zennoria.artedu.upload;

import java.io.Serializable;

public class UploadTask implements Serializable {

    // 上传状态: 1 待转码, 8 转码中, 2 上传中, 3 无网络, 4 失败, 5 成功, 6 已暂停, 7 取消中
    public int status;
    // 课程
    public Long lessonId;
    public String lessonName;
    //班级
    public Long classId;
    public String className;
    // 视频时长
    public Integer duration;
    // 视频宽度
    public int width;
    // 视频高度
    public int heght;

    // 源视频文件大小
    public long videoFileSize;
    //源视频文件路径
    public String srcVideoPath;
    //待上传的视频文件路径
    public String pVideoPath;
    // 封面图片路径
    public String coverPath;

    // 上传文件大小
    public long uploadSize;
    // 上传文件速度
    public long speed;

    //转码进度
    public long processProgress;




    /**
     * Uses the largest unit whose 1024 boundary the size has reached, with two decimals from
     * String.format in the default locale: 1023 gives 1023B and 1536 gives 1.50KB.
     */
    public static String getFormatSize(long size) {

        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            float f = (float) size / 1024;
            return String.format("%.2f", f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float f = (float) size / (1024 * 1024);
            return String.format("%.2f", f) + "MB";
        } else {
            float f = (float) size / (1024 * 1024 * 1024);
            return String.format("%.2f", f) + "GB";
        }
    }
}
