/*
 * Response parsed by JsonResponseParser whose data lists the user's LessonSalesBargainLog
 * appreciation entries.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**直播-我的赞赏记录列表
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BargainRecordMyListResponse extends BaseResult{

    public List<LessonSalesBargainLog> data;
}
