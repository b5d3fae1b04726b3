/*
 * Message parameters posted to /msg/send/msg. They tie a sender and a receiver user ID to a
 * themeId conversation, and type and contenttype hold numeric codes as boxed Integers.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://mapi.app.example/mapi", path = "/msg/send/msg")
public class WxMsgContent extends BaseParam {
    /*** Id*/
    public Long id;
    /*** 发送方用户ID  */
    public Long fromUserId;
    /*** 接收方用户ID */
    public Long toUserId;
    /*** 消息创建时间 */
    public Long createTime;
    /*** theme会话ID*/
    public Long themeId;
    /*** 消息状态*/
    public Integer type;
    /*** 消息类型 */
    public Integer contenttype;
    /*** 文件存放在S3上的URI,需要在前面拼上https: */
    public String content;

}
