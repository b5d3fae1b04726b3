package net.zennoria.artedu.model.response;

public class MsgInterContentData   {
    /*1：文本  2：短视频分享  3：视频课  4:精品图片  5:语音文件 */
    public Integer contentType;
    /**
     * Interpreted according to contentType above.
     */
    public String content;

}
