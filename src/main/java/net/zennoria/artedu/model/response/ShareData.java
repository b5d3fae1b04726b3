/*
 * Holds the share titles, texts, link, icon and images the backend sends, read field by field by
 * the code that shares.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class ShareData implements BaseData {
    public String title;
    public String titlefriends;
    public String content;
    public String shareurl;
    public String shareicon;
    public String webotext;
    public String weboimage;
    public String imageUrl;
    public String protocol;
}
