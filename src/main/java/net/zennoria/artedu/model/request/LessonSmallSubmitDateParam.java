/*
 * Sets teacher time slots as free or busy by sending a list of timeId and status pairs.
 */
package net.zennoria.artedu.model.request;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/private/lesson/teacher/set/time/status")
public class LessonSmallSubmitDateParam extends BaseParam
{
	public List<LessonSmallSubmitDateParam1> times;


	/**
	 * This class is inner, not static, so each element must be created through an enclosing
	 * LessonSmallSubmitDateParam instance.
	 */
	public class LessonSmallSubmitDateParam1
	{
		/**
		 * 同步服务器的时间ID
		 */
		public long		timeId;
		/**
		 * 1 闲，2 忙
		 */
		public int		status;
	}
}
