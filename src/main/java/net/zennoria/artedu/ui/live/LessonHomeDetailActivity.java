/*
 * Shows one lesson's detail screen. It has a video player view on top and a list whose header
 * shows lesson info and whose body is a paged list of user evaluations. Popups cover the catalog,
 * intro, rating, comments, group buy, scholar rewards and live voting. onCreate reads the lesson
 * id, then loadLessonHome fetches the lesson and bindLesson fills the header and player and chains
 * loadTeacherHome, while loadEvaluates pages comments ten at a time. Purchases go through
 * createOrder or requestCollageOrder to PayActivity, and its result comes back to
 * onActivityResult, which reloads the lesson. A self-rescheduling 2-second handler polls the vote
 * task of the selected class. Shared state includes lessonDetail, currentClass, selectedPrices
 * with totalPrice, pageNum and the popupWindows list.
 */
package net.zennoria.artedu.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonClassAdapter3;
import net.zennoria.artedu.adapter.LessonDetailEvaluateAdapter;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.share.WeChatShareHelper;
import net.zennoria.artedu.share.QqShareHelper;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.PopupHelper;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.request.LessonEvaluateParam;
import net.zennoria.artedu.model.request.LessonEvaluateParam2;
import net.zennoria.artedu.model.request.WsCreateClassOrder;
import net.zennoria.artedu.model.request.WsCreateLessonOrder;
import net.zennoria.artedu.model.response.ActivityVoteEntity;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonAgentRule;
import net.zennoria.artedu.model.response.LessonClassCreateOrderResult;
import net.zennoria.artedu.model.response.LessonCollageGetLogResponse;
import net.zennoria.artedu.model.response.LessonCollageOrderResponse;
import net.zennoria.artedu.model.response.LessonEvaluate;
import net.zennoria.artedu.model.response.LessonEvaluateMsg;
import net.zennoria.artedu.model.response.LessonEvaluateResult2;
import net.zennoria.artedu.model.response.LessonGroupBuy;
import net.zennoria.artedu.model.response.LessonHomeResult;
import net.zennoria.artedu.model.response.LessonIsBuyResponse;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveUserFavorite;
import net.zennoria.artedu.model.response.LessonRewardInfoResponse;
import net.zennoria.artedu.model.response.LessonSalesBargainRule;
import net.zennoria.artedu.model.response.LessonSalesScholarAuthor;
import net.zennoria.artedu.model.response.LessonSalesScholarRule;
import net.zennoria.artedu.model.response.LessonTalkResponse;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.TeacherHomeResult;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.VoteTaskResponse;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.LessonAgentShareActivity;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.VotDetailsActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoCreateActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.view.CateAdvertVerticalView;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedu.view.HeaderHomeClassDetailView1;
import net.zennoria.artedu.view.LessonClassShowView;
import net.zennoria.artedu.view.LessonClassStatusView;
import net.zennoria.artedu.view.MyRatingView;
import net.zennoria.artedu.view.PriceSelectDialog;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_home_detail)
public class LessonHomeDetailActivity extends BaseActivity implements HeaderHomeClassDetailView1.ClassDetailListener, TXVideoEditer.TXVideoGenerateListener {
    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.ly_dianping)
    View dianpingLayout;
    @ViewInject(R.id.classView)
    LessonClassShowView classView;
    @ViewInject(R.id.fl_video_view)
    RelativeLayout videoContainer;
    @ViewInject(R.id.tv_say)
    TextView sayText;
    @ViewInject(R.id.iv_haoping)
    ImageView haopingIcon;
    @ViewInject(R.id.iv_zhongping)
    ImageView zhongpingIcon;
    @ViewInject(R.id.iv_chaping)
    ImageView chapingIcon;
    @ViewInject(R.id.iv_vot_ativity)
    ImageView voteIcon;
    @ViewInject(R.id.iv_header)
    ImageView headerImage;
    @ViewInject(R.id.loading_progress)
    private View loadingView;
    @ViewInject(R.id.net_error)
    private View netErrorView;
    @ViewInject(R.id.empty)
    private View emptyView;
    /**
     * Read once from the "KEY_LESSON_ID" extra in onCreate. It is the id sent to the lesson home
     * and evaluation requests, while later requests use lessonDetail.id from the server response.
     */
    private long lessonId;
    /**
     * Built in initViews and added as the list header, so it must exist before loadLessonHome's
     * callback runs bindLesson.
     */
    private HeaderHomeClassDetailView1 headerView;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Wrapped by loadMoreAdapter, which adds the load-more row; items are replaced on page 1 and
     * appended on later pages by appendEvaluates.
     */
    public LessonDetailEvaluateAdapter evaluateAdapter;

    /**
     * Stays null until the first full bindLesson; refreshHeader and onBackPressed check for this
     * before using it.
     */
    private LessonLiveEntity lessonDetail;
    private View noEvaluateView;
    /**
     * Next evaluation page to request, starting at 1. appendEvaluates increments it only after a
     * full page of 10, and submitEvaluate resets it to 1 so the list reloads from the top.
     */
    public int pageNum = 1;
    /**
     * Popups that must be closed together; showAbstractPopup, showCatalogPopup and showSayPopup
     * dismiss and clear all entries before opening their own, and onConfigurationChanged does the
     * same.
     */
    private List<PopupWindow> popupWindows = new ArrayList<>();
    /**
     * Poster used by refreshHeader and onClassSelected when the lesson's posterUrl is null or
     * empty.
     */
    String defaultPosterUrl = "http://pic150.nipic.com/file/20171217/18134553_173240433034_2.jpg";
    /**
     * When true, bindLesson only refreshes the header and rating buttons and keeps lessonDetail,
     * currentClass and the player as they are. submitRating sets it; onCreate and reloadLesson
     * clear it.
     */
    public boolean isRefreshing = false;

    /**
     * Total price label inside the catalog popup; it is assigned in showCatalogPopup and updated
     * by onPriceChosen, so price choices only reach it once that popup has been built.
     */
    private TextView moneyText;
    /**
     * Running sum of the prices in selectedPrices. showCatalogPopup recomputes it, and
     * onPriceChosen adjusts it by each added or removed price.
     */
    private float totalPrice = 0;
    /**
     * 选中的价格
     */
    private HashMap<Long, PriceBean> selectedPrices = new HashMap<>();
    /**
     * 当前正在播放的课程
     */
    private LessonLiveClassEntity currentClass;
    /**
     * Kept so that a result for request code 700 can fetch the scholar author again for the same
     * rule.
     */
    private LessonSalesScholarRule scholarRule;

    /**
     * Request codes come from this activity: 500 from createOrder in the catalog popup, 600 from
     * requestCollageOrder, and 700 from createOrder in the scholar reward popup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 500 and 600, the lesson is reloaded only when the pay screen returns key_result
        // true. The reload refreshes purchase state and clears the per-class selections.
        if (requestCode == 500) {// 单课程下单
            if (data != null) {
                boolean paySuccess = data.getBooleanExtra("key_result", false);
                if (paySuccess) {
                    reloadLesson();
                }
            }
        } else if (requestCode == 600) {// 拼课购买
            if (data != null) {
                boolean paySuccess = data.getBooleanExtra("key_result", false);
                if (paySuccess) {
                    reloadLesson();
                    // After a successful group purchase, the user's group-buy log is fetched so
                    // shareCollage can share it on the platform picked in the collage popup.
                    fetchCollageLog();// 获取分享信息
                }
            }
        } else if (requestCode == 700) {// 成为课代表
            if (data != null) {
                // Needs only a non-null result Intent, not a successful payment; the refreshed
                // author record decides which reward popup text is shown.
                fetchScholarAuthor(scholarRule);
            }
        }
        // The Tencent instance is only created by the QQ branches of shareByPlatform; forwarding
        // the result here lets that SDK deliver its share callback.
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A per-lesson preference "isFirstLook" + id equal to 1 turns this back press into the
        // finish popup instead of leaving. It is then written as 2, so the next back press leaves
        // normally unless the value is set to 1 again.
        if (lessonDetail != null && lessonDetail.id != 0) {
            long isFirst = PrefsUtils.getLong("isFirstLook" + lessonDetail.id, 0L);
            if (isFirst == 1) {
                showFinishEditorPopup();
                PrefsUtils.putLong("isFirstLook" + lessonDetail.id, 2L);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Popups are sized and anchored for the old configuration, so all tracked ones are closed
        // and the list is emptied on rotation.
        for (int i = 0; i < popupWindows.size(); i++) {
            popupWindows.get(i).dismiss();
        }
        popupWindows.clear();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // intentExtras is supplied by BaseActivity; launch() puts the id under this key.
        lessonId = intentExtras.getLong("KEY_LESSON_ID");
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Keeps the display awake while lesson video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initViews must run before the two loads, because their callbacks write to headerView,
        // the adapters and the list.
        initViews();
        isRefreshing = false;
        loadLessonHome();
        loadEvaluates();

        // Starts the vote polling loop; it does nothing useful until a selected class carries an
        // activityVote.
        schedulePoll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll runnable checks this flag before rescheduling, so the loop ends after at most
        // one more tick.
        isStopped = true;
        classView.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("mylog", "lesson home detail activity on onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume lessonDetail is still null, so this only takes effect on later
        // resumes after the lesson has loaded.
        refreshHeader();
        Log.d("mylog", "lesson home detail activity onResume");
    }

    /**
     * Shows the lesson title and description in a popup anchored to the video container, after
     * closing any tracked popups; the title falls back to an empty string when missing.
     */
    private void showAbstractPopup() {
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int videoHeight = videoContainer.getHeight();
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_show_abstract, null);
        for (int i = 0; i < popupWindows.size(); i++) {
            popupWindows.get(i).dismiss();
        }
        popupWindows.clear();
        final PopupWindow popupWindow = new PopupBuilder(contentView, videoContainer).build();
        popupWindows.add(popupWindow);
        ImageView centerCloseButton = (ImageView) contentView.findViewById(R.id.iv_close);
        TextView tvLessonTitle = (TextView) contentView.findViewById(R.id.tv_pop_title);
        TextView tvLessonContent = (TextView) contentView.findViewById(R.id.tv_pop_content);
        String lTitle = "";
        if (lessonDetail != null && lessonDetail.title != null)
            lTitle = lessonDetail.title;
        tvLessonTitle.setText(lTitle);
        tvLessonContent.setText(lessonDetail.description);
        centerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the catalog popup: a class list with per-class prices or package prices, a total
     * label and a pay button. Does nothing before the lesson has loaded.
     */
    private void showCatalogPopup() {
        if (lessonDetail == null) {
            return;
        }
        for (int i = 0; i < popupWindows.size(); i++) {
            popupWindows.get(i).dismiss();
        }
        popupWindows.clear();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int videoHeight = videoContainer.getHeight();
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_lesson_home_detail_list, null);
        final PopupWindow popupWindow = new PopupBuilder(contentView, videoContainer).build();
        popupWindows.add(popupWindow);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        // Activity-type lessons (isActivity == 1) relabel the popup title as a content catalog.
        if (lessonDetail.lessonType != null && lessonDetail.lessonType.isActivity == 1) {
            title.setText("内容目录");//活动
        }
        ImageView closePop = (ImageView) contentView.findViewById(R.id.iv_close_pop);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_left_image);
        // 价格数
        moneyText = (TextView) contentView.findViewById(R.id.tv_money_num);
        // 总课程数
        TextView courseSunNum = (TextView) contentView.findViewById(R.id.tv_all_lesson_num);
        // 支付
        TextView goPayTitle = (TextView) contentView.findViewById(R.id.tv_go_pay_title);
        // The total is rebuilt from the selections kept since the last reload, so reopening the
        // popup shows the same sum. For example, selected prices 9.9 and 19.9 give 29.8.
        totalPrice = 0;
        // isPakcetPrice 0 means each class is bought on its own; any other value shows package
        // pricing for the whole lesson.
        if (lessonDetail.isPakcetPrice == 0) {
            Iterator<Long> it = selectedPrices.keySet().iterator();
            while (it.hasNext()) {
                Long id = it.next();
                PriceBean bean = selectedPrices.get(id);
                totalPrice += bean.price;
            }
            moneyText.setText(getResources().getString(R.string.all_yuan, totalPrice));
            goPayTitle.setText("购买");
            imageView.setImageResource(R.drawable.icon_single_money);
        } else {
            // packetPrice is a JSON array of PriceBean; each price gets the yuan suffix and all
            // are joined with no separator inside one pair of parentheses.
            List<PriceBean> packetPrice = JSON.parseArray(lessonDetail.packetPrice, PriceBean.class);// 套课价格
            String priceS = "";
            for (int i = 0; i < packetPrice.size(); i++) {
                priceS += packetPrice.get(i).price + "元";
            }
            moneyText.setText("(" + priceS + ")");
            goPayTitle.setText("全套购买");
            imageView.setImageResource(R.drawable.icon_lesson_taoke);
        }
        // 支付
        LinearLayout payLayout = (LinearLayout) contentView.findViewById(R.id.ly_go_pay);
        ListView catalogList = (ListView) contentView.findViewById(R.id.listview);
        // The header count is the number of classes in the lesson's class list.
        courseSunNum.setText(activityContext.getResources().getString(R.string.lesson_sum_count2, lessonDetail.classList.size()));
        final LessonClassAdapter3 adapter = new LessonClassAdapter3(this);
        if (lessonDetail.lessonType != null) {
            adapter.setTimeMode(lessonDetail.lessonType.isActivity);
        }
        adapter.setSortKey(lessonDetail.posterUrl);
        adapter.setItems(lessonDetail.classList);
        adapter.setMode(lessonDetail.isPakcetPrice);
        // The adapter reports per-class price choices back to this activity, where onPriceChosen
        // updates selectedPrices and the total label.
        adapter.setPriceListener(this);
        catalogList.setAdapter(adapter);
        catalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clears the highlight flag on every class, marks only the tapped one, then
                // redraws the list and switches the player to it.
                LessonLiveClassEntity entity = lessonDetail.classList.get(position);
                for (int i = 0; i < lessonDetail.classList.size(); i++) {
                    lessonDetail.classList.get(i).isTrue = false;
                }
                entity.isTrue = true;
                adapter.notifyDataSetChanged();
                onClassSelected(entity);

            }
        });
        // 关闭弹窗
        closePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // 确定购买
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In per-class mode at least one selected price is required. The days argument 0
                // is not used for per-class orders, because each class carries its own dayCount.
                if (lessonDetail.isPakcetPrice == 0) {
                    if (selectedPrices.size() < 1) {
                        ToastUtils.show(activityContext, "请选择要购买的课程");
                        return;
                    }
                    createOrder(0, false, 500);
                    popupWindow.dismiss();
                } else {
                    // In package mode the user first picks a duration in PriceSelectDialog, and
                    // that day count becomes the whole-lesson order's days.
                    PriceSelectDialog dialog = new PriceSelectDialog(activityContext);
                    dialog.showForLesson(lessonDetail, lessonDetail.packetPrice, true);
                    dialog.setSelectListener(new PriceSelectDialog.OnDaySelectListener() {
                        @Override
                        public void onDaySelected(int dayCount) {
                            createOrder(dayCount, true, 500);
                            popupWindow.dismiss();
                        }
                    });
                }

            }
        });
    }

    /**
     * evaluate is the overall rating the user tapped: 0 bad, 1 medium, 2 good. The three star
     * ratings are added when the popup is confirmed.
     */
    private void showRatingPopup(final int evaluate) {
        View contentView = LayoutInflater.from(activityContext).inflate(R.layout.pop_lesson_rating_bar, null);
        final PopupWindow popupWindow = new PopupBuilder(contentView, null).build();
        // The rating views are stored in fields because submitRating reads their values after the
        // confirm tap, outside this method.
        designRating = (MyRatingView) contentView.findViewById(R.id.star_sheji);
        teachingRating = (MyRatingView) contentView.findViewById(R.id.star_jineng);
        videoRating = (MyRatingView) contentView.findViewById(R.id.star_zhiliang);
        TextView quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
        TextView queding = (TextView) contentView.findViewById(R.id.tv_queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRating(evaluate);
                popupWindow.dismiss();
            }
        });
    }

    private MyRatingView designRating;
    private MyRatingView teachingRating;
    private MyRatingView videoRating;

    /**
     * Set by whichever popup last offered a platform choice (the finish popup or the collage
     * popup); shareByPlatform reads the checked button from it.
     */
    private RadioGroup shareRadioGroup;

    /**
     * Shown by onBackPressed on the first-look back press. Confirming shares the lesson through
     * the platform chosen in this popup's radio group.
     */
    private void showFinishEditorPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_lesson_finish_editor, null);
        final PopupWindow popupWindow = new PopupBuilder(contentView, null).build();
        shareRadioGroup = (RadioGroup) contentView.findViewById(R.id.rb_sync);
        TextView quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
        TextView queding = (TextView) contentView.findViewById(R.id.tv_queding);
        TextView message = (TextView) contentView.findViewById(R.id.tv_title);// 弹窗标题
        message.setText(activityContext.getResources().getString(R.string.lesson_finish_msg));
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLesson();
                popupWindow.dismiss();
            }
        });
    }

    private boolean isStopped = false;

    /**
     * Each tick posts a new runnable 2000 ms ahead on a Handler for the calling thread's looper.
     * It reschedules first and then polls, so a tick that sees isStopped still makes one last vote
     * request.
     */
    private void schedulePoll() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LessonHomeDetailActivity.this.isStopped) {
                    schedulePoll();
                }
                // activityVote is set only when the current class has a vote attached, so no
                // requests go out for lessons without voting.
                if (LessonHomeDetailActivity.this.activityVote != null) {
                    LessonHomeDetailActivity.this.requestCurrentVoteTask();
                }
            }
        }, 2000);
    }

    /**
     * Fetches share data for the lesson and passes it to shareByPlatform, which picks the target
     * from shareRadioGroup.
     */
    private void shareLesson() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonDetail.id);
        HttpUtils.doGet("/browse/lesson/share", params, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(BaseDataResult<ShareData> result) {
                Object data = result.data;
                if (data == null) {
                    return;
                }
                // The generic payload arrives as a fastjson JSONObject and is converted to
                // ShareData here before its fields are read.
                ShareData shareData = JSON.toJavaObject((JSONObject) data, ShareData.class);
                shareByPlatform(shareData, shareData.title, shareData.content, shareData.shareurl, shareData.shareicon, shareData.weboimage, shareData.webotext);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    private ActivityVoteEntity activityVote;
    private List<ActivityVoteItemEntity> players;

    /**
     * Asks the server for the vote's current state; showVotePopup decides whether anything new
     * appears. Failures are ignored, and the next poll tick simply tries again.
     */
    private void requestCurrentVoteTask() {
        HttpUtils.doGet("/vote/csite/currentVoteTask?id=" + activityVote.id, null, new IHttpCallback<VoteTaskResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(VoteTaskResponse result) {
                showVotePopup(result.data);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {

            }
        });
    }

    /**
     * Wires the player, header, evaluation list, floating comment bar and vote icon; it runs once
     * from onCreate before any data arrives.
     */
    private void initViews() {
        noEvaluateView = View.inflate(activityContext, R.layout.layout_no_evaluate, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) classView.getLayoutParams();
        int width = ArtEduApplication.screenWidth;
        params.width = width;
        // The player gets the full screen width and a 16:9 height. For example, width 1080 gives
        // 1080 / 16 * 9 = 607.5, truncated to 607.
        params.height = (int) ((float) width / 16 * 9);
		classView.setLayoutParams(params);
        classView.setILessonClassShowView(new LessonClassShowView.BackListener() {
            @Override
            public void onBack() {
                // Routes the player's back button through onBackPressed, so the first-look finish
                // popup also applies there.
                LessonHomeDetailActivity.this.onBackPressed();
            }
        });
        classView.setOnVideoTimeTypeBack(new LessonClassStatusView.VideoTimeTypeListener() {
            @Override
            public void onVideoTimeTypeChanged(int timeType, int bookingSever, String beginTime, String endTime, String blackboard) {
                // Forwards the player's class timing and booking state to the header view.
                headerView.noOp(timeType,bookingSever,beginTime,endTime,blackboard);
            }
        });
        headerView = new HeaderHomeClassDetailView1(this);
        headerView.setOnHeaderClickListener(
                new CateAdvertVerticalView.HeaderClickListener() {
                    @Override
                    public void onHeaderClick(Object obj) {
                        // The header click payload's runtime type selects the flow: distribution,
                        // bargain, group buy or scholar representative.
                        if (obj instanceof LessonAgentRule) {// 分销
                            LessonAgentRule agentRule = (LessonAgentRule) obj;
                            // Only status 1 offers to join distribution; any other status shows
                            // the "lecturer has not enabled distribution" toast.
                            if (agentRule != null && agentRule.status == 1) {
                                DialogHelper.showConfirmDialog(activityContext, "是否参与本课程分销？",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Bundle bundle = new Bundle();
                                                bundle.putLong("lessonId", lessonDetail.id);
                                                bundle.putString("lessonTitle", lessonDetail.title);
                                                BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle, LessonAgentShareActivity.class);
                                            }
                                        },
                                        null);
                            } else {
                                ToastUtils.show(activityContext, "讲师未开启分销");
                            }
                        } else if (obj instanceof LessonSalesBargainRule) {// 砍价
                            final LessonSalesBargainRule bargainRule = (LessonSalesBargainRule) obj;
                            // The bargain record popup's share action starts a bargain for this
                            // rule, which then opens the share screen.
                            PopupHelper.getInstance().showBargainRecordPopup(activityContext, new PopupHelper.ShareListener() {
                                        @Override
                                        public void onShare() {
                                            startBargain(bargainRule);
                                        }
                                    },
                                    bargainRule.id,
                                    bargainRule);
                        } else if (obj instanceof LessonGroupBuy) {// 拼课
                            final LessonGroupBuy lessonGroupBuy = (LessonGroupBuy) obj;
                            showCollagePopup(lessonGroupBuy);
                        } else if (obj instanceof LessonSalesScholarRule) {// 成为课代表
                            // The rule is remembered so a returning 700 result can repeat this
                            // lookup.
                            scholarRule = (LessonSalesScholarRule) obj;
                            fetchScholarAuthor(scholarRule);
                        }
                    }
                }
        );
        headerView.setMyClick(this);
		evaluateAdapter = new LessonDetailEvaluateAdapter(this);
        loadMoreAdapter = new LoadMoreAdapter(this, evaluateAdapter);

        // The header is added before setAdapter, which older ListView versions require for header
        // views to show.
        listView.addHeaderView(headerView);

        listView.setAdapter(loadMoreAdapter);
        // The load-more row requests the page stored in pageNum, which appendEvaluates advanced
        // after the last full page.
        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadEvaluates();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating comment bar appears only once the header (position 0) has scrolled
                // off the top.
                if (firstVisibleItem == 0) {
                    dianpingLayout.setVisibility(View.GONE);
                } else {
                    dianpingLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        sayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBuyAndSay("我来说两句", null, null);
            }
        });
        voteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The icon is only visible after refreshHeader or onClassSelected set
                // activityVote, so the vote id and title come from the selected class.
                bundle.putLong("activity_id", activityVote.id);
                bundle.putString("title", activityVote.title);
                VotDetailsActivity.start(activityContext, bundle);
            }
        });
    }

    /**
     * When page 1 is empty, a "no evaluations" footer is added; on later pages an empty response
     * instead sets the load-more row to its end state 1.
     */
    private void showNoEvaluate() {
        if (pageNum == 1) {
            listView.addFooterView(noEvaluateView);
        } else {
            loadMoreAdapter.setLoadState(1);
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the lecturer's home using lessonDetail.userId, so it must run after lessonDetail is
     * assigned; it only drives the follow state in the header.
     */
    private void loadTeacherHome() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", lessonDetail.userId);
        HttpUtils.doGet("/user/home", params, new IHttpCallback<TeacherHomeResult>() {
            @Override
            public void onNetResult() {
                DensityUtils.hideAllThree(loadingView, netErrorView, emptyView);
            }

            @Override
            public void onNetSuccess(TeacherHomeResult result) {
                WsUserHome userHome = result.data;
                if (userHome != null) {
                    bindTeacherHome(userHome);
                }
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                // On failure the middle view of the three-state group, the network error view, is
                // shown.
                DensityUtils.showMiddleOnly(loadingView, netErrorView, emptyView);
            }
        });
    }

    /**
     * 刷新本课时
     */
    private void refreshHeader() {
        // Returns before the first lesson load. Afterwards it rebinds the player to currentClass,
        // which bindLesson set to the first class and onClassSelected may have changed.
        if (lessonDetail == null) {
            return;
        }
        if (lessonDetail.classList != null && lessonDetail != null) {
            if (lessonDetail.posterUrl != null && lessonDetail.posterUrl.length() > 0) {
                classView.setLessonPoster(lessonDetail.posterUrl);
            } else {
                classView.setLessonPoster(defaultPosterUrl);
            }
            // In package mode the package price JSON is passed to the player; otherwise null is
            // passed.
            if (lessonDetail.isPakcetPrice == 1) {
                classView.bindLesson(lessonDetail, currentClass.lessonId, currentClass.id, lessonDetail.packetPrice);
            } else {
                classView.bindLesson(lessonDetail, currentClass.lessonId, currentClass.id, null);
            }
            // The vote icon and activityVote follow the current class; a class without a vote
            // hides the icon but leaves the previous activityVote in place.
            if (currentClass.activityVote != null) {
                activityVote = currentClass.activityVote;
                voteIcon.setVisibility(View.VISIBLE);
            } else {
                voteIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMoreTopicClick() {
        showCatalogPopup();
    }

    @Override
    public void onIntroClick() {
        showAbstractPopup();
    }

    /**
     * ListView positions count the header as 0. With no evaluations it jumps to position 1, just
     * below the header; with 5 evaluations it selects position 4.
     */
    @Override
    public void onCommentClick() {
        if (evaluateAdapter.getItems() == null || evaluateAdapter.getItems().size() == 0) {
            listView.setSelection(1);
            return;
        }
        listView.setSelection(evaluateAdapter.getItems().size() - 1);
    }

    /**
     * 获取拼课记录并分享
     */
    public void fetchCollageLog() {
        // Looks up this user's group-buy log for the lesson and shares it using the returned log
        // id.
        HttpUtils.doGet("/lesson/group/get/having/log?"
                + "lessonId=" + lessonDetail.id, null, new IHttpCallback<LessonCollageGetLogResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonCollageGetLogResponse result) {
                shareCollage(result.data.id);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {

            }
        });
    }

    /**
     * 发表小视频录频
     */
    public void openShortVideoTalk() {
        // Fetches the talk topic for the lesson and opens the short-video recorder with it.
        HttpUtils.doGet("/shortvideo/talk/add/show/talk?lessonId=" + lessonDetail.id, null, new IHttpCallback<LessonTalkResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonTalkResponse result) {
                ShortVideoCreateActivity.startWithTalk(LessonHomeDetailActivity.this, result.data, false);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    /**
     * Requests pageNum with a page size of 10, matching the full-page check in appendEvaluates; an
     * empty or null page goes to showNoEvaluate.
     */
    public void loadEvaluates() {
        LessonEvaluateParam param = new LessonEvaluateParam();
        param.lessonId = lessonId;
        param.pageNum = pageNum;
        param.count = 10;
        HttpUtils.doGet(param, new IHttpCallback<LessonEvaluateResult2>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonEvaluateResult2 result) {
                List<LessonEvaluateMsg> data = result.data;
                if (data == null || data.size() == 0) {
                    showNoEvaluate();
                    return;
                }
                appendEvaluates(result.data);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
                // Any failure closes the whole activity, not just the list.
                finish();
            }
        });
    }

    /**
     * Shows the loading view, fetches the lesson home and, on success, binds it; a null lesson
     * shows the empty view.
     */
    public void loadLessonHome() {
        Log.d("mylog", "======  requestLessonHome start");
        DensityUtils.showFirstOnly(loadingView, netErrorView, emptyView);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("lessonId", lessonId);
        HttpUtils.doGet("/browse/lesson/lesson/home", params, new IHttpCallback<LessonHomeResult>() {
            @Override
            public void onNetResult() {
                // Runs when the request completes, before the success or fail handler picks which
                // view to show.
                DensityUtils.hideAllThree(loadingView, netErrorView, emptyView);
            }

            @Override
            public void onNetSuccess(LessonHomeResult result) {
                Log.d("mylog", "======  requestLessonHome onNetSuccess");
                LessonLiveEntity lesson = result.data;
                if (lesson == null) {
                    DensityUtils.showLastOnly(loadingView, netErrorView, emptyView);
                    return;
                }
                bindLesson(lesson);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
                // Failing to load the lesson closes the screen.
                finish();
            }
        });
    }

    /**
     * Clears per-class selections and isRefreshing so the next bindLesson fully rebinds and resets
     * currentClass to the first class.
     */
    public void reloadLesson() {
        selectedPrices.clear();
        isRefreshing = false;
        loadLessonHome();
    }

    /**
     * Gets the share link for a group-buy log and hands it to shareByPlatform.
     */
    private void shareCollage(long id) {
        HttpUtils.doGet("/lesson/group/lesson/group/shareUrl?logId=" + id, null, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(BaseDataResult<ShareData> result) {
                Object data = result.data;
                if (data == null) {
                    return;
                }
                ShareData shareData = JSON.toJavaObject((JSONObject) data, ShareData.class);
                shareByPlatform(shareData, shareData.title, shareData.content, shareData.shareurl, shareData.shareicon, shareData.weboimage, shareData.webotext);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {

            }
        });
    }

    /**
     * Posts a comment, then reloads from page 1 so the new comment shows in the refreshed list.
     * parentEId and replyEId are null for a top-level comment and are set when replying.
     */
    private void submitEvaluate(String content, Long pId, Long rId) {
        pageNum = 1;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("lessonId", lessonDetail.id);
        params.put("content", content);
        params.put("parentEId", pId);
        params.put("replyEId", rId);
        HttpUtils.doPost("/lesson/teacher/manager/add/evaluate/lesson",
                params, new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetResult() {
                    }

                    @Override
                    public void onNetSuccess(ResponseString result) {
                        loadEvaluates();
                    }

                    @Override
                    public void onNetFail(int resultCode, String msg) {
                        ToastUtils.show(activityContext, msg);
                    }
                });
    }

    @Override
    public void onSayClick() {
        checkBuyAndSay("我来说两句", null, null);
    }

    /**
     * Attaches the three rating buttons, then shows any existing evaluation: 0 highlights bad, 1
     * medium and any other value good.
     */
    private void updateEvaluateButtons(LessonLiveEntity lesson) {
        // 差评
        chapingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonHomeDetailActivity.this.showRatingPopup(0);
            }
        });
        // 好评
        haopingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0:差评,1中评,2:好评
                LessonHomeDetailActivity.this.showRatingPopup(2);
            }
        });
        // 中评
        zhongpingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonHomeDetailActivity.this.showRatingPopup(1);
            }
        });
        LessonEvaluate evaluate = lesson.lessonEvaluate;
        if (evaluate != null) {
            if (evaluate.evaluate == 0) {
                chapingIcon.setImageResource(R.drawable.button_chaping_in);
                haopingIcon.setImageResource(R.drawable.button_haoping_no_click);
                zhongpingIcon.setImageResource(R.drawable.button_chaping_no_click);
            } else if (evaluate.evaluate == 1) {
                chapingIcon.setImageResource(R.drawable.button_chaping_no_click);
                haopingIcon.setImageResource(R.drawable.button_haoping_no_click);
                zhongpingIcon.setImageResource(R.drawable.button_chaping_in);
            } else {
                chapingIcon.setImageResource(R.drawable.button_chaping_no_click);
                haopingIcon.setImageResource(R.drawable.button_haoping_in);
                zhongpingIcon.setImageResource(R.drawable.button_chaping_no_click);
            }
            // setOnClickListener makes a view clickable, so clickability is set after the
            // listeners to lock the buttons once the user has rated.
            chapingIcon.setClickable(false);
            haopingIcon.setClickable(false);
            zhongpingIcon.setClickable(false);
        } else {
            chapingIcon.setClickable(true);
            haopingIcon.setClickable(true);
            zhongpingIcon.setClickable(true);
        }
    }

    /**
     * Opens a group buy for the given group rule and sends its order number to the pay screen with
     * request code 600.
     */
    private void requestCollageOrder(long id) {// 开团
        HttpUtils.doGet("/lesson/group/add/group/order?gId=" + id, null, new IHttpCallback<LessonCollageOrderResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonCollageOrderResponse result) {
                PayActivity.startForResult((Activity) activityContext, result.data.orderNum, 600);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    /**
     * Starts this screen for a lesson id; it is the only entry point shown that sets
     * KEY_LESSON_ID.
     */
    public static final void launch(Context context, long lessonId) {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_LESSON_ID", lessonId);
        Intent intent = new Intent(context, LessonHomeDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Starts a bargain for the rule and opens ShareMoreActivity with the returned share fields
     * under its key_* extras.
     */
    private void startBargain(LessonSalesBargainRule rule) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ruleId", rule.id);
        HttpUtils.doPost("/lesson/bargain/start", params, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(BaseDataResult<ShareData> result) {
                Object data = result.data;
                if (data == null) {
                    return;
                }
                ShareData shareData = JSON.toJavaObject((JSONObject) data, ShareData.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_copy_url", false);
                bundle.putString("key_share_content", shareData.content);
                bundle.putString("key_share_title", shareData.title);
                bundle.putString("key_share_titlefriends", shareData.titlefriends);
                bundle.putString("key_share_url", shareData.shareurl);
                bundle.putString("key_share_icon", shareData.shareicon);
                bundle.putString("key_share_title_wb", shareData.webotext);
                bundle.putString("key_is_share_image_wb", shareData.weboimage);
                BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle, ShareMoreActivity.class);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {

            }
        });
    }

    /**
     * Comment input popup. hintString "我来说两句" (say a few words) means a top-level comment; any
     * other value is the name being replied to. buy carries the purchase check result from
     * checkBuyAndSay.
     */
    public void showSayPopup(String hintString, final Long pId, final Long rId, final LessonIsBuyResponse.LessonIsBuyResponse1 buy) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_evaluate, null);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_close);
        TextView sure = (TextView) contentView.findViewById(R.id.tv_sure);
        // 参与现场秀
        TextView canYuTopic = (TextView) contentView.findViewById(R.id.tv_canyu_topic);
        if (lessonDetail.lessonType != null && lessonDetail.lessonType.isActivity == 1) {
            canYuTopic.setText("参与现场秀");//活动
        }
        final TextView contentEdt = (TextView) contentView.findViewById(R.id.ed_content);
        if (!hintString.equals("我来说两句")) {
            contentEdt.setHint("回复" + hintString);
        } else {
            contentEdt.setHint(hintString);
        }
        for (int i = 0; i < popupWindows.size(); i++) {
            popupWindows.get(i).dismiss();
        }
        popupWindows.clear();
        final PopupWindow popupWindow = new PopupBuilder(contentView, null).build();
        popupWindows.add(popupWindow);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to phone login instead; the popup closes whether or
                // not anything was submitted.
                if (UserSession.isLoggedIn()) {
                    String content = contentEdt.getText().toString();
                    if (content.trim().length() < 1) {
                        ToastUtils.show(activityContext, "请输入评论内容");
                    } else {
                        submitEvaluate(content, pId, rId);
                    }
                } else {
                    startActivityForResult(new Intent(activityContext, UserPhoneLoginActivity.class), 103);
                }
                popupWindow.dismiss();
            }
        });
        canYuTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEend gates the short-video "join the topic" action; otherwise the server's
                // message is shown.
                if (buy.isEend) {
                    openShortVideoTalk();
                } else {
                    ToastUtils.show(activityContext, buy.msg);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sets isRefreshing first, so the reload after a successful post only updates the header and
     * locks the rating buttons, and the player keeps its class.
     */
    private void submitRating(int evaluate) {
        isRefreshing = true;
        LessonEvaluateParam2 params = new LessonEvaluateParam2();
        params.lessonId = lessonDetail.id;
        params.evaluate = evaluate;
        // Reads the star ratings from the views captured when the rating popup was built.
        params.designScore = designRating.getRating();
        params.teachingScore = teachingRating.getRating();
        params.videoScore = videoRating.getRating();
        HttpUtils.doPost(params, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(BaseResult result) {
                loadLessonHome();
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    /**
     * 检查是否购买过课程
     */
    public void checkBuyAndSay(String hintString, final Long parentId, final Long replyId) {
        // Asks whether the user has signed up for the lesson. A null payload shows a "not signed
        // up" toast; only isSignUp true opens the comment popup, with the server payload passed
        // on.
        HttpUtils.doGet("/browse/lesson/get/isBuy/lesson?lessonId=" + lessonDetail.id, null, new IHttpCallback<LessonIsBuyResponse>() {
            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(LessonIsBuyResponse result) {
                if (result.data == null) {
                    ToastUtils.show(activityContext, "您还没有报名课程");
                    return;
                }
                if (result.data.isSignUp) {
                    showSayPopup(hintString, parentId, replyId, result.data);
                } else {
                    ToastUtils.show(activityContext, result.data.msg);
                }
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    /**
     * Removes the empty placeholder, then replaces items for page 1 or appends for later pages.
     * For example, page 1 with 10 items moves pageNum to 2 and keeps load-more open; page 2 with 4
     * items appends them, sets end state 1 and leaves pageNum at 2.
     */
    private void appendEvaluates(List<LessonEvaluateMsg> evaluates) {
        listView.removeFooterView(noEvaluateView);
        if (pageNum == 1) {
            evaluateAdapter.loadItems(evaluates, 0);
        } else {
            evaluateAdapter.addAll(evaluates);
        }
        if (evaluates.size() < 10) {
            loadMoreAdapter.setLoadState(1);
        } else {
            pageNum++;
            loadMoreAdapter.setLoadState(0);
        }
        evaluateAdapter.notifyDataSetChanged();
        loadMoreAdapter.notifyDataSetChanged();
    }

    private void bindLesson(LessonLiveEntity lesson) {
        // A refresh only updates header content and rating buttons, keeping lessonDetail and the
        // current class.
        if (isRefreshing) {
            updateEvaluateButtons(lesson);
            headerView.bindLesson(lesson, lessonId, lesson.posterUrl);
        } else {
            headerView.bindLesson(lesson, lessonId, lesson.posterUrl);
            updateEvaluateButtons(lesson);
            lessonDetail = lesson;
            // The first class is selected on a full bind, so classList must hold at least one
            // class here.
            currentClass = lessonDetail.classList.get(0);
            if (UserSession.isLoggedIn()) {
                UserAccount account = UserSession.getUser();
                ImageFetcher.getInstance().setImageFromUrl(headerImage, account.headerPhoto);
            }
            // refreshHeader and loadTeacherHome both read lessonDetail, so they run only after it
            // is assigned.
            refreshHeader();
            loadTeacherHome();
            LessonLiveUserFavorite favorite = lesson.myFavorite;
            // A missing favorite record is treated as not favorited (0).
            if (favorite != null) {
                headerView.setShouCangType(favorite.isFavorite);
            } else {
                headerView.setShouCangType(0);
            }
        }
    }

    /**
     * A missing interest record is treated as not followed (0).
     */
    private void bindTeacherHome(WsUserHome home) {
        if (home.userInterest != null) {
            headerView.setGuanZhuType(home.userInterest.isInterest);
        } else {
            headerView.setGuanZhuType(0);
        }
    }

    /**
     * 课程下单
     *
     * @param days
     */

    public void createOrder(Integer days, boolean isLesson, int requestCode) {
        // isLesson true orders the whole lesson for the chosen days. Otherwise one class order is
        // built per selected price, each with that class's own dayCount.
        WsCreateLessonOrder order = new WsCreateLessonOrder();
        if (isLesson) {
            order.lessonId = lessonDetail.id;
            order.days = days;
        } else {
            order.lessonId = lessonDetail.id;
            order.createClassOrderList = new ArrayList<>();
            Iterator<Long> it = selectedPrices.keySet().iterator();
            while (it.hasNext()) {
                Long id = it.next();
                PriceBean bean = selectedPrices.get(id);
                WsCreateClassOrder co = new WsCreateClassOrder();
                co.days = bean.dayCount;
                co.classId = bean.classId;
                order.createClassOrderList.add(co);
            }
        }
        order.location = UserLocalStore.getInstance().getLocation();
        HttpUtils.doPost(order, new IHttpCallback<LessonClassCreateOrderResult>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonClassCreateOrderResult result) {
                LessonClassCreateOrderResult.LessonClassCreateOrder order = result.data;
                if (order == null) {
                    ToastUtils.show(activityContext, "失败");
                    return;
                }
                // isMustPay 1 routes through the pay screen with the caller's request code; any
                // other value means the order needs no payment, so the lesson reloads at once.
                if (order.isMustPay == 1) {
                    PayActivity.startForResult(LessonHomeDetailActivity.this, order.orderNum, requestCode);
                } else {
                    reloadLesson();
                }
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    /**
     * Stops the current players before rebinding, then points the header and player at the chosen
     * class and updates the vote icon from that class.
     */
    @Override
    public void onClassSelected(LessonLiveClassEntity entity) {
        classView.releasePlayers();
        LessonHomeDetailActivity.this.currentClass = entity;
        headerView.selectClass(this.lessonDetail.classList, entity);
        if (lessonDetail.posterUrl != null && lessonDetail.posterUrl.length() > 0) {
            classView.setLessonPoster(lessonDetail.posterUrl);
        } else {
            classView.setLessonPoster(defaultPosterUrl);
        }
        if (lessonDetail.isPakcetPrice == 1) {
            classView.bindLesson(lessonDetail, entity.lessonId, entity.id, lessonDetail.packetPrice);
        } else {
            classView.bindLesson(lessonDetail, entity.lessonId, entity.id, null);
        }
        if (entity.activityVote != null) {
            activityVote = entity.activityVote;
            voteIcon.setVisibility(View.VISIBLE);
        } else {
            voteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The class id is stored on the bean so createOrder can build that class's order. The total
     * changes by the bean's price, e.g. adding 9.9 and 19.9 gives 29.8, and cancelling 9.9 leaves
     * 19.9. selectedPrices is keyed by class id.
     */
    @Override
    public void onPriceChosen(boolean isCancel, PriceBean bean, long classId) {
        bean.classId = classId;
        if (!isCancel) {
            totalPrice += bean.price;
            selectedPrices.put(classId, bean);
        } else {
            totalPrice -= bean.price;
            selectedPrices.remove(classId);
        }
        moneyText.setText(getResources().getString(R.string.all_yuan, totalPrice));
    }

    /**
     * The contestant last shown in a start popup; polling compares ids against it so the same
     * contestant is not announced twice.
     */
    private ActivityVoteItemEntity currentVoteItem;

    /**
     * Handles one poll result in three cases. A current contestant shows a start popup once per
     * distinct contestant id. isStartAllVote 1 pauses video and shows the all-player vote once.
     * isStartAllVote 2 stops polling, pauses video and shows the leaderboard once.
     */
    private void showVotePopup(VoteTaskResponse.VoteTaskResponse1 response) {
        if (response.voteItem != null) {//出现选手
            if (currentVoteItem == null) {
                currentVoteItem = response.voteItem;
                PopupWindow popup = PopupHelper.getInstance().showVoteStartPopup(activityContext, response, new PopupHelper.VoteListener() {
                    @Override
                    public void onVote(ActivityVoteItemEntity item) {
                        doVote(item);
                    }
                });
                popupWindows.add(popup);
            } else {
                if (currentVoteItem.id != response.voteItem.id) {
                    currentVoteItem = response.voteItem;
                    PopupWindow popup = PopupHelper.getInstance().showVoteStartPopup(activityContext, response, new PopupHelper.VoteListener() {
                        @Override
                        public void onVote(ActivityVoteItemEntity item) {
                            doVote(item);
                        }
                    });
                    popupWindows.add(popup);
                }
            }
        } else if (response.players != null) {
            // allVotePlayers acts as a shown-once flag: it stays non-null after the first
            // final-vote popup, so later polls skip it.
            if (response.vote.isStartAllVote == 1) {//全员投票，弹出
                if (allVotePlayers == null) {
                    allVotePlayers = response.players;
                    classView.pausePlayer();
                    PopupWindow popup = PopupHelper.getInstance().showVoteFinalPopup(activityContext, videoContainer, response, new PopupHelper.VoteListener() {
                        @Override
                        public void onVote(ActivityVoteItemEntity item) {
                            doVote(item);
                        }
                    });
                    popupWindows.add(popup);
                }
            } else if (response.vote.isStartAllVote == 2) {//排行榜
                // The leaderboard ends the poll loop; schedulePoll stops at its next tick.
                isStopped = true;
                classView.pausePlayer();
                if (players == null) {
                    players = response.players;
                    PopupWindow popup = PopupHelper.getInstance().showVoteListPopup(activityContext, videoContainer, players);
                    popupWindows.add(popup);
                }
            }
        }
    }

    /**
     * Posts a vote for the contestant in its activity and reports the outcome in a toast.
     */
    private void doVote(ActivityVoteItemEntity entity) {
        HttpUtils.doPost("/vote/csite/dovote?voteId=" + entity.activityId + "&playerId=" + entity.id, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(ResponseString result) {
                ToastUtils.show(activityContext, "投票成功");
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    private List<ActivityVoteItemEntity> allVotePlayers;

    /**
     * Shows group-buy price, viewing days and terms. It also captures the popup's platform radio
     * group, which the share after a 600 payment result reads.
     */
    private void showCollagePopup(final LessonGroupBuy buy) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_lesson_collage, null);
        final PopupWindow popupWindow = new PopupBuilder(view, null).build();
        shareRadioGroup = (RadioGroup) view.findViewById(R.id.rb_sync);
        TextView quXiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView quDing = (TextView) view.findViewById(R.id.tv_queding);
        TextView price = (TextView) view.findViewById(R.id.tv_price);
        TextView proto = (TextView) view.findViewById(R.id.tv_proto);
        TextView dayCount = (TextView) view.findViewById(R.id.tv_day_count);
        price.setText(buy.gprice + "元/套/");
        dayCount.setText("(观看时效" + buy.dayCount + "天)");
        proto.setText(buy.proto);
        quXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        quDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCollageOrder(buy.id);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * First of a chain: fetch the user's scholar record, then the rule text, then show the reward
     * popup with both.
     */
    private void fetchScholarAuthor(final LessonSalesScholarRule rule) {
        HttpUtils.doGet("/lesson/scholar/get/author?lessonId=" + lessonDetail.id + "&ruleId=" + rule.id, null, new IHttpCallback<LessonRewardInfoResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonRewardInfoResponse result) {
                fetchScholarRule(result.data, rule);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {

            }
        });
    }

    public void fetchScholarRule(final LessonSalesScholarAuthor author, final LessonSalesScholarRule rule) {
        HttpUtils.doGet("/lesson/scholar/rule", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(ResponseString result) {
                showRewardPopup(author, rule, result.data);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    private void showRewardPopup(final LessonSalesScholarAuthor author, final LessonSalesScholarRule rule, String ruleStr) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_lesson_reward, null);
        final PopupWindow popupWindow = new PopupBuilder(view, null).build();
        TextView quXiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView quDing = (TextView) view.findViewById(R.id.tv_queding);
        TextView title = (TextView) view.findViewById(R.id.tv_title);// 标题
        TextView neiRong = (TextView) view.findViewById(R.id.tv_guieze_neirong);// 规则内容
        TextView jiDu = (TextView) view.findViewById(R.id.tv_jindu_neirong);// 进度
        TextView endTime = (TextView) view.findViewById(R.id.tv_time_neirong);// 结束时间
        TextView quanXian = (TextView) view.findViewById(R.id.tv_quanxian_neirong);// 权限
        final TextView proto = (TextView) view.findViewById(R.id.tv_proto);// 规则说明
        View line = (View) view.findViewById(R.id.view_line);
        // A null author means the user has not bought in yet. Status 0 is expired, 1 is paid with
        // level-specific text, and any other status is a withdrawn enrollment. Expired and
        // withdrawn hide the action button.
        if (author == null) {
            title.setText("购买课程后，您将会获得本轮奖学活动的课代表资格，规则如下：");
            quDing.setText("去购课");
        } else {
            switch (author.status) {
                case 0:// 过期
                    title.setText("您的本轮奖学活动的课代表资格已过期，规则如下：");
                    quDing.setText("喊好友购课");
                    line.setVisibility(View.GONE);
                    quDing.setVisibility(View.GONE);
                    break;
                case 1:// 已支付
                    if (author.level == 1) {
                        title.setText("您已获得本轮奖学活动的课代表资格，规则如下：");
                    } else if (author.level == 2) {
                        title.setText("您已通过课代表邀请连接购课并领取了本轮奖学金，继续邀请好友购课可获得更多奖学金返现，规则如下：");
                    } else if (author.level == 3) {
                        title.setText("您已领取了本轮奖学金，继续邀请好友购课，TA可领取等额奖学金，规则如下：");
                    }
                    quDing.setText("喊好友购课");
                    break;
                default:// 退课
                    title.setText("您已退课，已无奖学活动的课代表资格，规则如下：");
                    quDing.setText("喊好友购课");
                    line.setVisibility(View.GONE);
                    quDing.setVisibility(View.GONE);
                    break;

            }
        }
        proto.setText(ruleStr);
        // ratio is a fraction shown as a whole percent with truncation: 0.15 shows 15, and 0.155
        // also shows 15.
        neiRong.setText("邀请好友购课，共同赢取课程现价" + (int) (rule.ratio * 100) + "%奖学金");
        jiDu.setText("已有" + rule.count + "人成功获得奖学金");
        endTime.setText(DateUtils.formatYearMonthDayTime(rule.endTime));
        quanXian.setText("时价已购的用户才可领取奖学活动");
        quXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        quDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an author record, the button leads to whole-lesson purchase with request
                // code 700, and that result fetches the author again.
                if (author == null) {
                    popupWindow.dismiss();
                    PriceSelectDialog dialog = new PriceSelectDialog(activityContext);
                    dialog.showForLesson(lessonDetail, lessonDetail.packetPrice, true);
                    dialog.setSelectListener(new PriceSelectDialog.OnDaySelectListener() {
                        @Override
                        public void onDaySelected(int dayCount) {
                            createOrder(dayCount, true, 700);
                        }
                    });
                } else {
                    shareScholar(author);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Gets the share link for the user's scholar record and opens ShareMoreActivity with it.
     */
    private void shareScholar(LessonSalesScholarAuthor scholar) {
        HttpUtils.doGet("/lesson/scholar/scholar/shareUrl?scholarId=" + scholar.id, null, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(BaseDataResult<ShareData> result) {
                Object data = result.data;
                if (data == null) {
                    return;
                }
                ShareData shareData = JSON.toJavaObject((JSONObject) data, ShareData.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_copy_url", false);
                bundle.putString("key_share_content", shareData.content);
                bundle.putString("key_share_title", shareData.title);
                bundle.putString("key_share_titlefriends", shareData.titlefriends);
                bundle.putString("key_share_url", shareData.shareurl);
                bundle.putString("key_share_icon", shareData.shareicon);
                bundle.putString("key_share_title_wb", shareData.webotext);
                bundle.putString("key_is_share_image_wb", shareData.weboimage);
                BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle, ShareMoreActivity.class);
            }

            @Override
            public void onNetFail(int resultCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    /**
     * Created only in the QQ branches of shareByPlatform and used by onActivityResult to pass
     * results to the Tencent SDK.
     */
    Tencent tencent;

    /**
     * The checked radio button picks the target. The two session and timeline branches first load
     * the icon asynchronously and share only when it loads, ignoring icon errors; the QQ branches
     * pass the icon URL directly. finish() runs after the switch on every path, including when
     * nothing is checked.
     */
    private void shareByPlatform(ShareData shareData, String shareTitle, String shareContent, String shareUrl, String shareIcon, String weboImage, String webotext) {
        switch (shareRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_wx:
                ImageFetcher.getInstance().getBitmapFromUrl(shareIcon, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        Bitmap thumb = ImageFetcher.getInstance().drawableToBitmap(result);
                        new WeChatShareHelper(activityContext).shareToSession(shareUrl, shareContent, thumb, shareTitle);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            case R.id.rb_wx_friends:
                ImageFetcher.getInstance().getBitmapFromUrl(shareIcon, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        Bitmap thumb = ImageFetcher.getInstance().drawableToBitmap(result);
                        // The timeline share uses the titlefriends field from ShareData instead of
                        // the shareTitle argument.
                        new WeChatShareHelper(activityContext).shareToTimeline(shareUrl, shareContent, thumb, shareData.titlefriends);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            case R.id.iv_wx_qq:
                // The QQ app id comes from string resources; the instance is kept in the field so
                // result forwarding in onActivityResult reaches it.
                tencent = Tencent.createInstance(activityContext.getResources().getString(R.string.qq_app_id), activityContext.getApplicationContext());
                QqShareHelper shareQqHelper = new QqShareHelper(this, tencent);
                shareQqHelper.shareWebpage(shareUrl, shareContent, shareIcon, shareTitle);
                break;
            case R.id.iv_wx_qzone:
                tencent = Tencent.createInstance(activityContext.getResources().getString(R.string.qq_app_id), activityContext.getApplicationContext());
                QqShareHelper shareQqZoneHelper = new QqShareHelper(this, tencent);
                shareQqZoneHelper.shareWebpageToQZone(shareUrl, shareContent, shareIcon, shareTitle);
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * Required by the video generate listener; progress is not used.
     */
    @Override
    public void onGenerateProgress(float progress) {
    }

    /**
     * Required by the video generate listener; the generate result is not used.
     */
    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
    }

}
