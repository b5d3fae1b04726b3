/*
 * Submits an image-text short video: a JSON string of the files, a title, the friend IDs to
 * forward to, a width, a height and a poster URL.
 */
package net.zennoria.artedu.model.request;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/shortvideo/operation/add/ShortVideo/imageText")
public class ImageEditSubmitParam extends BaseParam
{
	/**
	 * 文件的JSON
	 */
	public String		imageText;
	/**
	 * 主题标题
	 */
	public String		description;
	/**
	 * 转发的的好友主键
	 */
	public List<Long>	frinedIds;
	/**
	 * 小视频的宽
	 */
	public int			width;
	/**
	 * 小视频的高
	 */
	public int			height;
	/**
	 * 小视频的封面
	 */
	public String		posterUlr;

	/**
	 * Boolean flag with no comment; it is false when not set.
	 */
	public boolean		isTrue;

}
