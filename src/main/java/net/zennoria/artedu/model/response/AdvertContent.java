/*
 * Plain target holder with a short video id, URL, user id and lesson id.
 */
package net.zennoria.artedu.model.response;

public class AdvertContent {

    /**
     * 小视频id
     */
    public Long svId;

    public String url;

    public Long userId;

    public Long lessonId;

}
