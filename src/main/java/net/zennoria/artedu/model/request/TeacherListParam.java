/*
 * Pages through teachers by category tag, a city string and a search type of 0 or 1.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/browse/lesson/teachers")
public class TeacherListParam extends BaseParam
{

	private static final long	serialVersionUID	= 8697620778163859621L;

	/**
	 * 分类标签id
	 */
	public long					lessonTypeId;
	/**
	 * 搜索关键字
	 */
	public String				city;
	/**
	 * 0上门/1预约
	 */
	public long					searchType;

	/**
	 * Page number and page size for the teacher list.
	 */
	public int					pageNum;
	public int					count;
}
