/*
 * Quick login by phone and check code, with a push token, a push pf and the current location; pf
 * is boxed and may be null.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/login/quicklogin")
public class LoginPhone extends BaseParam
{
	/**
	 * Serialization version identifier; changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long	serialVersionUID	= 6145202901701482005L;

	/**
	 * 手机号
	 */
	public String				phone;
	/**
	 * 验证码
	 */
	public String				pwd;
	/**
	 * 推送的TOKEN
	 */
	public String				devicetoken;
	/**
	 * 推送的PF
	 */
	public Integer					pf;
	/** 当前地址 */
	public WsLocation			userLocation;
}
