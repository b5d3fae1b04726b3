/*
 * Generic reply whose data is a bare int; with no data in the reply it stays at its default of
 * zero.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

//返回字段是一个int类型的
@HttpResponse(parser = JsonResponseParser.class)
public class Response extends BaseResult {

    public int  data;
}
