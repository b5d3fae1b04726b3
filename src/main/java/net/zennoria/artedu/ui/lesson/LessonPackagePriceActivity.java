/*
 * Lets a teacher set prices for a lesson package, one price per day count. loadPriceRules fetches
 * the allowed day counts. addPriceViews merges them with any prices already saved in the lesson's
 * packetPrice JSON and adds one editable price row per day count. Each row reports its checked
 * state through onCheckedChange, which keeps the list of selected rows. The title bar's confirm
 * button runs submitPackagePrice, which checks the selected rows, sends them as a JSON array with
 * the lesson id, and on success returns to the caller.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.request.AddLessonPriceParamBean;
import net.zennoria.artedu.model.request.LessonPackagePriceParam;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonPricingDay;
import net.zennoria.artedu.model.response.PriceInfoResponse;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.view.LessonEditextPrice;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 套课定价
 */
@ContentView(R.layout.activity_lesson_package_price)
public class LessonPackagePriceActivity extends BaseTitleBarActivity implements LessonEditextPrice.CheckedListener  {
    /**
     * Supplied by the caller as the "bean" extra. Its packetPrice JSON pre-fills saved prices, and
     * its id is sent on submit.
     */
    private LessonLiveEntity lesson;

    @ViewInject(R.id.ly_all_price_view)
    LinearLayout priceContainer;

    /**
     * Day count mapped to saved price, kept in ascending day order by the TreeMap, so rows appear
     * shortest period first. A null value means the day count has no saved price yet.
     */
    private TreeMap<Long, Float> dayPriceMap = new TreeMap<>();

    /**
     * Rows that are currently checked, in the order they were checked, so the submitted array
     * follows check order rather than day order.
     */
    private List<LessonEditextPrice> priceViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithRightButton("套课定价", getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPackagePrice();
            }
        });

        // The "bean" extra must be present, since lesson is dereferenced without a check in
        // addPriceViews and submitPackagePrice.
        lesson = (LessonLiveEntity) intentExtras.getSerializable("bean");

        loadPriceRules();
    }


    private void loadPriceRules() {
        HttpUtils.doGet("/lesson/teacher/manager/lesson/price/rule?isPacket=1", null, new IHttpCallback<PriceInfoResponse>() {
            @Override
            public void onNetSuccess(PriceInfoResponse jsonObject) {
                // With no rules, no rows are built, so nothing can be checked and confirm only
                // shows the set-price prompt.
                if (jsonObject == null || jsonObject.data == null || jsonObject.data.size() <= 0) {
                    ToastUtils.show(activityContext, "课程价格列表异常");
                    return;
                }

                addPriceViews(jsonObject.data);

            }

            @Override
            public void onNetFail(int errorNo, String strMsg) {
                ToastUtils.show(activityContext, strMsg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }


    public void addPriceViews(List<LessonPricingDay> priceRules) {

        // 遍历所有价格规则，并保存到map中
        for (int i = 0; i < priceRules.size(); i++) {
            LessonPricingDay priceRule = priceRules.get(i);

            // Each rule starts as a null placeholder. Rules that repeat a day count share one map
            // entry and so produce one row.
            dayPriceMap.put(priceRule.dayCount, null);
        }

        // 遍历已设置的规则
        String packetPrice = lesson.packetPrice;
        // The length test skips null, empty and one-character strings. "[]" passes but parses to
        // an empty list and adds nothing.
        if(packetPrice != null && packetPrice.length() > 1) {
            List<PriceBean> originPrices = JSON.parseArray(lesson.packetPrice, PriceBean.class);
            for (int i = 0; i < originPrices.size(); i++) {
                PriceBean priceBean = originPrices.get(i);

                // Saved prices overwrite placeholders, and a saved day count missing from the
                // rules still gets its own row. For example, rules 7 and 30 plus saved
                // [{dayCount:15, price:99}] give rows 7, 15 and 30, with only 15 pre-filled and
                // checked.
                dayPriceMap.put((long) priceBean.dayCount, priceBean.price);
            }
        }

        Set<Long> keys = dayPriceMap.keySet();
        for (Long key : keys) {
            //获取值
            Float value = dayPriceMap.get(key);

            LessonEditextPrice priceViem = new LessonEditextPrice(activityContext);
            priceViem.setCheckedListener(this);
            if(value != null) {
                // String concatenation of the Float gives text such as "99.5", or "100.0" for a
                // whole price.
                priceViem.setPriceInfo(key, true, value +"");
            }else {
                priceViem.setPriceInfo(key, false, null);
            }

            priceContainer.addView(priceViem);
        }


    }


    @Override
    public void onCheckedChange(LessonEditextPrice editextPriceView, boolean isChecked) {

        if(isChecked) {
            priceViews.add(editextPriceView);
        }else {
            priceViews.remove(editextPriceView);
        }
    }

    private void submitPackagePrice() {
        // priceViews is created with the activity, so in practice this only catches an empty
        // selection.
        if(priceViews == null || priceViews.size() < 1) {
            ToastUtils.show(activityContext, "请设置价格");
            return;
        }

        List<AddLessonPriceParamBean> priceParamBeans = new ArrayList<>();
        for (int i = 0; i < priceViews.size(); i++) {
            LessonEditextPrice priceView = priceViews.get(i);
            AddLessonPriceParamBean temp = priceView.getData();
            // A row that yields no data stops the submit without a toast or request. Every row is
            // validated before anything is sent.
            if(temp == null) {
                return;
            }
            // Only negative prices are rejected here, so a price of 0 is accepted.
            if(temp.price < 0) {
                ToastUtils.show(activityContext, "请设置价格");
                return;
            }
            priceParamBeans.add(temp);
        }

        LessonPackagePriceParam param = new LessonPackagePriceParam();
        // The server receives the selected rows as one JSON array string.
        param.packetPrice = JSON.toJSONString(priceParamBeans);
        param.lessonId = lesson.id;

        // 提交
        HttpUtils.doPost(param, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString jsonObject) {
                ToastUtils.show(activityContext, "设置成功");

                Intent intent = new Intent();
                intent.putExtra("ispacket", 1);
                // The caller receives result code 500 with ispacket=1 to tell this package result
                // apart.
                setResult(500, intent);
                finish();
            }

            @Override
            public void onNetFail(int errorNo, String strMsg) {
                ToastUtils.show(activityContext, strMsg);
            }

            @Override
            public void onNetResult() {

            }
        });

    }

}
