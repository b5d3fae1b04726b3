/*
 * Response parsed by JsonResponseParser whose data lists the signed-up lessons as LessonLiveEntity
 * items.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**直播-我报名的课*/
@HttpResponse(parser = JsonResponseParser.class)
public class BargainRecordMyLessonResponse extends BaseResult{

    public List<LessonLiveEntity> data;
}
