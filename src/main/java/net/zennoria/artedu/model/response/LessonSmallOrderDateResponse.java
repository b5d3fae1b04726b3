/*
 * Holds one lesson booking order parsed into data. Start and end times, both user ids and payment
 * state come back as plain numbers, and isFinishBill is an int flag rather than a boolean.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonSmallOrderDateResponse extends BaseResult {
    public LessonSmallOrderDateResponse1 data;

    public class LessonSmallOrderDateResponse1 {
        public float payPrice;
        public int payStatus;
        public String orderNum;
        public long bookEndTime;
        public long bookFromUserId;
        public long bookStartTime;
        public long bookToUserId;
        public long createTime;
        public int status;
        public int isFinishBill;
    }
}
