package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseData;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonClassCreateOrderResult extends BaseResult {

    private static final long serialVersionUID = -4516953490408756031L;

    /**
     * Order reply for a class. isMustPay: 0 means no payment is needed, 1 means pay next.
     */
    public static final class LessonClassCreateOrder implements BaseData {
        public String orderNum;
        /**
         * A primitive int, so a missing value reads 0, the "no payment" case.
         */
        public int isMustPay;
    }

    /**
     * null on failure, for example resultcode 600 with result false.
     */
    public LessonClassCreateOrder data;

    /**
     * 成功 {
     * "result": true,
     * "resultcode": 200,
     * "data" : {
     * "orderNum" : "87153054550822",
     * "isMustPay" ：0 // 是否需要支付 0-不需要 1-需要
     * },
     * "resultmsg": "成功!"
     * }
     * 失败 {
     * "resultcode": 600,
     * "resultmsg": "课程名额已满",
     * "result": false,
     * "data":null
     * }
     */
}
