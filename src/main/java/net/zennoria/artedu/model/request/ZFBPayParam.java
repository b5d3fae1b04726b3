/*
 * Alipay signing request sent to the root host rather than under /mapi, keyed only by orderId.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

/**支付宝支付请求参数
 *
 */
@HttpRequest(host = "https://mapi.app.example/", path = "cashier/api/alipay/app/sign")
public class ZFBPayParam extends BaseParam{

    public String orderId;
}
