package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * Scholar reward rule for a lesson; count caps the number of places.
 */
public class LessonSalesScholarRule implements BaseData {
    public long id; //主键 用作对应课程id

    /**
     * A value of -1 means the rule is still pending and not yet usable.
     */
    public int status; // 是否可用：0：可用，1：不可用，-1：待处理

    public long lessonId; //微课ID

    public long startTime; //开始时间

    public long endTime; //结束时间

    public long count; //名额

    public float ratio; //分润比例

    public long orderCount;

}
