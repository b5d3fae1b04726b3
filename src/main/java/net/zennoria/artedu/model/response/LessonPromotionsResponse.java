/*
 * Response wrapper whose data is one ActivityScalePrice discount record, parsed from JSON by
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonPromotionsResponse extends BaseResult {

    public ActivityScalePrice data;

}
