/*
 * Response envelope that adds a typed payload to BaseResult's code and message, parsed by
 * JsonResponseParser.
 */
package net.zennoria.artedulib.net.model;

import net.zennoria.artedulib.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseDataResult<T> extends BaseResult {
	private static final long serialVersionUID = 6510743600667050679L;
	/**
	 * Filled by fastjson from the "data" field of the response.
	 */
	public T data;
}
