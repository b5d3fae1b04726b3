/*
 * Submits an evaluation for a lesson order, with IDs for the comment, teacher, lesson, class and
 * user, plus a status, a like flag, the text and a time. All numeric fields are primitives, so any
 * field left unset reads as zero.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/lesson/order/submit/evaluate")
public class SubmitEvaluateParam extends BaseParam
{
	/**
	 * 评论id
	 */
	public long		id;
	/**
	 * 老师id
	 */
	public long		teacherId;
	/**
	 * 课程id
	 */
	public long		lessonId;
	/**
	 * 课程批次id
	 */
	public long		classId;
	/**
	 * 用户id
	 */
	public long		userId;
	/**
	 * 评论状态
	 */
	public int		status;
	/**
	 * 是否点赞
	 */
	public int		isGood;
	/**
	 * 评论内容
	 */
	public String	content;
	/**
	 * 评论时间
	 */
	public long		time;
}
