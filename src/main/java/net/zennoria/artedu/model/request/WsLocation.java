/*
 * Serializable address used by WsCreateLessonOrder.location and WsMyHome.wsUserLocation.
 * Coordinates are boxed Doubles, so either can be null.
 */
package net.zennoria.artedu.model.request;

import java.io.Serializable;

/**地址信息
 *
 */
public class WsLocation implements Serializable{

    public String street;
    public String section;
    public String city;
    public String province;

    /**
     * 纬度
     */
    public Double latitude;
    /**
     * 经度
     */
    public Double longitude;

    /**
     * 地址描述
     */
    public String addressinfo;
}
