/*
 * Holds unread friend news counters and last times, split into voice, lesson and short video. user
 * has package access, unlike the public fields.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class MsgFriendNewsFeedRed implements BaseData {

    //固定得ID
    public Long id;
    //声音消息的消息数
    public Integer isSveNews;
    //课程消息的消息数
    public Integer hasLesson;
    //短视频的消息数
    public Integer hasSve;
    //上一条短视频消息得最后一个时间
    public Long sveLastTime;
    //上一条课程消息得最后一个时间
    public Long lessonLastTime;
    //当前用户的userId
    public Long fromUserId;
    //本来的学生id
    public Long toUserId;

    UserAccount user;
}
