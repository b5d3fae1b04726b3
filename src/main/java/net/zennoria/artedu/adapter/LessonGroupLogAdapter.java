/*
 * Renders a list of group-lesson purchase records, one row per record. Each row shows the lesson
 * poster and title, up to three participant avatars, a participant count and a status area chosen
 * by the record's status. Rows reuse inflated views through a view holder kept in the view's tag,
 * so bindView resets reused widgets before filling them. For an open group (status 1) the row
 * shows a countdown to endTime and a share button. Tapping share calls requestShareUrl with the
 * record id, which fetches share text from the server and opens ShareMoreActivity with it in a
 * Bundle.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonGroupLog;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.CountDownView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class LessonGroupLogAdapter extends BaseListAdapter<LessonGroupLog> {

    public LessonGroupLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        LessonGroupViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its child views are cached in a holder; later binds of that row skip findViewById.
        if (convertView == null) {
            viewHolder = new LessonGroupViewHolder();
            convertView = View.inflate(context, R.layout.item_lesson_colage, null);
            viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            viewHolder.header1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_header1);
            viewHolder.header2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_header2);
            viewHolder.header3 = (SimpleDraweeView) convertView.findViewById(R.id.iv_header3);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.peopleNum = (TextView) convertView.findViewById(R.id.tv_people_num);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.countDown = (CountDownView) convertView.findViewById(R.id.countdown_view);
            viewHolder.shareButton = (TextView) convertView.findViewById(R.id.button_share);
            int width = (ArtEduApplication.screenWidth - (2 * 34)) / 2;
            convertView.setTag(viewHolder);
        } else {
            // For a recycled row, the holder stored at inflation is read back from the tag.
            viewHolder = (LessonGroupViewHolder) convertView.getTag();
        }
        final LessonGroupLog item = getItem(position);
        // The countdown and share button start hidden on every bind because a recycled row may
        // still show them from an open group; only status 1 turns them back on.
        viewHolder.countDown.setVisibility(View.GONE);
        viewHolder.shareButton.setVisibility(View.GONE);
        viewHolder.poster.setImageURI(item.lessonEntity.posterUrl);
        viewHolder.title.setText(item.lessonEntity.title);
        // Avatars are cleared first so that a recycled row does not keep faces from a previous
        // record when this one has fewer participants.
        viewHolder.header1.setImageURI((Uri) null);
        viewHolder.header2.setImageURI((Uri) null);
        viewHolder.header3.setImageURI((Uri) null);
        // The count uses the full list size, but only indices 0 to 2 fill an avatar. For example,
        // five participants show "5人" with three faces, and a participant with no userAccount
        // leaves its slot blank.
        if (item.parterList == null || item.parterList.size() <1) {
            viewHolder.peopleNum.setText("0人");
        }else {
            viewHolder.peopleNum.setText(item.parterList.size() + "人");
            for (int j = 0; j < item.parterList.size(); j++) {
                UserAccount userAccount = item.parterList.get(j).userAccount;
                if(userAccount != null){
                    if (j == 0) {
                        viewHolder.header1.setImageURI(userAccount.headerPhoto);
                    } else if (j == 1) {
                        viewHolder.header2.setImageURI(userAccount.headerPhoto);
                    } else if (j == 2) {
                        viewHolder.header3.setImageURI(userAccount.headerPhoto);
                    }
                }
            }
        }

        // Status 1 is an open group, with the status label, the countdown to endTime and the share
        // button. Status 3 shows the formed-group message in the main color, and any other value
        // shows the failed-and-refunded message.
        if (item.status == 1) {
            viewHolder.countDown.setVisibility(View.VISIBLE);
            viewHolder.countDown.setShowtimeDay(8);
            viewHolder.shareButton.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText("距离结束： ");
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.countDown.setData(item.endTime);
        } else {
            if (item.status == 3) {
                viewHolder.statusText.setText("已成团，请到\"GO\">\"我的课程\">\"已购课程\"中查看");
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                viewHolder.statusText.setText("拼课失败，拼课款项已原路退还");
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            }
        }

        viewHolder.poster.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Listeners are set on every bind so the handler captures this position's item; otherwise
        // a recycled row would share the wrong record id.
        viewHolder.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShareUrl(item.id);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, created once per inflated row and kept in its tag.
     */
    class LessonGroupViewHolder {
        public SimpleDraweeView poster;
        public TextView title;
        public CountDownView countDown;
        public TextView shareButton;
        public TextView peopleNum;
        public TextView statusText;
        public SimpleDraweeView header1;
        public SimpleDraweeView header2;
        public SimpleDraweeView header3;
    }

    /**
     * Asks the server for the share content of one group record. The callback acts only when data
     * is present: it converts the payload to ShareData, copies its fields under the share keys
     * passed to ShareMoreActivity, and starts that activity through BaseActivity's network-checked
     * launcher. A network failure shows the server's error text as a toast.
     */
    private void requestShareUrl(long logId) {
        String url = "/lesson/group/lesson/group/shareUrl?logId=" + logId;
        HttpUtils.doGet(url, null, new IHttpCallback<BaseDataResult<ShareData>>() {

            @Override
            public void onNetSuccess(BaseDataResult result) {
                if (result.data != null) {
                    // The raw result type leaves data untyped, so this cast expects the parsed
                    // payload to be a fastjson JSONObject; a different type would throw
                    // ClassCastException here.
                    ShareData shareData = JSON.toJavaObject((JSONObject) result.data, ShareData.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_is_copy_url", false);
                    bundle.putString("key_share_content", shareData.content);
                    bundle.putString("key_share_title", shareData.title);
                    bundle.putString("key_share_titlefriends", shareData.titlefriends);
                    bundle.putString("key_share_url", shareData.shareurl);
                    bundle.putString("key_share_icon", shareData.shareicon);
                    bundle.putString("key_share_title_wb", shareData.webotext);
                    bundle.putString("key_is_share_image_wb", shareData.weboimage);
                    BaseActivity.startActivityIfNetworkAvailable(true, context, bundle,
                            ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetFail(int errno, String error) {
                ToastUtils.show(context, error);
            }

            @Override
            public void onNetResult() {

            }
        });
    }


}
