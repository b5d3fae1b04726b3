/*
 * Reply wrapper whose data is a list of WsUserHome, parsed through the JsonResponseParser the
 * annotation names.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TeacherListResult extends BaseResult {
    public List<WsUserHome> data;
}
