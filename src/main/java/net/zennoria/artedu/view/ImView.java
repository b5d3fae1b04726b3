/*
 * A comment bar for one short video, with the user's avatar, a text box, a send button and a tip
 * button. Callers set the Activity, the video id and, for a reply, the parent and reply comment
 * ids before sending. Send validates the text and POSTs it as a comment. Tip opens an amount
 * dialog, records the chosen amount and requests a tip record, whose order number goes to the
 * TipListener. updateTipHint can then post an automatic comment built from that recorded amount.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShortVideoTipLog;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ImView extends LinearLayout
{
    /**
     * Used for the result toasts and for the string in updateTipHint, so it must be set before any
     * of these run.
     */
    private Activity activity;
    /**
     * Sent as sveId in both the comment and the tip requests.
     */
    private long videoId;

    public interface TipListener {
        void onTipOrder(String orderNum);
    }
    private TipListener tipListener;

    public interface SendListener
    {
        void onSent();
    }
    private SendListener sendListener;

    @ViewInject(R.id.iv_header)
    SimpleDraweeView headerImage;
    @ViewInject(R.id.et_content)
    EditText contentEdit;

    /**
     * Null unless setReplyTarget was called; null values are still put in the request parameters.
     */
    private Long parentId;
    private Long replyId;
    /**
     * Amount from the most recent tip choice; stays 0 until sendTip runs.
     */
    private float tipAmount = 0.0f;

    /**
     * 自动说点什么
     */
    public void updateTipHint(boolean updateComment) {
        // Posts a comment formatted with tipAmount, so with a 5.0 tip the tip_evalue string is
        // filled with 5.0; passing false does nothing.
        if (updateComment) {
            sendComment(activity.getString(R.string.tip_evalue, tipAmount));
        }
    }

    public void setActivity(Activity activity){
        this.activity =activity;
    }

    public void setHint(String hint){
        contentEdit.setHint(hint);
    }

    /**
     * Overloads View.setId(int) with a Long parameter and only records the video id; the view's
     * own id is not changed.
     */
    public void setId(Long id){
        this.videoId = id;
    }

    public void setSendListener(SendListener sendListener){
        this.sendListener = sendListener;
    }

    public void setmListener(TipListener listener){
            this.tipListener = listener;
    }

    /**
     * Returns an error message to show, or null when the text is usable; whitespace-only text is
     * rejected just like empty text.
     */
    private String validateContent(){
        if (contentEdit.getText() == null) {
            return "请输入内容";
        }
        if (contentEdit.getText().toString() == null) {
            return "请输入内容";
        }

        if (contentEdit.getText().toString().trim().length() < 1) {
            return "请输入内容";
        }

        return null;
    }

    private void initListeners() {
        // Buttons are looked up by id after injection, so the layout must already be inflated.
        ImageView buttonSend = (ImageView)findViewById(R.id.ib_send);
        buttonSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String error = validateContent();
                if (error != null) {
                    ToastUtils.show(getContext(), error);
                    return;
                }

                sendComment(contentEdit.getText().toString());
            }
        });

        ImageView buttonTip = (ImageView)findViewById(R.id.ib_tip);
        buttonTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A preset amount goes straight to sendTip; onConfirm opens a second dialog for a
                // typed amount, which also goes to sendTip. Callbacks that carry a message do
                // nothing.
                DialogHelper.showTipAmountDialog(getContext(), new DialogHelper.TipCallback() {
                    @Override
                    public void onAmountSelected(Float amount) {
                        sendTip(amount);
                    }

                    @Override
                    public void onAmountAndMessageSelected(Float amount, String message) {

                    }

                    @Override
                    public void onConfirm() {
                        DialogHelper.showTipInputDialog(getContext(), new DialogHelper.TipCallback() {
                            @Override
                            public void onAmountSelected(Float amount) {
                                sendTip(amount);
                            }

                            @Override
                            public void onAmountAndMessageSelected(Float amount, String message) {

                            }

                            @Override
                            public void onConfirm() {

                            }
                        });
                    }
                });
            }
        });

        // The avatar is set only when a user is logged in at construction time.
        if (UserSession.isLoggedIn()) {
            UserAccount user = UserSession.getUser();
            headerImage.setImageURI(user.headerPhoto);
        }
    }

    public ImView(Context context)
    {
        super(context);

        // Each constructor inflates into this view and injects before initListeners, which needs
        // the inflated buttons and fields.
        inflate(getContext(), R.layout.layout_im_view, this);
        x.view().inject(this);

        initListeners();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft input state rather than asking for a hide, so the result depends on
        // whether the keyboard is showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public ImView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        inflate(getContext(), R.layout.layout_im_view, this);
        x.view().inject(this);

        initListeners();
    }

    public ImView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.layout_im_view, this);
        x.view().inject(this);

        initListeners();
    }

    /**
     * Both ids go into the next comment request; pass nulls to post a top-level comment again.
     */
    public void setReplyTarget(Long parentId, Long replyId)
    {
        this.parentId = parentId;
        this.replyId = replyId;
    }

    private void sendComment(String info)
    {
        String url = "/shortvideo/operation/add/evaluate";

        Map<String, Object> params = new HashMap<>();
        // Body fields: sveId from setId, the text, and the parent and reply comment ids from
        // setReplyTarget.
        params.put("sveId", videoId);
        params.put("content", info);
        params.put("parentEId", parentId);
        params.put("replyEId", replyId);

        HttpUtils.doPost(url, params, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int code, String message) {
                // On failure the typed text stays in the box, so the user can send it again.
                ToastUtils.show(activity, R.string.send_msg_fail);
            }

            @Override
            public void onNetSuccess(BaseResult o) {
                ToastUtils.show(activity, R.string.send_msg_success);

                if (sendListener != null)
                    sendListener.onSent();

                // On success the box is cleared and the hint reset to a fixed prompt, after the
                // listener has been notified.
                contentEdit.setText("");
                contentEdit.setHint("我也来说两句");
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void sendTip(float amount) {
        // Stored before the request, so updateTipHint uses this amount whether or not the request
        // succeeds.
        tipAmount = amount;

        // The float goes into the query as Java formats it: sveId 42 with amount 5.0f gives
        // ?sveId=42&tip=5.0.
        String url = "/shortvideo/operation/add/nopay/tiplog?sveId=" + videoId + "&tip=" + amount;
        HttpUtils.doGet(url, null, new IHttpCallback<BaseDataResult<ShortVideoTipLog>>() {
            @Override
            public void onNetFail(int code, String message) {

            }

            @Override
            public void onNetSuccess(BaseDataResult o) {
                // The reply's data is cast to a fastjson JSONObject and converted to
                // ShortVideoTipLog to read the order number.
                ShortVideoTipLog log = JSON.toJavaObject((JSONObject)o.data, ShortVideoTipLog.class);

                // A failed request calls nothing, so the TipListener hears only about tips that
                // got an order.
                if (tipListener != null)
                    tipListener.onTipOrder(log.orderNum);
            }

            @Override
            public void onNetResult() {

            }
        });
    }
}
