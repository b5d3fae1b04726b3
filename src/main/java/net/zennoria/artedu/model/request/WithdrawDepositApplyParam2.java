/*
 * Applies for a withdrawal with the amount as a String, the payee name, the account open ID and
 * the payment password.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/withdraw/record/apply")
public class WithdrawDepositApplyParam2 extends BaseParam
{
	/**
	 * 请求提现的金额
	 */
	public String	money;
	/**
	 * 请输入收款人
	 */
	public String	nickName;
	/**
	 * 请确认账户
	 */
	public String	openId;
	/**
	 * 请设置支付密码
	 */
	public String	pwd;

}
