/*
 * Declares the hooks a paged list screen supplies: whether paging is on, how to build request URLs
 * from a page number and size, and callbacks for loaded data and for creation.
 */
package net.zennoria.artedu.fragment;

import java.util.List;

public interface PageLoader<TResponseDataType> {

    boolean isPagingEnabled();

    String buildUrl(Integer pageNum, Integer pageSize);

    String buildListUrl(Integer pageNum, Integer pageSize);

    void onFirstPageLoaded(List<TResponseDataType> dataList);

    void onDataLoaded(List<TResponseDataType> dataList, int pageNum);
    void onMoreDataLoaded(List<TResponseDataType> dataList);

    void onCreated();
}
