/*
 * Response for a started group-buy: data is one LessonGroupLog record parsed by
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**发起拼团记录
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LessonCollageGetLogResponse extends BaseResult{

    public LessonGroupLog data;
}
