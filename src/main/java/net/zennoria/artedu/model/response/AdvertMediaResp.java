/*
 * Response wrapper whose data is one AdvertMediaData, parsed from the JSON body by
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AdvertMediaResp extends BaseResult {

    public AdvertMediaData data;

}
