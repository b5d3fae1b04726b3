/*
 * Holds text content, an image URL, a share URL and a title, exchanged as BaseData.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class ApplyAgentData implements BaseData
{

    private static final long serialVersionUID = -2423317411430434251L;

    public String content;

    public String imageUrl;

    public String shareurl;

    public String title;
}
