/*
 * Queries a page of lessons filtered by category, sub-category, level and lesson nature.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/browse/lesson/lessons")
public class LessonListParam extends BaseParam
{
	/**
	 * Serialization version identifier; changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long	serialVersionUID	= 8697620778163859621L;
	/**
	 * 课程分类ID
	 */
	public long					lessonTypeId;
	/**
	 * 课程小分类ID
	 */
	public long					lessonSubTypeId;
	/**
	 * 课程等级ID
	 */
	public long					levelId;
	/** * 课程性质（1.试听课、2.私信课、3.公开课） */
	public long					lessonStatus;

	/**
	 * Page number and page size for the lesson list.
	 */
	public int					pageNum;
	public int					count;

}
