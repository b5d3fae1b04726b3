package net.zennoria.artedu.model;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * One tag on an image, with its owner ID, side, text and position. isLeft, x and y are boxed and
 * stay null when unset.
 */
public class TalkTagBean implements BaseData
{
	/**
	 * 提问人ID
	 */
	public long			talkId;
	/**
	 * 老师或学生
	 */
	public Boolean		isLeft;
	/**
	 * x坐标
	 */
	public Float		x;
	/**
	 * y坐标
	 */
	public Float		y;
	/**
	 * 标签文字
	 */
	public String		talkName;

}
