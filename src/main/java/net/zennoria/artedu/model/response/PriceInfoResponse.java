/*
 * Wraps a reply whose data is a list of LessonPricingDay entries, parsed through
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class PriceInfoResponse extends BaseResult{
    public List<LessonPricingDay> data;
}
