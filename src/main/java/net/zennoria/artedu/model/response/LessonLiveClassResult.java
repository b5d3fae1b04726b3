/*
 * Response wrapper whose data is one lesson class entity, the per-class record with its live,
 * recording and pricing fields, parsed through JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonLiveClassResult extends BaseResult {
    private static final long serialVersionUID = 122167131909165111L;

    public LessonLiveClassEntity data;
}
