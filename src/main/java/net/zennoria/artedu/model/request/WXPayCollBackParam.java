/*
 * Queries the result of a WeChat app payment by order ID.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/", path = "cashier/api/wxpay/app/payQuery")
public class WXPayCollBackParam extends BaseParam
{
	/**
	 * 交易号
	 */
	public String	orderId;
}
