/*
 * Read flag for a user's own reminders, keyed by id and userId.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class MsgRemindMyRead implements BaseData {

    public Long id;
    public Long userId;
    public int isRead;
}
