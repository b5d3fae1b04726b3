/*
 * One private-lesson time slot with its date, time, owner, status and the account that booked it.
 * All fields are object references, so any of them may be null.
 */
package net.zennoria.artedu.model;

import net.zennoria.artedu.model.response.UserAccount;

public class PrivateLessonTime
{
	/**
	 * 日期ID 
	 */
	public Long id;
	/**
	 * 日期
	 */
	public Long date;
	/**
	 * 时间点
	 */
	public Long time;
	public Long userId;
	public Integer status;
	public Long orderUserId;
	public UserAccount orderUserAccount;
}
