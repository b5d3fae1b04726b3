/*
 * Activity that sizes a lesson view to a full-width 16:9 box, gives it a poster, a title and a
 * fixed pair of ids, and wires two buttons. One button asks the view to show status for that same
 * pair. The other builds three price tiers, serializes them to JSON and hands them to a new price
 * dialog whose selection callback toasts the chosen index.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.view.LessonClassShowView;
import net.zennoria.artedu.view.PriceDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test_lesson)
public class TestLessonActivity extends BaseActivity {

    @ViewInject(R.id.classView)
    LessonClassShowView classView;
    @ViewInject(R.id.test)
    TextView testButton;
    @ViewInject(R.id.test_price_select)
    TextView priceSelectView;

    String videoUrl = "http://video.cdn.sample-host.example/14944879265077071";
    String posterUrl = "http://pic150.nipic.com/file/20171217/18134553_173240433034_2.jpg";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each tier pairs a price with a day count: 12 for 7 days, 130 for 30 and 1200 for 60.
        List<PriceBean> priceBeanList = new ArrayList<>();
        PriceBean priceBean = new PriceBean();
        priceBean.price = 12.f;
        priceBean.dayCount = 7;
        priceBeanList.add(priceBean);

        PriceBean priceBean2 = new PriceBean();
        priceBean2.price = 130.f;
        priceBean2.dayCount = 30;
        priceBeanList.add(priceBean2);

        PriceBean priceBean3 = new PriceBean();
        priceBean3.price = 1200.f;
        priceBean3.dayCount = 60;
        priceBeanList.add(priceBean3);

        // 16:9 宽高比，宽度铺满屏幕
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) classView.getLayoutParams();
        layoutParams.width = ArtEduApplication.screenWidth;
        // Height is the width scaled by 9/16 in floating point, then truncated, so a 1080-pixel
        // width gives 607.5 and then 607.
        layoutParams.height = (int) (1.f * ArtEduApplication.screenWidth / 16 * 9);
        classView.setLayoutParams(layoutParams);

        classView.setLessonPoster(posterUrl);


        classView.setTitle("关于我们关于我们关于我们关于我们关于我们关于我们");

        // showStatus in the test button's click handler uses this same 378 and 933 pair.
        classView.bindLesson(null, 378L, 933L, null);

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classView.showStatus(378L, 933L);
            }
        });


        priceSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list with the same three tiers is built on every click, apart from the
                // list created in onCreate.
                List<PriceBean> priceBeanList = new ArrayList<>();
                PriceBean priceBean = new PriceBean();
                priceBean.price = 12.f;
                priceBean.dayCount = 7;
                priceBeanList.add(priceBean);

                PriceBean priceBean2 = new PriceBean();
                priceBean2.price = 130.f;
                priceBean2.dayCount = 30;
                priceBeanList.add(priceBean2);

                PriceBean priceBean3 = new PriceBean();
                priceBean3.price = 1200.f;
                priceBean3.dayCount = 60;
                priceBeanList.add(priceBean3);

                PriceDialog priceDialog = new PriceDialog(TestLessonActivity.this);
                // The dialog gets the tiers as a fastjson string rather than as the list itself,
                // with false as the second argument.
                priceDialog.setPriceData(JSON.toJSONString(priceBeanList), false);
                priceDialog.setOnPriceSelectedListener(new PriceDialog.OnPriceSelectedListener() {
                    @Override
                    public void onPriceSelected(int index) {
                        // The callback reports only the position of the chosen tier, and that
                        // position is what the toast shows.
                        ToastUtils.show(TestLessonActivity.this, "您选择  " + index);
                    }
                });
            }
        });
    }
}
