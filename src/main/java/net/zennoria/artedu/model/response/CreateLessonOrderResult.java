/*
 * Order creation response whose data carries the created LessonLiveOrder, parsed from JSON by
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CreateLessonOrderResult extends BaseResult {

    private static final long serialVersionUID = 4625823846788152324L;
    public LessonLiveOrder data;
}
