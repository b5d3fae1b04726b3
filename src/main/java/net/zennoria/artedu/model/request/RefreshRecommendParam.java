/*
 * Pages through newly recommended lessons for one category tag.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

/**
 * 刷新推荐课程
 */
@HttpRequest(host = "https://gateway.example/service", path = "/browse/lesson/recommend/newlesson")
public class RefreshRecommendParam extends BaseParam
{

	/**
	 * Serialization version identifier; changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long	serialVersionUID	= 8697620778163859621L;

	/**
	 * 分类标签id
	 */
	public long					lessonTypeId;

	/**
	 * Page number and page size; both default to zero when not set.
	 */
	public int					pageNum;
	public int					count;
}
