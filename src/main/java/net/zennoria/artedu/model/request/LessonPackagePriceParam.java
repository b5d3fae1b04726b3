/*
 * Updates the package price of one lesson.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/lesson/teacher/manager/update/packetPrice")
public class LessonPackagePriceParam extends BaseParam
{
	private static final long	serialVersionUID	= 8697620778163859621L;
	/**
	 * 课程Id
	 */
	public long		lessonId;
	/**
	 * Package price as a String; no parsing or format check is done here.
	 */
	public String packetPrice;
}
