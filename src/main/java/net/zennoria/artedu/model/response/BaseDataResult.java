/*
 * Generic single-object response: data holds one value of type T, parsed from the JSON body by
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseDataResult<T> extends BaseResult {

    private static final long serialVersionUID = 6510743600667050679L;
    public T data;
}
