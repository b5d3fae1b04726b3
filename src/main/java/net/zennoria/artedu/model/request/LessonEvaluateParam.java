/*
 * Requests a page of evaluations for one lesson.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/browse/lesson/lesson/evaluates/new")
public class LessonEvaluateParam extends BaseParam
{
	/**
	 * 课程id
	 */
	public long		lessonId;
	/**
	 * Page number and page size for the evaluation list; both default to zero.
	 */
	public int		pageNum;
	public int		count;
}
