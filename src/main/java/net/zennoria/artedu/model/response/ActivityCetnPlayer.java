/*
 * Serializable contest entrant record, listed by CetnPlayerResponse. One class covers solo and
 * team entries: type tells which, and containCount and leaderId describe the team. Small codes
 * such as age, sex, type and status are boxed Bytes.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;

/***大赛选手，参赛者对象*/
public class ActivityCetnPlayer implements Serializable
{
	public Long id;

	public String phone;

	public Long customerId;

	/**
	 * 年龄
	 */
	public Byte age;

	/**
	 * 0 未知 1男 2女
	 */
	public Byte sex;

	public Integer identifyNo;

	public String portrait;

	public String introduce;

	/**
	 * 参与大赛id
	 */
	public Long cetnId;

	/**
	 * 团队人数
	 */
	public Integer containCount;

	/**
	 * 队长id
	 */
	public Long leaderId;

	/**
	 * 类型type;0-个人,1-团队;
	 */
	public Byte type;

	/***
	 * 报名编号
	 */
	public Integer number;

	/**
	 * 同userid
	 */
	public Long userId;

	/***报名状态*/
	public Byte status;
	/***创建时间*/
	public Long createdTime;

	public String pinyinInitial;

	public String name;

	public Byte enrollSource;

}
