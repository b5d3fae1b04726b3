/*
 * Parameters for creating a bargain record on a lesson or a lesson class, with a participant
 * count, a discount, start and end times, and a type that chooses which ID applies.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "lesson/bargain/create")
public class BargainRecordCreateParam extends BaseParam
{

	/**
	 * Record ID, boxed so it may be left null.
	 */
	public Long	id;
	/**
	 * 课程ID
	 */
	public long lessonId;
	/**
	 * 课程价格批次
	 */
	public long classId;

	/**
	 * 共同砍价的人数
	 */
	public int	pCount;

	/**
	 * 折扣
	 */
	public int	degree;

	/**
	 * 开始时间
	 */
	public long	startTime;

	/**
	 * 结束时间
	 */
	public long	endTime;

	/**
	 * 砍价类型
	 * 1 通过课程讲价
	 * 2 通过课程批次讲价
	 */
	public int	type;

}
