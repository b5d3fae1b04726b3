/*
 * Request body for creating a lesson order. xUtils sends its public fields to lesson/order/create
 * on the mapi host, with one WsCreateClassOrder per class entry.
 */
package net.zennoria.artedu.model.request;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

/**课程订单
 *
 */
@HttpRequest(host = "https://mapi.app.example/mapi", path = "lesson/order/create")
public class WsCreateLessonOrder extends BaseParam{

    /*** 所属代理人记录ID*/
    public Long agentLogId;
    /*** 课、地址、体验人数 */
    public List<WsCreateClassOrder> createClassOrderList;

    public WsLocation location;

    public Long lessonId;

    /**
     * Boxed, so it stays null if the caller never sets it.
     */
    public Integer days;
}
