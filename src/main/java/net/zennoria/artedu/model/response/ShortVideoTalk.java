/*
 * A topic with its title, intro, icon, type and count fields and its creator. It nests its list of
 * content entries and a player record.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class ShortVideoTalk implements BaseData {
    public long id;
    public String title;
    public String intro;
    public String iconUrl;
    public int type;
    public long contentId;
    public int talkCount;
    public UserAccount userAccount;
    public List<ShortVideoTalkCxt> shortVideoTalkCxts;
    public ActivityCetnPlayer player;
}
