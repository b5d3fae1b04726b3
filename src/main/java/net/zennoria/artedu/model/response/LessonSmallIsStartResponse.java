/*
 * Holds the reply to a lesson start check: the body is parsed into data, whose status code, with
 * the meanings listed on it, tells which side may press start.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation to pick JsonResponseParser for turning the reply into this type.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LessonSmallIsStartResponse extends BaseResult {
    public LessonSmallIsStartResponse1 data;

    public class LessonSmallIsStartResponse1 implements Serializable {
        public float price;
        public long userId;
        //老师或学生都用同一个模块,服务器会据研究生还是老师查询返回给你的内容
        /*(status等于4，老师没点开始上课)
        （status等于5，学生点了开始上课，老师通知）
        （status等于3和5，老师或学生都是可以点开始上课）*/
        public int status;
        public String desciption;
    }
}
