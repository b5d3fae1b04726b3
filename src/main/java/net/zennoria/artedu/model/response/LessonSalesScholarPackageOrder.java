package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * Package-level commission record, counterpart of LessonSalesScholarOrder.
 */
public class LessonSalesScholarPackageOrder implements BaseData {

    public long id; //主键 学者ID

    public long lessonId; //微课ID

    public long createTime; //创建时间

    public long payTime;   //结算时间

    public long toAuthorUserId; //对应学者ID

    public long toAuthorId;

    public long fromAuthorId;   //下级下面id


    public long fromAuthorUserId;   //下级学者ID

    public long payedUserId;      //买家用户ID


    public float money;     //订单金额

    /**
     * Counted in days.
     */
    public int dayCount; //课程周期等于天数',

    public String pckOrderNum;//包裹订单号',

    public UserAccount payedUserAccount;
}
