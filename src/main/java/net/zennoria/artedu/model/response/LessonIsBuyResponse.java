/*
 * Response wrapper whose data holds the purchase check: a signed-up flag, a second flag named
 * isEend and a message string, parsed from JSON by JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonIsBuyResponse extends BaseResult {

    public LessonIsBuyResponse1 data;

    public class LessonIsBuyResponse1 {

        public boolean isSignUp;
        public boolean isEend;
        public String msg;

    }
}
