/*
 * Holds one remind message inside a theme. userAccount and newLvalualeCount have package access,
 * unlike the public fields above them.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class MsgRemindContentEntity implements BaseData {

    public Long id;
    public Long themeId;
    public String content;
    public Long createTime;
    public Integer contenttype;
    public Integer isRead;
    public Integer isSend;
    public Long toUserId;
    UserAccount userAccount;
    Long newLvalualeCount;
}
