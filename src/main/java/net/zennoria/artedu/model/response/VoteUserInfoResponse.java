/*
 * Result wrapper for one player in a vote: the player's item, the user's vote count and total, and
 * topNumber. data is typed as the empty subclass Data, which adds nothing to
 * VoteUserInfoResponse1.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class VoteUserInfoResponse extends BaseResult {
    public Data data;

    public static class VoteUserInfoResponse1 implements Serializable {
        public ActivityVoteEntity vote;
        public ActivityVoteItemEntity player;
        public int userVoteCount;
        public int userVoteTotalCount;
        public int topNumber;
    }

    public static class Data extends VoteUserInfoResponse1 {
    }
}
