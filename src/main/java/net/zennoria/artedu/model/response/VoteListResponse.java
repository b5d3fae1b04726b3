/*
 * Result wrapper for one vote and its top list of vote items. data is typed as the empty subclass
 * Data, which adds nothing to VoteListResponse1, and JsonResponseParser is named as the parser.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;
import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class VoteListResponse extends BaseResult {
    public Data data;

    public static class VoteListResponse1 implements Serializable {
        public ActivityVoteEntity vote;
        public List<ActivityVoteItemEntity> top;
    }

    public static class Data extends VoteListResponse1 {
    }
}
