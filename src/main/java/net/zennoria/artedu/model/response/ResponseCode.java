/*
 * Reply to a registration check. isRigster holds the answer as a string, so callers compare text
 * rather than a boolean.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ResponseCode extends BaseResult {

    public ResponseCode2 data;

    public class ResponseCode2{
        public  String isRigster;	//true：已注册；false：未注册；
    }
}
