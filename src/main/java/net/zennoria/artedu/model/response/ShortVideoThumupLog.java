/*
 * One like: who gave it, when, and an int isNew flag. thumupTime may be null.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class ShortVideoThumupLog implements BaseData {
    public long fromUserId;
    public UserAccount userAccount;
    public Long thumupTime;
    public int isNew;
}
