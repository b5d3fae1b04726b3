/*
 * Shows a paged list of users fetched from either the interests or the fans endpoint, chosen by
 * listType, and lets each row toggle its interest flag. onCreated builds the adapter with
 * listType, registers it through setup with page size 10, and opens a teacher home screen when a
 * row is clicked. A toggle calls the interest endpoint; on success it flips the cached item's
 * flag, refreshes the adapter and then reloads the list.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.zennoria.artedu.adapter.FansAdapter2;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

public class UserFansAndInsterestFragment extends BaseLoadFragment<WsUserHome> {

    /**
     * Read when onCreated builds the adapter and each time buildListUrl runs; 1 or 2 select the
     * interests endpoint, and any other value, including the default 0, selects fans.
     */
    private int listType;

    public void setListType(int listType) {
        this.listType = listType;
    }

    private FansAdapter2 adapter;

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // Example: listType 2, page 3, size 10 gives "/interest/my/interests?pageNum=3&count=10".
        if (listType == 1 || listType == 2) {
            return "/interest/my/interests" + "?pageNum=" + pageNum + "&count=" + pageSize;
        } else {
            return "/interest/my/fans" + "?pageNum=" + pageNum + "&count=" + pageSize;
        }
    }

    @Override
    public void onFirstPageLoaded(List<WsUserHome> dataList) {

    }

    @Override
    public void onDataLoaded(List<WsUserHome> dataList, int pageNum) {
        // The page number travels with the rows, so how pages are combined is decided by the
        // adapter.
        adapter.loadItems(dataList, pageNum);
    }

    @Override
    public void onMoreDataLoaded(List<WsUserHome> dataList) {

    }

    @Override
    public void onCreated() {
        adapter = new FansAdapter2(getActivity(), listType);

        adapter.setOnItemListener(new FansAdapter2.FansItemListener() {
            @Override
            public void onInterestClick(Integer pos) {
                WsUserHome home = adapter.getItem(pos);
                // Toggles the state: an item already marked sends 0, an unmarked one sends 1.
                if (home.isInterest) {
                    updateInterest(pos, home.id, 0);
                } else {
                    updateInterest(pos, home.id, 1);
                }

            }

            @Override
            public void onHeaderClick(Integer pos) {

            }
        });
        // Runs after the adapter and its listener exist; page size 10.
        setup(adapter, 10, WsUserHome.class);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WsUserHome userBean = adapter.getItem((int) id);
                // A null item opens nothing.
                if (userBean != null) {
                    Bundle args = new Bundle();
                    args.putLong("KEY_TEACHER_ID", userBean.id);
                    TeacherHomeActivity2.start(getActivity(), args);
                }
            }
        });
    }

    /**
     * pos is kept so the same adapter slot can be updated when the response arrives; isInterest is
     * 1 to set the flag and 0 to clear it.
     */
    private void updateInterest(final Integer pos, Long toUserId, final Integer isInterest) {
        String url = "/interest/user?toUserId=" + toUserId + "&isInterest=" + isInterest;
        HttpUtils.doGet(url, null, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMsg) {
                ToastUtils.show(getActivity(), errorMsg);
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                WsUserHome userBean = adapter.getItem(pos);
                // The flag is set locally so the row changes at once, and reload then fetches the
                // list again.
                userBean.isInterest = isInterest == 1;
                notifyAdapterChanged();

                reload();
            }
        });
    }
}
