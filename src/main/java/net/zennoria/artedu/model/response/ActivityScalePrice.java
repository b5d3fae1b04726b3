/*
 * Per-lesson price tier. It carries a base price, a scalePrice, the scale start percentage, a day
 * schedule, a time window, and total and remaining quota.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class ActivityScalePrice implements BaseData {
    /**
     * Primitive long, so it stays 0 if never assigned.
     */
    public long id;
    /**
     * 课程id
     */
    public long lessonId;
    /**
     * 价格
     */
    public float price;
    /**
     * 比例名称
     */
    public String title;
    /**
     * 比例价格
     */
    public float scalePrice;
    /**
     * 中奖制流比例开始值(单位%)
     */
    public float scale;
    /**
     * 档期(几日制)
     */
    public int dayCount;
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 名额
     */
    public long quota;
    /**
     * 剩余名额
     */
    public long restQuota;
    /**
     * 比例制状态(1:待开始，2:中奖制,3:发奖中, 4:已开奖)
     */
    public int status;
}
