/*
 * Wraps a reply whose data is a list of MsgContent chat messages, parsed through
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MsgResult extends BaseResult {

    private static final long serialVersionUID = 2278181029417173841L;
    public List<MsgContent> data;
}
