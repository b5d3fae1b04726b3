package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * Server payload for one group-buy offer; proto holds the price tiers as a JSON string, so
 * changing tiers needs no field change here.
 */
public class LessonGroupBuy implements BaseData {

   public long id;                        //接龙ID
    public long lessonId;               //微课ID
    public long userId;		               //发起人ID
    public long startTime;               //开始时间
    public long endTime;                //结束时间
    public int need;                    //成功人数
    public int dayCount;                //课程周期
    public float oprice;                //原始价格
    public float gprice; 		            //接龙价格
    /**
     * Only 1 and 2 are listed; any other value has no stated meaning.
     */
    public int status;       //1可用，2无效'；

    public long ccount;  	//发起次数
    public long scount; 	//成功次数

    public long createTime;         //创建时间

    /**接龙规则，json格式：
     * [{"c":1,"rn":"","rx":"","q":"","price":55},{"c":2,"rn":"","rx":"","q":"","price":54}]
     * c：人数
     * rn：退款开始规则
     * rx：退款截至规则
     * q：接龙成功的条件
     * price：价格
     */
    public String proto;

}
