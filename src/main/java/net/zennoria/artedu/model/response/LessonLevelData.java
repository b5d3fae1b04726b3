/*
 * One level entry with id, title, comment text and status, delivered as an element of the
 * LessonLevelResult list.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonLevelData implements BaseData {
	
	private static final long serialVersionUID = -5437896622447611286L;

	public int id;
	public String title;
	public String comment;

	public int status;
}
