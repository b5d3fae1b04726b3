/*
 * Lets the user tag a batch of local images with topics, mention friends, and then either save the
 * set as a local draft or publish and share it. onCreate reads the images and any saved tag text
 * from the intent extras, drops images whose files are gone, and builds one hidden tag layout per
 * image. showTalkLayout shows the layout for one image and makes it currentTalkLayout, which the
 * topic picker's result then updates. Publishing is a chain of callbacks: uploadImageAt uploads
 * the images one at a time, then submitPublish, publishTopic when any topics exist,
 * requestShareInfo, and finally shareContent, which deletes the local files and finishes. Friend
 * mentions live in the SelectedUsers singleton, which is cleared on create and redrawn on every
 * resume.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ImageSelectPublishRecyclerAdapter;
import net.zennoria.artedu.share.QqShareHelper;
import net.zennoria.artedu.share.WeChatShareHelper;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.SelectedUsers;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.ImageEditStringBean;
import net.zennoria.artedu.model.TalkTagBean;
import net.zennoria.artedu.model.request.ImageEditSubmitParam;
import net.zennoria.artedu.model.request.ShortVideoSubmitParam;
import net.zennoria.artedu.model.request.ShortVideoTopicParam;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ImageFolderBean;
import net.zennoria.artedu.model.response.ImageSelectPublishResponse;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.WebActivity;
import net.zennoria.artedu.ui.user.UserFansAndInsterestActivity;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedu.view.TalkTagLayout;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 本地图片发布.
 */
