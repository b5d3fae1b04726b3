/*
 * Logs a room entry or exit for one small-class order, which is identified by its order number
 * string.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/private/lesson/room/add/log")
public class LessonSmallAddRoomParam extends BaseParam
{
	/**
	 * 进房间是1，离开是2
	 */
	public int		operate;
	/**
	 * 小班课订单编号
	 */
	public String	orderNum;

}
