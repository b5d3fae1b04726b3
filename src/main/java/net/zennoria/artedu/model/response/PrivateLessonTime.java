package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * status 0 free, 1 booked, 2 waiting, per the field comment.
 */
public class PrivateLessonTime implements BaseData{
    public long id;// 日历id
    public long userId;// 用户id
    public long date;// 日期
    public int status;// 状态 0 未被点 1已被点 2等单
    public long time;// 多个时间段
    public UserAccount userAccount;
    public long orderUserId;
}
