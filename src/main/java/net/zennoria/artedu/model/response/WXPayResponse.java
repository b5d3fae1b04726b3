/*
 * Result wrapper whose data carries the signed fields a client payment call needs: app, partner
 * and prepay ids, the package value, a nonce, a timestamp and a signature, all kept as strings.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WXPayResponse extends BaseResult {
    public WXPayResponse1 data;

    public static class WXPayResponse1 implements Serializable {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so the field is named _package and the fastjson JSONField
         * annotation maps it to the JSON key package.
         */
        @JSONField(name = "package")
        public String _package;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
