/*
 * Result wrapper for the withdrawal history: data holds records, a list of
 * WithdrawDepositHistoryResponse2 entries, each of which may nest its own subRecords.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;
import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WithdrawDepositHistoryResponse extends BaseResult {
    public WithdrawDepositHistoryResponse1 data;

    public static class WithdrawDepositHistoryResponse1 implements Serializable {
        public List<WithdrawDepositHistoryResponse2> records;
    }
}
