/*
 * Sets the video of one lesson class: poster, width, height, file ID, video URL and duration.
 * Every field is boxed, so any field left null is unset rather than zero.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "lesson/teacher/manager/set/video/url")
public class LessonSetUrl extends BaseParam
{
	/**
	 * 课程批次的Id 
	 */
	public Long classId;
	/**
	 * 视频缩略图
	 */
	public String posterUrl;
	/**
	 * 视频宽
	 */
	public Integer width;
	/**
	 * 视频高
	 */
	public Integer height;
	/**
	 * 视频文件Id
	 */
	public String fileId;
	/**
	 * 视频路径
	 */
	public String videoUrl;
	/**
	 * 视频时长
	 */
	public Integer lessonDuration;
	
}
