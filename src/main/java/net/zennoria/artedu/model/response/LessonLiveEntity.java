package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * One lesson with its class sessions, teacher, pricing and rating data.
 */
public class LessonLiveEntity implements BaseData {

    public static final long serialVersionUID = -2423317411430434252L;

    public long id;
    public long userId; //用户ID
    public long liveRoomId; // 直播间ID
    public long lessonTypeId;  //微课类型ID
    public String lessonTypeName; //微课类型名称
    public long lessonSubTypeId;  //微课子类型ID
    public String lessonSubTypeName; //微课子类型名称

    public String title; // 标题
    public String description; // 描述
    public String comment; // 对象
    /**
     * Status 2 alone means the lesson is on sale.
     */
    public int status;// 课堂状态(0-首次编辑未完成，1-待审核，2-在售，3-审核不通过，4-下架)

    public String posterUrl; //课程封面地址
    public String posterThumbUrl; //课程封面缩略图

    public int isTrySeeEnsure;  //是否有试学含课内
    public int isRefundEnsure; 	//是否有退款含课内
    public int isPPIEnsure; 	//是否有私聊含课内
    public int applyUserCount; //报名人数
    public int isPakcetPrice;   //是否有打包售卖,0 没有，1有

    public long createTime;
    public long isNew;
    public long releaseTime; // 上架时间

    public LessonLiveUserFavorite myFavorite;//我的收藏
    public LessonEvaluate lessonEvaluate;//教程周期总稀疏,课程总评分
    public LessonLiveType lessonType; //微课所属分类
    public float favorableRate; //好评率
    /**
     * Filled when the total class count is zero, as a list of classes starting soon.
     */
    public List<LessonLiveClassEntity> wiltLession;// 即将上课列表（当上课总的Lession为0的时候直接给出的数据）
    public List<LessonLiveOrder> orderList; //临时保存课时的订单数据
    public WsUserHome user;//老师信息
    public long levelId;
    public String levelName;

    public int isEditability;                //是否可编辑
    public int isEditComplete;          //是否完成编辑

    /**
     * Described as holding more than zero classes; use wiltLession when it is empty.
     */
    public List<LessonLiveClassEntity> classList;// 课程包含的所有课(大于0)

    public int classCount;		  //课程总数量
    public int agentStatus;  //默认为0，更改折扣3

    public ActivityScalePrice scalePrice;//学习卡折扣 或打包折扣

    public long agentRuleId;//代理规则Id
    public LessonAgentRule aggentRule;//代理规则
    public LessonDimensionSynEvaluate synEvaluate; //课程评价维度综合数据
    public int isHasLiveClass; //0:未标记直播课堂 1：标记了直播课堂
    public long lessonAgentbnCount; //课程分享次数
    public long lessonEvaluatebnCount; //课程评论次数
    public int classAdvanceCount; //提前购买课时数量
    public int isHasFreeClass;       //是否含试听课 0:不含，1：含
    public int classLivingCount;     //直播课数量
    public int finishedClassCount;  //已上课总数
    /**
     * A String, not a number; parse it before doing arithmetic.
     */
    public String packetPrice;      //含打包售卖
    public int advanceClassCount;   //创建课程提前上课数
    public int isHasVodClass;       //是否含回放课
    public int isHasLivingClass;       //是否含直播课

    /**
     * function: 内部编辑器临时使用  c_ = content
     */
    public boolean c_is_item_end; //自带尾部模板



}
