/*
 * Wraps a reply whose data is a single MsgInterTheme, parsed through JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MsgInterThemeResponse extends BaseResult {

    public MsgInterTheme data;
}
