/*
 * data holds one LessonGroupBuy describing the lesson's group-buy, parsed by JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**课程拼团
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LessonCollageResponse extends BaseResult{

    public LessonGroupBuy data;
}
