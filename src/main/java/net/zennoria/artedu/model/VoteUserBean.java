/*
 * Pairs an image URL and a video URL with an int type code.
 */
package net.zennoria.artedu.model;

import net.zennoria.artedulib.net.model.BaseData;

public class VoteUserBean implements BaseData
{
	public String	imageurl;
	public String	videoUrl;
	/**
	 * 类型
	 * 1 提问
	 * 2 报名
	 */
	public int		type;
}
