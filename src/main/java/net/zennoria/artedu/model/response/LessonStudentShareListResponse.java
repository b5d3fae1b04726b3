/*
 * Holds a reply with shared short videos: videoList holds the entries, and showCount is a separate
 * number from the server, not the list size.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonStudentShareListResponse extends BaseResult {

    public LessonStudentShareListResponse1 data;

    public class LessonStudentShareListResponse1 {
        public List<ShortVideoEntity> videoList;
        public int showCount;
    }
}
