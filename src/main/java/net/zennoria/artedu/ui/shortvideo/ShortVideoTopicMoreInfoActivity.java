/*
 * Shows one short-video topic: a header with the author and intro, a two-column list of its
 * entries fetched page by page from a "hot" or a "new" endpoint, and a join button. onCreate reads
 * the topic from the intent extras, builds the views, then loads page 1 of the hot tab. Two pairs
 * of tab radios share onCheckedChanged, which keeps them in step and restarts paging: one pair
 * sits in the list header, the other in a sticky bar shown once the header scrolls away. Responses
 * go through showComments, which advances page, sets the footer state on LoadMoreAdapter and hands
 * two column lists to the wrapped ShortVideoTopicAdapter2.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoTopicAdapter2;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonIsBuyResponse;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;
import net.zennoria.artedu.model.response.ShortVideoToicMoreInfoResponse;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_topic_more_info)
public class ShortVideoTopicMoreInfoActivity extends BaseTitleBarActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Next page number to request; showComments adds one after each full page and onCheckedChanged
     * resets it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 1 selects the hot endpoint and 2 the new one in loadTalkComments; onLoadMore reuses it, so
     * further pages come from the same tab.
     */
    private int tabType=1;
    @ViewInject(R.id.listview)
    ListView listView;
    private Context context = this;
    private ShortVideoTopicAdapter2 cxtAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    @ViewInject(R.id.main_table)   LinearLayout mainTable;
    private View header;
    private LinearLayout headerTable;
    @ViewInject(R.id.tv_main_hot)    RadioButton hotRadio;
    @ViewInject(R.id.tv_main_news)   RadioButton newsRadio;
    private RadioButton headerHotRadio;
    private RadioButton headerNewsRadio;
    @ViewInject(R.id.iv_canyu) ImageView joinImage;

    private ShortVideoTalk talk;
    private boolean isJoined;
    private long talkId;
    private long lessonId;   // 课程id
    private int loadMode = 0; // 0下拉刷新、 1加载更多
    /**
     * Despite the names, showComments fills these with the even- and odd-indexed entries of the
     * latest page, i.e. the two columns, not with the hot and new tabs.
     */
    private ArrayList<ShortVideoTalkCxt> hotList = new ArrayList<>();
    private ArrayList<ShortVideoTalkCxt> newList = new ArrayList<>();

    /**
     * Must run after onCreate has read talk and isJoined from the extras, since the header text
     * and the lesson-detail link depend on them.
     */
    private void initViews() {

        joinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps do nothing; joined users first go through the lesson purchase
                // check, others open the creator directly.
                if (UserSession.isLoggedIn()) {
                    if(isJoined){
                        checkBuyAndJoin();
                    }else{
                        ShortVideoCreateActivity.startWithTalk(ShortVideoTopicMoreInfoActivity.this, talk, false);
                    }
                }
            }
        });

        hotRadio.setOnCheckedChangeListener(this);
        newsRadio.setOnCheckedChangeListener(this);

        cxtAdapter = new ShortVideoTopicAdapter2(this);
        // The header scrolls with the list and carries its own hot/new radios, which mirror the
        // sticky ones in mainTable.
        header = LayoutInflater.from(this).inflate(R.layout.header_short_video_topic_more_info, null);
        headerTable = header.findViewById(R.id.ly_table);

        CustomImageView headerImage = header.findViewById(R.id.iv_header);
        TextView headerName = header.findViewById(R.id.tv_name);
        TextView headerLessonDetail = header.findViewById(R.id.tv_lesson_detail);
        // The lesson-detail link, which opens lessonId, is shown only when the extras flagged the
        // user as joined.
        if(isJoined){
            headerLessonDetail.setVisibility(View.VISIBLE);
        }else{
            headerLessonDetail.setVisibility(View.GONE);
        }
        headerLessonDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonHomeDetailActivity.launch(activityContext, lessonId);
            }
        });
        TextView headerContent = header.findViewById(R.id.tv_content);
        headerHotRadio = header.findViewById(R.id.tv_hot);
        headerNewsRadio = header.findViewById(R.id.tv_news);
        // Both radio pairs share this activity's listener, so a check on either side reaches
        // onCheckedChanged.
        headerHotRadio.setOnCheckedChangeListener(this);
        headerNewsRadio.setOnCheckedChangeListener(this);
        if (talk.userAccount != null) {
            ImageFetcher.getInstance().setCircleImageFromUrl(headerImage, talk.userAccount.headerPhoto);
            headerName.setText(talk.userAccount.name);
        }
        headerContent.setText(talk.intro);

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an author there is no id to open, so the tap is ignored; the name click
                // below does the same.
                if (talk.userAccount == null) return;
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", talk.userAccount.id);
                TeacherHomeActivity2.start(activityContext, bundle);

            }
        });

        headerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (talk.userAccount == null) return;
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", talk.userAccount.id);
                TeacherHomeActivity2.start(activityContext, bundle);

            }
        });


        loadMoreAdapter = new LoadMoreAdapter(this, cxtAdapter);

        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Appending mode; showComments already advanced page after the last full page, so
                // this fetches the next one from the current tab.
                loadMode = 1;
                loadTalkComments(tabType);
            }
        });

        listView.setAdapter(loadMoreAdapter);
        // Position 0 of the list is therefore the header, which the scroll listener relies on to
        // decide when to show the sticky bar.
        listView.addHeaderView(header);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // show the sticky tab bar once the header has scrolled away
                if (firstVisibleItem == 0) {
                    mainTable.setVisibility(View.GONE);
                } else if (firstVisibleItem > 0) {
                    mainTable.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called when a response carries no entries. Sets the same footer state showComments uses for
     * a short page; only on page 1 is the adapter also redrawn. For example, after one full page,
     * page is 2, so an empty second page only changes the state.
     */
    private void finishLoad() {
        if (page == 1) {
            loadMoreAdapter.setLoadState(1);
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            loadMoreAdapter.setLoadState(1);
        }
    }

    /**
     * A failed first page leaves the footer state unchanged; a failed later page sets state 2.
     */
    private void finishLoadFail() {
        if (page != 1) {
            loadMoreAdapter.setLoadState(2);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored. Every check restarts at page 1 in replace mode, so the next
        // response replaces the columns instead of being added to them.
        if(isChecked){
            page = 1;
            hotList.clear();
            newList.clear();

            loadMode = 0;
            // Each branch fetches only if its twin in the other pair is not yet checked, then
            // checks the twin, which calls this method again; by then the original is checked, so
            // the second call makes no request. Tapping the sticky "new" tab: tv_main_news finds
            // headerNewsRadio unchecked, sets tabType 2 and loads; checking headerNewsRadio
            // re-enters as tv_news, finds newsRadio checked and only sets sizes. The selected pair
            // gets text size 16.
            if(buttonView.getId() == R.id.tv_main_hot){
                if(!headerHotRadio.isChecked()){
                    tabType = 1;
                    loadTalkComments(1);
                }
                headerHotRadio.setChecked(true);
                headerHotRadio.setTextSize(16);
                hotRadio.setTextSize(16);
                newsRadio.setTextSize(12);
                headerNewsRadio.setTextSize(12);
            }else if(buttonView.getId() == R.id.tv_main_news){
                if(!headerNewsRadio.isChecked()){
                    tabType = 2;
                    loadTalkComments(2);
                }
                headerNewsRadio.setChecked(true);
                headerHotRadio.setTextSize(14);
                hotRadio.setTextSize(14);
                newsRadio.setTextSize(16);
                headerNewsRadio.setTextSize(16);
            }else if(buttonView.getId() == R.id.tv_hot){
                if(!hotRadio.isChecked()){
                    tabType = 1;
                    loadTalkComments(1);
                }
                hotRadio.setChecked(true);
                headerHotRadio.setTextSize(16);
                headerNewsRadio.setTextSize(12);
                hotRadio.setTextSize(16);
                newsRadio.setTextSize(12);
            }else if (buttonView.getId() == R.id.tv_news){
                if(!newsRadio.isChecked()){
                    tabType = 2;
                    loadTalkComments(2);
                }
                newsRadio.setChecked(true);
                headerHotRadio.setTextSize(14);
                hotRadio.setTextSize(14);
                newsRadio.setTextSize(16);
                headerNewsRadio.setTextSize(16);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must hold a non-null topic under "item"; its id and title are used right
        // away.
        talk = (ShortVideoTalk)intentExtras.getSerializable("item");
        isJoined = intentExtras.getBoolean("isTrue", false);
        lessonId = intentExtras.getLong("lessonId");
        talkId = talk.id;
        setTitle(talk.title);

        // Views are built before the first request so loadMoreAdapter exists when the response
        // arrives.
        initViews();
        loadTalkComments(tabType);
    }

    /**
     * Asks the server whether lessonId was bought. No data is reported as not signed up; the
     * creator opens only when the user is signed up and isEend is set, otherwise the server's own
     * msg is shown.
     */
    public void checkBuyAndJoin() {
        String url = "/browse/lesson/get/isBuy/lesson?lessonId=" + lessonId;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonIsBuyResponse>() {
            @Override
            public void onNetSuccess(LessonIsBuyResponse response) {
                if(response.data == null){
                    ToastUtils.show(activityContext, "您还没有报名课程");
                }else{
                    if(response.data.isSignUp){
                        if(response.data.isEend){
                            ShortVideoCreateActivity.startWithTalk(ShortVideoTopicMoreInfoActivity.this, talk, false);
                        }else{
                            ToastUtils.show(activityContext, response.data.msg);
                        }
                    }else{
                        ToastUtils.show(activityContext, response.data.msg);
                    }
                }

            }

            @Override
            public void onNetFail(int code, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    private void loadTalkComments(int type) {
        String url;
        // Both endpoints take the same page, page size and topic id query; only the path differs
        // by type.
        if(type == 1){
            url = "/shortvideo/talk/cxt/hot" + "?p=" + page + "&s=" + pageSize + "&talkId=" + talkId;
        }else{
            url = "/shortvideo/talk/cxt/new" + "?p=" + page + "&s=" + pageSize + "&talkId=" + talkId;
        }

        HttpUtils.doGet(url, null, new IHttpCallback<ShortVideoToicMoreInfoResponse>() {
            @Override
            public void onNetSuccess(ShortVideoToicMoreInfoResponse response) {

                // A null or empty response goes to finishLoad and leaves the columns and page
                // untouched.
                if (response == null || response.data == null || response.data.size() <= 0) {
                    finishLoad();
                    return;
                }
                showComments(response.data);
            }

            @Override
            public void onNetFail(int code, String errMsg) {
                // Failure keeps page unchanged, so a retry requests the same page.
                finishLoadFail();
                ToastUtils.show(context, "更多专题获取失败：" + errMsg);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    public void showComments(List<ShortVideoTalkCxt> comments) {
        hotList.clear();
        newList.clear();

        // With pageSize 10, a page of 7 entries keeps page as is and sets state 1, while a page of
        // 10 moves page to the next number and sets state 0.
        if (comments.size() < pageSize) {
            loadMoreAdapter.setLoadState(1);
        } else {
            page += 1;
            loadMoreAdapter.setLoadState(0);
        }

        // even positions go to the first list, odd positions to the second
        for (int i = 0; i < comments.size(); i++) {
            ShortVideoTalkCxt cx = comments.get(i);
            // With 7 entries, indices 0, 2, 4, 6 give the first column four items and 1, 3, 5 give
            // the second three.
            if (i % 2 == 0) {
                hotList.add(cx);
            } else {
                newList.add(cx);
            }
        }

        // loadItems receives only the first column together with loadMode, before the columns are
        // set below.
        cxtAdapter.loadItems(hotList, loadMode);

        // In replace mode the old columns are cleared before adding; when loading more, the new
        // page is added without clearing.
        if (loadMode == 0) {
            cxtAdapter.clearColumns();
            cxtAdapter.addItems(hotList, newList);
        } else {
            cxtAdapter.addItems(hotList, newList);
        }

        loadMoreAdapter.notifyDataSetChanged();
    }
}
