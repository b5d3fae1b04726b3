/*
 * Result wrapper for one vote with its players and the user's total vote count. data is typed as
 * the empty subclass Data, so it carries exactly the VoteInfoResponse1 fields, and
 * JsonResponseParser is named as the parser.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;
import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class VoteInfoResponse extends BaseResult {
    public Data data;

    public static class VoteInfoResponse1 implements Serializable {
        public ActivityVoteEntity vote;
        public List<ActivityVoteItemEntity> players;
        public int userVoteTotalCount;
    }

    public static class Data extends VoteInfoResponse1 {
    }
}
