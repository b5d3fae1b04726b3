/*
 * Updates a lesson's classes in one request: WsClass lists to add and to update, and a list of
 * class IDs to delete. The class does not extend BaseParam.
 */
package net.zennoria.artedu.model.request;

import java.util.List;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/lesson/teacher/manager/updateclass")
public class UpdateLessonClassParam
{
	/**
	 * 课程Id
	 */
	public long					lessonId;
	/**
	 * 添加课程批次 价格，开课时间
	 */
	public List<WsClass>		addList;
	/**
	 * 更新批次 价格，开课
	 */
	public List<WsClass>		updateList;
	/**
	 * 删除批次的ID
	 */
	public List<Long>			deleteList;
}
