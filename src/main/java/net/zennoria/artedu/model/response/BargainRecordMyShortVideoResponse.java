/*
 * Response parsed by JsonResponseParser whose data lists the user's short video lessons as
 * ShortVideoEntity items.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**直播-我的视频课(小视频课)*/
@HttpResponse(parser = JsonResponseParser.class)
public class BargainRecordMyShortVideoResponse extends BaseResult{

    public List<ShortVideoEntity> data;
}
