/*
 * Lists ShortVideoEntity posts, each row showing the poster, author, publish time and a single
 * toggle that reflects the post's showStatus. Tapping the toggle sends a GET request carrying the
 * post id, the new state and the lesson id given to setLessonId. On success the
 * StudentShowFragment given to setFragment reloads; on failure the server message appears as a
 * toast. Both setters therefore have to be called before a toggle can be tapped. Avatar taps open
 * the author's TeacherHomeActivity2 page, and poster taps open the matching detail screen.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.StudentShowFragment;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class StudentShowAdapter extends BaseListAdapter<ShortVideoEntity> {
    /**
     * The same context the base class receives. This adapter uses its own copy for inflation,
     * resources, navigation and toasts.
     */
    private Context mContext;
    private StudentShowFragment fragment;
    /**
     * Appended to every show-state request, and null until setLessonId is called.
     */
    private Long lessonId;

    public StudentShowAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setFragment(StudentShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        View rootView;
        StudentShowHolder holder;
        if (convertView == null) {
            holder = new StudentShowHolder();
            rootView = View.inflate(mContext, R.layout.item_student_show, null);
            holder.allView = rootView.findViewById(R.id.ly_student_show_all_view);
            holder.poster = (SimpleDraweeView) rootView.findViewById(R.id.iv_studio_show_poster);
            holder.header = (SimpleDraweeView) rootView.findViewById(R.id.iv_student_show_header);
            holder.smallType = (ImageView) rootView.findViewById(R.id.iv_small_type);
            holder.name = (TextView) rootView.findViewById(R.id.tv_student_show_name);
            holder.time = (TextView) rootView.findViewById(R.id.tv_student_show_time);
            holder.inStudentShow = (TextView) rootView.findViewById(R.id.tv_in_student_show);
            holder.outStudentShow = (TextView) rootView.findViewById(R.id.tv_out_student_show);
            holder.start = (ImageView) rootView.findViewById(R.id.iv_start);

            // Two posters fit across the screen after 32 px on each side, at a 280:160 ratio. A
            // 1080 px screen gives (1080 - 64) / 2 = 508 px wide and 508 * 160 / 280 = 290 px
            // high.
            int posterWidth = (rootView.getResources().getDisplayMetrics().widthPixels -32*2)/2;
            ViewGroup.LayoutParams layoutParams = holder.poster.getLayoutParams();
            layoutParams.width = posterWidth;
            layoutParams.height = posterWidth * 160/280;
            holder.poster.setLayoutParams(layoutParams);

            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (StudentShowHolder) rootView.getTag();
        }

        final ShortVideoEntity tipLog = getItem(position);

        // The badge and both toggles are hidden on each bind, so a recycled row ends up showing
        // exactly one toggle, the one showStatus picks below.
        holder.smallType.setVisibility(View.GONE);
        holder.inStudentShow.setVisibility(View.GONE);
        holder.outStudentShow.setVisibility(View.GONE);
        holder.poster.setImageURI(tipLog.posterUlr);
        if (tipLog.userAccount != null) {
            holder.header.setImageURI(tipLog.userAccount.headerPhoto);
            holder.name.setText(tipLog.userAccount.name);
            if(tipLog.userAccount.wxThird!= null){
                holder.smallType.setVisibility(View.VISIBLE);
                if(tipLog.userAccount.wxThird.principal_type ==1){
                    holder.smallType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_small_program_qiye_small));
                }else{
                    holder.smallType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_small_program_geren_small));
                }
            }
        }


        // The play marker appears only for contentType 0, the same value that sends poster taps to
        // the video detail screen.
        if(tipLog.contentType ==0){
            holder.start.setVisibility(View.VISIBLE);
        }else{
            holder.start.setVisibility(View.GONE);
        }

        holder.time.setText("发布时间: "+ DateUtils.formatYearMonthDayTime(tipLog.createTime));

        if (tipLog.showStatus == 0) {//未展示
            holder.outStudentShow.setVisibility(View.VISIBLE);
        } else {//已展示
            holder.inStudentShow.setVisibility(View.VISIBLE);
        }

        holder.inStudentShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping inStudentShow sends type 0 (hide); tapping outStudentShow sends type 1.
                setShowState(tipLog.id, 0);
            }
        });

        holder.outStudentShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowState(tipLog.id, 1);
            }
        });

        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This reads the post's userId, so it does not depend on userAccount being
                // present.
                bundle.putLong("KEY_TEACHER_ID", tipLog.userId);
                TeacherHomeActivity2.start(mContext, bundle);
            }
        });

        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tipLog.contentType==0){
                    ShortVideoDetailActivity2.startById(mContext, tipLog.id,
                            false, null);
                }else{
                    ImageDetailActivity.start(mContext, tipLog.id,false);
                }
            }
        });

        return rootView;
    }

    /**
     * The adapter never changes showStatus itself. A tapped row keeps its old toggle until the
     * fragment's reload rebinds the list after a successful response.
     */
    private void setShowState(long sveId, int showState) {

        final Context context = mContext;
        HttpUtils.doGet("/shortvideo/talk/set/show/shortVideo?sveId=" + sveId + "&type=" + showState+"&lessonId="+lessonId, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(context, message);
            }

            @Override
            public void onNetSuccess(ResponseString result) {
                //刷新
                fragment.reload();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Item ids are plain positions, so they do not follow an item across reloads that reorder or
     * remove entries.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class StudentShowHolder {

        public View allView;

        public SimpleDraweeView poster;
        public SimpleDraweeView header;
        //小程序标志
        public ImageView smallType;
        public TextView name;

        public TextView time;
        public TextView inStudentShow;
        public TextView outStudentShow;
        public ImageView start;
    }
}
