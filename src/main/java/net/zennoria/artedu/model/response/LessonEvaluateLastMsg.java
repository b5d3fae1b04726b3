/*
 * Latest evaluation message in a lesson thread. It holds the asking user, an unread count, and a
 * LessonEvaluateMsg or a LessonLiveEntity depending on the lesson kind named in the field
 * comments.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonEvaluateLastMsg implements BaseData{

    public Long id;
    /**评价ID，不同类型评价ID不同：直播、小视频课，评价id关联LEE表，栏目、课程，用ID（对应LESSON_EVALUATE）
     */
    public Integer evaluateId;
    /** 评价人的ID*/
    public Long lessonUserId;
    /*** 创建时间*/
    public Long createTime;
    /*** 学员评论（问题）*/
    public UserAccount fromUserAccount;
    /*** 未读信息数*/
    public Integer newCount;
    /*** 直播*/
    public LessonEvaluateMsg evaluateEntity;
    /*** 栏目、直播*/
    public LessonLiveEntity lessonEntity;
}
