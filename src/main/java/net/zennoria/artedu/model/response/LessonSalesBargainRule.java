package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * Shared rule for bargains and group buys; type picks which one.
 */
public class LessonSalesBargainRule implements BaseData {

    public long id; 		            //规则ID
    public long userId; 	//发起人ID
    public long lessonId;		            //微课ID
    public long classId;              //课时ID
    public int isPackage;//是否课程包

    public long startTime;              //开始时间
    public long endTime;                //结束时间

    public float price;                 //价格
    public int days;                    //周期

    /**
     * Runs from 1, easiest, to 4, hardest.
     */
    public int degree; 		            //难度，1易，4难
    public int partakeCount; 		    //参与次数
    public int successCount; 		    //成功次数

    /**
     * 1 is bargain, 2 is group buy.
     */
    public int type;                    //类型，1砍价，2接龙

    public int status; 		            //状态，1未完成，2：已完成；
    public long createTime; 	        //创建时间


    public LessonLiveEntity lessonEntity;       //课程信息
    public LessonLiveClassEntity classEntity;   //课时信息

    public int pCount;                     //当前参与数量


}
