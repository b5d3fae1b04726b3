/*
 * Despite its name, this class sets the wallet payment password, which is confirmed with a check
 * code.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/wallet/paypwd/set")
public class WithdrawDepositApplyParam extends BaseParam
{
	/**
	 * 设置的支付密码
	 */
	public String	pwd;

	/**
	 * 验证码
	 */
	public String	checkcode;
}
