/*
 * A video's like count, together with the video and the list of its like records.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class ShortVideoThumup implements BaseData {
    public int thumupCount;
    public ShortVideoEntity shortVideo;
    public List<ShortVideoThumupLog> thumupLog;
}
