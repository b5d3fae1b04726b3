/*
 * Request parameters for registering an account by phone, password, nickname and check code,
 * optionally with a third-party avatar, open ID and source, an invite code, a push token and a
 * location. The annotation ties the class to its endpoint, and the boxed Integer fields can be
 * left null, unlike primitives, which default to zero.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/login/register")
public class AccountRegister extends BaseParam
{
	/**
	 * Serialization version identifier; changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * 手机号
	 */
	public String				phone;
	/**
	 * 密码
	 */
	public String				pwd;
	/**
	 * 用户昵称
	 */
	public String				name;
	/**
	 * 验证码
	 */
	public String				checkCode;
	/**
	 * 第三方的头像
	 */
	public String				headerUrl;
	/**
	 * 第三方的openId
	 */
	public String				opendId;
	/**
	 * 第三方
	 */
	public Integer					registerSource;
	public Integer				invitecode;
	/**
	 * 推送的token
	 */
	public String				devicetoken;
	/**
	 * 推送的pf
	 */
	public Integer					pf;
	/**
	 * 地点
	 */
	public WsLocation			userLocation;
}
