package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * 1为短视频评论评论  2 短视频回复
 * 3为短视频表扬  4短视频被晒  0默认   6为课程的推荐提醒   7课程推荐被晒   8课程回复
 * type 1短视频评论  3短视频点赞  4 短视频被晒
 * 6课程被推荐提醒  7课程被晒
 * remindType  1为点赞提醒   2为评论提醒
 */
public class MsgRemindMy implements BaseData {
    /*区别类型 */
    public int type;// 1短视频评论  3短视频点赞  4 短视频被晒  6课程被推荐提醒  7课程被晒
    /**
     * Read together with type to pick the short video or lesson entity.
     */
    public int remindType;// 1点赞  2 评论配合SVE Lesson
    public ShortVideoEntity shortVideoEntity;
    public LessonLiveEntity lessonEntity;
    public long id;
    public long svId;
    public long lessonId;
    public long lastTime;
    public String title;
    public String posterUrl;
    /**
     * Counts are primitive ints, so a missing value reads as 0.
     */
    public int newEvaCount;//播放量或点赞提醒是有效的
    public int newShowCount;
    public long contentId;
    public long remindUserId;//Android写的（关注，清空，等提醒和User有关得）
    public int sunShowCount;
    public int agreeEvaCount;//评论回复提醒量
    public int replyEvaCount;
    public int status;//已取消则为0
    public int isRead;
}
