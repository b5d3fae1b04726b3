/*
 * Submits a scanned QR code with a type and, for type 1, a JSON string in data. The nested
 * LessonParam1 groups the lesson, class and order fields that its comments mark as continuation
 * data. Because it is static, it can be built without a LessonParam.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/qrlogin/set/type/submit")
public class LessonParam extends BaseParam
{
	/**
	 * Serialization version identifier; changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long	serialVersionUID	= 8697620778163859621L;
	public static class LessonParam1
	{
		/**
		 * 续课需要的ID
		 */
		public long					lessonId;
		/**
		 * 续课需要的ID
		 */
		public long					classId;
		/**
		 * 如果是续课，就需要这个字段
		 */
		public String				pLessonOrderNum;
		/**
		 * 续课需要的ID
		 */
		public long					sveId;
	}
	/**
	 * 0 网页登录 1视频课程 2网页提问 3视频提问
	 */
	public long				type;
	/**
	 * 二维码的内容
	 */
	public String				qrcode;
	/**
	 * 类型为1的时候，传递这个JSON对象
	 */
	public String				data;

}
