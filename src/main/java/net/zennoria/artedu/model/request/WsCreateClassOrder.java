/*
 * Orders a lesson class for a number of service days; the class has no endpoint annotation.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

public class WsCreateClassOrder extends BaseParam
{
	/**
	 * 课程批次的Id 
	 */
	public Long classId;
	/**
	 * 服务天数
	 */
	public Integer days;
}
