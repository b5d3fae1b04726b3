/*
 * Carries one push address and three play addresses for a live stream, one for each protocol in
 * the field names: RTMP, FLV and HLS.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LivePlayerUrlResponse  extends BaseResult{
    public String pushRtmpUrl;
    public String playFlvUrl;
    public String playRtmpUrl;
    public String playHlsUrl;
}
