/*
 * Holds one conversation row with its last message id, time and content. members has package
 * access, so classes outside this package cannot read it directly.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

//会话实体  对应到数据库的第一列的
public class PmsgTheme implements BaseData {
    public String id;
    //未读时是未读消息条数，已读时为0
    public int isRead;
    //最后一次消息id
    public int lastMsgId;
    //最后一次消息时间戳
    public Long lastMsgTime;
    //最后一次消息内容
    public String lastMsgContent;
    //类型（1：分享课程   3：分享短视频） TYPE_SHARE_LESSON   = 1 / TYPE_SHARE_SVE     = 3
    public int status;
    public UserAccount userAccount;
    List<PmsgMember> members ;
}
