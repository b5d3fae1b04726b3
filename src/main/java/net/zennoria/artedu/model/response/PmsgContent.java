/*
 * Holds one private message in a theme. themeId is a String, and the sender's account comes along
 * in user.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class PmsgContent implements BaseData {
    public long id;//是消息id
    public String themeId;
    public long userId;
    public long time;
    public String content;
    public int status;//0：未读  1：已读
    //消息的发送者
    public UserAccount user;
}
