/*
 * Loads a teacher's home page for the shown user and also passes the logged-in user's ID.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/browse/lesson/teacher/home")
public class TeacherHomeParam extends BaseParam
{
	/**
	 * Serialization version identifier; changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long	serialVersionUID	= 8697620778163859621L;
	/**
	 * 登录用户的Id
	 */
	public long					loginedUserId;
	/**
	 * 被显示用户的Id
	 */
	public long					userId;
}
