/*
 * Per-lesson agent rule tying teacherId and lessonId to a cap of maxAgentCount, the number already
 * joined, a minimum order count and a royaltyRate share. Every field is boxed.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonAgentRule implements BaseData{

    /*** Id*/
    public Long id;
    /*** 老师ID  */
    public Long teacherId;
    /*** 课程ID*/
    public Long lessonId;
    /*** 最大代理人数 */
    public Integer maxAgentCount;
    /*** 已加入代理人数 */
    public Integer jionedAgentCount;
    /*** 达到最低订单数**/
    public Integer atLeastOrderCount;
    /** 分享比例 **/
    public Float royaltyRate;
    /**创建时间*/
    public Long createTime;
    /** 状态 **/
    public Integer status;
}
