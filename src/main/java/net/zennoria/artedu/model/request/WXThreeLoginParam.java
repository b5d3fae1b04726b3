/*
 * Third-party login with a timestamp, nickname, photo, open ID, gender, token, login source, push
 * token, registration channel and location.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "login/tplogin")
public class WXThreeLoginParam extends BaseParam
{
	/**
	 * 时间戳
	 */
	public long				timestamp;
	/**
	 * 用户昵称
	 */
	public String			name;
	/**
	 * 用户头像
	 */
	public String			photo;
	/**
	 * 第三方的OPEN ID
	 */
	public String			openid;
	/**
	 * 性别
	 */
	public int				gender;
	/**
	 * Third-party token, held as a plain String that may be null.
	 */
	public String			token;

	/**
	 * 第三方登录细分
	 */
	public int				loginsource;
	/**
	 * 推送的token
	 */
	public String			devicetoken;
	/**
	 * 注册来源
	 */
	public int				registerChannel;
	/**
	 * 用户地址
	 */
	public WsLocation		userLocation;
}
