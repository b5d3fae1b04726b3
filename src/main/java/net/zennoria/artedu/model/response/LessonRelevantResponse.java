/*
 * Response wrapper for a list of lesson entities, the same shape as LessonListResult, parsed by
 * JsonResponseParser through the xUtils annotation.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonRelevantResponse extends BaseResult {

    public List<LessonLiveEntity> data;
}
