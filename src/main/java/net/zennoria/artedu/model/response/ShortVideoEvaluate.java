/*
 * A comment with its author, text, like count and like record. evaluateList nests replies of the
 * same type, so a thread can go several levels deep.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class ShortVideoEvaluate implements BaseData {
    public long id;
    public long fromUserId;
    public UserAccount fromUserAccount;
    public String content;
    public Long createTime;
    public int thumbUpCount;
    public long parentEId;
    public long replyEId;
    public LessonEvaluateThumupLog likeRecord;
    public List<ShortVideoEvaluate> evaluateList;
}
