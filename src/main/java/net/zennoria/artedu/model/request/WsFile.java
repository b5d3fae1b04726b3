/*
 * Upload parameters for /file/upload/image: file is sent as a String, and fileType takes one of
 * the three codes listed beside it.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://mapi.app.example/mapi", path = "/file/upload/image")
public class WsFile extends BaseParam
{
    /**
     * A fixed serialVersionUID keeps the serialized form stable when fields change.
     */
    private static final long serialVersionUID = 8714426443801762896L;
    public String             file;
    public int                fileType;        // 0：多媒体，1：评论，2：头像
    public String suffix;
}
