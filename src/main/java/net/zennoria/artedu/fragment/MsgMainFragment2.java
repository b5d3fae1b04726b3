package net.zennoria.artedu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.MsgRemindAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.MsgMainFragment2Response;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.DownloadLessonActivity;
import net.zennoria.artedu.ui.DownloadVideoActivity;
import net.zennoria.artedu.ui.ZanDetailActivity;
import net.zennoria.artedu.ui.lesson.CreateLessonActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallStudentOrderInfoActivity;
import net.zennoria.artedu.ui.lesson.MyLessonActivity;
import net.zennoria.artedu.ui.order.OrderOfStudentActivity2;
import net.zennoria.artedu.ui.order.OrderOfTeacherActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDraftsActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoMyActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoMyCollectionActivity;
import net.zennoria.artedu.ui.user.UserFansAndInsterestActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Message hub: a header of shortcut entries and red-point badges above a reminder list, with
 * unread counts refreshed on every resume.
 */
@ContentView(R.layout.activity_msg_2)
public class MsgMainFragment2 extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.listView) ListView listView;

    private MsgRemindAdapter adapter;
    private TextView funsCountText;
    private ImageView likeRedPoint;

    private ImageView aiWoRedPoint;
    private ImageView guanzhuRedPoint;

    @ViewInject(R.id.title_bar_text)
    private TextView titleBarText;

    @ViewInject(R.id.title_bar_back)
    private ImageView titleBarBack;

    private void initTitleBar(){
        titleBarText.setText("Go");
        titleBarText.setVisibility(View.VISIBLE);
        titleBarBack.setVisibility(View.GONE);
    }

    @SuppressLint("StringFormatMatches")
    private void initHeader(){
        // The header is inflated with no parent and then added as a list header, so its views only
        // exist once initHeader has run.
        View headerView = View.inflate(getActivity(),R.layout.header_msg,null);
        View huoZanLayout = headerView.findViewById(R.id.ly_huozan);
        View fenSiLayout = headerView.findViewById(R.id.ly_fensi);
        View guanZhuDongTaiLayout = headerView.findViewById(R.id.ly_guanzhudongtai);
        View aiWoLayout = headerView.findViewById(R.id.ly_ai_wo);

        funsCountText = ((TextView) headerView.findViewById(R.id.tv_fans_new_num));
        likeRedPoint = ((ImageView) headerView.findViewById(R.id.iv_red_point));
        aiWoRedPoint = ((ImageView) headerView.findViewById(R.id.iv_ai_wo_red_point));

        guanzhuRedPoint = ((ImageView) headerView.findViewById(R.id.iv_guanzhu_red_point));

        TextView shoucang = (TextView) headerView.findViewById(R.id.tv_shortvideo_shoucang);
        TextView huancun = (TextView) headerView.findViewById(R.id.tv_short_video_huancun);
        TextView yiFaBu = (TextView) headerView.findViewById(R.id.tv_short_video_yifabu);
        TextView caoGao = (TextView) headerView.findViewById(R.id.tv_short_video_caogao);

        TextView baoMing = (TextView) headerView.findViewById(R.id.tv_lesson_baoming);
        TextView yiGou = (TextView) headerView.findViewById(R.id.tv_lesson_yigou);
        TextView huanCun = (TextView) headerView.findViewById(R.id.tv_lesson_huancun);

        TextView yuYue = (TextView) headerView.findViewById(R.id.iv_reserve_small_calss);
        TextView xiaoBan = (TextView) headerView.findViewById(R.id.tv_small_class);

        TextView kaiBan = (TextView) headerView.findViewById(R.id.ty_cread_class);
        TextView daShi = (TextView) headerView.findViewById(R.id.tv_my_class);
        TextView dingDan = (TextView) headerView.findViewById(R.id.tv_class_order);

        TextView haoPingLv = (TextView) headerView.findViewById(R.id.tv_favorable_rate);

        UserAccount entity = UserSession.getUser();
        // A favourable rate is shown only for accounts with at least one lesson; a null account, a
        // null list or an empty list all show the not-opened label.
        List<LessonLiveEntity> userLessonList = entity != null ? entity.userLessonList : null;
        if (entity!= null &&userLessonList!=null&&userLessonList.size()>0){
            float text =entity.favorableRate;
            // The rate and a literal "%" are passed as format arguments, so the percent sign never
            // has to be escaped in the string resource.
            haoPingLv.setText(getActivity().getResources().getString(R.string.recommend_teacher_good,text,"%"));
        }else{
            haoPingLv.setText("未开通");
        }

        kaiBan.setOnClickListener(this);
        daShi.setOnClickListener(this);
        dingDan.setOnClickListener(this);

        huoZanLayout.setOnClickListener(this);
        fenSiLayout.setOnClickListener(this);
        guanZhuDongTaiLayout.setOnClickListener(this);
        aiWoLayout.setOnClickListener(this);

        shoucang.setOnClickListener(this);
        huancun.setOnClickListener(this);
        yiFaBu.setOnClickListener(this);
        caoGao.setOnClickListener(this);

        baoMing.setOnClickListener(this);
        yiGou.setOnClickListener(this);
        huanCun.setOnClickListener(this);

        yuYue.setOnClickListener(this);
        xiaoBan.setOnClickListener(this);

        adapter = new MsgRemindAdapter(getActivity());
        listView.setAdapter(adapter);
        // addHeaderView after setAdapter needs API 19 or later; on older platforms the header must
        // be added first.
        listView.addHeaderView(headerView);
    }

    public static MsgMainFragment2 newInstance(){
        return new MsgMainFragment2();
    }

    public void loadSystemMsg(){
        HttpUtils.doGet("/msgs/get/system/msg", null, new IHttpCallback<MsgMainFragment2Response>() {
            @Override
            public void onNetSuccess(MsgMainFragment2Response response) {
                // response.data is used without a null check, and showUnreadCounts also reads
                // thumupReadEntity directly.
                showUnreadCounts(response.data);
                adapter.setThemes(response.data.list);
            }
            @Override
            public void onNetFail(int errCode, String errMsg) {
                if (errMsg != null&& errMsg.length() > 0){
                    ToastUtils.show(getActivity(), errMsg);
                }else {
                    ToastUtils.show(getActivity(), "");
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initTitleBar();
        initHeader();
    }

    @Override
    public void onClick(View v) {
        // The account is looked up on every click; only the three ZanDetail entries use it, and
        // they read account.id without a null check.
        UserAccount account = UserSession.getUser();
        switch (v.getId()){
            case R.id.tv_shortvideo_shoucang://短视频收藏
                ShortVideoMyCollectionActivity.start(getActivity(), null);
                break;
            case R.id.tv_short_video_huancun:
                DownloadVideoActivity.start(getActivity());
                break;
            case R.id.tv_short_video_yifabu:
                BaseActivity.startActivityIfNetworkAvailable(true, getActivity(), null, ShortVideoMyActivity.class);
                break;
            case R.id.tv_short_video_caogao:
                BaseActivity.startActivityIfNetworkAvailable(true, getActivity(), null, ShortVideoDraftsActivity.class);
                break;

            case R.id.tv_lesson_baoming:
                Bundle bundle = new Bundle();
                // lessonType 0 opens signed-up lessons and 1 opens purchased ones, in the same
                // student order screen.
                bundle.putInt("lessonType",0);
                bundle.putString("title","报名课程");
                OrderOfStudentActivity2.start(getActivity(),bundle);
                break;
            case R.id.tv_lesson_yigou:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("lessonType",1);
                bundle1.putString("title","已购课程");
                OrderOfStudentActivity2.start(getActivity(),bundle1);
                break;
            case R.id.tv_lesson_huancun:
                DownloadLessonActivity.start(getActivity());
                break;

            case R.id.iv_reserve_small_calss:
                LessonSmallStudentOrderInfoActivity.start( getActivity(),null);
                break;
            case R.id.tv_small_class:
                LessonSmallActivity.start(getActivity(),null);
                break;


            case R.id.ty_cread_class:
                CreateLessonActivity.launchWithEntity((Activity) getActivity(),(LessonLiveEntity) null,false);

                break;
            case R.id.tv_my_class:
                MyLessonActivity.start(getActivity(),1,false);
                break;
            case R.id.tv_class_order:
                OrderOfTeacherActivity.start(getActivity());
                break;


            case R.id.ly_fensi:
                UserFansAndInsterestActivity.start(getActivity(),0);
                break;

            case R.id.ly_huozan:
                // The last argument picks the detail list: 0 likes received, 1 the "ai wo" list, 2
                // followed users' activity.
                ZanDetailActivity.start(getActivity(), account.id, 0L);
                break;

            case R.id.ly_ai_wo:
                ZanDetailActivity.start(getActivity(), account.id, 1L);
                break;

            case R.id.ly_guanzhudongtai:
                ZanDetailActivity.start(getActivity(), account.id, 2L);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so badges clear after the user returns from a detail screen.
        loadSystemMsg();
    }

    private void showUnreadCounts(MsgMainFragment2Response.MsgMainFragment2Response2 mainFragment2Response){
        // Only a positive count shows the "+n" label; zero or negative hides it.
        if (mainFragment2Response.newFunsCount>0){
            funsCountText.setText("+"+mainFragment2Response.newFunsCount);
            funsCountText.setVisibility(View.VISIBLE);
        }else {
            funsCountText.setVisibility(View.GONE);
        }

        // likeRedPoint is the badge driven by the like-read flag; isRead 1 hides it, and any other
        // value shows it.
        if (mainFragment2Response.thumupReadEntity.isRead==1){//被点赞已读
            likeRedPoint.setVisibility(View.GONE);
        }else {//被点赞未度
            likeRedPoint.setVisibility(View.VISIBLE);
        }

        // Unlike the like badge, these two show whenever the field is present at all, regardless
        // of its contents.
        if (mainFragment2Response.reedRed!=null){//关注的人未度
            guanzhuRedPoint.setVisibility(View.VISIBLE);
        }else {//已读
            guanzhuRedPoint.setVisibility(View.GONE);
        }


        if (mainFragment2Response.myRead!=null){
            aiWoRedPoint.setVisibility(View.VISIBLE);
        }else {//已读
            aiWoRedPoint.setVisibility(View.GONE);
        }

    }

}
