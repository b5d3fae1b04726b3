/*
 * A sales-channel promotion rule a user creates for a lesson, with type, status, three BigDecimal
 * ratios and a task count; LessonSellChannelLog entries reference it.
 */
package net.zennoria.artedu.model.response;

import java.math.BigDecimal;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonSellChannelRule implements BaseData {

    public long id;

    public int type; //活动类型：0：永久，1：限时

    public long createTime; //创建时间

    public long createUserId; //创建用户ID

    public long lessonId;

    public int status;//状态，0：正常；1：取消；

    public BigDecimal pushMoneyScale;//推广比例

    public BigDecimal pushMoneyScaleTBefore;//寄存比例',

    public BigDecimal pushMoneyScaleTAfter; //提现比例',

    public int taskCount;//任务数量',


}
