/*
 * Builds xUtils RequestParams for the app's server and sends them through x.http(), asynchronously
 * with IHttpCallback or IHttpCallback2, or blocking with getSync. Each send path stamps the
 * headers held in static fields (session, device, location and version code), sets the same
 * timeouts, and routes the request through local() just before dispatch. The setters at the bottom
 * fill that shared state and should be called before requests that need those headers. Async paths
 * also hand the stored Context to the callback so it can broadcast on login or binding results.
 */
package net.zennoria.artedulib.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {
	public static final String HTTP_BASE_HOST = "https://mapi.app.example/";
	/**
	 * No slash follows "mapi", so a uri such as "/user/info" must bring its own leading slash to
	 * give HTTP_BASE_HOST + "mapi/user/info".
	 */
	public static final String HTTP_BASE_URL = HTTP_BASE_HOST + "mapi";
	
	/**
	 * Milliseconds, so 60 seconds, used as both the connect and the read timeout on every request.
	 */
	private static final int TIME_OUT = 60 * 1000;
	/**
	 * Sent as the rd_session header; while null the header is left out.
	 */
	private static String rd_session;
	private static String deviceInfo;
	private static String wsLocation;
	/**
	 * Sent on every request even when unset; String.valueOf then produces the text "null".
	 */
	private static String versioncode;
	/**
	 * Given to each async callback before sending so IHttpCallback can send its broadcasts.
	 */
	private static Context mContext;
	
	/**
	 * 上传文件
	 * @param uri
	 * @param path
	 * @param callback
	 */
	public static void uploadImage(String uri, String path,
			IHttpCallback<?> callback) {
		RequestParams params = new RequestParams(HTTP_BASE_URL + uri);
		params.setMultipart(true);
		// The file at path is sent under the multipart field name "file".
		params.addBodyParameter("file", new File(path), "multipart/form-data");
		if (rd_session != null) {
			params.addHeader("rd_session", rd_session);
		}
		
		if(deviceInfo != null){
			params.addHeader("device", deviceInfo);
		}
		
		if(wsLocation != null){
			params.addHeader("location", wsLocation);
		}
		
		params.addHeader("versioncode", String.valueOf(versioncode));
		
		// Must run before request() so the callback already holds the Context when the response
		// arrives.
		callback.setContext(mContext);
		params.setConnectTimeout(TIME_OUT);
		params.setReadTimeout(TIME_OUT);
		x.http().request(HttpMethod.POST, local(params), callback);
	}

	public static void doGet(BaseParam params,
			IHttpCallback<?> callback) {
		doRequest(HttpMethod.GET, params, callback);
	}

	public static void doPost(BaseParam params,
			IHttpCallback<?> callback) {
        params.setAsJsonContent(true);
		doRequest(HttpMethod.POST, params, callback);
	}
	
	/**
	 * Unlike doRequest this never calls setAsJsonContent, so the body keeps whatever form the
	 * caller gave params.
	 */
	public static void doPostUserForm(BaseParam params,
			IHttpCallback<?> callback) {
		if (rd_session != null) {
			params.addHeader("rd_session", rd_session);
		}
		
		if(deviceInfo != null){
			params.addHeader("device", deviceInfo);
		}
		
		if(wsLocation != null){
			params.addHeader("location", wsLocation);
		}
		
		params.addHeader("versioncode", String.valueOf(versioncode));
		
		callback.setContext(mContext);
		params.setConnectTimeout(TIME_OUT);
		params.setReadTimeout(TIME_OUT);

		x.http().request(HttpMethod.POST, local(params), callback);
	}
	
	public static void doPostContent(BaseParam params,
			IHttpCallback<?> callback) {
		params.setAsJsonContent(true);
		// Serializes the BaseParam object itself with fastjson, so its own fields become the JSON
		// body.
		params.setBodyContent(JSON.toJSONString(params));
		doRequest(HttpMethod.POST, params, callback);
	}
	
	public static void doFormPost(BaseParam params, Map<String, String> vParams,
			IHttpCallback<?> callback) {
		params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		
		StringBuffer sb = new StringBuffer(1000);
		boolean first = true;
		// Entries with null values are skipped, and "&" goes only before the second and later
		// pairs: {"a":"x y","b":null} gives "a=x+y".
		if (vParams != null && vParams.size() > 0) {
			for (Map.Entry<String, String> entry : vParams.entrySet()) {
				if (entry.getValue() != null) {
					try {
						sb.append(String.format("%s%s=%s", (first ? "" : "&"), URLEncoder.encode(entry.getKey(), "UTF-8"), URLEncoder.encode(entry.getValue(), "UTF-8")));
					} catch (UnsupportedEncodingException e) {
						// UTF-8 must be supported on every Java platform, so this branch is not
						// expected to run.
						throw new RuntimeException("URLEncoderException");
					}
					first = false;
				}
			}
		}
		params.setBodyContent(sb.toString());
		doRequest(HttpMethod.POST, params, callback);
	}
	
	public static void doGet(String uri, Map<String, Object> vParams,
			IHttpCallback<?> callback) {
		doRequest(HttpMethod.GET, parseParams(uri, vParams), callback);
	}

	/**
	 * parseParams2 does not add HTTP_BASE_URL, so uri here must be a full URL.
	 */
	public static void doGet2(String uri, Map<String, Object> vParams,
			IHttpCallback2<?> callback) {
		doRequest2(HttpMethod.GET, parseParams2(uri, vParams), callback);
	}
	
	/**
	 * Blocks the calling thread and returns null on any failure; the result is an instance of
	 * clazz.
	 */
	public static Object doGetSync(String uri, Map<String, Object> vParams,
			Class clazz) {
		return getSync(parseParams(uri, vParams), clazz);
	}
	
	public static void doPost(String uri, Map<String, Object> vParams,
			IHttpCallback<?> callback) {
		doRequest(HttpMethod.POST, parseParams(uri, vParams), callback);
	}
	
	public static void doPostWithObject(String uri, Object data, IHttpCallback<?> callback) {
		// Round-trips data through JSON so each serialized field becomes one request parameter.
		Map<String, Object> map = JSON.parseObject(JSON.toJSONString(data), Map.class);
		doRequest(HttpMethod.POST, parseParams(uri, map), callback);
	}
	
	@SuppressWarnings("rawtypes")
	private static void doRequest(HttpMethod method, RequestParams params,
			IHttpCallback<?> callback) {
        // Shared async path for doGet, doPost, doFormPost and the map-based variants.
        params.setAsJsonContent(true);
		if (rd_session != null) {
			params.addHeader("rd_session", rd_session);
		}
		
		if(deviceInfo != null){
			params.addHeader("device", deviceInfo);
		}
		
		if(wsLocation != null){
			params.addHeader("location", wsLocation);
		}
		
		params.addHeader("versioncode", versioncode);
		
		callback.setContext(mContext);
		params.setConnectTimeout(TIME_OUT);
		params.setReadTimeout(TIME_OUT);
		x.http().request(method, local(params), callback);
	}
	
	@SuppressWarnings("rawtypes")
	private static void doRequest2(HttpMethod method, RequestParams params,
			IHttpCallback2<?> callback) {
        params.setAsJsonContent(true);

		// Sets UTF-8 as the charset for IHttpCallback2 requests.
		params.setCharset("UTF-8");

		if (rd_session != null) {
			params.addHeader("rd_session", rd_session);
		}
		
		if(deviceInfo != null){
			params.addHeader("device", deviceInfo);
		}
		
		if(wsLocation != null){
			params.addHeader("location", wsLocation);
		}
		
		params.addHeader("versioncode", String.valueOf(versioncode));
		
		callback.setContext(mContext);
		params.setConnectTimeout(TIME_OUT);
		params.setReadTimeout(TIME_OUT);

		x.http().request(method, local(params), callback);
	}
	
	@SuppressWarnings({ "rawtypes" })
	private static Object getSync(RequestParams params, Class clazz) {
		try{
			if (rd_session != null) {
				params.addHeader("rd_session", rd_session);
			}
			
			if(deviceInfo != null){
				params.addHeader("device", deviceInfo);
			}
			
			if(wsLocation != null){
				params.addHeader("location", wsLocation);
			}
			
			params.addHeader("versioncode", String.valueOf(versioncode));
		    
			params.setConnectTimeout(TIME_OUT);
			params.setReadTimeout(TIME_OUT);
			return x.http().getSync(local(params), clazz);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A null map yields a request with no parameters, only the URI.
	 */
	private static RequestParams parseParams(String uri, Map<String, Object> vParams) {
		RequestParams params = new RequestParams();
		params.setUri(HTTP_BASE_URL + uri);
		if (vParams != null) {
			for (Map.Entry<String, Object> entry : vParams.entrySet()) {
				params.addParameter(entry.getKey(), entry.getValue());
			}
		}
		
        params.setAsJsonContent(true);
		return params;
	}
	
	private static RequestParams parseParams2(String uri, Map<String, Object> vParams) {
		RequestParams params = new RequestParams();
		params.setUri(uri);
		if (vParams != null) {
			for (Map.Entry<String, Object> entry : vParams.entrySet()) {
				params.addParameter(entry.getKey(), entry.getValue());
			}
		}
		
        params.setAsJsonContent(true);
		return params;
	}
	
	/**
	 * With the system property artedu.backend (e.g. http://127.0.0.1:8080) set, sends the request to
	 * that server instead of its own host; xUtils' init() first resolves a BaseParam's @HttpRequest.
	 */
	private static RequestParams local(RequestParams params) {
		String backend = System.getProperty("artedu.backend");
		if (backend == null) return params;
		try {
			// init() builds the final URI into the private buildUri field; it must run first or
			// the value written below would be rebuilt over.
			java.lang.reflect.Method init = RequestParams.class.getDeclaredMethod("init");
			init.setAccessible(true);
			init.invoke(params);
			java.lang.reflect.Field uri = RequestParams.class.getDeclaredField("buildUri");
			uri.setAccessible(true);
			StringBuilder u = new StringBuilder();
			// Like the phone's HTTP stack, sends characters a URL can't hold raw (Chinese text, spaces) percent-encoded.
			params.getUri().replaceFirst("^https?://[^/]+/*", backend + "/").codePoints().forEach(c -> u.append(c > ' ' && c < 127 ? String.valueOf((char) c) : java.net.URLEncoder.encode(new String(Character.toChars(c)), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20")));
			uri.set(params, u.toString());
		} catch (Exception e) {
			// Reflection failures are rethrown unchecked, so the request is never sent to the
			// unchanged host.
			throw new RuntimeException(e);
		}
		return params;
	}

	/**
	 * Stores the session value for the rd_session header on later requests; passing null stops
	 * sending it.
	 */
	public static void setHeader(String param) {
		rd_session = param;
	}
	
	public static void setContext(Context context) {
		mContext = context;
	}
	
	
	public static void setDeviceInfo(String info){
		deviceInfo = info;
	}
	
	/**
	 * Sent as the location header; null leaves it out.
	 */
	public static void setLocation(String location){
		wsLocation = location;
	}
	
	public static void setVersionCode(String code){
		versioncode = code;
	}
}
