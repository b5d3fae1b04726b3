/*
 * Models one chat message with sender and receiver ids, a content type code and the sender's
 * account. The two nested types give the shapes of structured payloads for shared short videos and
 * lessons.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class MsgContent implements BaseData {

    private static final long serialVersionUID = -390386091266757812L;

    public Long id;
    public Integer type;
    public Integer contenttype;
    public String content;//1：文本  2：短视频分享  3：视频课  4:精品图片  5:语音文件 6:精品小课:7:互动
    public Long fromUserId;
    public Long toUserId;
    public Long createTime;
    public UserAccount fromUser;



    /**
     * Payload shape for a shared short video: id, poster address and title.
     */
    public class ShortVideoMsgContent implements BaseData{
        public long svid;
        public String posterUlr;
        public String title;
    }

    public class LessonMsgContent implements BaseData{

        /**
         * Uses the same serialVersionUID value as the outer class.
         */
        private static final long serialVersionUID = -390386091266757812L;

        public Long lessonid;
        public String posturl;
        public String lessontitle;
        public String title;
    }
}
