/*
 * Gathers the message screen's summary into one reply: friend feed counters, thumb-up read state,
 * new fan count, the user's own read flag and the list of remind themes.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MsgMainFragment2Response extends BaseResult {
    public MsgMainFragment2Response2 data;

    public class MsgMainFragment2Response2 {
        public MsgFriendNewsFeedRed reedRed;
        public ShortVideoThumupRead thumupReadEntity;
        public long newFunsCount;
        public MsgRemindMyRead myRead;
        public List<MsgRemindTheme> list;

    }
}
