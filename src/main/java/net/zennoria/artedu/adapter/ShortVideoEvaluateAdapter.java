/*
 * Binds comment rows for a short video: the poster's avatar and name, a like box with its count,
 * the time and the text. Tapping the avatar or name opens the poster's home screen with their id.
 * Tapping the like box sends the new like state to the server, and tapping elsewhere on the row
 * opens the comment screen for the video given through setVideo. When a like request succeeds, the
 * adapter refreshes the view given through setEvaluateView, so both setters need to be called
 * before rows can be tapped.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoEvaluate;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoCommentActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.ListviewEvaluateView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class ShortVideoEvaluateAdapter extends BaseListAdapter<ShortVideoEvaluate> {
    /**
     * Passed to the comment screen on every row click; all rows share it, and it does not come
     * from the row's item.
     */
    private ShortVideoEntity video;
    /**
     * Refreshed each time the server accepts a like change.
     */
    private ListviewEvaluateView evaluateView;

    public ShortVideoEvaluateAdapter(Context context) {
        super(context);
        new SimpleDateFormat("yyyy/MM/dd");
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        EvaluateHolder evaluateHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_listview_evaluate_view, null);

            evaluateHolder = new EvaluateHolder();
            evaluateHolder.avatar = (ImageView) convertView.findViewById(R.id.evaluate_img_user);
            evaluateHolder.userName = (TextView) convertView.findViewById(R.id.evaluate_txt_user);
            evaluateHolder.goodText = (TextView) convertView.findViewById(R.id.evaluate_txt_good);
            evaluateHolder.dateText = (TextView) convertView.findViewById(R.id.evaluate_txt_date);
            evaluateHolder.contentText = (TextView) convertView.findViewById(R.id.evaluate_txt_content);

            evaluateHolder.likeBox = (CheckBox) convertView.findViewById(R.id.tv_pingjia_type);
            convertView.setTag(evaluateHolder);

        } else {
            evaluateHolder = (EvaluateHolder) convertView.getTag();
        }

        final ShortVideoEvaluate evaluate = getItem(position);
        // The avatar and name are filled only when the poster's account is present.
        if (evaluate.fromUserAccount != null) {
            ImageFetcher.getInstance().setCircleImageFromUrl(evaluateHolder.avatar, evaluate.fromUserAccount.headerPhoto);
            evaluateHolder.userName.setText(evaluate.fromUserAccount.name);
        }

        // The box shows as liked, in the main colour, only when a like record exists with status
        // 1; a missing record or any other status shows it unliked in the category text colour.
        if (evaluate.likeRecord != null && evaluate.likeRecord.status == 1) {
            evaluateHolder.likeBox.setChecked(true);
            evaluateHolder.likeBox.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            evaluateHolder.likeBox.setChecked(false);
            evaluateHolder.likeBox.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        }
        evaluateHolder.likeBox.setText("" + evaluate.thumbUpCount);
        // Listeners are set again on every bind because each one captures this position's item; a
        // recycled row would otherwise act on the item it showed before.
        evaluateHolder.likeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // A CheckBox flips its checked state before the click listener runs, so
                // isChecked() gives the state after the tap: tapping an unliked box sends status
                // 1.
                sendLikeStatus(checkBox.isChecked(), evaluate.id);
            }
        });

        evaluateHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The poster's fromUserId is passed under the teacher-id key; the name label below
                // does the same.
                bundle.putLong("KEY_TEACHER_ID", evaluate.fromUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        evaluateHolder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", evaluate.fromUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        evaluateHolder.dateText.setText(DateUtils.formatYearMonthDayTime(evaluate.createTime));
        evaluateHolder.contentText.setText(evaluate.content);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ShortVideoDetailActivity.shortVideoKey, video);
                ShortVideoCommentActivity.start(context, bundle);
            }
        });

        return convertView;
    }

    /**
     * Sends status 1 or 0 and the comment id as query parameters of a GET request. Only success
     * does anything, refreshing evaluateView; the failure and result callbacks are empty, and the
     * box's toggled state is not changed back here.
     */
    private void sendLikeStatus(boolean checked, Long id) {
        HttpUtils.doGet("/shortvideo/operation/set/evalua/like?status=" + (checked ? "1" : "0") + "&evaluateId=" + id, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString responseString) {
                evaluateView.refresh();
            }

            @Override
            public void onNetFail(int resultCode, String resultMessage) {
            }

            @Override
            public void onNetResult() {
            }
        });
    }


    public void setVideo(ShortVideoEntity video) {
        this.video =video;
    }

    public void setEvaluateView(ListviewEvaluateView evaluateView) {
        this.evaluateView = evaluateView;
    }

    class EvaluateHolder {
        ImageView avatar;
        TextView userName;
        TextView goodText;
        TextView dateText;
        TextView contentText;

        public CheckBox likeBox;
    }
}
