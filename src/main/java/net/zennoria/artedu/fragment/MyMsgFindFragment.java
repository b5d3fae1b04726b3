/*
 * Shows system messages in a MsgRemindAdapter through one direct GET request, because both URL
 * builders here return null. onCreated creates the adapter, turns off pull-to-refresh, registers
 * the adapter with setup, attaches it to the list view itself and then starts the request.
 * setupAdapter passes a non-empty result list to showResult. It sends an empty list or any network
 * failure to onLoadFailed with the same fixed message.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.adapter.MsgRemindAdapter;
import net.zennoria.artedu.model.response.MsgMainFragment2Response;
import net.zennoria.artedu.model.response.MsgRemindTheme;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class MyMsgFindFragment extends BaseLoadFragment<MsgRemindTheme> {

    private String orderNum;

    MsgRemindAdapter adapter;

    public static MyMsgFindFragment createWithOrderNum(String orderNum) {
        MyMsgFindFragment f = new MyMsgFindFragment();
        Bundle arguments = new Bundle();
        arguments.putString("orderNum", orderNum);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onDataLoaded(List<MsgRemindTheme> data, int totalCount) {

    }

    @Override
    public void onFirstPageLoaded(List<MsgRemindTheme> data) {
        // Of the three load hooks, only this one fills the adapter; onDataLoaded and
        // onMoreDataLoaded leave it unchanged.
        adapter.setThemes(data);
    }

    public void setupAdapter() {
        HttpUtils.doGet("/msgs/get/system/msg", null,
                new IHttpCallback<MsgMainFragment2Response>() {
                    @Override
                    public void onNetSuccess(MsgMainFragment2Response data) {
                        // An empty list takes the failure path instead of showResult, so the user
                        // sees the same message as when the request fails.
                        if (data.data.list.size() == 0) {
                            onLoadFailed("无数据");
                        } else {
                            showResult(data.data.list);

                        }
                    }

                    @Override
                    public void onNetFail(int resultCode, String errMsg) {
                        // The server's resultCode and errMsg are not shown; any failure gives the
                        // same message as an empty list.
                        onLoadFailed("无数据");

                    }

                    @Override
                    public void onNetResult() {
                    }
                });
    }
    @Override
    public void onCreated() {
        orderNum = arguments.getString("orderNum");
        adapter = new MsgRemindAdapter(getActivity());
        // Pull-to-refresh is turned off, so the content comes only from the single request started
        // at the end of onCreated.
        getListRefreshLayout().setEnabled(false);
        setup(adapter, 20, MsgRemindTheme.class);
        getListView().setAdapter(adapter);
        // Runs last, so the adapter and the list view are in place before the response callbacks
        // call showResult or onLoadFailed.
        setupAdapter();
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }


    /**
     * 列表型分页数据API基础路径
     *
     * @param pageNum  页号
     * @param pageSize 分页大小
     */
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    /**
     * 当分页模式下，不是第一页数据被加载的时候触发
     */
    @Override
    public void onMoreDataLoaded(List<MsgRemindTheme> data) {
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
