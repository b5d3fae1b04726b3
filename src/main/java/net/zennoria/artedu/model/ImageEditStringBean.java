/*
 * Holds an image URL together with the list of tag beans placed on that image.
 */
package net.zennoria.artedu.model;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class ImageEditStringBean implements BaseData
{
	/**
	 * 首页的图片
	 */
	public String		imgUrl;
	/**
	 * 提问的标签列表
	 */
	public List<TalkTagBean> talkList;

}
