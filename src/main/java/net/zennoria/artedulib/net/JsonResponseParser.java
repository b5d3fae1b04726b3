/*
 * Parses response text with fastjson for types marked with @HttpResponse(parser =
 * JsonResponseParser.class).
 */
package net.zennoria.artedulib.net;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.util.ParameterizedTypeUtil;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
    	 // For List<Foo> the element class is taken from the generic argument, giving
    	 // parseArray(result, Foo.class).
    	 if (resultClass == List.class) {
             return JSON.parseArray(result, (Class<?>) ParameterizedTypeUtil.getParameterizedType(resultType, List.class,0));
    	    }
    	// Every other type is parsed as a single JSON object into resultClass.
    	return JSON.parseObject(result, resultClass);
    }
}
