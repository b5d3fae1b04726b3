/*
 * Shows the comment section under a short video: up to three recent comments, a link to see them
 * all, the current user's avatar beside a comment button, and a lesson card when the video is tied
 * to a lesson. setData drives everything: it fetches the first comment page, fills the static
 * parts, and calls loadLesson for the first lesson talk. The comment button opens a popup input.
 * After a send, loadShortVideo refetches the video, which runs setData again and pushes the new
 * comment count to the hosting activity. DataLoadListener tells the host when comments or the
 * lesson card arrive.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoEvaluateAdapter;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonDetailInfoResponse;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoEvaluate;
import net.zennoria.artedu.model.response.ShortVideoEvaluateResponse;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoCommentActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评价列表
 */
public class ListviewEvaluateView extends LinearLayout {
    @ViewInject(R.id.listview)
    NoScrollListView listView;
    private ShortVideoEvaluateAdapter adapter;
    private View rootView;
    @ViewInject(R.id.tv_header)
    SimpleDraweeView headerImage;
    @ViewInject(R.id.tv_pinglun)
    TextView commentButton;
    @ViewInject(R.id.tv_look_all)
    TextView lookAllText;
    private DataLoadListener dataLoadListener;
    /**
     * Assigned only when the comment popup opens, and from then on it refers to the input of the
     * latest popup.
     */
    private ImView inputView;

    @ViewInject(R.id.ly_lesson_detail_view)
    LinearLayout lessonDetailLayout;
    @ViewInject(R.id.iv_bg_image)
    SimpleDraweeView lessonBgImage;
    @ViewInject(R.id.tv_lesson_title)
    TextView lessonTitleText;
    @ViewInject(R.id.iv_lesson_header)
    SimpleDraweeView lessonHeaderImage;
    @ViewInject(R.id.tv_lesson_name)
    TextView lessonNameText;
    @ViewInject(R.id.tv_baoming_renshu)
    TextView applyCountText;
    @ViewInject(R.id.tv_num)
    TextView commentCountText;

    /**
     * Kept from the constructor. It is cast to Activity for the popup and tested against the two
     * detail activities for payment and comment-count updates.
     */
    private Context context;

    /**
     * The last video passed to setData; refresh, the popup and the comment-count label all read
     * it.
     */
    private ShortVideoEntity shortVideo;
    /**
     * The one list handed to the adapter, cleared and refilled on every load rather than replaced.
     */
    private List<ShortVideoEvaluate> evaluateList = new ArrayList<>();

