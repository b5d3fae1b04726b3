/*
 * data here is a single ShortVideoTalk object rather than a list, parsed by JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**图文对话列表返回
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ImageTopicResponse extends BaseResult{

    public ShortVideoTalk data;
}
