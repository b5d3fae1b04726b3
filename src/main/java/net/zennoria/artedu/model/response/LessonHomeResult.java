/*
 * Response wrapper whose data holds a single lesson entity; the xUtils @HttpResponse annotation
 * sends the body through JsonResponseParser to fill it.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonHomeResult extends BaseResult {
    private static final long serialVersionUID = 4625823846788152324L;

    public LessonLiveEntity data;
}
