/*
 * Group-buy response: data is one LessonGroupOrder parsed from the JSON body by
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**拼团
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LessonCollageOrderResponse extends BaseResult{

    public LessonGroupOrder data;
}
