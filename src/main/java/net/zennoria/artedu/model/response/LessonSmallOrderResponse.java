/*
 * Wraps a reply whose data is a list of PrivateLessonOrder records, filled by the parser named in
 * the annotation.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonSmallOrderResponse extends BaseResult{

    public List<PrivateLessonOrder> data;
}
