/*
 * Media advert record. All numeric fields are boxed and may be null. mtype tells image from video,
 * width and height give its size, toType with toContent describe the click target, and two path
 * fields hold local file locations.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class AdvertMediaData implements BaseData {

    public Integer id;
    /**
     * 广告标题
     */
    public String title;

    /**
     * 文件URI(OSS)
     */
    public String url;
    /**
     * 广告类型，1图片，2视频
     */
    public Integer mtype;
    /**
     * 文件临时存储位置
     */
    public String fileTempLocalPath;
    /**
     * 文件存储位置
     */
    public String fileLocalPath;

    public Integer width;

    public Integer height;
    /**
     * 状态，0不可用1可用
     */
    public Integer status;
    /**
     * 以下为点击跳转类型相关属性。 跳转类型,0:h5链接,1:课程,2:用户空间,3:素材分类列表
     */
    public Integer toType;
    /**
     * 不同跳转类型跳转的内容
     */
    public String toContent;

}
