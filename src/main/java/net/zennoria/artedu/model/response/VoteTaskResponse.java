/*
 * Result wrapper for a vote, one vote item, all players and the user's total vote count. Unlike
 * the other vote responses, data is typed as the nested class directly, with no empty subclass.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;
import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class VoteTaskResponse extends BaseResult {
    public VoteTaskResponse1 data;

    public static class VoteTaskResponse1 implements Serializable {
        public ActivityVoteEntity vote;
        public ActivityVoteItemEntity voteItem;
        public List<ActivityVoteItemEntity> players;
        public int userVoteTotalCount;
    }
}
