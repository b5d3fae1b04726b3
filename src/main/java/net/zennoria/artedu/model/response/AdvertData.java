/*
 * Advert entry used in HomeRecommendResult.advertEntityList. picUrl is its image, type picks the
 * jump kind and priority orders entries in descending order.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class AdvertData implements BaseData {

    private static final long serialVersionUID = -5111822663672430514L;

    public long id;
    /**
     * 跳转类型，0：h5链接，1：课程，2：用户空间，3：素材分类列表
     */
    public int type;

    public String title;

    public String content;

    public String picUrl;
    /**
     * 是否可用，0：否，1：是
     */
    public int status;
    /**
     * 权重参数,倒序
     */
    public int priority;

}
