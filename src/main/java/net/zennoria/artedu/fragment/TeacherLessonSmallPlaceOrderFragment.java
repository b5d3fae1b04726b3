/*
 * Shows a teacher's bookable dates for small-group lessons, split into this month and later
 * months, along with the lesson description, hourly price and booking rules. onActivityCreated
 * reads the teacher and lesson info from the arguments, then setupViews fills the text, gives each
 * grid its own adapter and starts two separate requests, one for the rules text and one for the
 * dates. When the dates arrive, showDates filters them, groups them into the two adapters and
 * hides any empty section. Tapping a date in either grid opens the date-setting screen with that
 * date and the lesson price.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonSmallDateAdapter;
import net.zennoria.artedu.model.response.LessonSmallDateResponse;
import net.zennoria.artedu.model.response.LessonSmallIsStartResponse;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.lesson.LessonSmallPlaceOrderSetDateActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.ExpandableGridView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_lesson_small_place_order)
public class TeacherLessonSmallPlaceOrderFragment extends BaseFragment {
    private WsUserHome userHome;

    @ViewInject(R.id.gridView1)
    ExpandableGridView gridFirst;
    @ViewInject(R.id.gridView2)
    ExpandableGridView gridSecond;
    @ViewInject(R.id.tv_lesson_content)
    TextView lessonContent;
    @ViewInject(R.id.tv_price)
    TextView priceText;
    @ViewInject(R.id.ly_time_all_view)
    LinearLayout timeAllLayout;
    @ViewInject(R.id.tv_month_one)
    TextView monthOneText;
    @ViewInject(R.id.tv_month_two)
    TextView monthTwoText;
    @ViewInject(R.id.tv_guize)
    TextView ruleText;
    @ViewInject(R.id.ly_data_view_1)
    LinearLayout dataLayoutOne;
    @ViewInject(R.id.ly_data_view_2)
    LinearLayout dataLayoutTwo;
    @ViewInject(R.id.view_line)
    View dividerLine;

    /**
     * These are the lesson description and price passed in by newInstance. When absent, setupViews
     * leaves the description and price text as they are.
     */
    private LessonSmallIsStartResponse.LessonSmallIsStartResponse1 startInfo;

    /**
     * Both values are stored as Serializable under the keys that onActivityCreated reads back.
     */
    public static TeacherLessonSmallPlaceOrderFragment newInstance(WsUserHome userHome,LessonSmallIsStartResponse.LessonSmallIsStartResponse1 info) {
        TeacherLessonSmallPlaceOrderFragment fragment = new TeacherLessonSmallPlaceOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_USER_HOME", userHome);
        args.putSerializable("LessonSmallIsStartResponse1", info);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadRule() {
        // The rules endpoint is fixed at type 0. On success the returned string goes straight into
        // the rules text, and on failure the server message is shown as a toast.
        HttpUtils.doGet("/private/lesson/student/rule?type=0", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(getActivity(), msg);
            }

            @Override
            public void onNetSuccess(ResponseString response) {
                TeacherLessonSmallPlaceOrderFragment.this.ruleText.setText(response.data);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void loadDates() {
        String url = "/private/lesson/student/can/appointment/date?teacherId=" + userHome.id;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonSmallDateResponse>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(getActivity(), msg);
            }

            @Override
            public void onNetSuccess(LessonSmallDateResponse response) {
                // A null or empty date list hides the whole time section instead of showing two
                // empty grids.
                if (response != null && response.data != null && response.data.size() > 0) {
                    showDates(response.data);
                }else{
                    timeAllLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private LessonSmallDateAdapter adapterOne;
    private LessonSmallDateAdapter adapterTwo;

    @RequiresApi(api = 23)
    private void setupViews() {
        if(startInfo != null){
            lessonContent.setText(startInfo.desciption);
            // The cast to int drops any fraction, so a price of 99.5 shows as "99元/小时".
            priceText.setText((int)startInfo.price + "元/小时");
        }

        // adapterOne backs the current-month grid and adapterTwo the later-month grid; showDates
        // fills them.
        adapterOne = new LessonSmallDateAdapter(getActivity());
        adapterTwo = new LessonSmallDateAdapter(getActivity());
        gridFirst.setAdapter(adapterOne);
        gridSecond.setAdapter(adapterTwo);

        gridFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position maps straight to the adapter item. The date goes under
                // "dateInfo" and the price as a float under "price".
                LessonSmallDateResponse.LessonSmallDateResponse1 info = adapterOne.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dateInfo",info);
                bundle.putFloat("price",startInfo.price);
                LessonSmallPlaceOrderSetDateActivity.launch(getActivity(),bundle);
            }
        });

        gridSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LessonSmallDateResponse.LessonSmallDateResponse1 info = adapterTwo.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dateInfo",info);
                bundle.putFloat("price",startInfo.price);
                LessonSmallPlaceOrderSetDateActivity.launch(getActivity(),bundle);
            }
        });


        // Both requests run independently and their responses may arrive in either order. Each
        // callback touches only its own views.
        loadDates();
        loadRule();
    }

    public void setListener(SelectListener listener) {
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // Both values come from the keys set in newInstance and must be read before setupViews
        // uses them.
        userHome = (WsUserHome) arguments.getSerializable("KEY_USER_HOME");
        startInfo = (LessonSmallIsStartResponse.LessonSmallIsStartResponse1)arguments.getSerializable("LessonSmallIsStartResponse1");
        setupViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void showDates(List<LessonSmallDateResponse.LessonSmallDateResponse1> list) {
        ArrayList<LessonSmallDateResponse.LessonSmallDateResponse1> items1 = new ArrayList<>();
        ArrayList<LessonSmallDateResponse.LessonSmallDateResponse1> items2 = new ArrayList<>();
        // The cutoff is the current time minus 86,400,000 ms (one day). This lets a date stamped
        // earlier today, for example at midnight, still pass the filter.
        long currentTime = new Date().getTime()-24*60*60*1000;
        // Date.getMonth is zero-based, so adding 1 gives 1 to 12. In month 12 the second label
        // wraps to "1月" instead of "13月".
        int currentMonth = new Date().getMonth() + 1;
        monthOneText.setText(currentMonth + "月");
        if (currentMonth == 12) {
            monthTwoText.setText("1月");
        } else {
            monthTwoText.setText(currentMonth + 1 + "月");
        }
        // Each date at or after the cutoff goes to items1 if it falls in the current month and to
        // items2 otherwise. In March, a March date lands in items1, and both April and May dates
        // land in items2.
        for (int i = 0; i < list.size(); i++) {
            LessonSmallDateResponse.LessonSmallDateResponse1 info = list.get(i);
            Date date = new Date(info.date);
            int month = date.getMonth() + 1;
            //只保留不早于24小时前的日期，按是否本月分组
            if(date.getTime() >= currentTime) {
                if (month == currentMonth) {
                    items1.add(info);
                } else {
                    items2.add(info);
                }
            }
        }

        // The second check runs after this one and can show the divider again. If items1 is empty
        // but items2 is not, the first section is hidden and the divider ends up visible.
        if(items1.size() < 1){
            dataLayoutOne.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        if(items2.size() < 1){
            dataLayoutTwo.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }else{
            dataLayoutTwo.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }

        adapterOne.setItems(items1);
        adapterTwo.setItems(items2);

        adapterOne.notifyDataSetChanged();
        adapterTwo.notifyDataSetChanged();
    }

    public interface SelectListener {
        void onUserSelected(net.zennoria.artedu.model.response.UserAccount userAccount);

        void updateLessonInfo();
    }
}
