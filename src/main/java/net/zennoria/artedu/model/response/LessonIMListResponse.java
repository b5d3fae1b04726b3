/*
 * Response wrapper for a list of PmsgContent messages, parsed from JSON by the JsonResponseParser
 * named in the xUtils annotation.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonIMListResponse extends BaseResult {

    public List<PmsgContent> data;
}
