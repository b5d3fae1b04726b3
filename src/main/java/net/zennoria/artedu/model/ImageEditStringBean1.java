/*
 * One image tag as plain primitives: its text, an int side flag, an owner ID and x, y coordinates.
 * TalkTagBean holds the same data with boxed types.
 */
package net.zennoria.artedu.model;

import net.zennoria.artedulib.net.model.BaseData;

public class ImageEditStringBean1 implements BaseData
{
	/**
	 * 标签的文字 
	 */
	public String	talkName;
	/**
	 * 老师或学生
	 */
	public int		isLeft;
	/**
	 * 提问人ID
	 */
	public long		talkId;
	/**
	 * 标签的x坐标
	 */
	public float	x;
	/**
	 * 标签的y坐标
	 */
	public float	y;

}
