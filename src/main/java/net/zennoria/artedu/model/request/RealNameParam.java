/*
 * Starts a real-name verification with the user's real name and ID card number.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "account/zmxy/rzinit")
public class RealNameParam extends BaseParam
{
	/**
	 * 真实姓名
	 */
	public String	name;

	/**
	 * 用户身份证号
	 */
	public String	no;

}
