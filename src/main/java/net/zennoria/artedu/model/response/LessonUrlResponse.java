/*
 * Holds a lesson's playback sources: urlList has per-class video addresses and liveUrl nests the
 * stream addresses. Both sit at the top level, not under data.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonUrlResponse extends BaseResult{

    public List<LessonVideoUrl> urlList;
    public LivePlayerUrlResponse liveUrl;
}
