/*
 * Adds a lesson evaluation: text content, an overall rating of 1, 2 or 3, and three float scores
 * for teaching, video and design.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "lesson/teacher/manager/add/lesson/evaluate")
public class LessonEvaluateParam2 extends BaseParam
{
	/**
	 * 课程id
	 */
	public long		lessonId;
	/**
	 * 评论内容
	 */
	public String	content;
	/**
	 * 评价选择 1 差评 2 中评 3 好评
	 */
	public int		evaluate;
	/**
	 * 教学评价
	 */
	public float teachingScore;
	/**
	 * 课程评价
	 */
	public float videoScore;
	/**
	 * 设计评价
	 */
	public float designScore;
}
