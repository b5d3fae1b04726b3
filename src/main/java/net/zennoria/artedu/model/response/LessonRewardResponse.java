/*
 * Response wrapper whose data is one LessonSalesScholarRule, carrying a lesson's share ratio,
 * quota and time window.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonRewardResponse extends BaseResult {

    public LessonSalesScholarRule data;

}
