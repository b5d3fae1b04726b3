/*
 * A poster-and-action panel for one class of a lesson. load() fetches the class, stores it in
 * classEntity, fills the price block and time row, and picks the action buttons from the class's
 * live or VOD status, its freeType, the user's enrollment (myClass) and whether a package price
 * was set. Button clicks lead either to applyForClass, which creates orders (opening a day dialog
 * for paid courses) and then hands off to payment, or to requestClassUrl, which fetches play
 * addresses for ClassStatusListener and hides the panel. setLessonLiveEntity and
 * setOnVideoTimeTypeBack must be called before load(), because the load path dereferences both
 * without null checks. Cancelling or finishing an order reloads the class so the buttons follow
 * the new state.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.request.HttpPath;
import net.zennoria.artedu.model.request.WsCreateClassOrder;
import net.zennoria.artedu.model.request.WsCreateLessonOrder;
import net.zennoria.artedu.model.response.LessonClassCreateOrderResult;
import net.zennoria.artedu.model.response.LessonClassStatusUrlResponse;
import net.zennoria.artedu.model.response.LessonIsTrySeeResponse;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveClassResult;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonUrlResponse;
import net.zennoria.artedu.model.response.LessonVideoUrl;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.IHttpCallback2;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Every button handler and applyForClass read classEntity, so none of them should run before a
 * load has succeeded.
 */
public class LessonClassStatusView extends RelativeLayout {

    /**
     * Context from the constructor, used for toasts, dialogs and string lookup, and cast to
     * LessonHomeDetailActivity in onOrderCreated.
     */
    private Context context;
    /**
     * Hot-sale price block. updatePriceInfo first shows either this one (when the lesson has a
     * scalePrice) or payLayout, and later branches may hide both again.
     */
    @ViewInject(R.id.ly_hot_pay_info)
    LinearLayout payInfoLayout;
    @ViewInject(R.id.tv_yuanjia)
    TextView originalPriceText;
    @ViewInject(R.id.tv_hot_pay_num)
    TextView hotPayNumText;
    @ViewInject(R.id.tv_hot_pay_num2)
    TextView hotPayNum2Text;
    @ViewInject(R.id.tv_hot_title)
    TextView hotTitleText;
    /**
     * Hot-sale countdown row. It is only ever switched between VISIBLE and INVISIBLE, never GONE,
     * so its space in the layout stays reserved.
     */
    @ViewInject(R.id.ly_hot_time_all_view)
    LinearLayout hotTimeLayout;
    @ViewInject(R.id.tv_count_down)
    CountDownView2 countDownView;
    @ViewInject(R.id.tv_people_num)
    TextView peopleNumText;
    @ViewInject(R.id.tv_shengyu_peoplo_num)
    TextView remainPeopleText;
    /**
     * Sent as query values when loading the class and placed in order bodies. Playback and try-see
     * use classEntity.id from the server instead.
     */
    private Long lessonId;
    /**
     * Also the id used by cancelApply, so it must match the loaded class for a cancel to hit the
     * right class.
     */
    private Long classId;
    /**
     * JSON array of PriceBean for a package course. updatePriceInfo and the refund dialogs treat
     * null or empty as a single-lesson course, but applyForClass only tests for null, so an empty
     * string still takes its package branch there.
     */
    private String packetGroupPrice;
    ClassStatusListener classStatusListener;
    /**
     * Last class returned by loadClassData. It is replaced only when a response carries data, so a
     * failed or empty reload keeps the old one.
     */
    private LessonLiveClassEntity classEntity;
    @ViewInject(R.id.back_drawee_view)
    SimpleDraweeView posterDraweeView;
    /**
     * The five action buttons differ only in look. hideAllButtons hides them all, and each update
     * method then shows the one or two it needs and sets their click handlers.
     */
    @ViewInject(R.id.ibt_operate_to_gobuy)
    TextView gotoBuyBtn;
    @ViewInject(R.id.ibt_operate_yellow)
    TextView yellowBtn;
    @ViewInject(R.id.ibt_operate_grey)
    TextView greyBtn;
    @ViewInject(R.id.ibt_operate)
    TextView operateBtn;
    @ViewInject(R.id.ibt_operate_with_img)
    TextView operateWithImgBtn;
    @ViewInject(R.id.rl_poster)
    RelativeLayout posterLayout;
    @ViewInject(R.id.ll_status_bottom)
    LinearLayout statusBottomLayout;
    @ViewInject(R.id.ly_pay_info)
    LinearLayout payLayout;
    @ViewInject(R.id.tv_baozhang_info)
    TextView guaranteeText;
    @ViewInject(R.id.tv_pay_num)
    TextView payNumText;
    @ViewInject(R.id.tv_pay_num2)
    TextView payNum2Text;
    @ViewInject(R.id.tv_pay_danwei)
    TextView payUnitText;
    @ViewInject(R.id.tv_tag)
    TextView tagText;
    @ViewInject(R.id.iv_liveing)
    ImageView liveingImage;
    @ViewInject(R.id.tv_class_time)
    TextView classTimeText;
    @ViewInject(R.id.tv_duration)
    TextView durationText;
    private VideoTimeTypeListener videoTimeTypeListener;
    /**
     * Filled by getVideoIsTrySee and passed unchanged to onVodPlayUrl. It stays null until a
     * try-see check has succeeded, so full-version playback may receive null here.
     */
    private LessonIsTrySeeResponse.LessonIsTrySeeResponse1 trySeeInfo;
    /**
     * Lesson-level data set by the host. Its scalePrice decides the hot-sale layout, and its id
     * keys the first-look preference in handleUrlResponse.
     */
    private LessonLiveEntity lessonLiveEntity;
    private String posterUrl;
    /**
     * Receives the loaded class and the play addresses. Every call site checks it for null, so the
     * host may leave it unset.
     */
    public interface ClassStatusListener {
        void onLivePlayUrls(String playRtmpUrl, String playHlsUrl, boolean isTrySee);
        /**
         * url is the address built by HttpPath.getVideoPlayeUrl; s is the raw url taken from the
         * response entry.
         */
        void onVodPlayUrl(String url, boolean isTrySee,
                          String s, LessonIsTrySeeResponse.LessonIsTrySeeResponse1 trySeeInfo);
        void onClassLoaded(LessonLiveClassEntity result);
    }

