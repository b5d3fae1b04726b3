/*
 * Response listing lesson evaluations. data is a List of the nested LessonEvaluateData, each
 * mirroring one evaluation record together with its author's UserAccount.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseData;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonEvaluateResult extends BaseResult {

    private static final long serialVersionUID = -4516953490408756031L;

    /**
     * Static final nested BaseData class, so the parser can create it without an outer instance,
     * and it cannot be subclassed.
     */
    public static final class LessonEvaluateData implements BaseData {
        private static final long serialVersionUID = -6035669441088933395L;
        public long id;
        public long lessonId;
        public long userId;
        public String orderNum;
        public long classId;
        public long teacherId;
        /**
         * Score held as an int here.
         */
        public int evaluate;
        public String content;
        public long time;
        public int status;
        public UserAccount userAccount;
    }

    public List<LessonEvaluateData> data;

}
