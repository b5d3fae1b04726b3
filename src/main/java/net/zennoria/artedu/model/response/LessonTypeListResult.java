/*
 * Wraps a reply whose data is a list of LessonLiveType entries, parsed through JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonTypeListResult extends BaseResult {
    private static final long serialVersionUID = 5575961435102983402L;
    public List<LessonLiveType> data;
}
