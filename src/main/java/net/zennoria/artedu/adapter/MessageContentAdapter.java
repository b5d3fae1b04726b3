/*
 * Binds message rows in one of two layouts, chosen once by the constructor flag. System rows show
 * text and time. Push rows add the sender's avatar and name, and for some messages a lesson or
 * short-video block. The content field is plain text for contenttype 0; for the other types
 * handled here it is JSON parsed with org.json, and the parsed ids feed click listeners that open
 * the lesson detail, short video or image screens. bindTimeAndSender fills the shared footer of
 * push rows. Because the flag never changes after construction, a recycled view always has the
 * layout and holder fields its mode needs.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.MsgContent;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContentAdapter extends BaseListAdapter<MsgContent> {

    /**
     * Fixed for the adapter's lifetime; it picks both the inflated layout and the binding branch.
     */
    private boolean systemMode = false;

    /**
     * isSystem is unboxed into the boolean field, so passing null throws a NullPointerException.
     */
    public MessageContentAdapter(Context context, Boolean isSystem) {
        super(context);
        systemMode = isSystem;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            if (systemMode) {
                convertView = View.inflate(context, R.layout.item_msg_system, null);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_msg_content);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_msg_time);
            } else {
                convertView = View.inflate(context, R.layout.item_msg_push, null);
                viewHolder.avatar = (CustomImageView) convertView.findViewById(R.id.iv_header);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_msg_content);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_msg_time);
                viewHolder.lessonTitleText = (TextView) convertView.findViewById(R.id.tv_lesson_title);
                viewHolder.postImage = (ImageView) convertView.findViewById(R.id.iv_post);
                viewHolder.playIcon = (ImageView)convertView.findViewById(R.id.iv_start);
                viewHolder.lessonLayout = (LinearLayout) convertView.findViewById(R.id.ll_lesson);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        final MsgContent msg = getItem(position);
        if (systemMode) {
            // Cleared first because a recycled system row may still hold the listener of an
            // earlier type 5 message; only type 5 sets a new one.
            viewHolder.contentText.setOnClickListener(null);
            if (msg.contenttype == 0) {
                viewHolder.contentText.setText(msg.content);
            } else if(msg.contenttype == 5) {
                try {
                    // The keys "title" and "svid" are expected. Bad JSON or a missing key throws
                    // JSONException, which is caught below and leaves the row's old text. An
                    // optional "contentType" tells an image post (non-zero) from a video.
                    JSONObject jsonObject = new JSONObject(msg.content);
                    String title = (String) jsonObject.get("title");
                    // getLong converts the JSON number to a long. The boxed value is kept as the
                    // text view's tag for the click listener.
                    Long svid = (Long)jsonObject.getLong("svid");
                    final int contentType = jsonObject.optInt("contentType");


                    viewHolder.contentText.setText(title);
                    viewHolder.contentText.setTag(svid);
                    viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is read back from the tag that was set on this same bind.
                            Long id = (Long) v.getTag();
                            ShortVideoEntity si = new ShortVideoEntity();
                            si.id = id;
                            si.contentType = contentType;

                            if(si.contentType == 0){
                                    ShortVideoDetailActivity2.startById(context, id.longValue(), false, null);
                            } else {
                                    ImageDetailActivity.start(context, id, false);
                            }

                        }
                    });
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
            // The time is set for every system row, whatever its content type.
            viewHolder.timeText.setText(DateUtils.formatMonthDayTime(msg.createTime));
        } else {
            // These are reset on each bind because a recycled push view may still have the play
            // icon shown and the lesson title hidden by an earlier type 5 row, or the lesson block
            // shown by an earlier type 4 or 5 row.
            viewHolder.playIcon.setVisibility(View.GONE);
            viewHolder.lessonTitleText.setVisibility(View.VISIBLE);
            viewHolder.lessonLayout.setVisibility(View.GONE);
            // A fresh listener on each bind keeps the captured msg in step with the row. With no
            // sender the tap is ignored; otherwise the teacher home opens with the sender's id.
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.fromUser == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", msg.fromUser.id);
                    TeacherHomeActivity2.start(context, bundle );
                }
            });

            // Plain text rows need only the content and the footer; the lesson block stays hidden
            // from the reset above.
            if (msg.contenttype == 0) {
                viewHolder.contentText.setText(msg.content);
                bindTimeAndSender(viewHolder, msg);
            } else if (msg.contenttype == 4) {
                try {
                    // The keys posturl, lessontitle, title and lessonid must all be present. A
                    // missing key or bad JSON jumps to the catch, which leaves the block hidden
                    // and skips bindTimeAndSender. lessonid is cast to Integer, so it must be a
                    // JSON number in int range.
                    JSONObject jsonObject = new JSONObject(msg.content);
                    String posturl = (String) jsonObject.get("posturl");
                    String lessonTitle = (String) jsonObject.get("lessontitle");
                    String title = (String) jsonObject.get("title");
                    final Integer lessonId = (Integer)jsonObject.get("lessonid");
                    ImageFetcher.getInstance().setImageFromUrl(viewHolder.postImage, posturl);
                    viewHolder.lessonTitleText.setText(lessonTitle);
                    viewHolder.contentText.setText(title);

                    // The lesson block is made visible here, once the JSON has parsed.
                    viewHolder.lessonLayout.setVisibility(View.VISIBLE);

                    viewHolder.lessonLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LessonHomeDetailActivity.launch(context, lessonId);
                        }
                    });

                    bindTimeAndSender(viewHolder, msg);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            } else if(msg.contenttype == 5) {
                try {
                    // The poster is resized to the full screen width with a 640:360 shape before
                    // parsing. On a 1080 pixel wide screen the height is 1080 * 360 / 640 = 607.5,
                    // cut to 607.
                    ViewGroup.LayoutParams lps = viewHolder.postImage.getLayoutParams();
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    //设置控件宽度
                    lps.width = dm.widthPixels;
                    //设置控件高度
                    lps.height = (int) (lps.width * 360f / 640f);
                    //重新设置该view的宽高
                    viewHolder.postImage.setLayoutParams(lps);

                    // Video rows show the play icon over the poster and hide the lesson title
                    // line.
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                    viewHolder.lessonTitleText.setVisibility(View.GONE);

                    JSONObject jsonObject = new JSONObject(msg.content);
                    // The key must be spelled exactly "posterUlr". svid is cast to Integer and
                    // later passed to startById as an int.
                    String posterUlr = (String) jsonObject.get("posterUlr");
                    String title = (String) jsonObject.get("title");
                    final Integer svid = (Integer)jsonObject.get("svid");

                    ImageFetcher.getInstance().setImageFromUrl(viewHolder.postImage, posterUlr);
                    viewHolder.contentText.setText(title);
                    viewHolder.lessonLayout.setVisibility(View.VISIBLE);



                    viewHolder.lessonLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ShortVideoDetailActivity2.startById(context, svid.intValue(), false, null);
                        }
                    });

                    bindTimeAndSender(viewHolder, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return convertView;
    }

    /**
     * Push rows show the time, and the sender's name and avatar, or blanks and the default avatar
     * without a sender.
     */
    private void bindTimeAndSender(MessageViewHolder viewHolder, MsgContent msg) {
        viewHolder.timeText.setText(DateUtils.formatMonthDayTime(msg.createTime));
        if (msg.fromUser == null) {
            viewHolder.nameText.setText("");
            viewHolder.avatar.setImageResource(R.drawable.default_header);
        } else {
            viewHolder.nameText.setText(msg.fromUser.name);
            // A sender without a headerPhoto also gets the default avatar; one that has a
            // headerPhoto is loaded as a circle by ImageFetcher.
            if (msg.fromUser.headerPhoto == null ) {
                viewHolder.avatar.setImageResource(R.drawable.default_header);
            } else {
                ImageFetcher.getInstance().setCircleImageFromUrl(viewHolder.avatar, msg.fromUser.headerPhoto);
            }
        }
    }

    /**
     * In system mode only contentText and timeText are filled. The other fields stay null there,
     * so system-mode binding must not touch them.
     */
    class MessageViewHolder {
        public CustomImageView avatar;
        public TextView nameText;
        public ImageView postImage;
        public TextView contentText;
        public TextView lessonTitleText;
        public TextView timeText;
        public LinearLayout lessonLayout;
        public ImageView playIcon;
    }
}
