/*
 * List counterpart of BaseDataResult: data is a List of T, parsed from the JSON body by
 * JsonResponseParser.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseListResult<T> extends BaseResult {

    private static final long serialVersionUID = -1487010006404633223L;
    public List<T>            data;
}
