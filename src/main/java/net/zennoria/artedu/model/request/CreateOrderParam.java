/*
 * Creates a lesson order from a lesson ID and a lesson class ID. Both are primitives, so an unset
 * value reads as zero.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "lesson/order/create")
public class CreateOrderParam extends BaseParam
{
	/**
	 * 课程id
	 */
	public long				lessonId;
	/**
	 * 课程批次id
	 */
	public long				classId;
}
