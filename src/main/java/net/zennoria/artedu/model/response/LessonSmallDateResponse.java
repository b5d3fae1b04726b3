/*
 * Response wrapper for a list of date entries, each with a user id, a status and a long date
 * value.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;
import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonSmallDateResponse extends BaseResult {

    public List<LessonSmallDateResponse1> data;

    /**
     * A non-static inner class, so every instance holds a reference to its enclosing response.
     */
    public class LessonSmallDateResponse1 implements Serializable{

        public long userId;
        public int status;
        public long date;
    }
}
