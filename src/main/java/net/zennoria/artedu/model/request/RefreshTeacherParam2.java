/*
 * Despite its name, this class queries recommended lessons, not teachers, for one category tag,
 * paged by pageNum and count.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

/**
 * 刷新推荐课程
 */
@HttpRequest(host = "https://gateway.example/service", path = "/browse/lesson/recommend/lesson")
public class RefreshTeacherParam2 extends BaseParam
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

	public int					pageNum;
	public int					count;
}
