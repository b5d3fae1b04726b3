package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * One class session of a lesson. The boxed Integer and Long fields can be null when the server
 * leaves them out.
 */
public class LessonLiveClassEntity implements BaseData {

    public static final long serialVersionUID = 4665878810096815617L;

    public long id;
    public long lessonId;
    public long userId;

    /**
     * Seconds, not milliseconds; multiply by 1000 before comparing with the long time fields.
     */
    public int advanceDuration; //提前上课时长 单位秒
    /**
     * Type 1 opens trial viewing 15 minutes before class; 4 forbids trial entirely.
     */
    public int freeType; //是否开放试用 1:课前15分钟开发试学 2：随时看 3：免费 4不可试学
    public int num; // 上课用户人数
    public float price;
    public String groupPrice;
    public long createTime;
    public long advanceTime;
    public long lessonDuration;//课程时长
    public int vodStatus;
    public int limt;//限制人数
    public String title;
    public int applyUserCount;// 申请人数
    public ActivityVoteEntity activityVote; //活动投票
    public int screenOrientation;//解决上课类型导致手机屏幕横竖屏问题
    public int isPCLiving;//是否已经开始直播
    public int width;
    public int height;// 横竖屏取值

    public int isTrySeeEnsure;  //是否有试学含课内
    public int isRefundEnsure; 	//是否有退款含课内
    public int isPPIEnsure; 	//是否有私聊含课内
    public long heartbeatTime;//心跳反馈次数

    /**
     * Boolean here, though the comment speaks of a count above zero; the server sends true or
     * false.
     */
    public boolean isTrue; //是否有正常在线用户，如果大于0即认为有正常用户在线
    /**
     * Value 2 marks users whose recordings under 10 minutes are deleted on their own.
     */
    public int isDeleteVideo;      // 用以判断用户是否还要保存回播视频（0:正常 1:需要保存 2:小于10分钟的录制内容自动删除的用户）
    public long recordBeginTime;//录制开始时间
    public long recordEndTime;//录制结束时间
    public long liveBeginTime;//直播开始时间
    public long liveEndTime;//直播结束时间
    public LessonStudyClass myClass;       //最近一次的课程记录
    public String posterUrl;// 海报

    public String liveCode;  //直播流id

    public String liveUrl;// 直播流地址  新生成的 字段
    public LessonVideoUrl pushLiveUrl;  // 新生成的 字段
    public int isLive; //0:无直播视频，1：直播视频中

    public List<LessonVideoUrl> vodUrlList; //新生成的 字段，课后录播视频地址（微课）
    public LessonLiveEntity lesson;
    public WsClassOrder order;
   public Long themeId; //关联课程专题id'
    public long classAgentCount;    //大V课程分享数
    public long classPayCount;      //大V课程收入数
    public long classQuitCount;     //大V课程退课数
    public float classCashSumIncome;   //收益现金数
    public float classCashSumBei;      //收益贝壳数
    /**
     * Boxed, so unboxing into an int throws when the field was absent.
     */
    public Integer status;      //课时状态 0:未编辑微课，1：已编辑微课
    public Integer isEditComplete;   //  是否完成编辑（0:未编辑 1:编辑中 2:编辑完成）
    public Integer isReleaseVod; // 聊天录播是否生成微课（0:未生成  1:已生成）
    public Long interThemeId; //函授课程组ID
    /**
     * Steps run 0 to 4 in order: waiting, recording, awaiting transcode, awaiting edit, edit done.
     */
    public Integer recordStatus; //录制状态（0待开课--关联课时开课-1录制中--本节课结束-2等待转码--视频文件上传到服务器没有-3等待编辑--视频转码完成-4完成编辑--编辑微课完成）
    /**
     * Same 0 to 4 order as recordStatus, but step 4 means replay ready.
     */
    public Integer liveStatus;//直播状态（0待开课--关联课时开课-1直播中--相关课程开始时--相关课程结课-2等待转码--视频文件上传到服务器没有-3视频转码中--视频转码完成-4回播完成）
    public long vodUploadTime; //vod视频上传时间(转码回调之后更新,针对直播回播)

}
