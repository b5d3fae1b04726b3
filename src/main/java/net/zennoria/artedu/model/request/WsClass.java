package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * Price batch entry used in UpdateLessonClassParam's add and update lists.
 */
public class WsClass implements BaseData
{
	/**
	 * 课程ID（如果是在创建课程的时候调用，就不要传递这个字段）
	 */
	public long		id;
	/**
	 * 课程批次价格
	 */
	public double	price;
	/**
	 * 开课时间（时间戳）
	 */
	public long		advanceTime;
	/**
	 * Has no comment of its own; holds a count.
	 */
	public int num;
	/**
	 * 提前开课时间(分钟)
	 */
	public int advanceDuration;
	/**
	 * 0 限定 1无限
	 */
	public int		freeType;
	/**
	 * Has no comment of its own; holds an integer flag.
	 */
	public int isLive;
	/** 数字类型。0：视频转码编辑中 1：视频转码编辑完成 */
	public int		isEditComplete;
	/**
	 * 是否发布点播 0为不发布 1为发布
	 */
	public int isReleaseVod;
	/**
	 * 私聊课程IM
	 */
	public long	   themeId;
	/**
	 * 价格策略
	 */
	public String groupPrice;
	/**
	 * 批次标题
	 */
	public String title;

}
