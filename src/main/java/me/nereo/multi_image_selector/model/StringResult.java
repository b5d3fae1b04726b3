/*
 * Response model that xUtils parses with JsonResponseParser, adding a string data field to the
 * fields of BaseResult.
 */
package me.nereo.multi_image_selector.model;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class StringResult extends BaseResult {
    public String data;
}
