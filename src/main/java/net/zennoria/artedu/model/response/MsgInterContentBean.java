/*
 * Holds one message in an interactive theme, with the sender's name and header picture alongside
 * it.
 */
package net.zennoria.artedu.model.response;

public class MsgInterContentBean {


    public Long id;
    public Long themeId;
    public Long fromUserId;
    public String msgContent;
    public Long createTime;
    public String fromUserHeaderUrl;
    public String  fromUserName;

}
