package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseResult;

/**
 * No parser annotation; it is filled as a nested object of LessonUrlResponse.
 */
public class LivePlayerUrlResponse  extends BaseResult{
    public String pushRtmpUrl;
    public String playFlvUrl;
    public String playRtmpUrl;
    public String playHlsUrl;
}
