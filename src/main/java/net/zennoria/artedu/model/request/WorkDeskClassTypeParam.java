/*
 * Sets a user's lesson categories from a list of LessonLiveType.
 */
package net.zennoria.artedu.model.request;

import java.util.List;

import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/account/set/user/lessonType")
public class WorkDeskClassTypeParam extends BaseParam
{
	/**
	 * Serialization version identifier; changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long	serialVersionUID	= 8697620778163859621L;
	/**
	 * 课程分类的列表
	 */
	public List<LessonLiveType> lessonTypeList;

}
