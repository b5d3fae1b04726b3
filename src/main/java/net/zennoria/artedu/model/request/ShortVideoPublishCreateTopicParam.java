/*
 * Creates a private topic with a title and an intro text.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "shortvideo/talk/private/create")
public class ShortVideoPublishCreateTopicParam extends BaseParam
{
	/**
	 * 标题
	 */
	public String	title;

	/**
	 * 描述
	 */
	public String	intro;

}
