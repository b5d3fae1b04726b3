/*
 * Carries three strings from the server: an identifier, a room id and a sign.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonRoomResult implements BaseData {

	public String identifier;
	public String roomid;
	public String sign;
}
