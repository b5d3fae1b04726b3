/*
 * Shows a short video's like count and toggles the like on click. bindData must run first: it
 * keeps the entity whose count is edited and reads the device's liked state for the id into the
 * selected state. A click updates the local store, the count and the display at once, then sends
 * the new status. The network callbacks are empty, so the display never waits for or reacts to the
 * reply.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import net.zennoria.artedu.model.request.HttpPath;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

/**
 * Like count of a short video. The liked ids are kept on the device (UserLocalStore); a tap by a
 * logged-in user toggles the like, shows it as the selected state and sends it to the server.
 */
public class ThumbupView extends TextView implements View.OnClickListener {
    private ShortVideoEntity entity;
    private long shortVideoId;

    public ThumbupView(Context context) {
        this(context, null);
    }

    public ThumbupView(Context context, AttributeSet attrs) {
        // Uses the same default style attribute as TextView's own two-argument constructor.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThumbupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void bindData(ShortVideoEntity entity, long shortVideoId) {
        this.entity = entity;
        this.shortVideoId = shortVideoId;
        setText(String.valueOf(entity.thumbUpCount));
        // Selected state comes from the device store rather than the entity, so it shows likes
        // made on this device.
        setSelected(UserLocalStore.getInstance().isThumbUp(getContext(), shortVideoId));
    }

    @Override
    public void onClick(View v) {
        if (entity == null || !UserSession.checkLogin(getContext())) {
            return;
        }
        // Selected means liked, so a tap flips it: an unliked video with 10 likes becomes liked
        // with 11, and a second tap returns it to 10.
        boolean liked = !isSelected();
        if (liked) {
            UserLocalStore.getInstance().addThumbUp(getContext(), shortVideoId);
            entity.thumbUpCount++;
        } else {
            UserLocalStore.getInstance().removeThumbUp(getContext(), shortVideoId);
            entity.thumbUpCount--;
        }
        setSelected(liked);
        setText(String.valueOf(entity.thumbUpCount));
        HashMap<String, Object> params = new HashMap<>();
        params.put("sveId", shortVideoId);
        // status 1 records a like and 0 removes it, for the video id sent as sveId.
        params.put("status", liked ? 1 : 0);
        HttpUtils.doGet(HttpPath.HTTP_SHORT_VIDEO_UPDATE_THUMB_UP, params, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(BaseResult result) {
            }

            @Override
            public void onNetFail(int errno, String error) {
            }
        });
    }
}
