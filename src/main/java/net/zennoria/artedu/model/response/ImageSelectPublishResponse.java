/*
 * Response to publishing from the user album, where data returns the published item as one
 * ShortVideoEntity.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**用户相册--发布回调
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ImageSelectPublishResponse extends BaseResult{

    public ShortVideoEntity data;
}
