/*
 * One entry of a share menu, identified by id and described by three int resource references for
 * its icon, title and text color.
 */
package net.zennoria.artedu.model;

import net.zennoria.artedulib.net.model.BaseData;

public class ShareItemBean implements BaseData
{
	public int	id;
	public int	resIdIcon;
	public int	resIdTitle;
	public int  resIdTextColor;

	/**
	 * Copies the four arguments into the fields in order. Nothing is checked, so a zero resource
	 * value is stored as given.
	 */
	public ShareItemBean(int _id, int _resIdIcon, int _resIdTitle, int _resIdTextColor)
	{
		id = _id;
		resIdIcon = _resIdIcon;
		resIdTitle = _resIdTitle;
		resIdTextColor = _resIdTextColor;
	}

}
