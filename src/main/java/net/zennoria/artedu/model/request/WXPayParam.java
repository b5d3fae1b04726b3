/*
 * Creates a WeChat app payment order from an order ID and the paying device's client IP address.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/", path = "cashier/api/wxpay/app/unifiedorder")
public class WXPayParam extends BaseParam
{
	/**
	 * 交易号
	 */
	public String	orderId;
	/**
	 * 支付发起用户的当前IP地址
	 */
	public String	spbill_create_ip;
}