    public void setLessonLiveEntity(LessonLiveEntity liveEntity) {
        this.lessonLiveEntity = liveEntity;
    }

    /**
     * Receives what updateTimeInfo chose for the time row. The two ints are View visibility
     * constants for a countdown layout and a two-text layout, followed by the tag, time and
     * duration strings also set on this view.
     */
    public interface VideoTimeTypeListener {
        void onVideoTimeTypeChanged(int countDownLayoutVisible, int twoTextVisible,
                                    String tagStr, String classTimeStr, String durationTimeStr);
    }

    /**
     * Must be set before load(), because updateTimeInfo calls this listener in every branch
     * without a null check.
     */
    public void setOnVideoTimeTypeBack(VideoTimeTypeListener videoTimeTypeBack){
        this.videoTimeTypeListener = videoTimeTypeBack;
    }
    public void setPacketGroupPrice(String packetGroupPrice) {
        this.packetGroupPrice = packetGroupPrice;
    }

    public LessonClassStatusView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LessonClassStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LessonClassStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Asks the server for the loaded class's try-see details, stores them in trySeeInfo and only
     * then starts try-see playback through loadVodUrl(true). On failure a toast is shown and
     * nothing plays.
     */
    public void getVideoIsTrySee(){
        HttpUtils.doGet("/lesson/order/apply/new/trysee?classId=" + classEntity.id, null, new IHttpCallback<LessonIsTrySeeResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errcode, String msg) {
                ToastUtils.show(context, msg);
            }

            @Override
            public void onNetSuccess(LessonIsTrySeeResponse data) {
                trySeeInfo = data.data;
                loadVodUrl(true);
            }
        });
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public void setILessonClassStatus(ClassStatusListener classStatusListener) {
        this.classStatusListener = classStatusListener;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Sets the image at once. The constructors inflate and bind the views first, so
     * posterDraweeView already exists here.
     */
    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
        posterDraweeView.setImageURI(posterUrl);
    }

    /**
     * Resets the action area before a new state is drawn. The countdown row and guarantee text
     * become INVISIBLE rather than GONE, so they keep their space while hidden.
     */
    private void hideAllButtons() {
        operateBtn.setVisibility(GONE);
        gotoBuyBtn.setVisibility(GONE);
        yellowBtn.setVisibility(GONE);
        greyBtn.setVisibility(GONE);
        operateWithImgBtn.setVisibility(GONE);
        payLayout.setVisibility(GONE);
        payInfoLayout.setVisibility(GONE);
        hotTimeLayout.setVisibility(INVISIBLE);
        guaranteeText.setVisibility(INVISIBLE);
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_lesson_class_status, this);
        x.view().inject(this);
        gotoBuyBtn.setOnClickListener(v -> {
            applyForClass(false);
        });
    }

    /**
     * Each call refetches the class and redraws the price, time and buttons from scratch.
     */
    public void load() {
        loadClassData();
    }

    private void loadClassData() {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("lessonId", lessonId);
        params.put("classId", classId);

        HttpUtils.doGet("/browse/lesson/lesson/class", params, new IHttpCallback<LessonLiveClassResult>() {
            @Override
            public void onNetResult() {}

            @Override
            public void onNetSuccess(LessonLiveClassResult response) {
                LessonLiveClassEntity entity = response.data;
                // A response without data leaves the view exactly as it was.
                if (entity != null) {
                    classEntity = entity;
                    if (classStatusListener != null) {
                        classStatusListener.onClassLoaded(classEntity);
                    }
                    // The order matters: for an ended live class, updateTimeInfo hides the price
                    // blocks that updatePriceInfo has just shown. If the two were swapped, the
                    // price would stay visible.
                    updatePriceInfo();
                    updateTimeInfo();
                    // Showing the poster and hiding the bottom bar again undoes what starting
                    // playback did, so a reload after cancelling or ordering returns to the poster
                    // state.
                    posterLayout.setVisibility(VISIBLE);
                    statusBottomLayout.setVisibility(GONE);
                }
            }

            // Failures are silent, and the previously drawn state stays on screen.
            @Override
            public void onNetFail(int errcode, String msg) {}
        });
    }

    /**
     * 更新上课时间信息
     */
    private void updateTimeInfo() {
        // Tag and live image start hidden, and each branch below turns on only what it needs.
        tagText.setVisibility(GONE);
        liveingImage.setVisibility(GONE);
        if (classEntity.isLive == 1) {
            // 直播
            tagText.setVisibility(VISIBLE);
            if (classEntity.liveStatus == 1) {
                // 未开播
                tagText.setText("直播. ");
                Glide.with(context).load(R.drawable.icon_lesson_liveing_gif).into(liveingImage);
                String timeStr = context.getString(R.string.lessonc_class_ad_time, DateUtils.formatMonthDayTime(classEntity.advanceTime));
                classTimeText.setText(timeStr);
                // Converted from minutes to milliseconds, e.g. 90 becomes 90*60*1000 = 5,400,000
                // ms for formatDurationHm.
                long duration = classEntity.advanceDuration * 60 * 1000;
                String durationStr = context.getString(R.string.lessonc_class_ad_duration, DateUtils.formatDurationHm(duration));
                durationText.setText(durationStr);
                // Before the start, the countdown layout is reported visible and the two-text
                // layout gone.
                videoTimeTypeListener.onVideoTimeTypeChanged(View.VISIBLE, View.GONE, "直播. ", timeStr, durationStr);
            } else if (classEntity.liveStatus == 2) {
                // 直播中
                tagText.setVisibility(GONE);
                liveingImage.setVisibility(VISIBLE);
                Glide.with(context).load(R.drawable.icon_lesson_liveing_gif).into(liveingImage);
                // Shows the time since liveBeginTime, e.g. a class that began 25 minutes ago gives
                // 1,500,000 ms. The value is fixed at load time and is not refreshed here.
                String timeStr = context.getString(R.string.lessonc_class_live_time, DateUtils.formatDurationHm(new Date().getTime() - classEntity.liveBeginTime));
                classTimeText.setText(timeStr);
                long duration = classEntity.advanceDuration * 60 * 1000;
                String durationStr = context.getString(R.string.lessonc_class_ad_duration, DateUtils.formatDurationHm(duration));
                durationText.setText(durationStr);

                // While live, the visibilities are the reverse of the not-started case.
                videoTimeTypeListener.onVideoTimeTypeChanged(View.GONE, View.VISIBLE, "直播. ", timeStr, durationStr);
            } else if (classEntity.liveStatus == 3) {
                tagText.setText("已结束 · ");
                String timeStr = context.getString(R.string.lessonc_class_ad_time, DateUtils.formatMonthDayTime(classEntity.advanceTime));
                classTimeText.setText(timeStr);
                // After the end, the actual lessonDuration and the class-duration string replace
                // the planned advanceDuration, and long literals keep the product in long
                // arithmetic.
                long duration = classEntity.lessonDuration * 60L * 1000L;
                String durationStr = context.getString(R.string.lessonc_class_duration, DateUtils.formatDurationHm(duration));
                durationText.setText(durationStr);
                // 直播结束，隐藏价格信息
                payLayout.setVisibility(GONE);
                payInfoLayout.setVisibility(GONE);
                hotTimeLayout.setVisibility(INVISIBLE);
                guaranteeText.setVisibility(INVISIBLE);
                guaranteeText.setText("");

                videoTimeTypeListener.onVideoTimeTypeChanged(View.VISIBLE, View.GONE, "已结束 · ", timeStr, durationStr);
            } else {
                tagText.setText("已结束 · ");
                String timeStr = context.getString(R.string.lessonc_class_ad_time, DateUtils.formatMonthDayTime(classEntity.advanceTime));
                classTimeText.setText(timeStr);
                long duration = classEntity.lessonDuration * 60L * 1000L;
                String durationStr = context.getString(R.string.lessonc_class_duration, DateUtils.formatDurationHm(duration));
                durationText.setText(durationStr);
                // 直播结束，隐藏价格信息
                payLayout.setVisibility(GONE);
                payInfoLayout.setVisibility(GONE);
                hotTimeLayout.setVisibility(INVISIBLE);
                guaranteeText.setVisibility(INVISIBLE);

                videoTimeTypeListener.onVideoTimeTypeChanged(View.VISIBLE, View.GONE, "已结束 · ", timeStr, durationStr);
            }

        } else {
            // For VOD classes tagText stays hidden, even though the callback still receives the
            // ended tag, and both layouts are reported GONE. Status 1 or 2 uses the planned
            // duration; any other status uses lessonDuration.
            if (classEntity.vodStatus == 1 || classEntity.vodStatus == 2) {
                // 即将回放
                String timeStr = context.getString(R.string.lessonc_class_ad_time, DateUtils.formatMonthDayTime(classEntity.advanceTime));
                classTimeText.setText(timeStr);
                long duration = classEntity.advanceDuration * 60 * 1000;
                String durationStr = context.getString(R.string.lessonc_class_ad_duration, DateUtils.formatDurationHm(duration));
                durationText.setText(durationStr);

                videoTimeTypeListener.onVideoTimeTypeChanged(View.GONE, View.GONE, "已结束 · ", timeStr, durationStr);
            } else {
                // 其他状态：显示开课时间和课程时长
                String timeStr = context.getString(R.string.lessonc_class_ad_time, DateUtils.formatMonthDayTime(classEntity.advanceTime));
                classTimeText.setText(timeStr);
                long duration = classEntity.lessonDuration * 60L * 1000L;
                String durationStr = context.getString(R.string.lessonc_class_duration, DateUtils.formatDurationHm(duration));
                durationText.setText(durationStr);

                videoTimeTypeListener.onVideoTimeTypeChanged(View.GONE, View.GONE, "已结束 · ", timeStr, durationStr);
            }
        }
    }

    /**
     * 更新价格信息
     */
    private void updatePriceInfo() {
        // Starts from a cleared action area. When the lesson has a scalePrice the hot-sale block
        // is shown, otherwise the plain price block; the branches below may hide both again.
        hideAllButtons();
        if (lessonLiveEntity.scalePrice != null) {
            payInfoLayout.setVisibility(VISIBLE);
            hotTimeLayout.setVisibility(VISIBLE);
        } else {
            hotTimeLayout.setVisibility(INVISIBLE);
            payLayout.setVisibility(VISIBLE);
        }
        // price and priceStr collect the figure for the plain block. Paths that set no price leave
        // priceStr empty, and the split at the end then writes two empty strings.
        float price = 0;
        String priceStr = "";


        guaranteeText.setVisibility(VISIBLE);
        String tempGuaranteeText = "";
        // Labels are appended in a fixed order, each only when its flag is 1. With no flag set the
        // text is empty but the view stays VISIBLE unless a later branch hides it.
        if (classEntity.isPPIEnsure == 1) {
            tempGuaranteeText += "放心购·";
        }
        if (classEntity.isTrySeeEnsure == 1) {
            tempGuaranteeText += "可试看";
        }
        if (classEntity.isRefundEnsure == 1) {
            tempGuaranteeText += "·随时退";
        }
        guaranteeText.setText(tempGuaranteeText);

        // Default background for operateBtn. The enrolled-but-unpaid branches switch it to the pay
        // background.
        operateBtn.setBackgroundResource(R.drawable.lesson_to_apply);
        if (packetGroupPrice != null && packetGroupPrice.length() > 0) {
            // 课时包课程
            List<PriceBean> priceList = JSON.parseArray(packetGroupPrice, PriceBean.class);
            if(lessonLiveEntity.scalePrice != null){
                // 热销
                for (int i = 0; i < priceList.size(); i++) {
                    PriceBean priceBean = priceList.get(i);
                    if(priceBean.dayCount == lessonLiveEntity.scalePrice.dayCount){
                        priceStr += f_2.a(priceBean.price);
                        hotTitleText.setText(lessonLiveEntity.scalePrice.title + "¥ ");
                        countDownView.setData(lessonLiveEntity.scalePrice.endTime);
                        peopleNumText.setText(lessonLiveEntity.scalePrice.quota + "人");
                        remainPeopleText.setText(lessonLiveEntity.scalePrice.restQuota + "人");
                        // The original price is drawn struck through, beside the discounted hot
                        // price.
                        originalPriceText.setText("原价¥" + f_2.a(lessonLiveEntity.scalePrice.price) + " 元/套");
                        originalPriceText.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                        String storeNumTemp = f_2.a(lessonLiveEntity.scalePrice.scalePrice);
                        // Splits the hot price at its decimal point, keeping the point on the
                        // left: "59.90" gives "59." and "90". Without a point, indexOf is -1, the
                        // left part is empty and the whole string goes to the right.
                        String hotStoreNumStr2 = storeNumTemp.substring(0,  storeNumTemp.indexOf(".")+1);
                        String hotStoreNumStr2Back = storeNumTemp.substring(storeNumTemp.indexOf( "." )+1,storeNumTemp.length());
                        String hotStoreNumStr = lessonLiveEntity.scalePrice.scale + "折/" + hotStoreNumStr2;
                        hotPayNumText.setText(hotStoreNumStr);
                        hotPayNum2Text.setText(hotStoreNumStr2Back);
                        break;
                    }
                }
            } else {
                // Picks the cheapest package: for prices 30, 20 and 25 the loop keeps 30, then 20,
                // then leaves 20. An empty list leaves price at 0.
                for (int i = 0; i < priceList.size(); i++) {
                    PriceBean priceBean = priceList.get(i);
                    if (i == 0) {
                        price = priceBean.price;
                    } else {
                        if (price > priceBean.price) {
                            price = priceBean.price;
                        }
                    }
                }
                priceStr += f_2.a(price);
                payUnitText.setText("元/套");
            }
            // Package courses always take the paid button paths, chosen only by whether the class
            // is live.
            if (classEntity.isLive == 0) {
                // 课时包是录播课程
                updateVodOrLiveButtons();
            } else {
                // 课时包是直播课程
                updateLiveButtons();
            }
        } else {
            // 没有课时包
            if (classEntity.freeType == 0 && classEntity.isLive == 0) {
                payLayout.setVisibility(GONE);
                payInfoLayout.setVisibility(GONE);
                hotTimeLayout.setVisibility(INVISIBLE);
                guaranteeText.setVisibility(INVISIBLE);
                updateVodButtons();
            } else if (classEntity.freeType == 1 && classEntity.isLive == 0) {
                // classEntity.groupPrice is parsed the same way as the package list and reduced to
                // its minimum price.
                List<PriceBean> priceList = JSON.parseArray(classEntity.groupPrice, PriceBean.class);
                for (int i = 0; i < priceList.size(); i++) {
                    PriceBean priceBean = priceList.get(i);
                    if (i == 0) {
                        price = priceBean.price;
                    } else {
                        if (price > priceBean.price) {
                            price = priceBean.price;
                        }
                    }
                }
                PriceBean priceBean = priceList.get(0);
                priceStr += f_2.a(price);
                payUnitText.setText("元/节");
                updateVodOrLiveButtons();
            } else if (classEntity.freeType == 0 && classEntity.isLive == 1){
                payLayout.setVisibility(GONE);
                payInfoLayout.setVisibility(GONE);
                hotTimeLayout.setVisibility(INVISIBLE);
                guaranteeText.setVisibility(INVISIBLE);
                updateLiveStatusButtons();
            } else if (classEntity.freeType == 1 && classEntity.isLive == 1) {
                List<PriceBean> priceList = JSON.parseArray(classEntity.groupPrice, PriceBean.class);
                for (int i = 0; i < priceList.size(); i++) {
                    PriceBean priceBean = priceList.get(i);
                    if (i == 0) {
                        price = priceBean.price;
                    } else {
                        if (price > priceBean.price) {
                            price = priceBean.price;
                        }
                    }
                }
                priceStr += f_2.a(price);
                payUnitText.setText("元/节");
                updateLiveButtons();
            }
        }
        // Same split as the hot price: "128.00" sets payNumText to "128." and payNum2Text to "00".
        String priceStrBack = priceStr.substring(priceStr.indexOf("." )+1, priceStr.length());
        String priceStrFore = priceStr.substring(0, priceStr.indexOf(".") + 1);
        payNumText.setText(priceStrFore);
        payNum2Text.setText(priceStrBack);
    }

    /**
     * 直播课程价格区域按钮显示
     */
    private void updateLiveButtons() {
        // Paid live classes, including package courses that are live. Each liveStatus is combined
        // with whether the user has enrolled (myClass) and paid (payTime).
        if (classEntity.liveStatus == 1) {
            // 未开播
            if (classEntity.myClass == null) {
                operateBtn.setVisibility(VISIBLE);
                operateBtn.setText(R.string.lesson_status_btn_to_apply_and_buy);
                operateBtn.setOnClickListener(v -> applyForClass(false));
            } else {
                if (classEntity.myClass.payTime == null) {
                    // 已报名未付款
                    operateBtn.setVisibility(VISIBLE);
                    operateBtn.setText(R.string.lesson_status_btn_appled_to_buy);
                    operateBtn.setOnClickListener(v -> applyForClass(false));
                    operateBtn.setBackgroundResource(R.drawable.lesson_pay);
                } else {
                    // A paid user gets a grey cancel button instead of a price, since there is
                    // nothing left to buy.
                    if (classEntity.myClass.payTime != null) {
                        // 已购买
                        greyBtn.setVisibility(VISIBLE);
                        greyBtn.setText(R.string.lesson_status_btn_cancel_buy);
                        payLayout.setVisibility(GONE);
                        payInfoLayout.setVisibility(GONE);
                        hotTimeLayout.setVisibility(INVISIBLE);
                        guaranteeText.setVisibility(INVISIBLE);
                        // Refunding takes two confirmations: a general refund message, then a
                        // package or single-lesson message chosen by packetGroupPrice. Only the
                        // second confirm calls cancelApply.
                        greyBtn.setOnClickListener(v -> {
                            DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.msg_refund), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String packetId;
                                    if (packetGroupPrice != null && packetGroupPrice.length() > 0) {
                                        packetId = context.getResources().getString(R.string.msg_refund_package);
                                    } else {
                                        packetId = context.getResources().getString(R.string.msg_refund_danke);
                                    }
                                    DialogHelper.showConfirmDialog(context, packetId, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelApply();
                                        }
                                    }, null);

                                }
                            }, null);

                        });
                    }
                }
            }
        } else if (classEntity.liveStatus == 2) {
            // 直播中
            if (classEntity.myClass == null) {
                // A visitor who has not enrolled gets a try-see application; applyForClass(true)
                // skips the day dialogs and goes straight to a single-class order.
                operateWithImgBtn.setVisibility(VISIBLE);
                operateWithImgBtn.setText(R.string.lesson_status_btn_to_apply_try);
                operateWithImgBtn.setOnClickListener(v -> applyForClass(true));
            } else {
                // Enrolled, unpaid and not yet tried: the try button plays the stream in try-see
                // mode without a new order, and the buy button starts the paid flow.
                if (classEntity.myClass.payTime == null && classEntity.myClass.isTrySee == 0) {
                    // 未购买 未试看
                    operateWithImgBtn.setVisibility(VISIBLE);
                    operateWithImgBtn.setText(R.string.lesson_status_btn_to_try);
                    operateWithImgBtn.setOnClickListener(v -> loadLiveUrl(true));
                    yellowBtn.setVisibility(VISIBLE);
                    yellowBtn.setText(R.string.lesson_status_btn_to_buy);
                    yellowBtn.setOnClickListener(v -> applyForClass(false));
                } else if (classEntity.myClass.payTime == null && classEntity.myClass.isTrySee == 1) {
                    // 已试看 未购买
                    operateBtn.setVisibility(VISIBLE);
                    // Once the try-see has been used, only buying is offered.
                    operateBtn.setText(R.string.lesson_status_btn_appled_to_buy2);
                    operateBtn.setOnClickListener(v -> applyForClass(false));
                    operateBtn.setBackgroundResource(R.drawable.lesson_pay);
                } else if (classEntity.myClass.payTime != null) {
                    payLayout.setVisibility(GONE);
                    payInfoLayout.setVisibility(GONE);
                    hotTimeLayout.setVisibility(INVISIBLE);
                    guaranteeText.setVisibility(INVISIBLE);
                    // 已购买
                    operateWithImgBtn.setVisibility(VISIBLE);
                    operateWithImgBtn.setText(R.string.lesson_status_btn_to_play);
                    payLayout.setVisibility(View.GONE);
                    payInfoLayout.setVisibility(View.GONE);
                    hotTimeLayout.setVisibility(INVISIBLE);
                    guaranteeText.setVisibility(INVISIBLE);
                    // A paid user plays the full stream with isTrySee false.
                    operateWithImgBtn.setOnClickListener(v -> loadLiveUrl(false));
                }
            }
        } else if (classEntity.liveStatus == 3) {
            // 已结束
            payLayout.setVisibility(GONE);
            payInfoLayout.setVisibility(GONE);
            hotTimeLayout.setVisibility(INVISIBLE);
            guaranteeText.setVisibility(INVISIBLE);
        }
    }

    /**
     * 免费录播课程价格区域按钮显示
     */
    private void updateVodButtons() {
        // The guard repeats the caller's condition, so this draws nothing for any class that is
        // not a free VOD class.
        if (classEntity.isLive == 0 && classEntity.freeType == 0) {
            if (classEntity.vodStatus == 1 || classEntity.vodStatus == 2) {
                // 即将回放
                if (classEntity.myClass == null) {
                    operateBtn.setVisibility(VISIBLE);
                    operateBtn.setText(R.string.lesson_status_btn_to_apply);
                    // For a free class applyForClass(false) ends in a single-class order for 0
                    // days.
                    operateBtn.setOnClickListener(v -> applyForClass(false));
                } else {
                    greyBtn.setVisibility(VISIBLE);
                    greyBtn.setText(R.string.lesson_status_btn_cancel_apply);
                    // Free enrollments are cancelled directly, with no refund dialog.
                    greyBtn.setOnClickListener(v -> cancelApply());
                }
            } else if (classEntity.vodStatus == 3) {
                // 回放中
                if (classEntity.myClass == null) {
                    operateWithImgBtn.setVisibility(VISIBLE);
                    operateWithImgBtn.setText(R.string.lesson_status_btn_to_apply_and_play);
                    // Enrolling here only creates the order and reloads the class; playback starts
                    // from the play button that the reload then shows.
                    operateWithImgBtn.setOnClickListener(v -> applyForClass(false));
                } else {
                    operateWithImgBtn.setVisibility(VISIBLE);
                    operateWithImgBtn.setText(R.string.lesson_status_btn_applyed_to_play);
                    operateWithImgBtn.setOnClickListener(v -> loadVodUrl(false));
                }
            } else {
                payLayout.setVisibility(GONE);
                payInfoLayout.setVisibility(GONE);
                hotTimeLayout.setVisibility(INVISIBLE);
                guaranteeText.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 录播课程价格区域按钮显示
     */
    private void updateVodOrLiveButtons() {
        // Used for paid VOD classes and for package courses whose classes are VOD. The upcoming
        // branch mirrors the not-started branch of updateLiveButtons, including the two-step
        // refund.
        if (classEntity.vodStatus == 1 || classEntity.vodStatus == 2) {
            if (classEntity.myClass == null) {
                operateBtn.setVisibility(VISIBLE);
                operateBtn.setText(R.string.lesson_status_btn_to_apply_and_buy);
                operateBtn.setOnClickListener(v -> applyForClass(false));
            } else {
                if (classEntity.myClass.payTime == null) {
                    // 已报名未付款
                    operateBtn.setVisibility(VISIBLE);
                    operateBtn.setText(R.string.lesson_status_btn_appled_to_buy);
                    operateBtn.setOnClickListener(v -> applyForClass(false));
                    operateBtn.setBackgroundResource(R.drawable.lesson_pay);
                } else {
                    if (classEntity.myClass.payTime != null) {
                        // 已购买
                        greyBtn.setVisibility(VISIBLE);
                        greyBtn.setText(R.string.lesson_status_btn_cancel_buy);
                        payLayout.setVisibility(GONE);
                        payInfoLayout.setVisibility(GONE);
                        hotTimeLayout.setVisibility(INVISIBLE);
                        guaranteeText.setVisibility(INVISIBLE);
                        greyBtn.setOnClickListener(v -> {
                            DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.msg_refund), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String packetId;
                                    if (packetGroupPrice != null && packetGroupPrice.length() > 0) {
                                        packetId = context.getResources().getString(R.string.msg_refund_package);
                                    } else {
                                        packetId = context.getResources().getString(R.string.msg_refund_danke);
                                    }
                                    DialogHelper.showConfirmDialog(context, packetId, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelApply();
                                        }
                                    }, null);

                                }
                            }, null);

                        });
                    }
                }
            }
        } else if (classEntity.vodStatus == 3) {
            // 回放中
            if (classEntity.myClass == null) {
                operateWithImgBtn.setVisibility(VISIBLE);
                operateWithImgBtn.setText(R.string.lesson_status_btn_to_apply_try);
                // Not enrolled during replay: applyForClass(true) creates a single-class try-see
                // order.
                operateWithImgBtn.setOnClickListener(v -> applyForClass(true));
            } else {
                if (classEntity.myClass.payTime == null) {
                    // 已报名、未付款
                    operateWithImgBtn.setVisibility(VISIBLE);
                    operateWithImgBtn.setText(R.string.lesson_status_btn_to_try);
                    // Unlike live try-see, VOD try-see first fetches try-see details through
                    // getVideoIsTrySee, which then starts playback.
                    operateWithImgBtn.setOnClickListener(v -> getVideoIsTrySee());
                    yellowBtn.setVisibility(VISIBLE);
                    yellowBtn.setText(R.string.lesson_status_btn_to_buy);
                    yellowBtn.setOnClickListener(v -> applyForClass(false));
                } else if (classEntity.myClass.payTime != null) {

                    // Both bounds are strict, so a time exactly equal to validStartTime or
                    // validEndTime counts as outside the paid period and takes the try-and-rebuy
                    // path.
                    if (classEntity.myClass.validStartTime < System.currentTimeMillis() && System.currentTimeMillis() < classEntity.myClass.validEndTime) {
                        // 已报名、已付款、在有效期内——立即播放
                        operateWithImgBtn.setVisibility(VISIBLE);
                        operateWithImgBtn.setText(R.string.lesson_status_btn_to_play);
                        operateWithImgBtn.setOnClickListener(v -> loadVodUrl(false));
                        payLayout.setVisibility(View.GONE);
                        payInfoLayout.setVisibility(View.GONE);
                        hotTimeLayout.setVisibility(INVISIBLE);
                        guaranteeText.setVisibility(INVISIBLE);
                    } else {
                        // 已报名、已付款、不在有效期内——立即试看、重新购买
                        operateWithImgBtn.setVisibility(VISIBLE);
                        operateWithImgBtn.setText(R.string.lesson_status_btn_to_try);
                        operateWithImgBtn.setOnClickListener(v -> getVideoIsTrySee());
                        yellowBtn.setVisibility(VISIBLE);
                        yellowBtn.setText(R.string.lesson_status_btn_to_expire_play);
                        yellowBtn.setOnClickListener(v -> applyForClass(false));
                    }
                }
            }
        } else {
            // Any other vodStatus shows no button and hides the price blocks.
            payLayout.setVisibility(GONE);
            payInfoLayout.setVisibility(GONE);
            hotTimeLayout.setVisibility(INVISIBLE);
            guaranteeText.setVisibility(INVISIBLE);
        }
    }

    /**
     * 免费直播课程价格区域按钮显示
     */
    private void updateLiveStatusButtons() {
        // Free live classes only. For liveStatus 3 or any other value, the area stays empty after
        // hideAllButtons.
        if (classEntity.freeType == 0 && classEntity.isLive == 1) {
            if (classEntity.liveStatus == 1) {
                // 未开播
                if (classEntity.myClass == null) {
                    operateBtn.setVisibility(VISIBLE);
                    operateBtn.setText(R.string.lesson_status_btn_to_apply);
                    operateBtn.setOnClickListener(v -> applyForClass(false));
                } else {
                    greyBtn.setVisibility(VISIBLE);
                    greyBtn.setText(R.string.lesson_status_btn_cancel_apply);
                    greyBtn.setOnClickListener(v -> cancelApply());
                }
            } else if (classEntity.liveStatus == 2) {
                // 直播中
                if (classEntity.myClass == null) {
                    operateWithImgBtn.setVisibility(VISIBLE);
                    operateWithImgBtn.setText(R.string.lesson_status_btn_to_apply_and_play);
                    operateWithImgBtn.setOnClickListener(v -> applyForClass(false));
                } else {
                    operateWithImgBtn.setVisibility(VISIBLE);
                    operateWithImgBtn.setText(R.string.lesson_status_btn_applyed_to_play);
                    operateWithImgBtn.setOnClickListener(v -> loadLiveUrl(false));
                }
            }
        }
    }


    /**
     * loadVodUrl and loadLiveUrl both pass classEntity.isLive, so the live or VOD branch in
     * handleUrlResponse follows the class, not which method was called.
     */
    private void loadVodUrl(boolean isTrySee) {
        // 录播课播放
        requestClassUrl(classEntity.id, classEntity.isLive, isTrySee);
    }

    private void loadLiveUrl(boolean isTrySee) {
        requestClassUrl(classEntity.id, classEntity.isLive, isTrySee);
    }

    private void requestClassUrl(long classId, int isLive, boolean isTrySee) {
        // Asks for the play addresses of the given class; classId here is classEntity.id, not the
        // field of the same name.
        HttpUtils.doGet("/lesson/order/class/url?classId=" + classId, null, new IHttpCallback<LessonClassStatusUrlResponse>() {
            @Override
            public void onNetResult() {}

            @Override
            public void onNetSuccess(LessonClassStatusUrlResponse response) {
                // A response without data gets a generic toast and nothing is played.
                if (response != null && response.data != null) {
                    LessonUrlResponse data = response.data;
                    handleUrlResponse(data, isLive, isTrySee);
                } else {
                    ToastUtils.show(getContext(), "直播地址获取异常");
                }
            }

            @Override
            public void onNetFail(int errcode, String msg) {
                ToastUtils.show(getContext(), msg);
            }
        });
    }

    private void handleUrlResponse(LessonUrlResponse response, int isLive, boolean isTrySee) {
        // Marks the lesson as viewed once: the key is a fixed prefix plus the lesson id, and a
        // stored 0 (also the default when the key is absent) is replaced by 1, while later calls
        // leave it alone.
        if (PrefsUtils.getLong("isFirstLook" + lessonLiveEntity.id, 0L) == 0L) {
            PrefsUtils.putLong("isFirstLook" + lessonLiveEntity.id, 1L);
        }
        if (isLive == 1) {
            // Live playback hides the panel only after playLiveUrl's request succeeds.
            playLiveUrl(response, isLive, isTrySee);
        } else {
            if (classStatusListener != null) {
                // VOD
                for (int i = 0; i < response.urlList.size(); i++) {
                    LessonVideoUrl lessonVideoUrl = response.urlList.get(i);
                    if (lessonVideoUrl != null && lessonVideoUrl.format != null && lessonVideoUrl.format.contains("mp4")) {
                        classStatusListener.onVodPlayUrl(HttpPath.getVideoPlayeUrl(response.urlList.get(i).url), isTrySee, response.urlList.get(i).url, trySeeInfo);
                        break;
                    }
                }
            }
            // For VOD the panel is hidden right away, whether or not a listener is set.
            hideAllButtons();
            posterLayout.setVisibility(GONE);
            statusBottomLayout.setVisibility(GONE);
        }
        // A paid-type class the user has not paid for shows the go-to-buy button over playback, so
        // a try-see viewer can move on to the full version.
        if (classEntity.freeType == 1 && classEntity.myClass.payTime == null) {
            // 免费报名，需要前往购买看完整版
            gotoBuyBtn.setVisibility(VISIBLE);
        }
    }

    private void playLiveUrl(LessonUrlResponse response, int isLive, boolean isTrySee) {
        // Requests the wrapped RTMP address through HttpUtils.doGet2 before playing, and ignores
        // its body. Only a successful request passes the raw RTMP and HLS addresses to the
        // listener and hides the panel; a failed one shows the error and leaves the buttons in
        // place.
        HttpUtils.doGet2(HttpPath.getVideoPlayeUrl(response.liveUrl.playRtmpUrl), null, new IHttpCallback2<String>() {
            @Override
            public void onNetResult() {}

            @Override
            public void onNetSuccess(String response2) {
                if (classStatusListener != null) {
                    classStatusListener.onLivePlayUrls(response.liveUrl.playRtmpUrl, response.liveUrl.playHlsUrl, isTrySee);
                }
                hideAllButtons();
                posterLayout.setVisibility(GONE);
                statusBottomLayout.setVisibility(GONE);
            }

            @Override
            public void onNetFail(int errcode, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses the order shape. Package courses order for the whole lesson, paid single classes
     * order per class with a chosen day count, and free or try-see requests send a single-class
     * order for 0 days.
     */
    public void applyForClass(boolean isTrySee) {
        if (packetGroupPrice != null && !isTrySee) {
            // 课时包，购买流程
            if (classEntity.myClass == null) {
                createOrder(0, true, isTrySee);
            }
            PriceSelectDialog dialog = new PriceSelectDialog(context);
            dialog.showForLesson(lessonLiveEntity, packetGroupPrice, true);

            dialog.setSelectListener(new PriceSelectDialog.OnDaySelectListener() {
                @Override
                public void onDaySelected(int day) {
                    // isBatch true puts the days on the lesson-level request instead of in a class
                    // order list.
                    createOrder(day, true, isTrySee);
                }
            });
        } else {
            // 没有课时包
            if (classEntity.freeType == 1 && !isTrySee) {
                // 需要支付天数
                if (classEntity.myClass == null) {
                    createOrder(0, false, isTrySee);
                }
                PriceSelectDialog dialog = new PriceSelectDialog(context);
                dialog.showForLesson(lessonLiveEntity, classEntity.groupPrice, false);

                dialog.setSelectListener(new PriceSelectDialog.OnDaySelectListener() {
                    @Override
                    public void onDaySelected(int day) {
                        createOrder(day, false, isTrySee);
                    }
                });
            } else {
                // 单课
                createOrder(0, false, isTrySee);

            }
        }
    }

    private void cancelApply() {
        // Cancels using the classId field. On success the class is reloaded, and the host's lesson
        // home is reloaded too when the host is a LessonHomeDetailActivity.
        HttpUtils.doGet("/lesson/order/cancel?classId=" + classId, null, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetResult() {}

            @Override
            public void onNetSuccess(BaseResult baseResult) {
                loadClassData();
                ToastUtils.show(context, "取消报名成功");
                if (getContext() instanceof LessonHomeDetailActivity) {
                    ((LessonHomeDetailActivity) getContext()).loadLessonHome();
                }
            }

            @Override
            public void onNetFail(int errcode, String msg) {
                ToastUtils.show(context, msg);
            }
        });
    }

    /**
     * With isBatch the request carries lessonId and days; otherwise it carries lessonId plus a
     * one-element createClassOrderList holding classId and days. The user's stored location is
     * attached in both cases.
     */
    public void createOrder(Integer day, boolean isBatch, boolean isTrySee) {
        WsCreateLessonOrder request = new WsCreateLessonOrder();
        if (isBatch) {
            request.lessonId = lessonId;
            request.days = day;
        } else {
            request.lessonId = lessonId;
            request.createClassOrderList = new ArrayList<>();
            WsCreateClassOrder order = new WsCreateClassOrder();
            order.classId = classId;
            order.days = day;
            request.createClassOrderList.add(order);
        }
        request.location = UserLocalStore.getInstance().getLocation();

        HttpUtils.doPost(request, new IHttpCallback<LessonClassCreateOrderResult>() {
            @Override
            public void onNetResult() {}

            @Override
            public void onNetSuccess(LessonClassCreateOrderResult response) {
                // A success without data is reported as a failure, and onOrderCreated is not
                // reached.
                if (response.data == null) {
                    ToastUtils.show(context, "失败");
                    return;
                }
                onOrderCreated(response, isTrySee);
            }

            @Override
            public void onNetFail(int errcode, String msg) {
                ToastUtils.show(context, msg);
            }
        });
    }

    public void onOrderCreated(LessonClassCreateOrderResult response, boolean isTrySee) {

        // An already-enrolled user asking for try-see starts playback at once; classEntity here is
        // still the one from before the order.
        if (classEntity.myClass != null && isTrySee) {
            // 已报名用户直接播放
            if (classEntity.isLive == 0) {
                // 录播课播放
                loadVodUrl(true);
            } else {
                loadLiveUrl(true);
            }
        }

        // loadClassData is asynchronous, so the myClass test just after it still sees the old
        // class, and the success toast appears only for a first enrollment.
        loadClassData();
        if (classEntity.myClass == null) {
            ToastUtils.show(context, "报名成功");
        }

        LessonClassCreateOrderResult.LessonClassCreateOrder order = response.data;
        // When payment is required, the order number goes to PayActivity with request code 500.
        // The context is cast to LessonHomeDetailActivity for this, so paid orders require that
        // activity as host; otherwise the lesson is reloaded when the host is that activity.
        if (order.isMustPay == 1) {
            PayActivity.startForResult(((LessonHomeDetailActivity) context), order.orderNum, 500);
        } else {
            if (context instanceof LessonHomeDetailActivity) {
                ((LessonHomeDetailActivity) context).reloadLesson();

            }
        }
    }
}
