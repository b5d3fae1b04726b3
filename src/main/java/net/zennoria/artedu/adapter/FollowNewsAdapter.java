/*
 * Binds a feed of followed users' posts in which each item is either a short video (type 0) or a
 * lesson (any other type), and each kind fills its own section of a shared row layout. Every bind
 * first hides both sections and the badge icons and resets the poster, then shows and fills only
 * the section for the item's kind. Listeners set on each bind open the post's detail screen or the
 * author's home screen. The share button sends a GET request for share data and, on success, opens
 * ShareMoreActivity with that data in a Bundle.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.MsgFriendNewsFeed;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.WxThirdpartyAuthorizeAccess;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class FollowNewsAdapter extends BaseListAdapter<MsgFriendNewsFeed> {

    public FollowNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        FollowNewsHolder holder = null;
        if (convertView == null) {
            holder = new FollowNewsHolder();
            convertView = View.inflate(context, R.layout.item_follow_news, null);
            holder.headerView = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            // Poster sizing runs only when a row is inflated, since reused rows keep their layout
            // params.
            holder.posterView = convertView.findViewById(R.id.iv_poster);
            // Poster spans the screen width minus margins, with a 640x360 aspect ratio
            ViewGroup.LayoutParams layoutParams = holder.posterView.getLayoutParams();
            DisplayMetrics dm = convertView.getResources().getDisplayMetrics();
            // With a 1080 px wide screen the poster is 1000 px wide and (int)(1000 * 360 / 640) =
            // 562 px tall.
            layoutParams.width = dm.widthPixels - 80;
            layoutParams.height = (int) (layoutParams.width * 360.0f / 640.0f);
            holder.posterView.setLayoutParams(layoutParams);
            holder.shortVideoLayout = convertView.findViewById(R.id.ly_short_video_show);
            holder.viewCountView = convertView.findViewById(R.id.tv_peo_look_num);
            holder.durationView = convertView.findViewById(R.id.tv_short_video_time);
            holder.thumbUpView = convertView.findViewById(R.id.tv_thumbUp);
            holder.commentView = convertView.findViewById(R.id.tv_msg);
            holder.shareView = (ImageView) convertView.findViewById(R.id.tv_share);
            holder.videoTypeView = (ImageView) convertView.findViewById(R.id.iv_video_type);
            holder.smallTypeView = (ImageView) convertView.findViewById(R.id.iv_small_type);
            holder.lessonLayout = convertView.findViewById(R.id.ly_lesson_show);
            holder.lessonTimeView = convertView.findViewById(R.id.item_lesson_time);
            holder.lessonCountView = convertView.findViewById(R.id.item_lesson_count);
            holder.studentCountView = convertView.findViewById(R.id.item_lesson_student_count);
            convertView.setTag(holder);
        } else {
            holder = (FollowNewsHolder) convertView.getTag();
        }
        final MsgFriendNewsFeed item = getItem(position);
        // These resets run before the type branch so that a reused row does not keep the badge,
        // poster or section from the item it showed before.
        holder.smallTypeView.setVisibility(View.GONE);

        holder.posterView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
        holder.shortVideoLayout.setVisibility(View.GONE);
        holder.lessonLayout.setVisibility(View.GONE);
        holder.videoTypeView.setVisibility(View.GONE);
        // Type 0 is a short video and every other value is a lesson. The section is shown even
        // when its entity is null, so the entity checks below only guard the fields.
        if (item.type == 0) {
            holder.shortVideoLayout.setVisibility(View.VISIBLE);
            if (item.shortVideoEntity != null) {
                if (item.shortVideoEntity.userAccount != null) {
                    holder.headerView.setImageURI(item.shortVideoEntity.userAccount.headerPhoto);
                    holder.nameView.setText(item.shortVideoEntity.userAccount.name);
                    WxThirdpartyAuthorizeAccess wxThird = item.shortVideoEntity.userAccount.wxThird;

                    // The mini-program badge appears only when the author has a wxThird record.
                    // Principal type 1 picks the enterprise icon and any other value picks the
                    // personal one.
                    if (wxThird != null) {

                        if (wxThird.principal_type == 1) {
                            holder.smallTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                        } else {
                            holder.smallTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
                        }
                        holder.smallTypeView.setVisibility(View.VISIBLE);
                    }
                }

                holder.posterView.setImageURI(item.shortVideoEntity.posterUlr);
                holder.videoTypeView.setImageResource(R.drawable.icon_shotvideo);
                holder.timeView.setText(DateUtils.formatMonthDayTime(item.createTime) + "  发布了一个动态");
                holder.contentView.setText(item.shortVideoEntity.description);
                holder.viewCountView.setText(f_2.a(item.shortVideoEntity.pv, context));
                holder.durationView.setText(f_2.a(item.shortVideoEntity.duration));
                holder.thumbUpView.setText("" + item.shortVideoEntity.thumbUpCount);
                // Comment counts are capped for display: 999 shows as "999" and 1000 shows as
                // "999+".
                if (item.shortVideoEntity.commentCount > 999) {
                    holder.commentView.setText("999+");
                } else {
                    holder.commentView.setText("" + item.shortVideoEntity.commentCount);
                }
                // Content type 0 is a video, which shows the video icon and the duration. Any
                // other value hides both, and tapping that row opens the image detail screen
                // instead.
                if (item.shortVideoEntity.contentType == 0) {
                    holder.videoTypeView.setVisibility(View.VISIBLE);
                    holder.durationView.setVisibility(View.VISIBLE);
                } else {
                    holder.durationView.setVisibility(View.GONE);
                    holder.videoTypeView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.lessonLayout.setVisibility(View.VISIBLE);

            if (item.lessonEntity != null) {

                if (item.lessonEntity.user != null) {
                    holder.headerView.setImageURI(item.lessonEntity.user.headerPhoto);
                    holder.nameView.setText(item.lessonEntity.user.name);
                    WxThirdpartyAuthorizeAccess wxThird = item.lessonEntity.user.wxThird;

                    if (wxThird != null) {

                        if (wxThird.principal_type == 1) {
                            holder.smallTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                        } else {
                            holder.smallTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
                        }
                        holder.smallTypeView.setVisibility(View.VISIBLE);
                    }

                }

                holder.posterView.setImageURI(item.lessonEntity.posterUrl);
                holder.videoTypeView.setImageResource(R.drawable.icon_msg_lesson);
                // Lesson rows always show the type icon, set to the lesson drawable, unlike short
                // videos, where the icon depends on the content type.
                holder.videoTypeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateUtils.formatMonthDayTime(item.createTime) + "  发布了一个课程");
                holder.contentView.setText(item.lessonEntity.title);

                // A releaseTime of 0 means none was set, so the "time ago" label falls back to the
                // lesson's createTime.
                if (item.lessonEntity.releaseTime != 0) {
                    holder.lessonTimeView.setText(DateUtils.formatTimeAgo(item.lessonEntity.releaseTime) + "发布");
                } else {
                    holder.lessonTimeView.setText(DateUtils.formatTimeAgo(item.lessonEntity.createTime) + "发布");
                }

                String heat = f_2.b(item.lessonEntity.applyUserCount, context);

                holder.studentCountView.setText("热度" + heat);

                holder.lessonCountView.setText("共" + item.lessonEntity.classCount + "节课");
            }
        }

        // The listeners capture the current item and are replaced on every bind. A recycled row
        // therefore never acts on an earlier item. A missing entity makes a tap do nothing.
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the share and row listeners repeats this null check on the entity that
                // matches the item's type before reading its id.
                if (item.type == 0 ? item.shortVideoEntity == null : item.lessonEntity == null) {
                    return;
                }
                if (item.type == 0) {
                    shareShortVideo(item.shortVideoEntity.id);
                } else {
                    // The lesson share passes the feed item's userId, not the lesson author's id,
                    // as the user to report.
                    shareLesson(item.lessonEntity.id, item.userId);
                }
            }
        });

        // Tapping the whole row opens a detail screen chosen by type and, for short videos, by
        // content type.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.type == 0 ? item.shortVideoEntity == null : item.lessonEntity == null) {
                    return;
                }
                if (item.type == 0) {
                    if (item.shortVideoEntity.contentType == 0) {
                        ShortVideoDetailActivity2.startById(context, item.shortVideoEntity.id, false, null);
                    } else {
                        ImageDetailActivity.start(context, item.shortVideoEntity.id, false);
                    }
                } else {
                    LessonHomeDetailActivity.launch(context, item.lessonEntity.id);
                }
            }
        });

        // Tapping the avatar opens the author's teacher home screen, with the author's id passed
        // under KEY_TEACHER_ID. The author is taken from the short video's userAccount or the
        // lesson's user.
        holder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.type == 0) {
                    if (item.shortVideoEntity == null || item.shortVideoEntity.userAccount == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", item.shortVideoEntity.userAccount.id);
                    TeacherHomeActivity2.start(context, bundle);
                } else {
                    if (item.lessonEntity == null || item.lessonEntity.user == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", item.lessonEntity.user.id);
                    TeacherHomeActivity2.start(context, bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Fetches share data for a short video and opens the share screen. The Bundle it sends carries
     * the video id and key_go_report set to true.
     */
    private void shareShortVideo(final long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("svid", id);
        params.put("pf", 2);
        HttpUtils.doGet("/shortvideo/examine/share", params, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetSuccess(BaseDataResult result) {
                // If data is null on success, nothing happens. Otherwise data must be a fastjson
                // JSONObject, because the cast would throw for any other type.
                if (result.data != null) {
                    ShareData shareData = JSON.toJavaObject((JSONObject) result.data, ShareData.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_go_report", true);
                    bundle.putLong("key_short_video_id", id);
                    bundle.putString("key_share_content", shareData.content);
                    bundle.putString("key_share_title", shareData.title);
                    bundle.putString("key_share_titlefriends", shareData.titlefriends);
                    bundle.putString("key_share_url", shareData.shareurl);
                    bundle.putString("key_share_icon", shareData.shareicon);
                    bundle.putString("key_share_title_wb",shareData.webotext);
                    bundle.putString("key_is_share_image_wb",shareData.weboimage);

                    // The first argument and the network check belong to BaseActivity, so whether
                    // the screen opens depends on that method.
                    BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetFail(int errCode, String errMsg) {
                // On failure, the server's error message is shown as a toast and no screen opens.
                ToastUtils.show(context, errMsg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Works like shareShortVideo but requests lesson share data. Its Bundle also carries
     * key_reported_user_id.
     */
    private void shareLesson(final long lessonId, final long reportedUserId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        HttpUtils.doGet("/browse/lesson/share", params, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetSuccess(BaseDataResult result) {
                if (result.data != null) {
                    ShareData shareData = JSON.toJavaObject((JSONObject) result.data, ShareData.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("key_lesson_id", lessonId);
                    bundle.putBoolean("key_go_report", true);
                    bundle.putString("key_share_content", shareData.content);
                    bundle.putString("key_share_title", shareData.title);
                    bundle.putString("key_share_titlefriends", shareData.titlefriends);
                    bundle.putString("key_share_url", shareData.shareurl);
                    bundle.putString("key_share_icon", shareData.shareicon);
                    bundle.putLong("key_reported_user_id", reportedUserId);
                    bundle.putString("key_share_title_wb",shareData.webotext);
                    bundle.putString("key_is_share_image_wb",shareData.weboimage);
                    BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetFail(int errCode, String errMsg) {
                ToastUtils.show(context, errMsg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }


    class FollowNewsHolder {
        public SimpleDraweeView headerView;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public SimpleDraweeView posterView;
        public View shortVideoLayout;
        public TextView viewCountView;
        public TextView durationView;
        public TextView thumbUpView;
        public TextView commentView;
        public ImageView shareView;
        public View lessonLayout;
        public TextView lessonTimeView;
        public TextView lessonCountView;
        public TextView studentCountView;
        public ImageView videoTypeView;
        public ImageView smallTypeView;
    }

}
