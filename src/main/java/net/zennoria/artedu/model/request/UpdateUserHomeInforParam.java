/*
 * Updates a user's home page with a teaching location, a poster, an introduction and lesson
 * categories.
 */
package net.zennoria.artedu.model.request;

import java.util.List;

import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/account/updatehome")
public class UpdateUserHomeInforParam extends BaseParam
{
	/**
	 * Serialization version identifier; changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = -7626378407687701956L;
	/**
	 * 当前位置（教学）
	 */
	public WsLocation         wsUserLoction;
	/**
	 * 海报图
	 */
	public String             posterUrl;
	/**
	 * 主页简介
	 */
	public String             introduction;
	/**
	 * 课程分类
	 */
	public List<LessonLiveType> lessonTypeList;
}
