/*
 * Response whose data is a single Boolean parsed by JsonResponseParser. Since it is boxed, it can
 * be null.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonApplyTryResult extends BaseResult {

    public Boolean data;
}
