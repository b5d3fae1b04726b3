/*
 * Requests a check code for a phone number, along with a device ID.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/login/getcheckcode")
public class PhoneCheckCode extends BaseParam
{
	private static final long	serialVersionUID	= -1071657179468560679L;

	/**
	 * 手机号
	 */
	public String				phone;
	/**
	 * Integer flag, boxed so it may be left null.
	 */
	public Integer					isCheckRigster;
	/**
	 * ID
	 */
	public String				deviceid;
}
