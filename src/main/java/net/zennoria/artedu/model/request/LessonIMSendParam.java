/*
 * Sends a private message with text content to one user.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/pmsg/send/msg")
public class LessonIMSendParam extends BaseParam
{
	/**
	 * Theme ID the message is sent under, held as a String.
	 */
	public String	themeId;
	/**
	 * 发送给
	 */
	public long		toUserId;
	/**
	 * 内容
	 */
	public String	content;

}
