/*
 * Response carrying one PmsgTheme conversation in data, parsed from JSON by JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class IMThemeDetailResponse extends BaseResult {

    public PmsgTheme data;
}
