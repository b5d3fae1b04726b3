/*
 * Shows the one price promotion attached to a lesson and lets the user add or remove it. onResume
 * fetches the promotion through loadScalePrice. Its callback then shows either an empty layout
 * with an add icon or a content layout filled by showScalePrice. The add icon opens
 * LessonPromotonsAddActivity with the lessonId and packetPrice extras this screen received, and
 * the reload in onResume refreshes the view when that screen finishes. The delete action sends a
 * status change for the promotion that showScalePrice stored, then reloads on success.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ActivityScalePrice;
import net.zennoria.artedu.model.response.LessonPromotionsResponse;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_promotions)
public class LessonPromotionsActivity extends
        BaseTitleBarActivity {

    @ViewInject(R.id.iv_right)  ImageView rightImage;
    @ViewInject(R.id.ic_emp)  LinearLayout emptyLayout;
    @ViewInject(R.id.ly_all_view)  LinearLayout contentLayout;

    @ViewInject(R.id.tv_title)  TextView titleText;
    @ViewInject(R.id.tv_people_num)  TextView peopleNumText;
    @ViewInject(R.id.tv_start_time)  TextView startTimeText;
    @ViewInject(R.id.tv_end_time)  TextView endTimeText;
    @ViewInject(R.id.tv_zhekou_num)  TextView discountNumText;
    @ViewInject(R.id.tv_price_num)  TextView priceText;
    @ViewInject(R.id.tv_price_num_zhehou)  TextView discountedPriceText;
    @ViewInject(R.id.tv_type)  TextView typeText;
    @ViewInject(R.id.tv_delete)  TextView deleteText;

    /**
     * Both are read from the launching intent in onCreate. packetPrice is only forwarded to the
     * add screen and is never parsed here.
     */
    private long lessonId;
    private String packetPrice;
    /**
     * Assigned only by showScalePrice, and deleteScalePrice reads its id, so a delete always
     * targets the promotion last shown.
     */
    private ActivityScalePrice scalePrice;

    /**
     * Sends a status value of 3 for the shown promotion's id as a GET query. On success the screen
     * is rebuilt by loadScalePrice rather than edited locally, so it reflects whatever the server
     * now returns. A failure only shows the error text.
     */
    private void deleteScalePrice() {
        HttpUtils.doGet("/scale/price/set/status?scaleId=" + scalePrice.id + "&status=3",
                null,
                new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetFail(int type, String errorMsg) {
                        ToastUtils.show(activityContext, errorMsg);
                    }

                    @Override
                    public void onNetSuccess(ResponseString response) {
                        loadScalePrice();
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    private void initViews() {
        // Starts in the empty state until the first load answers, so the content labels are not
        // shown before they are filled.
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        rightImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_lesson));
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("lessonId", lessonId);
                bundle.putString("packetPrice", packetPrice);
                LessonPromotonsAddActivity.launch(activityContext, bundle);
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteScalePrice();
            }
        });
    }

    /**
     * Fetches the promotion for lessonId and picks one of two states. With data, the content is
     * shown and the add icon is hidden. On failure or null data, the empty layout and the add icon
     * are shown. Hiding the icon while a promotion exists means this screen offers no way to add a
     * second one.
     */
    private void loadScalePrice() {
        HttpUtils.doGet("/scale/price?lessonId=" + lessonId,
                null,
                new IHttpCallback<LessonPromotionsResponse>() {
                    @Override
                    public void onNetFail(int type, String errorMsg) {
                        ToastUtils.show(activityContext, errorMsg);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        rightImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNetSuccess(LessonPromotionsResponse response) {
                        // This local shadows the field; the field is set only inside
                        // showScalePrice.
                        ActivityScalePrice scalePrice = response.data;
                        if(null != scalePrice) {
                            showScalePrice(scalePrice);

                            rightImage.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            rightImage.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            rightImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews so the add-icon listener forwards the launch values.
        lessonId = intentExtras.getLong("lessonId");
        packetPrice = intentExtras.getString("packetPrice");
        setTitle("促销优惠");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the screen after returning from the
        // add screen.
        loadScalePrice();
    }

    public static void launch(Context context, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(false, context, bundle,
                LessonPromotionsActivity.class);
    }

    /**
     * Fills every label from one promotion and keeps it for deleteScalePrice.
     */
    public void showScalePrice(ActivityScalePrice scalePrice){
        this.scalePrice = scalePrice;
        titleText.setText("活动名： " + scalePrice.title);
        peopleNumText.setText("优惠名额：" + " " + scalePrice.quota);
        startTimeText.setText("开始时间： "+ DateUtils.formatYearMonthDayTime(scalePrice.startTime));
        endTimeText.setText("结束时间： "+ DateUtils.formatYearMonthDayTime(scalePrice.endTime));
        // The scale is shown with 折, so a scale of 8.5 reads "8.5折".
        discountNumText.setText(scalePrice.scale + "折" + "  ");
        // Both prices share the day count. For example, price 300, scalePrice 255 and dayCount 30
        // give "原价： 300元/套/30天" and "255元/套/30天".
        String price = "原价： "  + scalePrice.price + "元/套/" + scalePrice.dayCount + "天";
        String discountPrice = "" + scalePrice.scalePrice + "元/套/" + scalePrice.dayCount + "天";
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceText.setText(price);
        discountedPriceText.setText(discountPrice);
        // Status 1 shows the started label (已开始) and a close action (关闭). Any other status shows
        // not started (未开始) and delete (删除). Both actions run the same deleteScalePrice request.
        if(scalePrice.status == 1) {
            typeText.setText("已开始");
            typeText.setTextColor(activityContext.getResources().getColor(R.color.color_cate_text));
            deleteText.setText("关闭");
        } else {
            typeText.setText("未开始");
            typeText.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            deleteText.setText("删除");
        }
    }
}
