/*
 * A short video or an image post, with its author, media, counters and paid-question details. It
 * nests its topics, a favourite record and two reward answers.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class ShortVideoEntity implements BaseData {
    public long id;
    public long userId;
    public UserAccount userAccount;
    /** 0 short video, 1 image post */
    public int contentType;
    public String description;
    public String url;
    public String idPv;
    /**
     * fastjson maps public fields by name, so this field is filled only from a key spelled
     * posterUlr.
     */
    public String posterUlr;
    public String coverGifUrl;
    /** JSON list of ImageEditStringBean */
    public String imageText;
    public int width;
    public int height;
    public long duration;
    public long pv;
    public long commentCount;
    public int thumbUpCount;
    /**
     * createTime, latitude, longitude and answerId are boxed, so they stay null when the reply
     * leaves them out.
     */
    public Long createTime;
    public int showStatus;
    public Double latitude;
    public Double longitude;
    public List<ShortVideoTalk> shortTalkList;
    public LessonLiveUserFavorite userFavorite;
    public int isAsk;
    public float askFee;
    public long validTime;
    public int answerCount;
    public float answerIncome;
    public Long answerId;
    public String orderNum;
    public ShortVideoRewardAnswer shortVideoRewardAnswer;
    public ShortVideoRewardAnswer myShortVideoRewardAnswer;
}
