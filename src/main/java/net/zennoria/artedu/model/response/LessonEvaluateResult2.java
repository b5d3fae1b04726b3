/*
 * Response whose data lists LessonEvaluateMsg comments and replies, parsed by JsonResponseParser,
 * reusing the shared message class instead of a nested one.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonEvaluateResult2 extends BaseResult {

    private static final long serialVersionUID = -4516953490408756031L;

    public List<LessonEvaluateMsg> data;

}
