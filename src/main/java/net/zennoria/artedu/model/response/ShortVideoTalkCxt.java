/*
 * One topic entry that ties a user account to a short video, with an int isExample flag.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class ShortVideoTalkCxt implements BaseData {
    public long id;
    public int isExample;
    public UserAccount userAccount;
    public ShortVideoEntity shortVideoEntity;
}
