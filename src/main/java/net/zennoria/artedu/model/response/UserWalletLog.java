/*
 * One wallet log entry: a text line plus a boxed Long time that may be null.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class UserWalletLog implements BaseData {
    public String log;
    public Long time;
}
