/*
 * Describes one friend feed item. type and contentId identify the item, and lessonEntity and
 * shortVideoEntity hold the nested lesson or short video objects.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class MsgFriendNewsFeed implements BaseData{

    public long id;
    public LessonLiveEntity lessonEntity;
    public ShortVideoEntity shortVideoEntity;
    public int type;
    public long svId;
    public long lessonId;
    public long createTime;
    public long fromUserId;
    public long userId;
    public int status;
    public long contentId;


}
