/*
 * Lists wallet log entries for a single direction chosen by the type argument. Both URL builders
 * ignore the paging values and return dir=1 for income and dir=0 for expense. Loaded entries go to
 * WalletLogAdapter.loadItems with their start index.
 */
package net.zennoria.artedu.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.WalletLogAdapter;
import net.zennoria.artedu.fragment.BaseLoadFragment;
import net.zennoria.artedu.model.response.UserWalletLog;

public class UserWalletLogFragment extends BaseLoadFragment<UserWalletLog> {

    /**
     * These values double as pager positions in UserWalletLogActivity.
     */
    public static final Integer TYPE_INCOME = 0;

    public static final Integer TYPE_EXPENSE = 1;

    private WalletLogAdapter adapter;

    private Integer type;

    @Override
    public String buildUrl(Integer startIdx, Integer num) {
        // With type still null the comparison fails, so the URL falls back to dir=0.
        if (this.type == TYPE_INCOME) {
            return "/wallet/logs?dir=1";
        } else {
            return "/wallet/logs?dir=0";
        }
    }



    @Override
    public String buildListUrl(Integer startIdx,Integer num){
        if (this.type == TYPE_INCOME) {
            return "/wallet/logs?dir=1";
        } else {
            return "/wallet/logs?dir=0";
        }
    }
    @Override
    public void onDataLoaded(List<UserWalletLog> data, int startIdx) {
        this.adapter.loadItems(data, startIdx);
    }

    @Override
    public void onFirstPageLoaded(List<UserWalletLog> data) {
    }

    @Override
    public void onMoreDataLoaded(List<UserWalletLog> data) {
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }


    /**
     * The type travels as a Serializable under KEY_TYPE and is read back in onCreated.
     */
    public static Fragment newInstance(Integer type) {
        Fragment fragment = new UserWalletLogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TYPE", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreated() {
        // type must be set here before any URL is built, since both builders read it; setup
        // receives the adapter, 100000 and UserWalletLog.class.
        this.type = (Integer) arguments.getSerializable("KEY_TYPE");
        this.adapter = new WalletLogAdapter(getActivity());
        setup(this.adapter, 100000, UserWalletLog.class);
    }
}
