/*
 * Response wrapper whose data carries a class list plus income and Bei totals for the lesson and
 * for packaged sales; the inner class is non-static, so each instance belongs to an outer
 * response.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonOrderOrTeacherResponse extends BaseResult {

    public LessonOrderOrTeacherResponse1 data;

    public class LessonOrderOrTeacherResponse1 {

        public List<LessonLiveClassEntity> classList;
        public float lessonCashSumIncome;
        public float lessonCashSumBei;
        public float packetLessonCashSumIncome;
        public float packetLessonCashSumBei;

    }
}
