/*
 * Opens a small class with a description and a price, on the same path as LessonSmallStartParam,
 * which adds no fields.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/private/lesson/teacher/open")
public class LessonSmallStartParam2 extends BaseParam
{
	/**
	 * 课程描述
	 */
	public String	desciption;
	/**
	 * 课程价格
	 */
	public float	price;
}
