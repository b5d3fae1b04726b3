/*
 * Request to /account/perfect/baseandhome that sends basic profile fields and a nested home-page
 * block in one call. The photo, name and gender fields match WsUpdateUserInfor.
 */
package net.zennoria.artedu.model.request;

import java.util.List;

import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

/**用户基本信息、主页 接口请求实体类
 *
 */
@HttpRequest(host = "https://mapi.app.example/mapi", path = "/account/perfect/baseandhome")
public class WsUserBaseInfoAndHome extends BaseParam{

    /**基本信息*/
    public String photo;
    public String name;
    public Integer gender;

    /*** 个人主页 */
    public WsMyHome wsMyHome;

    /**
     * Static nested class, so it is built without an outer instance. It holds the introduction,
     * poster, lesson types and a WsLocation address.
     */
    public static class WsMyHome{
        /**
         * 简介
         */
        public String introduction;

        /**
         * 海报
         */
        public String posterUrl;
        /**
         * 擅长的类型 Lesson主类型id列表;
         */
        public List<LessonLiveType> lessonTypeList;
        /**
         * 地址
         */
        public WsLocation wsUserLocation;

    }
}
