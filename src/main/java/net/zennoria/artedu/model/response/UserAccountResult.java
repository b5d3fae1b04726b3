/*
 * Reply wrapper carrying one UserAccount as data, parsed through JsonResponseParser as the
 * annotation names.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class UserAccountResult extends BaseResult {
    public UserAccount data;
}
