/*
 * Editor screen where a recorded short video gets a title, an optional paid-question fee and
 * tagged friends, and is then saved as a local draft or published. onCreate restores the fields
 * from the ShortVideoSubmitParam given to start, then sets up the preview player and the friend
 * avatar row. buildSubmitParam turns that state back into a param for both the draft and the
 * publish request. Publishing runs as a chain of callbacks: submitToServer posts the param,
 * joinTalk attaches the new video to its topic when there is one, and shareAfterPublish either
 * opens payment or fetches share data, which shareTo sends to the target picked in the radio group
 * before finishing. Selected friends live in the shared SelectedUsers singleton, which is read
 * again on each onResume.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.share.QqShareHelper;
import net.zennoria.artedu.share.WeChatShareHelper;
import net.zennoria.artedu.util.SelectedUsers;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.model.request.ShortVideoSubmitParam;
import net.zennoria.artedu.model.request.ShortVideoTopicParam;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.WebActivity;
import net.zennoria.artedu.ui.user.UploadImageActivity;
import net.zennoria.artedu.ui.user.UserFansAndInsterestActivity;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_editor)
public class ShortVideoEditerActivity extends BaseTitleBarActivity {
    /**
     * Set only when a QQ or QZone target is shared to; onActivityResult passes every result on to
     * it so the Tencent SDK gets its callback.
     */
    Tencent tencent;
    @ViewInject(R.id.rl_poster)
    RelativeLayout posterLayout;
    @ViewInject(R.id.nice_video_player)
    NiceVideoPlayer videoPlayer;
    @ViewInject(R.id.edt_input_title)
    EditText titleInput;
    @ViewInject(R.id.ll_friend)
    LinearLayout friendLayout;
    @ViewInject(R.id.gv_friend)
    GridLayout friendGrid;

    @ViewInject(R.id.cb_ask)
    CheckBox askCheckBox;
    @ViewInject(R.id.edt_fee)
    EditText feeInput;
    @ViewInject(R.id.rb_sync)
    RadioGroup syncRadioGroup;

    TxVideoPlayerController videoController;
    /**
     * Server copy of the published video, set when publishing succeeds. Once published is true,
     * each onResume fetches share data for its id, so sharing goes on after PayActivity returns.
     */
    ShortVideoEntity shortVideoEntity;

    /**
     * The local file paths and the pixel size of the recording come from the start param, go to
     * the poster picker and the player, and are written back into drafts unchanged.
     */
    private String thumbPath;
    private String videoPath;
    private int videoWidth;
    private int videoHeight;

    /**
     * Starts as the param's poster and is replaced when the poster picker returns under request
     * code 117.
     */
    private String posterUrl;
    private String videoUrl;
    private Integer duration;//画面录制时长
    private ShortVideoTalk talk;//参与的话题

    /**
     * Set by shareAfterPublish and never cleared, so every later onResume fetches share data
     * again.
     */
    Boolean published=false;


    /**
     * Taken from the param and sent back unchanged in drafts and in the publish request.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;//屏幕朝向
    /**
     * Guards against double taps on publish: it is cleared before the request and set back only on
     * network failure, so after a success the publish button does nothing.
     */
    private boolean canPublish = true;


    /**
     * Returns null when the form may be published, otherwise the message to show. The title must
     * be 1 to 30 characters, and empty and too long both give the same message. The fee is checked
     * only when the ask box is ticked: it must be non-empty and parse as a float, so "12.5" passes
     * and "abc" fails. Its value is not range-checked here, so "0" passes.
     */
    private String checkInput() {
        if (titleInput.getText() == null || titleInput.getText().toString() == null || titleInput.getText().length() <= 0) {
            return getResources().getString(R.string.input_sv_title);
        } else {
            if (titleInput.getText().length() > 30)
                return getResources().getString(R.string.input_sv_title);
        }
        if (askCheckBox.isChecked()) {
            if (feeInput.getText() == null || feeInput.getText().length() == 0) {
                return getResources().getString(R.string.input_tip_fee);
            }
            try {
                Float.parseFloat(feeInput.getText().toString());
            } catch (NumberFormatException e) {
                return getResources().getString(R.string.input_tip_fee);
            }
        }

        return null;
    }

    /**
     * Gathers screen and field state into one param, used both for drafts and for publishing. The
     * fee is 0 when not asking, the parsed number when asking, and null when the text does not
     * parse. createTime is the moment of this call, not the moment of recording.
     */
    private ShortVideoSubmitParam buildSubmitParam() {
        ShortVideoSubmitParam param = new ShortVideoSubmitParam();
        param.description = titleInput.getText().toString();
        param.isAsk = askCheckBox.isChecked() ? 1 : 0;
        // parseFloat throws on text that is not a number, such as "." or "abc"; a draft then keeps
        // no fee, while checkInput rejects such text before publishing.
        param.askFee = 0f;
        if (askCheckBox.isChecked()) {
            try {
                param.askFee = Float.parseFloat(feeInput.getText().toString());
            } catch (NumberFormatException e) {
                param.askFee = null;
            }
        }
        param.posterUlr = posterUrl;
        param.screenOrientation = screenOrientation;
        param.url = videoUrl;
        param.duration = duration;

        // Ids and header photos are checked separately; each is copied only when non-empty,
        // otherwise the param keeps its own default for that list.
        if (SelectedUsers.getInstance().getUserIds() != null&&SelectedUsers.getInstance().getUserIds().size()>0)
            param.frinedIds = SelectedUsers.getInstance().getUserIds();
        if (SelectedUsers.getInstance().getHeaderPhotos() != null&& SelectedUsers.getInstance().getHeaderPhotos().size()>0)
            param.friendHeaders = SelectedUsers.getInstance().getHeaderPhotos();

        param.createTime = System.currentTimeMillis();
        param.thumbPath = thumbPath;
        param.videoPath = videoPath;
        param.width = videoWidth;
        param.height = videoHeight;
        param.location = UserLocalStore.getInstance().getLocation();
        return param;
    }

    /**
     * Click handler bound by xUtils to the five listed view ids.
     */
    @Event({
            R.id.iv_editor_postor, R.id.iv_friend, R.id.ll_publish, R.id.ll_draft,R.id.ll_short_video_protocol
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_editor_postor: {
                // Request code 117 must match the check in onActivityResult, or the chosen poster
                // is never applied.
                UploadImageActivity.startWithVideo(ShortVideoEditerActivity.this, 0, 0, videoPath, thumbPath, 117);
                break;
            }
            case R.id.iv_friend: {
                UserFansAndInsterestActivity.start(ShortVideoEditerActivity.this, 2);
                break;
            }
            // Drafts skip checkInput, so an empty or overlong title can still be saved.
            case R.id.ll_draft: {
                saveDraft();
                break;
            }
            case R.id.ll_publish: {
                String check = checkInput();
                if (check == null) {
                    // Only the first tap after a validation pass sends a request; canPublish stays
                    // false until submitToServer reports a network failure.
                    if (canPublish) {
                        canPublish=false;
                        submitToServer();
                    }
                } else {
                    ToastUtils.show(activityContext, check);
                }
                break;
            }
            case R.id.ll_short_video_protocol:{
                WebActivity.open(this, "发布动态须知", "https://mapi.shortvideo.example//static/app/shortvideoprotocol.html");
                break;
            }
        }
    }

    /**
     * Rebuilds the avatar row from SelectedUsers and hides the whole row when no header photos are
     * selected.
     */
    private void refreshFriendAvatars() {
        List<String> headers = SelectedUsers.getInstance().getHeaderPhotos();
        if (headers == null || headers.size() == 0) {
            friendLayout.setVisibility(View.GONE);
            return;
        }

        friendLayout.setVisibility(View.VISIBLE);
        // Runs on both onCreate and every onResume, so the old views must be removed or the
        // avatars would pile up.
        friendGrid.removeAllViews();

        int headerSize = getResources().getDimensionPixelOffset(R.dimen.ms_25dp);
        int rightMargin = getResources().getDimensionPixelOffset(R.dimen.ms_10dp);

        // Each cell takes the avatar width plus its right margin. For example, with a 1080 px
        // screen, 75 px avatars and 30 px margins: 1080 / 105 = 10.28, truncated to 10 columns.
        int columnCount = (int)((float)ArtEduApplication.screenWidth / (float)(headerSize + rightMargin));

        friendGrid.setColumnCount(columnCount);

        // one cell is kept for the "more" indicator when not all headers fit
        boolean showMore = true;
        // With 10 columns, up to 9 avatars are shown. With 4 selected, all 4 are shown and no dots
        // appear; with 12, the first 9 are shown followed by the dots image.
        int count = columnCount - 1;
        if (count >= headers.size()) {
            count = headers.size();
            showMore = false;
        }

        for(int i = 0; i < count; i++) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Inflated with no parent so that the GridLayout params set below decide its size and
            // margin.
            CustomImageView headerView = (CustomImageView)View.inflate(activityContext, R.layout.layout_header, null);
            params.height = headerSize;
            params.width = headerSize;
            params.rightMargin = rightMargin;
            friendGrid.addView(headerView, params);
            ImageFetcher.getInstance().setCircleImageFromUrl(headerView, headers.get(i));
        }

        if (showMore) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            ImageView headerView = new ImageView(this);
            params.height = headerSize;
            params.width = headerSize;
            params.rightMargin = rightMargin;
            friendGrid.addView(headerView, params);
            headerView.setImageResource(R.drawable.ind_3_point);
        }
    }

    /**
     * Sizes the player to the screen width at a 640:360 ratio; for example, width 1080 gives 360 *
     * 1080 / 640 = 607.5, truncated to 607. The poster layout gets the same size so the two line
     * up. This runs after fillFromParam because it reads videoUrl, the video size and posterUrl.
     */
    private void initVideoPlayer() {
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        params.width = ArtEduApplication.screenWidth;
        params.height = (int) (360.0f*params.width/640.0f);
        videoPlayer.setLayoutParams(params);
        params = posterLayout.getLayoutParams();
        params.width = videoPlayer.getLayoutParams().width;
        params.height = videoPlayer.getLayoutParams().height;
        posterLayout.setLayoutParams(params);
        videoController = new TxVideoPlayerController(activityContext);
        videoPlayer.setController(videoController);
        videoController.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the back button does nothing on this screen
            }
        });
        videoPlayer.a(videoUrl, null);
        videoPlayer.a(videoWidth, videoHeight);
        videoPlayer.setBgImageUrl(posterUrl);
        videoController.setBackPosterUrl(posterUrl);
    }

    /**
     * Stores the current state with its topic through UserLocalStore and closes the editor. The
     * topic goes into the draft only; the publish request leaves it out and sends it through
     * joinTalk instead.
     */
    private void saveDraft() {
        ShortVideoSubmitParam param = buildSubmitParam();
        param.shortVideoTalk = talk;
        UserLocalStore.getInstance().addDraft(this, param);
        ToastUtils.show(this, "保存成功");
        finish();
    }

    /**
     * Posts the built param. A failure re-enables publishing and shows a toast. On success,
     * fastjson turns the response's data JSONObject into a ShortVideoEntity, and control moves to
     * joinTalk when a topic was chosen, otherwise straight to shareAfterPublish.
     */
    private synchronized void submitToServer() {
        HttpUtils.doPost(buildSubmitParam(), new IHttpCallback<BaseDataResult<ShortVideoEntity>>() {
            @Override
            public void onNetFail(int code, String description) {
                canPublish=true;
                ToastUtils.show(activityContext,"发布失败，重新提交");
            }

            @Override
            public void onNetSuccess(BaseDataResult result) {
                ToastUtils.show(activityContext, "发布成功");
                shortVideoEntity = JSON.toJavaObject((JSONObject)result.data, ShortVideoEntity.class);
                if (talk != null)
                    joinTalk(shortVideoEntity);
                else
                    shareAfterPublish(shortVideoEntity);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Puts the published video into the topic it was made for, then goes on to pay or share.
     */
    private void joinTalk(final ShortVideoEntity entity) {
        // The topic request carries a one-element list holding the topic id, plus the id the
        // server gave the new video.
        ShortVideoTopicParam param = new ShortVideoTopicParam();
        param.talkIds = Collections.singletonList(talk.id);
        param.videoId = entity.id;
        HttpUtils.doPostContent(param, new IHttpCallback<BaseDataResult>() {
            @Override
            public void onNetFail(int code, String msg) {
                // On failure only the message is shown: payment and sharing are not reached, and
                // canPublish stays false.
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetSuccess(BaseDataResult result) {
                shareAfterPublish(entity);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==117&& resultCode== Activity.RESULT_OK){
            Bundle bundle=data.getExtras();
            posterUrl=bundle.getString("url");
            videoController.setBackPosterUrl(posterUrl);
            ImageFetcher.getInstance().setImageFromUrlWithoutDefault(videoController.getPosterImageView(),posterUrl,null);
        }
        // Forwarded for every request code, because the QQ share helpers deliver their results
        // through this activity.
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发布短视频");
        ShortVideoSubmitParam param = (ShortVideoSubmitParam) intentExtras.get("key_param");
        fillFromParam(param);
        initVideoPlayer();
        refreshFriendAvatars();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFriendAvatars();
        if (published&&null!=shortVideoEntity)
            fetchShareData(shortVideoEntity.id);
    }

    /**
     * Reads the ask box at the time publishing succeeds. A paid question opens PayActivity with
     * the server's order number, and sharing then waits for onResume; otherwise share data is
     * fetched at once.
     */
    private void shareAfterPublish(ShortVideoEntity entity) {
        published=true;
        if (askCheckBox.isChecked()) {
            //有咨询费，需要先支付
            PayActivity.start(this, entity.orderNum);
        } else {
            //没有咨询费,直接分享
            fetchShareData(entity.id);
        }
    }

    /**
     * Gets share text, link and icon for the given video id. Only a non-null data object is
     * converted and shared; when it is null nothing happens and the editor stays open.
     */
    private void fetchShareData(long svid) {
        HashMap<String,Object> parms = new HashMap<>();
        parms.put("svid", svid);
        parms.put("pf",2);
        HttpUtils.doGet("/shortvideo/examine/share", parms, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetFail(int code, String description) {
                ToastUtils.show(activityContext, description);
            }

            @Override
            public void onNetSuccess(BaseDataResult result) {
                if (result.data != null) {
                    ShareData shareData = JSON.toJavaObject((JSONObject)result.data, ShareData.class);
                    shareTo(shareData.title, shareData.content, shareData.shareurl, shareData.shareicon);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 启动页面参数
     *
     * @param activity
     */
    public static void start(Context activity, ShortVideoSubmitParam param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_param", param);
        BaseActivity.startActivityIfNetworkAvailable(true, activity, bundle, ShortVideoEditerActivity.class);
    }

    /**
     * A null param leaves every field at its default and the views empty. Here the ask box is
     * ticked only when isAsk equals 1.
     */
    private void fillFromParam(ShortVideoSubmitParam param) {
        if (param == null)
            return;

        posterUrl = param.posterUlr;
        talk = param.shortVideoTalk;
        screenOrientation = param.screenOrientation;
        videoUrl = param.url;
        duration = param.duration;
        thumbPath = param.thumbPath;
        videoPath = param.videoPath;
        videoHeight = param.height;
        videoWidth = param.width;
        if (param.description != null)
            titleInput.setText(param.description);
        if (param.isAsk == 1) {
            askCheckBox.setChecked(true);
        } else {
            askCheckBox.setChecked(false);
        }
        // The float is written back as text, so a fee of 12.5 shows as "12.5" and a fee of 0 shows
        // as "0.0".
        if (param.askFee != null)
            feeInput.setText(param.askFee + "");
        // Friends are restored only when both the ids and the headers are non-empty, and they are
        // added into the shared SelectedUsers.
        if (param.frinedIds != null && param.frinedIds.size() > 0 && param.friendHeaders!=null && param.friendHeaders.size()>0) {
            SelectedUsers.getInstance().addUsers(param.friendHeaders, param.frinedIds);
        }
    }


    /**
     * The two WeChat branches load the thumbnail first and share only from onSuccess, so a failed
     * image load shares nothing. The QQ branches keep the new Tencent instance in the field for
     * onActivityResult. The QQ and QZone cases test iv_ ids against a RadioGroup's checked id.
     */
    private void shareTo(String title, String description, String webPageUrl, String thumbUrl) {
        switch (syncRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_wx: {
                Callback.CommonCallback callback=new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        Bitmap bitmap = ImageFetcher.getInstance().drawableToBitmap(drawable);
                        WeChatShareHelper helper = new WeChatShareHelper(activityContext);
                        helper.shareToSession(webPageUrl, description, bitmap, title);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                };
                ImageFetcher.getInstance().getBitmapFromUrl(thumbUrl,callback);
                break;
            }
            case R.id.rb_wx_friends: {
                Callback.CommonCallback callback=new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        Bitmap bitmap = ImageFetcher.getInstance().drawableToBitmap(drawable);
                        WeChatShareHelper helper = new WeChatShareHelper(activityContext);
                        helper.shareToTimeline(webPageUrl, description, bitmap, title);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                };
                ImageFetcher.getInstance().getBitmapFromUrl(thumbUrl,callback);
                break;
            }
            case R.id.iv_wx_qq: {
                tencent = Tencent.createInstance(activityContext.getResources().getString(R.string.qq_app_id),
                        activityContext.getApplicationContext());
                QqShareHelper helper = new QqShareHelper(this, tencent);
                helper.shareWebpage(webPageUrl, description, thumbUrl, title);
                break;
            }
            case R.id.iv_wx_qzone: {
                tencent = Tencent.createInstance(activityContext.getResources().getString(R.string.qq_app_id),
                        activityContext.getApplicationContext());
                QqShareHelper helper = new QqShareHelper(this, tencent);
                helper.shareWebpageToQZone(webPageUrl, description, thumbUrl, title);
                break;
            }
            default:
                break;
        }
        // Reached in every branch, including when no target is checked, without waiting for the
        // image callbacks above.
        finish();
    }
}
