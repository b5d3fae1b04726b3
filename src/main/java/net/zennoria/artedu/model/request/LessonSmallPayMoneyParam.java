/*
 * Creates a student's order that books a teacher for a date between a start time and an end time.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/private/lesson/student/order/create")
public class LessonSmallPayMoneyParam extends BaseParam
{
	/**
	 * 开始时间
	 */
	public long		bookStartTime;
	/**
	 * 结束时间
	 */
	public long		bookEndTime;
	/**
	 * 预约老师ID
	 */
	public long		bookToUserId;
	/**
	 * 预约日期
	 */
	public long		date;
	/**
	 * Amount the student pays for the booking.
	 */
	public float	payPrice;
}
