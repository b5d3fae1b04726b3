/*
 * Pairs a discounted price with a day count; the class has no endpoint annotation.
 */
package net.zennoria.artedu.model.request;

public class AddLessonPriceParamBean
{
	/**
	 * 优惠后价格
	 */
	public float	price;
	/**
	 * 天数
	 */
	public long	dayCount;

}
