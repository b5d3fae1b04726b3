/*
 * Empty BaseData type with no fields of its own.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class WsUserLessonRate implements BaseData {
}
