/*
 * Result type whose whole payload is one string, parsed from JSON by the response parser named in
 * the annotation.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ZFBPayResponse extends BaseResult {

    public String data;

}
