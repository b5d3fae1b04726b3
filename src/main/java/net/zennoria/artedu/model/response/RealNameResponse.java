/*
 * Holds the identifiers a real-name verification step needs: a business number, a merchant id and
 * an app id, all strings under data.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class RealNameResponse extends BaseResult{

    public RealNameResponse1 data;
    public class RealNameResponse1{
        public String bizNo;
        public String merchantID;
        public String appId;
    }
}
