/*
 * Holds per-friend news counters with last times. The fields match MsgFriendNewsFeedRed but are
 * primitives, so absent values read as zero.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class MsgNewsMyFriend implements BaseData {
    public long id;
    public int isSveNews;
    public int hasSve;
    public long sveLastTime;
    public int hasLesson;
    public long lessonLastTime;
    public long fromUserId;
    public long toUserId;
    public UserAccount user;

}
