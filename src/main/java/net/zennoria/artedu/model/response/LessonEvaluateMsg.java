package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * 课程评论或者回复
 * <p>
 * <p> 1.直播评论 free:0                                 lessonId    必填
 * 1.1 直播回复 free:0                                 lessonId    必填      evaluateId 必填  replyId 必填
 * <p>
 * <p> 2.作品评论 free:0                                 lessonId   必填     （evaluationId 必填）
 * 2.1 作品回复   free:0                                 lessonId   必填            evaluateId 必填  replyId 必填
 * <p>
 * <p> 3.小视频课 free:1 lessonId    必填                            evaluateId 必填
 */
public class LessonEvaluateMsg implements BaseData {

    /*** Id*/
    public long id;
    /************************** 视频聊天界面comment1所用 ***************/
    /***小视频课ID*/
    public long lessonId;
    /** 评价回复人的ID */
    public long fromUserId;
    /*** 是否购买过课程 0 未购买 1  已购买*/
    public int isBuyLesson;
    /** 回复被评论对象的人的ID*/
    public long toUserId;
    /*** 创建时间*/
    public long createTime;
    /***  小视频课回复内容*/
    public String content;
    /*** 评论点赞数*/
    public int thumbUpCount;

    /************************** 栏目评论comment2所用 ***************/

    /**
     * 查询 评论的ID，回复信息的ID，默认为0
     */
    public long replyEId;
    /*** 父评论的ID*/
    public long parentEId;

    /*** 用于评论*/
    public Integer status;

    /*** 课程评论*/
    public List<LessonEvaluateMsg> evaluateList;



    /**
     * Like record of this comment; it may be null when none exists.
     */
    public LessonEvaluateThumupLog likeRecord;

    /**
     * 关联的UserAccount
     */
    public UserAccount fromUserAccount;
    /**
     * 关联的UserAccount
     */
    public UserAccount toUserAccount;
}
