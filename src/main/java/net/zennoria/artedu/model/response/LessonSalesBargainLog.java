/*
 * One cut made in a bargaining event by a user, with price, time, message and the user's account;
 * all fields are boxed and may be null.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonSalesBargainLog implements BaseData {

    public Long eventId; 		            //砍价事件ID
    public Long fromUserId;		            //砍价用户ID
    public Float price;                //折扣价格
    public Long createTime;             //创建时间
    public String mark; 		            //攻击话语
    public UserAccount user;



}
