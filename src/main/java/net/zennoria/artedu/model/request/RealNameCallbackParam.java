/*
 * Sends the serial number of a real-name verification so that the verification can be finished.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "account/zmxy/rzfinish")
public class RealNameCallbackParam extends BaseParam
{
	/**
	 * 实名认证的流水号
	 */
	public String	bizNo;
}
