/*
 * Lists the classes of a course in the lesson detail screen, with title, start time, price, and
 * action buttons chosen by each class's state. Every bind hides all seven action views first, then
 * reveals those that fit isLive combined with vodStatus or liveStatus. Each button is wired to the
 * owning LessonDetailActivity2: start, continue and view call refreshClass, and resend calls
 * showUpdateClassDialog. Refund and cancel open a confirmation whose DrawbackClickListener,
 * sometimes after a second DrawbackConfirmListener dialog, calls applyDrawback. applyDrawback
 * sends a GET to the drawback endpoint and shows the result in a toast.
 */
package net.zennoria.artedu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.lesson.LessonDetailActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class LessonLiveClassAdapter extends BaseAdapter {
    /**
     * Package-visible so DrawbackClickListener can pass it to the confirmation dialog. Its lesson
     * field supplies isPakcetPrice and packetPrice for the price line.
     */
    LessonDetailActivity2 activity;
    /**
     * May be null, in which case getCount reports 0. The reference passed in is stored, and
     * updateLessons replaces it.
     */
    private List<LessonLiveClassEntity> lessons;

    public LessonLiveClassAdapter(LessonDetailActivity2 activity, List<LessonLiveClassEntity> lessons) {
        this.activity = activity;
        this.lessons = lessons;
        new SimpleDateFormat("MM月dd日 HH:mm");
    }

    /**
     * Swaps in the new list and tells the list view to rebind its rows.
     */
    public void updateLessons( List<LessonLiveClassEntity> lessons){
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LessonClassViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity,R.layout.item_list_lesson_detail2, null);
            holder = new LessonClassViewHolder();

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tvLessonMoney = (TextView) convertView.findViewById(R.id.tv_lesson_money);
            holder.tvStartLesson = (TextView) convertView.findViewById(R.id.tv_start_lesson);
            holder.tvGoOnToClass = (TextView) convertView.findViewById(R.id.tv_go_on_to_class);
            holder.tvLookLesson = (TextView) convertView.findViewById(R.id.tv_look_lesson);
            holder.tvBufaClass = (TextView) convertView.findViewById(R.id.tv_bufa_class);
            holder.tvRefund = (TextView) convertView.findViewById(R.id.tv_refund);
            holder.tvQuxiaoke = (TextView) convertView.findViewById(R.id.tv_quxiaoke);
            holder.tvYituikuan = (TextView) convertView.findViewById(R.id.tv_yituikuan);
            holder.ivPoster = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.ivLiveType = (ImageView) convertView.findViewById(R.id.iv_live_type);

            convertView.setTag(holder);
        } else {
            holder = (LessonClassViewHolder) convertView.getTag();
        }
        // A recycled row may still show buttons from its previous class, so every state button is
        // hidden before the branches below reveal only the ones this class needs.
        holder.tvStartLesson.setVisibility(View.GONE);
        holder.tvGoOnToClass.setVisibility(View.GONE);
        holder.tvLookLesson.setVisibility(View.GONE);
        holder.tvRefund.setVisibility(View.GONE);
        holder.tvBufaClass.setVisibility(View.GONE);
        holder.tvQuxiaoke.setVisibility(View.GONE);
        holder.tvYituikuan.setVisibility(View.GONE);

        final LessonLiveClassEntity entity = lessons.get(position);
        holder.tvTitle.setText(entity.title);
        // advanceTime is formatted by DateUtils.formatMonthDayTime and prefixed with the
        // start-time label.
        holder.tvStartTime.setText("开课时间：" + DateUtils.formatMonthDayTime(entity.advanceTime));

        // freeType 0 always gets the free label, shown only when the course is not sold as a
        // packet (isPakcetPrice 0).
        if(entity.freeType == 0){
            String pirces = "";
            pirces += "课程价格：免费";
            holder.tvLessonMoney.setText(pirces);
            if (activity.lesson.isPakcetPrice == 0){
                holder.tvLessonMoney.setVisibility(View.VISIBLE);
            }else {
                holder.tvLessonMoney.setVisibility(View.GONE);
            }
        }else{
            // For paid classes the price JSON comes from the class when the course is sold per
            // class, or from the course's packetPrice when it is sold as a packet.
            List<PriceBean> packet;
            String pirces = "";
            if (activity.lesson.isPakcetPrice == 0){
                // groupPrice is parsed as a JSON array of PriceBean, and each entry adds its price
                // and dayCount. For example, entries (30, 7) and (50, 30) give "课程价格：30元(7天)
                // 50元(30天)  ".
                packet = JSON.parseArray(entity.groupPrice,PriceBean.class);
                pirces = "课程价格：";
                for (int i = 0;i<packet.size();i++){
                    PriceBean price = packet.get(i);
                    pirces += price.price + "元(" + price.dayCount + "天)  ";
                }
                holder.tvLessonMoney.setVisibility(View.VISIBLE);
            }else {
                packet = JSON.parseArray(activity.lesson.packetPrice,PriceBean.class);
                pirces = "套课价格：";
                for (int i = 0;i<packet.size();i++){
                    PriceBean price = packet.get(i);
                    pirces += price.price + "元(" + price.dayCount + "天)  ";
                }
                // In packet mode the packet price text is still built and set, but the price line
                // stays hidden.
                holder.tvLessonMoney.setVisibility(View.GONE);    //通过是否是套课显示
            }
            holder.tvLessonMoney.setText(pirces);
        }

        //isLive 为 0 时为点播，否则为直播
        if (entity.isLive == 0) {
            // On-demand branch (isLive 0): the start button is labelled for video upload, and
            // vodStatus picks the poster and the buttons.
            holder.ivLiveType.setImageResource(R.drawable.icon_dianbo);//点播图标
            holder.tvStartLesson.setText("上传视频");
            // vodStatus 1 shows posterUrl when it is non-empty, otherwise the default live
            // background. recordStatus 0 or 1 then offers upload, and any other value offers view.
            if (entity.vodStatus == 1){
                if (entity.posterUrl != null && entity.posterUrl.length()>0) {//封面
                    holder.ivPoster.setImageURI(entity.posterUrl);
                }else {
                    holder.ivPoster.setImageResource(R.drawable.icon_moren_live_bg);
                }
                if (entity.recordStatus== 0||entity.recordStatus == 1) {
                    holder.tvStartLesson.setVisibility(View.VISIBLE);           //上传视频
                }else if (entity.recordStatus == 2){
                    holder.tvLookLesson.setVisibility(View.VISIBLE);           //查看课程
                }else{
                    holder.tvLookLesson.setVisibility(View.VISIBLE);           //查看课程
                }
            }else if (entity.vodStatus == 3){
                // vodStatus 3, and any vodStatus not listed here, show the view button over the
                // class poster.
                holder.tvLookLesson.setVisibility(View.VISIBLE);           //查看课程
                holder.ivPoster.setImageURI(entity.posterUrl);//封面
            }else if (entity.vodStatus == 5){
                // vodStatus 5 shows the error poster with a resend button, plus cancel for free
                // classes or refund for paid ones; cancel and refund both lead to confirmDrawback.
                holder.tvBufaClass.setVisibility(View.VISIBLE);           //补发课程
                holder.ivPoster.setImageResource(R.drawable.icon_lessoning_error);
                if(entity.freeType == 0){
                    holder.tvQuxiaoke.setVisibility(View.VISIBLE);           //取消课程
                }else {
                    holder.tvRefund.setVisibility(View.VISIBLE);           //退款课程
                }

            }else {
                holder.tvLookLesson.setVisibility(View.VISIBLE);           //查看课程
                holder.ivPoster.setImageURI(entity.posterUrl);//封面
            }
        } else {
            // Live branch: the start button is labelled for starting a broadcast, and liveStatus
            // picks the poster and the buttons.
            holder.tvStartLesson.setText("开始直播");
            holder.ivLiveType.setImageResource(R.drawable.icon_zhibo);
            if (entity.liveStatus == 1){
                // liveStatus 1 offers start over the default background; 2 and 3 offer continue
                // over the in-progress poster.
                holder.tvStartLesson.setVisibility(View.VISIBLE);
                holder.ivPoster.setImageResource(R.drawable.icon_moren_live_bg);
            }else if (entity.liveStatus == 2 || entity.liveStatus == 3){
                holder.tvGoOnToClass.setVisibility(View.VISIBLE);
                holder.ivPoster.setImageResource(R.drawable.icon_lessoning);
            }else if (entity.liveStatus == 3){
            }else if (entity.liveStatus == 4){
                // liveStatus 4 offers view over the class poster.
                holder.tvLookLesson.setVisibility(View.VISIBLE);           //查看课程
                holder.ivPoster.setImageURI(entity.posterUrl);//封面
            }else if (entity.liveStatus == 5){
                // liveStatus 5 matches vodStatus 5: resend, plus cancel or refund depending on
                // freeType.
                holder.tvBufaClass.setVisibility(View.VISIBLE);
                holder.ivPoster.setImageResource(R.drawable.icon_lessoning_error);
                if(entity.freeType == 0){
                    holder.tvQuxiaoke.setVisibility(View.VISIBLE);           //取消课程
                }else {
                    holder.tvRefund.setVisibility(View.VISIBLE);           //退款课程
                }

            }else if (entity.liveStatus == 6) {
                holder.tvRefund.setVisibility(View.GONE);
                // liveStatus 6 shows a status label instead of a button: cancelled for free
                // classes, refunded for paid ones. Values outside 1 to 6 leave every button
                // hidden.
                holder.tvYituikuan.setVisibility(View.VISIBLE);
                if(entity.freeType == 0){
                    holder.tvYituikuan.setText("已取消");
                }else {
                    holder.tvYituikuan.setText("已退款");
                }
                holder.ivPoster.setImageResource(R.drawable.icon_lesson_yituikuan);
            }
        }

        // Listeners are bound again on every call so the captured position and entity match the
        // current row.
        bindButtonListeners(holder, entity, position);

        return convertView;
    }

    /**
     * Start, continue and view fetch the class and open it by its state in the activity; resend opens
     * the update dialog; refund and cancel both go to the refund confirmation.
     */
    private void bindButtonListeners(LessonClassViewHolder holder, final LessonLiveClassEntity entity, final int position) {
        // Start, continue and view all pass the row position together with the class id and lesson
        // id to refreshClass.
        holder.tvStartLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.refreshClass(position, entity.id, entity.lessonId);
            }
        });
        holder.tvGoOnToClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.refreshClass(position, entity.id, entity.lessonId);
            }
        });
        holder.tvLookLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.refreshClass(position, entity.id, entity.lessonId);
            }
        });
        holder.tvBufaClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend passes the same position and ids to the activity's update dialog.
                activity.showUpdateClassDialog(position, entity.id, entity.lessonId);
            }
        });
        holder.tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDrawback(entity);
            }
        });
        holder.tvQuxiaoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDrawback(entity);
            }
        });
    }

    /**
     * First of one or two prompts. Confirming hands over to DrawbackClickListener, which uses
     * freeType to decide whether a second prompt is needed.
     */
    private void confirmDrawback(final LessonLiveClassEntity entity) {
        DialogHelper.showConfirmDialog(activity, "取消授课后无法恢复，继续?", new DrawbackClickListener(this, entity), null);
    }

    /**
     * Package-visible so both drawback listeners can call it. It only shows the outcome in a
     * toast; it does not change lessons or refresh the list.
     */
    final void applyDrawback(final LessonLiveClassEntity entity) {
        String urlStr = "/lesson/order/apply/drawback";
        // The class id goes into the query string; for example, id 42 gives
        // /lesson/order/apply/drawback?classId=42.
        urlStr += "?classId=" + entity.id;
        HttpUtils.doGet(urlStr, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int cmdId, String errMsg) {
                // On failure the error text from HttpUtils is appended to the refund-failed
                // prefix.
                ToastUtils.show(activity, "退款失败：" + errMsg);
            }

            @Override
            public void onNetSuccess(ResponseString result) {
                // On success the server's msg is shown as it is.
                ToastUtils.show(activity, result.msg);

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Built once per inflated row and kept in the row's tag; getView toggles the seven action
     * views on every bind.
     */
    class LessonClassViewHolder {
        public TextView tvTitle;      //标题
        public SimpleDraweeView ivPoster;
        public TextView tvStartTime;      //开课时间
        public TextView tvLessonMoney;      //价格
        public TextView tvStartLesson;      //上传视频 / 开始直播
        public TextView tvGoOnToClass;      //继续上课
        public TextView tvLookLesson;      //查看课程
        public TextView tvRefund;      //退款课程
        public ImageView ivLiveType;
        public TextView tvBufaClass;          //补发课程
        public TextView tvQuxiaoke;          //取消课程
        public TextView tvYituikuan;      //已退款
    }
}
