package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * themeId is a String here but a Long in other message models.
 */
public class MsgPush implements BaseData {
    public int msgType;// 1:接收新的关注user  2：接受新的短视频 5 课程推荐 6 私教课来电(themeId 为订单号)
    public String themeId;
    public Integer isRead;// 1:已读；0：未读
    public String title;// 短视频标题  1：昵称
    public String content;// 短信的内容
    public long fromUserId;
    public String fromUserName;
}
