package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * A scholar's share record for one lesson; the balances are split into bei and cash.
 */
public class LessonSalesScholarAuthor implements BaseData {
    public long id; //主键 用作对应课程id

    public long ruleId; //学者规则ID

    public long parentId; //上级学者ID

    public long userId; //学者用户ID

    public long lessonId; //微课ID

    public long startTime; //开始时间

    public long endTime; //结束时间

    public float beiPrice; //学者收入 修改为本金

    public float cashPrice; //学者收入 修改为收益

    public float beiBalance;    //贝壳可用余额

    public float cashBalance;   //现金可用余额

    /**
     * 0 means usable, so a default of 0 reads as enabled.
     */
    public int status; // 状态：0：可用，1：不可用

    public long level; //层级ID

    public long pckCount; //包裹订单数量

    public long brCount; //提现次数

    public UserAccount user;

    public LessonLiveEntity lessonEntity;

    public LessonSalesScholarRule authorRule;
}
