/*
 * Publishes a short video, an image-text post or a review, with a content type, size, files,
 * forwarded friends, location, poster and a list of media items. shortVideoTalk is kept only on
 * the device, and the dataList entries carry different fields depending on the content type, as
 * their comment describes. Boxed fields such as createTime and askFee may be null, while the
 * primitive fields default to zero or false.
 */
package net.zennoria.artedu.model.request;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.model.response.ImageFolderBean;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/shortvideo/operation/add/ShortVideo")
public class ShortVideoSubmitParam extends BaseParam
{
	/**
	 * 只做本地用的
	 */
	public ShortVideoTalk	shortVideoTalk;

	/**
	 * Creation time, ask fee, creation type and duration are boxed, so null marks them as unset.
	 */
	public Long				createTime;
	public Float			askFee;
	public Integer			createType;
	public Integer			duration;
	/**
	 * int ask flag; it is zero when not set.
	 */
	public int				isAsk;
	/**
	 * 内容类型
	 * 0 python直播课程
	 * 1 图文
	 * 2 视频
	 * 3 点评
	 */
	public int				contentType;
	/**
	 * 视频小窗的宽
	 */
	public int				width;
	/**
	 * 视频小窗的高
	 */
	public int				height;
	/**
	 * 文件UTL
	 */
	public String			url;
	/**
	 * 如果是视频的话，就用这个字段
	 */
	public int				type;
	/**
	 * 视频的Path
	 */
	public String			videoPath;
	/**
	 * 转发的的好友主键
	 */
	public List<Long>		frinedIds;
	/**
	 * 转发的的好友头像
	 */
	public List<String>		friendHeaders;

	/**
	 * 文件的JSON
	 */
	public String			imageText;
	/**
	 * 主题标题
	 */
	public String			description;

	/**
	 * 位置
	 */
	public WsLocation		location;
	/**
	 * 小视频文件
	 */
	public String			fileId;
	/**
	 * 视频缩略图Path
	 */
	public String			thumbPath;
	/**
	 * 视频或图文的列表
	 * 
	 * 如果是图文的话，会把缩略图、文件ID、路径，这3个字段上传上来
	 * 
	 * 如果是视频的话，就只传递 videolPath 、createType、fileId
	 * 
	 * 如果是点评，【试听课】会传递标签，视频文件和创建时间，给你做分割。
	 * 
	 * 【VIP课程】会传递图文视频
	 * 
	 * 点评作品，就是调用短视频点评的接口
	 */
	public ArrayList<ImageFolderBean> dataList;
	public boolean			isTrue;
	/**
	 * 返回是横屏还是竖屏
	 * 1是橫屏
	 * 0是坚屏
	 */
	public int				screenOrientation;
	/**
	 * 小视频的封面
	 */
	public String			posterUlr;

}
