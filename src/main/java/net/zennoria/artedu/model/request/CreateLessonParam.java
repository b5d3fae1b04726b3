/*
 * Fields for creating a lesson: category, sub-category and level IDs, a poster, a title, a
 * description, an advance count and a creation channel. Unlike most request classes here, it does
 * not extend BaseParam.
 */
package net.zennoria.artedu.model.request;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/lesson/teacher/manager/create")
public class CreateLessonParam
{

	/**
	 * 课程分类ID
	 */
	public long				lessonTypeId;
	/**
	 * 课程小分类ID
	 */
	public long				lessonSubTypeId;
	/**
	 * 课程等级ID
	 */
	public long				levelId;
	/**
	 * 海报图
	 */
	public String			posterUrl;
	/**
	 * 标题
	 */
	public String			title;
	/**
	 * 描述
	 */
	public String			description;
	/**
	 * 提前开课时间
	 */
	public int				advanceClassCount;
	
	/**
	 * 创建渠道 1 极课 2 移动端
	 */
	public int 				createChannel;

}
