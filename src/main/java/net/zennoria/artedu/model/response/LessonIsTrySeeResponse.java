/*
 * Response wrapper whose data holds trial viewing as an int flag isTrySee plus tryStartTime, which
 * is an int rather than a long like the other times.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonIsTrySeeResponse extends BaseResult {

    public LessonIsTrySeeResponse1 data;

    public class LessonIsTrySeeResponse1 {

        public int isTrySee;
        public int tryStartTime;
    }
}
