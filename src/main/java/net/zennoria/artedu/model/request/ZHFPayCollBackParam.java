/*
 * Alipay payQuery request on the root host that sends just the orderId whose payment state is
 * checked.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

/**支付宝支付同步请求接口
 *
 */
@HttpRequest(host = "https://mapi.app.example/", path = "cashier/api/alipay/payQuery")
public class ZHFPayCollBackParam extends BaseParam{

    public String orderId;
}
