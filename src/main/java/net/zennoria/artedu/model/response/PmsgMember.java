package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

//聊天记录信息
public class PmsgMember implements BaseData {
    //会话id
    public String themeId;
    //消息id
    public long id;
    //发送者id（要发送消息的对象id）
    public long userId;
    //消息是否已读
    public int isRead;//*1:已读  0：未读*/
    //消息的类型
    public int status;//*1 发送者 TYPE_A_SEND_B = 0 //0是发送者  1是接受者
    /**
     * Profile of the member user.
     */
    public UserAccount userAccount;
    //会话数据
    public PmsgTheme pmsgTheme;
}
