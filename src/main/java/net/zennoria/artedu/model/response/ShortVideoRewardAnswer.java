/*
 * An answer record with its author and time. fromUserId is boxed and may be null, unlike id and
 * createTime.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class ShortVideoRewardAnswer implements BaseData {
    public long id;
    public Long fromUserId;
    public UserAccount fromUserAccount;
    /** JSON of the answer */
    public String content;
    public long createTime;
}
