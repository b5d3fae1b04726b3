/*
 * Response wrapper whose data is one LessonSalesScholarAuthor record with balances, rule and
 * lesson, parsed by JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonRewardInfoResponse extends BaseResult {

    public LessonSalesScholarAuthor data;
}
