/*
 * Response wrapper for a list of lesson entities filled by JsonResponseParser; its
 * serialVersionUID has the same value as LessonResult's, and both have the same shape.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonListResult extends BaseResult {
	
	private static final long serialVersionUID = -4259759358888170597L;
	
	public List<LessonLiveEntity> data;
}
