package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**课程评价
 *
 */
public class LessonEvaluate implements BaseData{

    /**Id*/
    public long id;
    /**课程Id*/
    public long lessonId;

    /**课程订单号 唯一*/
    public String orderNum;
    /*** 直播课id*/
    public long classId;
    /***  个人用户id */
    public long userId;
    /*** 讲师id*/
    public long teacherId;
    /*** 评分 */
    public long evaluate;
    /*** 评价内容*/
    public String content;
    /** 创建时间*/
    public long time;
    /** 关联的UserAccount*/
    public UserAccount userAccount;

    /** 状态 */
    public long status;

}
