/*
 * One bargaining event a user started under a bargain rule, tracking its time window, countdown,
 * starting and current price, status and number of bargainers.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonSalesBargainEvent implements BaseData {
    /**
     * Every field is boxed, so an unset one is null, and unboxing it throws NullPointerException.
     */
    public Long id; 		            //砍价ID
    public Long ruleId; //规则ID
    public Long userId;		            //发起用户ID
    public Long startTime;              //开始时间
    public Long endTime;                //结束时间
    public Long turnoverTime;           //倒数时间
    public Float srcPrice;              //初始价格
    public Float progressPrice; 		//当前进度价格
    public Integer status; 	            // 状态0成功，1未达成（非成功），2进行中；
    public Integer bargainCount;        //砍价人数
    public UserAccount user;
    public LessonSalesBargainRule ruleEntity;


}
