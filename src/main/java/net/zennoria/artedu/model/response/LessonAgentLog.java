package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**课程代言人代言记录 */
public class LessonAgentLog implements BaseData{
    /**
     * id
     */
    public Long id;
    /***课程ID*/
    public Long lessonId;
    /***课程总代理人*/
    public Long agentUserId;
    /*** 代言规则id*/
    public Long ruleId;
    /***老师ID*/
    public Long teacherId;
    /*** 创建时间  */
    public Long createTime;
    /*** 状态 */
    public Integer status;

    /***课程*/
    public LessonLiveEntity lessonEntity;

    /***我生成的课程订单数*/
    public int myAgentOrderCount;

    /***分享人总课程订单数*/
    public int sumAgentOrderCount;

    /****线上代言总阅读量*/
    public int sumAgentPv;

    /****线上代言个人*/
    public int myAgentPv;

    /***代言唯一标记记录下最新的pv值*/
    public Integer pvCount;
}
