/*
 * Renders lesson entries as cards whose size is derived from the screen width. Each card shows a
 * poster, title, bought marker, duration label and start-time text. Its look depends on the
 * entry's isTrue selection flag, on isLive, and on vodStatus or liveStatus. Clicking a card sets
 * that entry's isTrue and passes it to the listener from setListener; the adapter neither clears
 * other entries' flags nor refreshes rows. timeMode picks which format string wraps the start
 * time.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.HeaderHomeClassDetailView1;

public class HeaderHomeClassDetailViewAdapter extends BaseRecyclerAdapter<HeaderHomeClassDetailViewAdapter.VideoViewHolder, LessonLiveClassEntity> {
    private HeaderHomeClassDetailView1.ClassDetailListener listener;
    private String headerTitle;

    /**
     * Any other value, including the default 0, uses lessonc_class_ad_time.
     */
    private int timeMode;//为1时使用 lessonc_class_ad_time2 显示开课时间

    public HeaderHomeClassDetailViewAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        LessonLiveClassEntity entity = getItem(position);
        holder.bind(entity, position);
    }

    /**
     * No refresh is triggered here, so rows already bound keep their old start-time text until
     * they are bound again.
     */
    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = LayoutInflater.from(context).inflate(R.layout.item_header_home_class_detail_view, parent, false);
        return new VideoViewHolder(header);
    }

    public void setHeaderTitle(String title) {
        headerTitle = title;
    }

    public void setListener(HeaderHomeClassDetailView1.ClassDetailListener listener) {
        this.listener = listener;
    }

    /**
     * An empty override, so bind must reset every view it varies because holders carry old state.
     */
    @Override
    public void onViewRecycled(VideoViewHolder holder) {
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private SimpleDraweeView poster;
        private LinearLayout contentLayout;
        private final LinearLayout timeLayout;
        private final RelativeLayout coverLayout;

        private LinearLayout bgLayout;
        private TextView titleText;
        private ImageView boughtIcon;
        private final TextView liveTypeText;
        private ImageView maskImage;
        private final ImageView liveIcon;
        private final TextView typeText;
        private final TextView durationText;
        private final TextView openTimeText;

        private LessonLiveClassEntity lesson;

        public VideoViewHolder(View root) {
            super(root);
            this.root = root;
            poster = (SimpleDraweeView) root.findViewById(R.id.iv_poster);
            contentLayout = (LinearLayout) root.findViewById(R.id.ly_allview);
            timeLayout = (LinearLayout) root.findViewById(R.id.ly_jihua_time_allview);
            coverLayout = (RelativeLayout) root.findViewById(R.id.rl_all_view);
            bgLayout = (LinearLayout) root.findViewById(R.id.ly_image_bg);
            titleText = (TextView) root.findViewById(R.id.tv_content);
            boughtIcon = (ImageView) root.findViewById(R.id.iv_yigoumai);
            liveTypeText = (TextView) root.findViewById(R.id.iv_is_live_type);
            maskImage = (ImageView) root.findViewById(R.id.iv_mengceng);
            liveIcon = (ImageView) root.findViewById(R.id.iv_zhibozhong);
            typeText = (TextView) root.findViewById(R.id.tv_lesson_type);
            durationText = (TextView) root.findViewById(R.id.tv_jihua_time);
            openTimeText = (TextView) root.findViewById(R.id.tv_kaike_time);

            // Sizes are computed once per holder. For example, on a 1080 px wide screen, 2*1080/5
            // = 432, so the content and cover are 436 wide and the poster is 432x243 (432*9/16 =
            // 243). The cover is 436*9/16+4 = 249 tall.
            int screenWidth = root.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
            contentParams.width = 2 * screenWidth / 5 + 4;
            contentLayout.setLayoutParams(contentParams);


            ViewGroup.LayoutParams posterParams = poster.getLayoutParams();
            posterParams.width = 2 * screenWidth / 5;
            // The poster keeps a 16:9 ratio using integer division, so fractions are truncated.
            posterParams.height = posterParams.width * 9 / 16;
            poster.setLayoutParams(posterParams);

            ViewGroup.LayoutParams coverParams = coverLayout.getLayoutParams();
            coverParams.width = 2 * screenWidth / 5 + 4;
            coverParams.height = coverParams.width * 9 / 16 + 4;
            coverLayout.setLayoutParams(coverParams);


            ViewGroup.LayoutParams maskParams = maskImage.getLayoutParams();
            maskParams.width = 2 * screenWidth / 5 + 4;
            // The mask height is taken from the poster width rather than the mask's own width, so
            // it equals the poster height (243 in the 1080 px example) and not 245.
            maskParams.height = posterParams.width * 9 / 16;
            maskImage.setLayoutParams(maskParams);

            bindClickListener();
        }

        /**
         * The click marks the lesson bound last as selected and hands it to the listener, so
         * setListener must be called before any tap.
         */
        private void bindClickListener() {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lesson.isTrue = true;
                    listener.onClassSelected(lesson);
                }
            });

        }

        public void bind(LessonLiveClassEntity bean, int position) {
            this.lesson = bean;

            // Hidden first on every bind because only the live branch with liveStatus 2 shows them
            // again.
            liveTypeText.setVisibility(View.GONE);
            liveIcon.setVisibility(View.GONE);
            //选中的课时
            if (bean.isTrue) {
                // Selected cards get the main colour, a 12sp title, the mask, the touming2
                // background and the duration row. The unselected branch undoes each of these, so
                // a reused holder does not keep selected styling.
                titleText.setTextColor(context.getResources().getColor(R.color.main_color));
                maskImage.setVisibility(View.VISIBLE);
                titleText.setTextSize(12);
                bgLayout.setBackground(context.getResources().getDrawable(R.drawable.tv_shape_yuanjiao_touming2));
                timeLayout.setVisibility(View.VISIBLE);
            } else {//未选中的课时
                titleText.setTextSize(10);
                titleText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                maskImage.setVisibility(View.GONE);
                bgLayout.setBackground(context.getResources().getDrawable(R.drawable.tv_shape_yuanjiao_touming));
                timeLayout.setVisibility(View.GONE);
            }

            openTimeText.setTextColor(context.getResources().getColor(R.color.color_search_text));


            titleText.setText(bean.title);

            // The bought marker appears only when myClass exists and carries a payTime.
            if (bean.myClass != null && bean.myClass.payTime != null) {
                boughtIcon.setVisibility(View.VISIBLE);
            } else {
                boughtIcon.setVisibility(View.GONE);
            }

            // isLive 0 marks a non-live lesson, whose duration and poster depend on vodStatus. Any
            // other isLive value takes the live branch.
            if (bean.isLive == 0) {

                switch (bean.vodStatus) {
                    case 1:
                    case 2:
                        typeText.setText("计划时长");
                        // Durations are stored in minutes and turned into milliseconds for
                        // formatDurationHm. For example, 90 gives 90*60*1000 = 5,400,000 ms.
                        String durationText1 = DateUtils.formatDurationHm(bean.advanceDuration * 60 * 1000);
                        durationText.setText(durationText1);

                        // For vodStatus 1 or 2, a missing or empty posterUrl sets an empty URI so
                        // a reused holder does not keep the previous poster.
                        if (bean.posterUrl != null && bean.posterUrl.length() > 0) {
                            poster.setImageURI(bean.posterUrl);
                        } else {
                            poster.setImageURI("");
                        }

                        break;
                    // vodStatus 5 shows the lesson's actual duration and always clears the poster.
                    case 5:
                        typeText.setText("时长");
                        String lessionDuration = DateUtils.formatDurationHm(bean.lessonDuration * 60 * 1000);
                        durationText.setText(lessionDuration);
                        poster.setImageURI("");
                        break;
                    // Status 0, 3, 4 and any unlisted value show lessonDuration and load posterUrl
                    // as given.
                    case 0:
                    case 3:
                    case 4:
                    default:
                        typeText.setText("时长");
                        String defaultDuration = DateUtils.formatDurationHm(bean.lessonDuration * 60 * 1000);
                        durationText.setText(defaultDuration);
                        poster.setImageURI(bean.posterUrl);
                        break;
                }
                String openTimeTextText;
                // Both branches format advanceTime with formatMonthDayTime. Only the surrounding
                // string resource differs.
                if (timeMode == 1) {
                    openTimeTextText = context.getString(R.string.lessonc_class_ad_time2, DateUtils.formatMonthDayTime(bean.advanceTime));
                } else {
                    openTimeTextText = context.getString(R.string.lessonc_class_ad_time, DateUtils.formatMonthDayTime(bean.advanceTime));
                }
                openTimeText.setText(openTimeTextText);
            } else {
                // Live lessons always show the planned duration from advanceDuration, regardless
                // of liveStatus.
                typeText.setText("计划时长");
                String durationText1 = DateUtils.formatDurationHm(bean.advanceDuration * 60 * 1000);
                durationText.setText(durationText1);


                // liveStatus 2 shows the live type text and live icon along with the poster.
                // Status 1 clears the poster, and any other status loads posterUrl.
                if (bean.liveStatus==2) {
                    liveTypeText.setVisibility(View.VISIBLE);
                    liveIcon.setVisibility(View.VISIBLE);
                    poster.setImageURI(bean.posterUrl);

                } else if(bean.liveStatus==1){
                    poster.setImageURI("");
                } else {
                    poster.setImageURI(bean.posterUrl);

                }
                String openTimeTextText;

                if (timeMode == 1) {
                    openTimeTextText = context.getString(R.string.lessonc_class_ad_time2, DateUtils.formatMonthDayTime(bean.advanceTime));
                } else {
                    openTimeTextText = context.getString(R.string.lessonc_class_ad_time, DateUtils.formatMonthDayTime(bean.advanceTime));
                }
                openTimeText.setText(openTimeTextText);

            }
        }
    }

}
