/*
 * Response wrapper for a list of lesson entities; its serialVersionUID equals LessonListResult's,
 * and both classes declare the same data field type.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonResult extends BaseResult {
	
	private static final long serialVersionUID = -4259759358888170597L;
	
	public List<LessonLiveEntity> data;
}