    /**
     * Asks for page 1 with 10 comments of the given video id, though at most three are kept. The
     * request is asynchronous, so the avatar, count and click listeners below are set before any
     * comments arrive. Listeners are replaced on each call, so repeated refreshes leave one
     * handler per control.
     */
    public void setData(final ShortVideoEntity video){
        shortVideo = video;
        adapter.setVideo(video);
        String evaluateUrl = String.format("/shortvideo/examine/get/evaluates?sveId=%s&pageNum=1&count=%s", video.id, 10);
        HttpUtils.doGet(evaluateUrl, null, new IHttpCallback<ShortVideoEvaluateResponse>() {
            @Override
            public void onNetFail(int errCode, String errDesc) {
                ToastUtils.show(context,errDesc);
            }
            @Override
            public void onNetSuccess(ShortVideoEvaluateResponse data) {
                // A null response, a null list or an empty list all take the clearing branch; only
                // a list of one or more entries goes to showEvaluates.
                if (data != null && data.data != null && data.data.size() >= 1){
                    showEvaluates(data.data);
                }else{
                    // The empty-list case clears the shown comments and hides "look all".
                    evaluateList.clear();
                    adapter.setItems(evaluateList);
                    adapter.notifyDataSetChanged();
                    lookAllText.setVisibility(GONE);
                }
            }
            @Override
            public void onNetResult() {

            }
        });
        UserAccount userAccount = UserSession.getUser();
        if (userAccount != null) {
            headerImage.setImageURI(userAccount.headerPhoto);
        }
        commentCountText.setText("("+video.commentCount+")");

        lookAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ShortVideoDetailActivity.shortVideoKey, video);
                ShortVideoCommentActivity.start(context,bundle);
            }
        });
        commentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputPopup();
            }
        });
        // The lesson card is hidden before each lookup, so a previous video's lesson does not
        // linger. Only the first talk with type 1 is loaded, and if none exists the card stays
        // hidden.
        lessonDetailLayout.setVisibility(GONE);
        if (video.shortTalkList != null && video.shortTalkList.size() > 0){
            for (int i = 0; i < video.shortTalkList.size(); i++){
                ShortVideoTalk sTalk = video.shortTalkList.get(i);
                if (sTalk.type == 1){//课程
                    long talkId = sTalk.id;
                    loadLesson(talkId);
                    break;
                }
            }
        }

    }

    public void setNoDataBack(DataLoadListener listener){
        this.dataLoadListener = listener;
    }

    public ListviewEvaluateView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ListviewEvaluateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    /**
     * Re-runs setData with the stored video; before the first setData it does nothing.
     */
    public void refresh(){
        if (null!=shortVideo){
            setData(shortVideo);
        }
    }
    /**
     * Forwards to the input of the most recently opened popup, so it has a target only after
     * showInputPopup has run.
     */
    public void setInputLoading(boolean is){
        inputView.updateTipHint(is);
    }
    public ListviewEvaluateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        rootView = inflate(getContext(), R.layout.layout_listview_evaluate,this);
        x.view().inject(this);
        adapter = new ShortVideoEvaluateAdapter(getContext());
        listView.setAdapter(adapter);
        // Gives the adapter a reference back to this view.
        adapter.setEvaluateView(this);
    }

    /**
     * Fetches the lesson linked to a talk. A failure hides the card, and a success with no lesson
     * leaves it hidden as setData left it.
     */
    private void loadLesson(final long talkId) {
        String lessonHomeUrl = String.format("/browse/lesson/get/lesson/by/talk?talkId=%s", talkId);
        HttpUtils.doGet(lessonHomeUrl, null, new IHttpCallback<LessonDetailInfoResponse>() {

            @Override
            public void onNetFail(int errCode, String errDesc) {
                lessonDetailLayout.setVisibility(GONE);
            }

            @Override
            public void onNetSuccess(final LessonDetailInfoResponse data) {
                final LessonLiveEntity lesson = data.data;
                if (null!=lesson) {
                    // Sizes the card image to half the screen minus 50 pixels, with a 318:180
                    // ratio in integer arithmetic. For a 1080-pixel screen the width is 490 and
                    // the height is 490*180/318 = 277.
                    int width =ArtEduApplication.screenWidth / 2 - 50;
                    ViewGroup.LayoutParams layoutParams = lessonBgImage.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width * 180 / 318;
                    lessonBgImage.setLayoutParams(layoutParams);
                    // The listener fires before the card is made visible and filled.
                    if(dataLoadListener != null){
                        dataLoadListener.onLessonLoaded();
                    }
                    lessonDetailLayout.setVisibility(VISIBLE);
                    lessonBgImage.setImageURI(data.data.posterUrl);
                    lessonTitleText.setText(data.data.title);
                    UserAccount userAccount = data.data.user;
                    if (userAccount != null) {
                        lessonHeaderImage.setImageURI(userAccount.headerPhoto);
                        lessonNameText.setText(data.data.user.name);
                    }
                    String hotStr = f_2.b(Long.valueOf(data.data.applyUserCount),context);
                    applyCountText.setText("热度" + hotStr);
                    lessonDetailLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the lesson by the id captured from this response.
                            LessonHomeDetailActivity.launch(context,lesson.id);
                        }
                    });
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * setData calls this only with a non-empty list, so the link to all comments is always made
     * visible here. Its label uses the video's total commentCount, not the size of the fetched
     * list. The list is cut to its first three entries: 10 fetched comments show 3, and 2 fetched
     * show 2.
     */
    private void showEvaluates(List<ShortVideoEvaluate> list){
        if (list != null && list.size() > 0){
            lookAllText.setVisibility(VISIBLE);
        }
        lookAllText.setText("查看全部"+f_2.b(Long.valueOf(shortVideo.commentCount),context)+"条评论  >");
        evaluateList.clear();
        if (list.size() > 3){
            for (int i = 0; i < 3; i++){
                evaluateList.add(list.get(i));
            }
        }else{
            for (int i = 0; i < list.size(); i++){
                evaluateList.add(list.get(i));
            }
        }
        adapter.setItems(evaluateList);
        adapter.notifyDataSetChanged();
        if(dataLoadListener != null){
            dataLoadListener.onEvaluatesLoaded();
        }
    }


    /**
     * Both callbacks fire only on successful loads; nothing is called for failures or for an empty
     * comment list.
     */
    public interface DataLoadListener{
        void onLessonLoaded();
        void onEvaluatesLoaded();
    }
    /**
     * Builds a new popup on every tap, so inputView is replaced each time. A tap that reaches the
     * popup's root view dismisses it. The input is bound to the current video's id. On a tip order
     * it opens PayActivity for a result through whichever of the two detail activities hosts this
     * view; other hosts get no payment screen.
     */
    private void showInputPopup(){
        View popView = inflate(getContext(), R.layout.pop_short_video_evaluate, null);
        inputView = (ImView) popView.findViewById(R.id.imViewBottom);
        final PopupWindow popupWindow = new PopupBuilder(popView, null).build();
        popView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        inputView.setActivity((Activity)context);
        inputView.setmListener(new ImView.TipListener() {
            @Override
            public void onTipOrder(String orderId) {
                if (context instanceof ShortVideoDetailActivity2) {
                    PayActivity.startForResult((ShortVideoDetailActivity2) context, orderId, 118);
                }else if (context instanceof ImageDetailActivity){
                    PayActivity.startForResult((ImageDetailActivity)context, orderId, 118);
                }
            }
        });
        inputView.setId(shortVideo.id);
        inputView.setSendListener(new ImView.SendListener() {
            @Override
            public void onSent() {
                // Clears any reply target after a send, then refetches the video so the count and
                // comment list include the new comment.
                inputView.setReplyTarget(null, null);
                String detailUrl = String.format("/shortvideo/examine/get/details?id=" + shortVideo.id);
                loadShortVideo(detailUrl);
            }
        });
        inputView.setVisibility(VISIBLE);
        inputView.hideKeyboard();
    }
    /**
     * On success it stores the converted ShortVideoEntity and reruns setData, which refetches the
     * comments. It then updates the host activity's comment count if the host is one of the two
     * detail activities. A null payload shows a toast saying the post does not exist.
     */
    private void loadShortVideo(String url) {
        HttpUtils.doGet(url, null, new IHttpCallback<BaseDataResult<ShortVideoEntity>>() {
            @Override
            public void onNetFail(int errCode, String errDesc) {
                ToastUtils.show(context, errDesc);
            }
            @Override
            public void onNetSuccess(BaseDataResult data) {
                if (data != null && data.data != null){
                    // the payload arrives as a raw JSON object
                    shortVideo = JSON.toJavaObject((JSONObject) data.data, ShortVideoEntity.class);
                    setData(shortVideo);
                    if (context instanceof ShortVideoDetailActivity2) {
                        //刷新activity上面评论
                        ((ShortVideoDetailActivity2) context).setCommentCount(shortVideo.commentCount);
                    }else if (context instanceof ImageDetailActivity){
                        ((ImageDetailActivity)context).setCommentCount(shortVideo.commentCount);
                    }
                }else{
                    ToastUtils.show(context, "动态不存在！");
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }
}
