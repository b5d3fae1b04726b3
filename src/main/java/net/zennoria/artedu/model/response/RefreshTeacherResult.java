/*
 * Wraps a reply whose data is a list of WsUserHome entries, parsed through JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class RefreshTeacherResult extends BaseResult {
    private static final long serialVersionUID = -3013623384934790356L;

    public List<WsUserHome> data;
}
