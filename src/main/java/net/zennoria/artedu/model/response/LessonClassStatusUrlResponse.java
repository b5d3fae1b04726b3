/*
 * Response for a lesson's stream addresses: data is one LessonUrlResponse object parsed from JSON
 * by JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/***课程直播(直播流地址）*/
@HttpResponse(parser = JsonResponseParser.class)
public class LessonClassStatusUrlResponse extends BaseResult{

    public LessonUrlResponse data;
}
