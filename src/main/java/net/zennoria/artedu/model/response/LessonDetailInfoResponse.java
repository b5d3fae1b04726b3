package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonDetailInfoResponse extends BaseResult{

    /**
     * The sample JSON below is nested under lessonLiveEntity, while this field is named data.
     */
    public LessonLiveEntity data;

    /**直播
     * {
            "lessonLiveEntity":{
                "id":1, //直播课id
                "title":"普通话发音口诀、发声技巧童谣！", //标题
                "photo":"", //封面
                "teacherId": 47, // 老师id
                "userAccount":{ //老师信息
                    "avatar": "", // 头像
                    "name": "", // 姓名
                    "id": 47 // id
                },
                "shortVideoEntity":{ //视频信息
                    "id":1, //视频id
                    "videoUrl":"aaaaa.mp4", //视频地址
                  "thumbnail":"aaaaa.jpg", //视频缩略图（可有，可无）
                    "classId": 1  //关联的直播课或走读课id
                },
                "createTime":1480934400000, //创建时间
                "startTime":1480934400000, //直播课开课时间
                "startMinute":30, //开课时间（直播：分钟），（栏目：）
                "courseDuration":30, //课程时长 直播分钟
           }
    }
     */

}
