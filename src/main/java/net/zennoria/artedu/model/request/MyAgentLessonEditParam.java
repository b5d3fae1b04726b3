/*
 * Creates the sales-channel commission rule for a lesson: commission ratios before and after the
 * class starts, a general ratio, a task count and a type of 0, 1 or 2. The ratios are BigDecimal,
 * so decimal values keep their exact digits.
 */
package net.zennoria.artedu.model.request;

import java.math.BigDecimal;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/lesson/sell/channel/create/rule")
public class MyAgentLessonEditParam extends BaseParam
{
	/**
	 * 课程ID
	 */
	public long lessonId;
	/**
	 * 提佣比例 开课之前
	 */
	public BigDecimal pushMoneyScaleTBefore;
	/**
	 * 提佣比例 开课之后
	 */
	public BigDecimal pushMoneyScaleTAfter;
	/**
	 * 提佣比例
	 */
	public BigDecimal pushMoneyScale;
	/**
	 * 任务日期
	 */
	public int       taskCount;
	/**
	 * 类型 0 不提佣 1提佣 2提低佣金提高销量
	 */
	public int       type;
}
