/*
 * RequestParams subclass that HttpUtils accepts, and that doPostContent serializes as the JSON
 * body.
 */
package net.zennoria.artedulib.net.model;

import org.xutils.http.RequestParams;

public class BaseParam extends RequestParams implements BaseData {
	private static final long serialVersionUID = -6772067637155321493L;
}
