/*
 * One selectable price option for a lesson class: a selection flag, the class ID, a title, a
 * description, the original price and a number of days.
 */
package net.zennoria.artedu.model;

import net.zennoria.artedulib.net.model.BaseData;

public class PriceBean implements BaseData
{
	/**
	 * 是否选中 
	 */
	public boolean isTrue;
    /**
     * ID of the lesson class this price option belongs to.
     */
    public long classId;
	/**
	 * 价格标题 
	 */
	public String	priceTitle;
	/**
	 * 价格描述
	 */
	public String	priceDescr;
	/**
	 * 原价
	 */
	public float	price;
	/**
	 * 天数
	 */
	public int dayCount;

}
