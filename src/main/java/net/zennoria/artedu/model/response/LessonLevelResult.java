/*
 * Response wrapper for a list of LessonLevelData entries; xUtils hands the body to the
 * JsonResponseParser named in @HttpResponse to fill data.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonLevelResult extends BaseResult {
	
	private static final long serialVersionUID = 2651064328508750649L;
	public List<LessonLevelData> data;
}
