/*
 * Wraps a reply whose data is a list of MsgNewsMyFriend entries. It shares its serialVersionUID
 * value with LessonVideoUrl.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MsgNewsMyFriendResponse extends BaseResult {
    private static final long serialVersionUID = -4611734034853544122L;
    public List<MsgNewsMyFriend> data;
}