@ContentView(R.layout.activity_image_select_publish)
public class ImageSelectPublishActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.back_ll)
    LinearLayout backLayout;
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.edt_input_title)
    EditText titleEdit;
    @ViewInject(R.id.btn_ok)
    TextView btnOk;
    @ViewInject(R.id.iv_add_goodfriend)
    TextView goodFriendView;
    @ViewInject(R.id.tv_ai_wo)
    TextView aiWoView;
    @ViewInject(R.id.ll_friend)
    LinearLayout friendLayout;
    @ViewInject(R.id.gv_friend)
    GridLayout friendGrid;
    @ViewInject(R.id.record_caogao)
    LinearLayout caogaoLayout;
    @ViewInject(R.id.record_publish)
    LinearLayout publishLayout;
    @ViewInject(R.id.progress)
    ProgressBar progressBar;
    @ViewInject(R.id.rl_tag_all_view)
    RelativeLayout tagAllView;

    /**
     * Shows the image thumbnails in a horizontal strip; showTalkLayout reads each image's path
     * back through getItem.
     */
    private ImageSelectPublishRecyclerAdapter adapter;
    /**
     * Index i here is the same image as index i in talkLayouts and talkMaps, because all three are
     * built in the same loop after missing files are removed.
     */
    private List<ImageFolderBean> imageFolders;
    /**
     * Assigned only when the publish popup is built; shareContent reads the checked platform from
     * it. Publishing can only start from that popup, so it is set by the time sharing runs.
     */
    private RadioGroup syncRadioGroup;

    private ImageEditSubmitParam submitParam;
    /**
     * Saved per-image tag data, parsed from the talkText extra when a draft is reopened; entry i
     * holds the tags for image i.
     */
    private List<ImageEditStringBean> imageEditBeans;

    /**
     * The first topic tag. It is placed on the first image and also handed to the topic picker.
     */
    private ShortVideoTalk shortVideoTalk; //首个标签

    /**
     * Topic id to title, merged from every image after a successful publish. The LinkedHashMap
     * keeps first-seen order, and a topic tagged on several images is stored once.
     */
    private HashMap<Long, String> talkMap = new LinkedHashMap<Long, String>();
    /**
     * One empty map per image, parallel to talkLayouts.
     */
    private ArrayList<HashMap<Long, String>> talkMaps = new ArrayList<>();
    /**
     * One tag overlay per image, all stacked inside tagAllView; only the one at the selected
     * position is visible at a time.
     */
    private ArrayList<TalkTagLayout> talkLayouts = new ArrayList<>();
    TalkTagLayout currentTalkLayout;

    /**
     * Server URLs in upload order, so entry i belongs to imageFolders entry i; uploadIndex is the
     * next image to upload.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<String>();
    private int uploadIndex = 0;
    /**
     * Created only when a QQ or QZone share is chosen; onActivityResult forwards results to it so
     * the QQ SDK receives its share callback.
     */
    Tencent tencent;


    /**
     * Returns null when the title has text, otherwise the message to show. An empty field gives
     * the message and blocks publishing.
     */
    private String validateTitle() {
        if (titleEdit.getText() != null && titleEdit.getText().toString() != null
                && titleEdit.getText().length() > 0) {
            return null;
        }
        return getResources().getString(R.string.input_sv_title);
    }

    /**
     * Builds the publish confirmation popup. The confirm button validates the title and starts the
     * upload chain; cancel only dismisses the popup.
     */
    private void showPublishPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_short_video_editor, null);
        final PopupWindow popupWindow = new PopupBuilder(popupView, null).build();
        syncRadioGroup = (RadioGroup) popupView.findViewById(R.id.rb_sync);

        TextView cancelTV = (TextView) popupView.findViewById(R.id.tv_quxiao);
        TextView okTV = (TextView) popupView.findViewById(R.id.tv_queding);
        TextView protocolTV = (TextView) popupView.findViewById(R.id.tv_sv_protocol);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String validate = validateTitle();
                if (validate != null && validate.length() >= 1) {
                    ToastUtils.show(activityContext, validate);
                } else {
                    // Resets the upload state so a repeated attempt starts from image 0. Otherwise
                    // URLs from an earlier attempt would stay in the list and no longer line up
                    // with talkLayouts by index.
                    uploadIndex = 0;
                    uploadedUrls.clear();
                    uploadImageAt(0);
                    popupWindow.dismiss();
                }
            }
        });
        protocolTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.open(activityContext, "发布动态须知",
                                "https://app.example//static/app/shortvideoprotocol.html");
                    }
                }
        );

    }


    /**
     * Creates each image's tag overlay, restores saved tags, wires the click listeners, and
     * finally shows the first image's overlay.
     */
    private void initViews() {
        for (int i = 0; i < imageFolders.size(); i++) {
            LinkedHashMap<Long, String> map = new LinkedHashMap<>();
            talkMaps.add(map);
            TalkTagLayout rl = new TalkTagLayout(activityContext);
            // Every overlay takes the first image's width and height, not the size of its own
            // image.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imageFolders.get(0).width, imageFolders.get(0).height);
            rl.setLayoutParams(params);
            rl.setmIsEdit(true);
            rl.setVisibility(View.GONE);
            talkLayouts.add(rl);
            tagAllView.addView(rl);

            if (imageEditBeans != null && imageEditBeans.size() > 0) {
                // Saved tags are matched to images by position.
                ImageEditStringBean bean = imageEditBeans.get(i);
                for (int k = 0; k < bean.talkList.size(); k++) {
                    TalkTagBean talkTagBean = bean.talkList.get(k);
                    rl.addTag(talkTagBean.talkId, talkTagBean.talkName, talkTagBean.x, talkTagBean.y, talkTagBean.isLeft);
                }

            }
            if (shortVideoTalk != null && i == 0) {
                // The initial topic goes only on image 0, with null coordinates and left
                // placement.
                rl.addTag(shortVideoTalk.id, shortVideoTalk.title, null, null, true);
            }
        }

        adapter = new ImageSelectPublishRecyclerAdapter(activityContext);
        adapter.setItems(imageFolders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        caogaoLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        aiWoView.setOnClickListener(this);
        goodFriendView.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        /**
         * 输入框重写触摸事件解决滑动冲突问题
         */
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Must run after the adapter is attached, because showTalkLayout reads the image path
        // through adapter.getItem.
        showTalkLayout(0);
    }


    /**
     * 刷新好友
     */
    private void refreshFriendAvatars() {
        // Gets the avatar URLs of the selected friends from the shared SelectedUsers singleton.
        List<String> photos = SelectedUsers.getInstance().getHeaderPhotos();
        if (photos == null || photos.size() == 0) {
            friendLayout.setVisibility(View.GONE);
            aiWoView.setVisibility(View.VISIBLE);
        } else {
            aiWoView.setVisibility(View.GONE);
            friendLayout.setVisibility(View.VISIBLE);
            friendGrid.removeAllViews();

            int wh = getResources().getDimensionPixelOffset(R.dimen.ms_25dp);//头像大小
            int interval = getResources().getDimensionPixelOffset(R.dimen.ms_10dp);//头像间隔
            // Number of avatar cells that fit across the screen. For example, with a 1080 px
            // screen, 75 px avatars and a 30 px gap: 1080 / 105 = 10.28, which truncates to 10
            // columns.
            int columCount = (int) ((float) ArtEduApplication.screenWidth / (wh + interval));
            friendGrid.setColumnCount(columCount);

            // One cell is held back for the "more" icon. With 10 columns and 12 photos, 9 avatars
            // plus the icon fill the row; with 5 photos, all 5 show and there is no icon.
            int take = columCount - 1;
            boolean greaterFlag = false;
            if (take >= photos.size()) {
                greaterFlag = false;
                take = photos.size();
            } else {
                greaterFlag = true;
            }
            for (int i = 0; i < take; i++) {
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                CustomImageView imageView = (CustomImageView) View.inflate(activityContext, R.layout.layout_header, null);
                layoutParams.height = wh;
                layoutParams.width = wh;
                layoutParams.rightMargin = interval;
                friendGrid.addView(imageView, layoutParams);
                ImageFetcher.getInstance().setCircleImageFromUrl(imageView, photos.get(i));
            }
            if (greaterFlag) {
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                ImageView imageView1 = new ImageView(this);
                layoutParams.height = wh;
                layoutParams.width = wh;
                layoutParams.rightMargin = interval;
                friendGrid.addView(imageView1, layoutParams);
                imageView1.setImageResource(R.drawable.ind_3_point);
            }
        }
    }

    /**
     * Runs once every image is uploaded. It posts the built parameter, and on success merges the
     * topics from all overlays, then publishes them or goes straight to the share data.
     */
    private void submitPublish() {
        // If no URL came back from the uploads, nothing is posted and the user is told to edit
        // again.
        if (uploadedUrls.size() < 1) {
            ToastUtils.show(activityContext, "图片未上传成功，请重新编辑");
            return;
        }

        submitParam = buildEditSubmitParam();
        HttpUtils.doPostContent(submitParam, new IHttpCallback<ImageSelectPublishResponse>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetSuccess(ImageSelectPublishResponse imageSelectPublishResponse) {
                ToastUtils.show(activityContext, "发布成功");

                //汇总所有图片的话题
                for (int i = 0; i < talkLayouts.size(); i++) {
                    HashMap<Long, String> map = talkLayouts.get(i).getTalkMap();
                    Set<Long> keys = map.keySet();
                    if (keys == null || keys.size() < 1)
                        continue;
                    for (Long talkId : keys) {
                        String talkTitle = map.get(talkId);
                        talkMap.put(talkId, talkTitle);
                    }
                }
                // With no topics anywhere, the topic request is skipped and sharing starts
                // directly from the new entity's id.
                if (talkMap != null && talkMap.size() >= 1)
                    publishTopic(imageSelectPublishResponse.data);
                else
                    requestShareInfo(imageSelectPublishResponse.data.id);
            }

            @Override
            public void onNetResult() {

            }
        });

    }

    /**
     * Stores the set locally rather than uploading it. Each overlay's tag list is serialized into
     * imageText in image order, with no image URL, because the images are still only local paths.
     * Reopening the draft with this text as talkText restores the tags through initViews.
     */
    private void saveDraft() {
        ArrayList<ImageEditStringBean> list = new ArrayList<>();
        for (int i = 0; i < talkLayouts.size(); i++) {
            List<TalkTagBean> talkList = talkLayouts.get(i).getTalkTagList();
            ImageEditStringBean bean = new ImageEditStringBean();
            bean.talkList = talkList;
            list.add(bean);
        }
        String text = JSON.toJSONString(list);

        ShortVideoSubmitParam param = new ShortVideoSubmitParam();
        // Type 1 marks the draft as an image draft.
        param.type = 1; //草稿图片

        ArrayList<ImageFolderBean> dataList = new ArrayList<ImageFolderBean>();
        dataList.addAll(imageFolders);

        param.dataList = dataList;
        param.posterUlr = imageFolders.get(0).path;
        param.description = titleEdit.getText().toString();
        param.width = imageFolders.get(0).width;
        param.height = imageFolders.get(0).height;

        Date now = new Date();
        param.createTime = now.getTime();
        param.imageText = text;

        //保存草稿
        UserLocalStore.getInstance().addDraft(this, param);

        ToastUtils.show(this, "保存成功");
        finish();
    }

    /**
     * Pairs each uploaded URL with the tag list of the overlay at the same index, serializes the
     * list to JSON, and uses the first URL as the poster. Friend ids are attached only when at
     * least one friend is selected.
     */
    public ImageEditSubmitParam buildEditSubmitParam() {
        ArrayList<ImageEditStringBean> list = new ArrayList<ImageEditStringBean>();

        submitParam = new ImageEditSubmitParam();
        submitParam.posterUlr = uploadedUrls.get(0);

        if (SelectedUsers.getInstance().getUserIds() != null && SelectedUsers.getInstance().getUserIds().size() > 0) {
            submitParam.frinedIds = SelectedUsers.getInstance().getUserIds();
        }
        submitParam.description = titleEdit.getText().toString();
        submitParam.width = imageFolders.get(0).width;
        submitParam.height = imageFolders.get(0).height;

        for (int i = 0; i < uploadedUrls.size(); i++) {
            String imgUrl = uploadedUrls.get(i);
            List<TalkTagBean> talkList = talkLayouts.get(i).getTalkTagList();
            ImageEditStringBean bean = new ImageEditStringBean();
            bean.imgUrl = imgUrl;
            bean.talkList = talkList;
            list.add(bean);
        }

        String s = JSON.toJSONString(list);
        submitParam.imageText = s;
        return submitParam;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 300 is the request code the topic picker is launched with in onClick. An empty returned
        // map clears the tags on the visible image; otherwise the visible image's tags are synced
        // to the map.
        if (requestCode == 300) {
            if (data == null) {
                return;
            }
            HashMap mapData = (HashMap) data.getSerializableExtra("mapData");
            if (mapData.size() < 1) {
                currentTalkLayout.clearTags();
            } else {
                currentTalkLayout.syncTags(mapData);
            }
        }
        // Runs for every result, including code 300, because the QQ SDK delivers its share outcome
        // through this callback.
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.record_publish) {
            showPublishPopup();
        } else if (v.getId() == R.id.record_caogao) {
            saveDraft();
        } else if (v.getId() == R.id.iv_add_goodfriend) {
            // The add-friend button and the mention label open the same picker with the same
            // argument.
            UserFansAndInsterestActivity.start(ImageSelectPublishActivity.this, 2);
        } else if (v.getId() == R.id.tv_ai_wo) {
            UserFansAndInsterestActivity.start(ImageSelectPublishActivity.this, 2);
        } else if (v.getId() == R.id.back_ll) {
            finish();
        } else if (v.getId() == R.id.btn_ok) {
            // Sends the visible image's current topics and the initial topic to the picker; the
            // result comes back through onActivityResult with code 300.
            Bundle bundle = new Bundle();
            bundle.putSerializable("mapData", currentTalkLayout.getTalkMap());
            bundle.putSerializable("shortVideoTalk", shortVideoTalk);
            navigateForResult(ShortVideoPublishSelectTitleActivity.class, bundle, 300);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Integer> removeLastImages = new ArrayList<Integer>();

        // The image list arrives as a serializable extra and is changed in place below.
        imageFolders = (List<ImageFolderBean>) intentExtras.getSerializable("dataList");

        shortVideoTalk = (ShortVideoTalk) intentExtras.getSerializable("ShortVideoTalk");
        String imageText = intentExtras.getString("talkText");
        if (imageText != null && imageText.length() > 0) {
            imageEditBeans = JSON.parseArray(imageText, ImageEditStringBean.class);
        }

        for (int i = 0; i < imageFolders.size(); i++) {
            ImageFolderBean imageFolderBean = imageFolders.get(i);
            File file = new File(imageFolderBean.path);
            if (file.exists()) {
                // Only the original first image is marked selected, and only if its file exists;
                // if image 0 is missing, no image stays marked.
                if (i == 0) {
                    imageFolderBean.isSelect = true;
                } else {
                    imageFolderBean.isSelect = false;
                }
            } else {
                removeLastImages.add(i);
            }
        }

        // Missing indices are collected in ascending order and removed from the highest down, so
        // each removal does not shift the ones still to be removed. For example, with 1 and 3
        // missing, index 3 is removed first and then index 1. intValue() makes the call
        // remove(int) instead of remove(Object).
        Collections.reverse(removeLastImages);
        for (int i = 0; i < removeLastImages.size(); i++) {
            Integer integer = removeLastImages.get(i);
            imageFolders.remove(integer.intValue());
        }

        // If every file is gone, the activity closes before any views are built.
        if (imageFolders.size() < 1) {
            finish();
            ToastUtils.show(activityContext, "图片源文件已删除");
            return;
        }

        // Clears mentions left over from an earlier screen; onResume then draws the empty state.
        SelectedUsers.getInstance().clearUsers();

        initViews();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the avatars on every resume, which also picks up friends chosen in the picker.
        refreshFriendAvatars();
    }

    /**
     * Uploads one image and, on success, calls itself with the next index, so uploads run strictly
     * one after another. For three images, indices 0, 1 and 2 upload, and the call with index 3
     * goes to submitPublish with three URLs. It returns silently when the user is not logged in.
     */
    private void uploadImageAt(int index) {
        boolean b = UserSession.checkLogin(this);
        if (!b) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        if (index >= imageFolders.size()) {
            progressBar.setVisibility(View.GONE);
            submitPublish();
            return;
        }

        HttpUtils.uploadImage("/file/upload", imageFolders.get(index).path, new IHttpCallback<BaseDataResult<String>>() {
            @Override
            public void onNetFail(int code, String msg) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(getBaseContext(), msg);
                // Any failed upload closes the screen, so a partial set is never submitted.
                finish();
            }

            @Override
            public void onNetSuccess(BaseDataResult<String> baseDataResult) {
                uploadIndex++;
                String path = baseDataResult.data;
                uploadedUrls.add(path);
                uploadImageAt(uploadIndex);
            }

            @Override
            public void onNetResult() {
                // Hides the spinner after each request; the next recursive call shows it again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ignores a null path or a file that no longer exists.
     */
    private void deleteLocalFile(String path) {
        if (path == null)
            return;
        File file = new File(path);
        if (file.exists())
            file.delete();
    }

    /**
     * Shows only the overlay at position, makes it currentTalkLayout (which the topic picker
     * result writes to), and loads that image into it.
     */
    public void showTalkLayout(int position) {
        for (int i = 0; i < talkLayouts.size(); i++) {
            TalkTagLayout rl = talkLayouts.get(i);
            HashMap<Long, String> map = talkMaps.get(i);
            if (position == i) {
                currentTalkLayout = rl;
                rl.setVisibility(View.VISIBLE);
                ImageFolderBean item = (ImageFolderBean) adapter.getItem(position);
                rl.setImage(item.path);
            } else {
                rl.setVisibility(View.GONE);
            }
        }
    }

    public static void start(Context context, Bundle bundle) {
        // Goes through the base-class launcher, with true as its first argument.
        startActivityIfNetworkAvailable(true, context, bundle, ImageSelectPublishActivity.class);
    }


    /**
     * 分享
     */
    private void shareContent(final ShareData sd, final String title, final String content, final String imgUrl, final String imagePath, final String webImage, final String webText) {
        for (int i = 0; i < imageFolders.size(); i++) {
            String path = imageFolders.get(i).path;
            deleteLocalFile(path);
        }

        switch (syncRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_wx_friends:
                ImageFetcher.getInstance().getBitmapFromUrl(imagePath, new Callback.CommonCallback<Drawable>() {

                    @Override
                    public void onSuccess(Drawable drawable) {
                        Bitmap bitmap = ImageFetcher.getInstance().drawableToBitmap(drawable);
                        // The timeline share takes its title from titlefriends, while the session
                        // share below uses the general title.
                        new WeChatShareHelper(activityContext).shareToTimeline(imgUrl, content, bitmap, sd.titlefriends);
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
                });
                break;
            case R.id.rb_wx:
                ImageFetcher.getInstance().getBitmapFromUrl(imagePath, new Callback.CommonCallback<Drawable>() {

                    @Override
                    public void onSuccess(Drawable drawable) {
                        Bitmap bitmap = ImageFetcher.getInstance().drawableToBitmap(drawable);
                        new WeChatShareHelper(activityContext).shareToSession(imgUrl, content, bitmap, title);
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
                });
                break;
            case R.id.iv_wx_qq:
                // A fresh Tencent instance is kept in the field so onActivityResult can pass the
                // QQ result back to it.
                tencent = Tencent.createInstance(activityContext.getResources().getString(R.string.qq_app_id), activityContext.getApplicationContext());
                QqShareHelper qqShareHelper = new QqShareHelper(this, tencent);
                qqShareHelper.shareWebpage(imgUrl, content, imagePath, title);
                break;
            case R.id.iv_wx_qzone:
                tencent = Tencent.createInstance(activityContext.getResources().getString(R.string.qq_app_id), activityContext.getApplicationContext());
                QqShareHelper qqShareHelper2 = new QqShareHelper(this, tencent);
                qqShareHelper2.shareWebpageToQZone(imgUrl, content, imagePath, title);
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * Posts every merged topic id together with the new entity's id. Sharing continues only on
     * success; a failure shows a toast and leaves the activity open.
     */
    private void publishTopic(final ShortVideoEntity video) {
        ShortVideoTopicParam param = new ShortVideoTopicParam();
        ArrayList<Long> longs = new ArrayList<>();
        Set<Long> keys = talkMap.keySet();
        longs.addAll(keys);
        param.talkIds = longs;
        param.videoId = video.id;
        HttpUtils.doPostContent(param, new IHttpCallback<BaseDataResult>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(ImageSelectPublishActivity.this, msg);
            }

            @Override
            public void onNetSuccess(BaseDataResult result) {
                requestShareInfo(video.id);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    private void requestShareInfo(long videoId) {
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("svid", videoId);
        // Sends the new id as svid, with pf fixed at 2.
        m.put("pf", 2);
        HttpUtils.doGet("/shortvideo/examine/share", m, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(ImageSelectPublishActivity.this, msg);
            }

            @Override
            public void onNetSuccess(BaseDataResult data) {
                // The payload arrives as a generic JSONObject and is converted to ShareData. When
                // the data is null, no share happens and the screen stays open.
                Object o = data.data;
                if (o != null) {
                    final ShareData sd = JSON.toJavaObject((JSONObject) o, ShareData.class);
                    shareContent(sd, sd.title, sd.content, sd.shareurl, sd.shareicon, sd.weboimage, sd.webotext);
                }
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
