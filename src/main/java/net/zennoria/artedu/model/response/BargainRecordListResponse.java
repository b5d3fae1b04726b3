/*
 * Response parsed by JsonResponseParser whose data is a list of LessonSalesBargainEvent entries
 * for the reward record view.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**直播-打赏记录列表类*/
@HttpResponse(parser = JsonResponseParser.class)
public class BargainRecordListResponse extends BaseResult{

    public List<LessonSalesBargainEvent> data;
}
