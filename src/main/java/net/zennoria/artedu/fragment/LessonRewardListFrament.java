/*
 * Lists scholarship authors page by page and lets each row be shared or opened. onCreated wires
 * the adapter's click listener and calls setup with a count of 10. buildListUrl builds the
 * author-list path with startPage sent as it arrives, and onDataLoaded passes each page to
 * adapter.loadItems. A share click runs loadShareData, which fetches the share details for that
 * author. The reply is copied into a Bundle and ShareMoreActivity is opened with it. A poster
 * click opens LessonHomeDetailActivity with the item's id.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.zennoria.artedu.adapter.LessonRewardAdapter;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonSalesScholarAuthor;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class LessonRewardListFrament extends BaseLoadFragment<LessonSalesScholarAuthor> {
    LessonRewardAdapter adapter;

    public LessonRewardListFrament() {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onCreated() {
        adapter = new LessonRewardAdapter(getActivity());
        adapter.setOnItemClickListener(new LessonRewardAdapter.OnRewardItemClickListener() {
            @Override
            public void onShareClick(LessonSalesScholarAuthor item) {
                loadShareData(item);
            }

            @Override
            public void onPosterClick(LessonSalesScholarAuthor item) {
                // The detail screen is opened with the same id that loadShareData uses as
                // scholarId.
                LessonHomeDetailActivity.launch(context, item.id);
            }
        });
        setup(adapter, 10, LessonSalesScholarAuthor.class);
    }

    private void loadShareData(LessonSalesScholarAuthor item) {
        String getData = "/lesson/scholar/scholar/shareUrl?scholarId=" + item.id;
        // The query is already part of the path, so no parameter map is passed.
        HttpUtils.doGet(getData, null, new IHttpCallback<BaseDataResult<ShareData>>() {

            @Override
            public void onNetFail(int errId, String errStr) {

            }

            @Override
            public void onNetSuccess(BaseDataResult res) {
                // The share screen opens only when the reply carries data, and an empty reply is
                // ignored.
                if (res.data != null) {
                    ShareData share_data = JSON.toJavaObject((JSONObject) res.data, ShareData.class);
                    Bundle bundle = new Bundle();
                    // The copy-URL option is turned off for this share screen.
                    bundle.putBoolean("key_is_copy_url", false);
                    bundle.putString("key_share_content", share_data.content);
                    bundle.putString("key_share_title", share_data.title);
                    bundle.putString("key_share_titlefriends", share_data.titlefriends);
                    bundle.putString("key_share_url", share_data.shareurl);
                    bundle.putString("key_share_icon", share_data.shareicon);
                    // The Weibo text and image are stored under their own keys, with the image
                    // string placed under "key_is_share_image_wb".
                    bundle.putString("key_share_title_wb", share_data.webotext);
                    bundle.putString("key_is_share_image_wb", share_data.weboimage);
                    BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetResult() {

            }
        });

    }

    @Override
    public void onFirstPageLoaded(List<LessonSalesScholarAuthor> datas) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSalesScholarAuthor> datas) {

    }

    @Override
    public void onDataLoaded(List<LessonSalesScholarAuthor> datas, int currentPage) {
        adapter.loadItems(datas, currentPage);
    }

    @Override
    public String buildUrl(Integer startPage, Integer countPerPage) {
        return null;
    }

    @Override
    public String buildListUrl(Integer startPage, Integer countPerPage) {
        // startPage is sent unshifted, so a startPage of 1 becomes pageNum=1.
        return "/lesson/scholar/get/author/list?pageNum=" + startPage + "&count=" + countPerPage;
    }
}
