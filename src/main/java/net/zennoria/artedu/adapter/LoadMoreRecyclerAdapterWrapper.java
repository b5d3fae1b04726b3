/*
 * Wraps a BaseRecyclerAdapter to add an optional header at position 0 and a footer slot after the
 * inner items. Positions passed to the inner adapter are shifted down by one when a header exists.
 * The footer is either a caller-supplied view placed in a container holder, or a built-in
 * load-more footer. For the built-in footer, loadState selects the no-more, failed or loading
 * view, and a bind in the loading state calls the retry listener. Header and footer views are
 * detached from any old parent before being added, and each gets full-span params under a
 * StaggeredGridLayoutManager.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;

public class LoadMoreRecyclerAdapterWrapper extends RecyclerView.Adapter {

    /**
     * Raw BaseRecyclerAdapter; its holders and view types pass straight through for every
     * non-header, non-footer position.
     */
    private BaseRecyclerAdapter innerAdapter;
    /**
     * When set, this view fills the footer slot in place of the built-in load-more footer.
     */
    private View footerView;
    protected Context context;

    public LoadMoreRecyclerAdapterWrapper(Context context, BaseRecyclerAdapter adapter) {
        this.context = context;
        this.innerAdapter = adapter;
    }



    /**
     * Passing null detaches the current footer from its container, so a later footer or rebind
     * does not find it still attached. No change notification is sent here.
     */
    public void setFooterView(View footerView) {
        if(footerView!=null){
            this.footerView = footerView;
        }else{
            if(this.footerView!=null){
                ViewGroup parent = (ViewGroup) this.footerView.getParent();
                if(parent!=null){
                    parent.removeView(this.footerView);
                }
                this.footerView=footerView;
            }else{
                this.footerView=footerView;
            }
        }

    }


    @Override
    public int getItemCount() {
        // Header adds one slot and the footer slot is counted whenever the inner adapter has
        // items. For example, header plus 10 items gives 12, and no header with 10 items gives 11.
        // With an empty inner list, the footer slot is counted only for a custom footerView, so an
        // empty list without a header shows nothing.
        if(headerView!=null){
          if ((innerAdapter==null) || (innerAdapter.getItemCount()==0)){
              if(footerView==null){
                  return 1;
              }else{
                  return 2;
              }
            }else{
              return innerAdapter.getItemCount()+2;
          }
        }else{
            if ((innerAdapter==null) || (innerAdapter.getItemCount()==0)){
                if(footerView==null){
                    return 0;
                }else{
                    return 1;
                }
            }else{
                return innerAdapter.getItemCount()+1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header is position 0, the footer is always the last position, and everything between
        // maps to the inner adapter. For example, with a header and 12 slots, position 5 asks the
        // inner adapter for position 4.
        if(headerView!=null){
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(position - 1);
        }else{
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(position);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // The header container must span every column in a staggered grid; if it has no params
        // yet, new full-span MATCH_PARENT/WRAP_CONTENT params are created.
        if (TYPE_HEADER == viewType) {
            HeaderViewHolder headerViewHolder=(HeaderViewHolder)viewHolder;
            ViewGroup.LayoutParams layoutParams = headerViewHolder.container.getLayoutParams();
            if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                StaggeredGridLayoutManager.LayoutParams layoutParamsFullSpan = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                layoutParamsFullSpan.setFullSpan(true);
            }else if( layoutParams ==null){
                StaggeredGridLayoutManager.LayoutParams layoutParamsFullSpan = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                layoutParamsFullSpan.setFullSpan(true);
                headerViewHolder.container.setLayoutParams(layoutParamsFullSpan);
            }

        } else if (TYPE_FOOTER == viewType) {
            // A custom footer is shown in a HeaderViewHolder container built in
            // onCreateViewHolder.
            if(footerView!=null){
                HeaderViewHolder headerViewHolder=(HeaderViewHolder)viewHolder;
                ViewGroup.LayoutParams layoutParams = headerViewHolder.container.getLayoutParams();
                // A container without params only receives full-span params here; the footer view
                // itself was already added when the holder was created.
                if (layoutParams == null) {
                    StaggeredGridLayoutManager.LayoutParams layoutParamsFullSpan = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                    layoutParamsFullSpan.setFullSpan(true);
                    headerViewHolder.container.setLayoutParams(layoutParamsFullSpan);
                } else {
                    // The single footer view may sit in another holder's container, so it is
                    // removed there first because a View can have only one parent.
                    ViewGroup parent = (ViewGroup) footerView.getParent();
                    if (parent != null) {
                        parent.removeView(footerView);
                    }
                    headerViewHolder.container.addView(footerView);
                    if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                        StaggeredGridLayoutManager.LayoutParams layoutParamsFullSpan = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                        layoutParamsFullSpan.setFullSpan(true);
                    }
                }
            }else{
                // Any exception while updating the built-in footer is caught and ignored, leaving
                // its views as they were.
                try {
                    // A footer holder created while a custom footer was set is a HeaderViewHolder
                    // and is skipped by this check.
                    if (viewHolder instanceof FooterViewHolder) {
                        FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                        ViewGroup.LayoutParams layoutParams = footerViewHolder.footerLayout.getLayoutParams();
                        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                            StaggeredGridLayoutManager.LayoutParams layoutParamsFullSpan = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                            layoutParamsFullSpan.setFullSpan(true);
                        }
                        // 1: no more data, 2: loading failed, any other value: loading
                        switch (loadState) {
                            case 1:
                                // A click-more listener swaps the plain no-more view for its
                                // clickable version.
                                if (clickMoreListener!=null){
                                    footerViewHolder.setNoMoreClickVisibility(View.VISIBLE);
                                    footerViewHolder.setNoMoreVisibility(View.GONE);
                                }else{
                                    footerViewHolder.setNoMoreClickVisibility(View.GONE);
                                    footerViewHolder.setNoMoreVisibility(View.VISIBLE);

                                }
                                footerViewHolder.setLoadingVisibility(View.GONE);
                                footerViewHolder.setFailVisibility(View.GONE);
                                break;
                            // The default branch sits before case 2 in the source, but case 2 is
                            // still matched by value, and each break stops fall-through. Any value
                            // other than 1 or 2 means loading, so every bind of the footer in this
                            // state calls onRetry.
                            default:
                                if (null != retryListener) {
                                    retryListener.onRetry();
                                }

                                footerViewHolder.setNoMoreClickVisibility(View.GONE);
                                footerViewHolder.setNoMoreVisibility(View.GONE);
                                footerViewHolder.setLoadingVisibility(View.VISIBLE);
                                footerViewHolder.setFailVisibility(View.GONE);
                                break;
                            case 2:

                                footerViewHolder.setNoMoreVisibility(View.GONE);
                                footerViewHolder.setLoadingVisibility(View.GONE);
                                footerViewHolder.setFailVisibility(View.VISIBLE);
                                footerViewHolder.setNoMoreClickVisibility(View.GONE);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }


        } else {
            // Inner positions exclude the header, e.g. wrapper position 3 becomes inner position 2
            // when a header exists.
            if(headerView==null){
                innerAdapter.onBindViewHolder(viewHolder, position);
            }else{
                innerAdapter.onBindViewHolder(viewHolder, position - 1);
            }

        }
    }


    /**
     * Used for both the header slot and the custom footer slot; container is the LinearLayout
     * inside layout_recycler_header.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ly_all_header_view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (TYPE_HEADER == viewType) {
            LinearLayout view = (LinearLayout) View.inflate(context, R.layout.layout_recycler_header, null);
            // Only one header view instance exists, so creating another header holder moves it out
            // of the previous one.
            ViewGroup parent = (ViewGroup)headerView.getParent();
            if(parent!=null){
                parent.removeView(headerView);
            }
            view.addView(headerView);
            return new HeaderViewHolder(view);
        } else if (TYPE_FOOTER == viewType) {
            if(footerView!=null){
                LinearLayout view = (LinearLayout) View.inflate(context, R.layout.layout_recycler_header, null);
                ViewGroup parent = (ViewGroup)footerView.getParent();
                if(parent!=null){
                    parent.removeView(footerView);
                }
                // The custom footer is added at full screen width with wrap-content height.
                view.addView(footerView, ArtEduApplication.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                return new HeaderViewHolder(view);
            } else {
                View view = View.inflate(context, R.layout.layout_load_more, null);
                return new FooterViewHolder(view);
            }
        }
        // Other view types are built by the inner adapter, which therefore owns those holders.
        return innerAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only holders created by the inner adapter are passed back to it; header and footer
        // holders are handled by the base implementation alone.
        if (!(holder instanceof FooterViewHolder)&&!(holder instanceof HeaderViewHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
        super.onViewRecycled(holder);
    }

    public void setRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public interface OnRetryListener {
        public void onRetry();
    }

    /**
     * No notification is sent; the new state shows the next time the footer is bound.
     */
    public void setLoadState(int state) {
        loadState = state;
    }

    private OnRetryListener retryListener;
    /**
     * Negative values keep these types apart from inner view types that are zero or positive.
     */
    private static final int TYPE_HEADER = -2;
    private static final int TYPE_FOOTER = -1;
    private LinearLayout headerContainer;
    private View headerView;
    /**
     * Starts at 1, so the built-in footer first shows the no-more state.
     */
    private int loadState = 1;

    /**
     * Every added header is stacked in one vertical container, and that container becomes the
     * single header slot. Calling this again appends to the same container instead of adding
     * another position.
     */
    public void addHeaderView(View headerView) {
        if (headerContainer == null) {
            headerContainer = new LinearLayout(context);
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            headerContainer.setLayoutParams(headerParams);
        }
        headerContainer.addView(headerView);
        this.headerView = headerContainer;
    }

    /**
     * Its presence decides in onBindViewHolder whether the clickable no-more view is shown.
     */
    private OnClickMoreListener clickMoreListener;

    public void setClickMoreListener(OnClickMoreListener listener) {
        clickMoreListener=listener;

    }

    public interface OnClickMoreListener  {
        public void onClickMore();
    }

    /**
     * Holds the built-in footer's four state views. All are hidden at creation, and
     * onBindViewHolder turns on the one that matches loadState.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout footerLayout;
        private View failView;
        private View loadingView;
        private View noMoreView;
        public View noMoreClickView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ly_foot_all_view);
            noMoreView = itemView.findViewById(R.id.layout_no_more);
            failView = itemView.findViewById(R.id.layout_more_fail);
            loadingView = itemView.findViewById(R.id.layout_loading_more);
            noMoreClickView = itemView.findViewById(R.id.layout_no_more_click_more);
            // The clickable no-more view is made visible only when clickMoreListener is non-null
            // at bind time.
            noMoreClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMoreListener.onClickMore();
                }
            });
            noMoreView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            noMoreClickView.setVisibility(View.GONE);
            // A root with no params gets full-span params so the footer covers all columns of a
            // staggered grid.
            if (footerLayout.getLayoutParams()==null && footerLayout != null) {
                StaggeredGridLayoutManager.LayoutParams layoutParamsFullSpan = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                layoutParamsFullSpan.setFullSpan(true);
                footerLayout.setLayoutParams(layoutParamsFullSpan);
            }
        }

        public void setFailVisibility(int visibility) {
            failView.setVisibility(visibility);
        }

        public void setNoMoreVisibility(int visibility) {
            noMoreView.setVisibility(visibility);
        }

        public void setNoMoreClickVisibility(int visibility) {
            noMoreClickView.setVisibility(visibility);
        }

        public void setLoadingVisibility(int visibility) {
            loadingView.setVisibility(visibility);
        }
    }
}
