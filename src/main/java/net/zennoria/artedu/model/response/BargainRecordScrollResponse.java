/*
 * Response whose data bundles several sales settings for a lesson into one object, parsed by
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**直播-赞赏记录
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BargainRecordScrollResponse extends BaseResult{

    public BargainRecordScrollResponse1 data;

    /**
     * Non-static inner class holding the bargain rule list, the group-buy setting, the scholarship
     * rule and the agent rule together.
     */
    public class BargainRecordScrollResponse1{
        public List<LessonSalesBargainRule> bargainRuleList;
        public LessonGroupBuy gbuy;
        public LessonSalesScholarRule scholar;
        public LessonAgentRule lessonAgentRule;
    }
}
