/*
 * Response wrapper whose data is one PrivateLessonOrder, parsed from JSON by the
 * JsonResponseParser named in the annotation.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonSmallAnswerVideoResponse extends BaseResult {

    public PrivateLessonOrder data;
}
