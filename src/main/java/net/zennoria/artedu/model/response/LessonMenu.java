/*
 * A selectable menu entry with an id, a name and a selection flag.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonMenu implements BaseData,Cloneable{

	private static final long serialVersionUID = -5500712911137875602L;
	
	public long id; //微课菜单的ID
	public String name; //微课菜单的名字
	public boolean isSel;//是否选择

	public LessonMenu(long id, String name, boolean isSel) {
		this.id = id;
		this.name = name;
		this.isSel = isSel;
	}

	/**
	 * Returns a shallow copy through Object.clone, which works because the class implements
	 * Cloneable; if that call throws, the method returns null.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}
}
