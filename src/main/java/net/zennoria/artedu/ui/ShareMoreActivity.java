/*
 * Shows a grid of share and action buttons and carries out the one the user taps; the launching
 * intent's boolean extras decide which buttons appear. onCreate reads those flags, buildShareItems
 * filters the fixed shareItems table by them, and handleShareItem switches on the tapped item's
 * id. The actions are WeChat or QQ sharing (of a downloaded image or of a link card), copying the
 * link, deleting, reporting, blacklisting, cancelling a favourite, and opening a poster or call
 * screen. Network actions go through HttpUtils callbacks that show a toast and often finish the
 * screen. The tencent field keeps the QQ instance created at share time so that onActivityResult
 * can hand results back to it.
 */
package net.zennoria.artedu.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShareAdapter;
import net.zennoria.artedu.share.QqShareHelper;
import net.zennoria.artedu.share.WeChatShareHelper;
import net.zennoria.artedu.model.ShareItemBean;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.TeacherHomeResult;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * shareGrid and rootLayout are used in onCreate right after super.onCreate, so they must already
 * be bound from this layout by then.
 */
@ContentView(value = R.layout.activity_share_more)
public class ShareMoreActivity extends BaseActivity {
    @ViewInject(R.id.gv_panel)
    GridView shareGrid;
    @ViewInject(R.id.rl)
    RelativeLayout rootLayout;
    /**
     * Stays null until a QQ share case creates it, so only results that arrive after a QQ share
     * are forwarded in onActivityResult.
     */
    Tencent tencent;//qq对象
    ShareAdapter shareAdapter;
    /**
     * Gates every item that buildShareItems does not match by id, which in the table means the
     * four social items, ids 0 to 3.
     */
    private boolean shareEnabled;//是否分享
    private boolean collectionEnabled;//是否收藏
    private boolean posterEnabled;//是否海报图
    /**
     * Gates the call item, id 12.
     */
    private boolean callEnabled;//是否呼叫
    /**
     * Passed as-is to CallToActivity when the call item is tapped; null if the launching intent
     * had no key_user_account extra.
     */
    private WsUserHome userHome;
    /**
     * Master list in display order; the first argument is the id that buildShareItems filters on
     * and handleShareItem switches on, so ids must stay unique and match both. The grid keeps this
     * order, so call (12) shows before delete (6) and poster (11).
     */
    ShareItemBean[] shareItems = {
            new ShareItemBean(0, R.drawable.btn_wxchat_friend, R.string.wxchat_friend, R.color.green),
            new ShareItemBean(1, R.drawable.btn_wxchat_friendster, R.string.wxchat_friendster,
                    R.color.green),
            new ShareItemBean(2, R.drawable.btn_qq_friend, R.string.qq_friend, R.color.green),
            new ShareItemBean(3, R.drawable.btn_qq_qzone, R.string.qq_qzone, R.color.green),
            new ShareItemBean(4, R.drawable.btn_qr, R.string.qr, R.color.green),
            new ShareItemBean(5, R.drawable.btn_url_copy, R.string.url_copy, R.color.green),

            new ShareItemBean(12, R.drawable.btn_call, R.string.go_call, R.color.green),
            new ShareItemBean(6, R.drawable.btn_delete, R.string.go_delete, R.color.green),
            new ShareItemBean(11, R.drawable.btn_poster, R.string.go_poster, R.color.green),
            new ShareItemBean(7, R.drawable.btn_report, R.string.go_report, R.color.color_gray),
            new ShareItemBean(8, R.drawable.btn_black, R.string.go_black, R.color.color_gray),
            new ShareItemBean(10, R.drawable.btn_collection, R.string.is_collection, R.color.green)
    };
    /**
     * These starting values equal the defaults used when onCreate reads the extras, so a missing
     * extra gives the same result either way.
     */
    private boolean reportEnabled = false;
    private boolean blackEnabled = false;
    private boolean qrEnabled = false;
    private boolean copyUrlEnabled = true;
    private boolean deleteEnabled = false;
    /**
     * When true, ids 0 to 3 share the bitmap loaded from key_share_url instead of a link card
     * built from url, title, content and icon.
     */
    private boolean shareImageEnabled = false;
    /**
     * Only the delete item reads this: true deletes a short video, false deletes a lesson.
     */
    private boolean lessonEnabled=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        releaseOnStop = false;
        // Each flag has a default, so callers pass only the extras they want to change; with every
        // default the grid holds the four social items plus copy-link, five in all.
        reportEnabled = intentExtras.getBoolean("key_go_report", false);
        blackEnabled = intentExtras.getBoolean("key_go_black", false);
        qrEnabled = intentExtras.getBoolean("key_is_qr", false);
        copyUrlEnabled = intentExtras.getBoolean("key_is_copy_url", true);
        shareImageEnabled = intentExtras.getBoolean("key_is_share_image", false);//true 分享图片
        lessonEnabled=intentExtras.getBoolean("key_lesson",true);
        deleteEnabled = intentExtras.getBoolean("key_is_delete_short_video", false);//是否显示删除
        collectionEnabled = intentExtras.getBoolean("key_short_video_collection", false);//短视频收藏
        shareEnabled = intentExtras.getBoolean("isShare", true);//是否分享
        posterEnabled = intentExtras.getBoolean("key_poster", false);//是否显示海报图
        callEnabled = intentExtras.getBoolean("key_call", false);//是否显示呼叫
        intentExtras.getBoolean("key_weibo", true);
        // A missing extra leaves null here; a different serializable type under this key would
        // throw ClassCastException at the cast.
        userHome = (WsUserHome) intentExtras.getSerializable("key_user_account");//呼叫的用户

        shareAdapter = new ShareAdapter(this);
        List<ShareItemBean> items = buildShareItems();
        // Columns match the item count up to five so a short list fills a single row; for example
        // 3 items give 3 columns, and 8 items give 5 columns over two rows.
        if (items.size() <= 5) {
            shareGrid.setNumColumns(items.size());
        } else {
            shareGrid.setNumColumns(5);
        }
        shareAdapter.setItems(items);
        shareGrid.setAdapter(shareAdapter);
        // position indexes the filtered list held by the adapter, not shareItems, so the item's
        // id, not its position, picks the action.
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareItemBean itemBean = shareAdapter.getItem(position);
                handleShareItem(itemBean);
            }
        });
        // Tapping the root layout closes the screen without doing anything.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The request is sent only from the confirm button's listener. On failure the screen stays
     * open and shows the server message, or a fixed text when the message is null or empty. On
     * success it shows a toast and finishes.
     */
    private void deleteLesson(final long lessonId) {
        DialogHelper.showConfirmDialog(activityContext, "您要删除该课程吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, Object> params = new HashMap<String, Object>(1);
                params.put("lessonId", lessonId);
                HttpUtils.doGet("/lesson/teacher/manager/delete", params, new IHttpCallback<BaseResult>() {
                    @Override
                    public void onNetFail(int errno, String message) {
                        if (TextUtils.isEmpty(message)) {
                            Toast.makeText(activityContext, "课程删除失败!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetSuccess(BaseResult result) {
                        Toast.makeText(activityContext, "课程删除成功!", Toast.LENGTH_SHORT).show();
                        ShareMoreActivity.this.finish();
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
            }
        }, null);
    }

    /**
     * The query string is built by hand with isFavorite=0, and no params map is passed. A failure
     * only shows a toast; success shows the server's msg and closes the screen.
     */
    public void cancelFavorite(long shortVideoId) {
        String requestUrl = "/interest/favorite/shortVideo?sveId=" + shortVideoId + "&isFavorite=0";
        HttpUtils.doGet(requestUrl, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int errno, String message) {
                ToastUtils.show(activityContext, message);
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(ResponseString result) {
                ToastUtils.show(activityContext, result.msg);
                finish();
            }
        });
    }

    /**
     * Walks shareItems in order and keeps each item whose flag is set, so the result keeps the
     * table's order. Ids 4 to 8 and 10 to 12 each have their own flag, and all others follow
     * shareEnabled. Example: isShare false, key_go_report and key_call true, copy-url left at its
     * default true gives copy-link, call, report.
     */
    List<ShareItemBean> buildShareItems() {
        List<ShareItemBean> items = new ArrayList<>();
        for (ShareItemBean i : shareItems) {
            if (i.id == 7) {
                if (reportEnabled) {
                    items.add(i);
                }
            } else if (i.id == 8) {
                if (blackEnabled) {
                    items.add(i);
                }
            } else if (i.id == 4) {
                if (qrEnabled) {
                    items.add(i);
                }
            } else if (i.id == 5) {
                if (copyUrlEnabled) {
                    items.add(i);
                }
            } else if (i.id == 6) {
                if (deleteEnabled) {
                    items.add(i);
                }
            } else if (i.id == 10) {
                if (collectionEnabled) {//收藏
                    items.add(i);
                }
            } else if (i.id == 11) {
                if (posterEnabled) {
                    items.add(i);
                }
            } else if (i.id == 12) {
                if (callEnabled) {
                    items.add(i);
                }
            } else if (i.id == 9) {
                if (callEnabled) {
                    items.add(i);
                }
            } else {
                if (shareEnabled) {
                    items.add(i);
                }
            }
        }
        return items;
    }

    /**
     * Lets the QQ SDK instance receive the result of the share it started; before any QQ share,
     * tencent is null and nothing is forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Only defers to BaseActivity; the grid built in onCreate is not rebuilt for a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Has no confirm step of its own; handleShareItem shows the dialog before calling it. Failure
     * shows a toast and finishes at once. Success shows a toast and, 300 ms later, broadcasts the
     * id under the key shortVideoId with the given action before finishing.
     */
    private void deleteShortVideo(Long shortVideoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", shortVideoId);
        HttpUtils.doGet("/shortvideo/operation/del/my/shortvideo", params, new IHttpCallback<TeacherHomeResult>() {

            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetFail(int errno, String message) {
                ToastUtils.show(activityContext, message);
                finish();
            }

            @Override
            public void onNetSuccess(TeacherHomeResult result) {
                ToastUtils.show(activityContext, result.msg);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("shortVideoId", shortVideoId);
                        intent.setAction("net.zennoria.artedu.fragment.ShortVideoMyFragment");
                        sendBroadcast(intent);
                        finish();
                    }
                }, 300);
            }
        });
    }

    /**
     * Each case reads the extras it needs at tap time, not in onCreate. Cases 0 to 3 branch on
     * shareImageEnabled. Image mode loads key_share_url as a bitmap with Glide, shrinks it if
     * large, and shares the pixels. Link mode shares the url, title, content and icon.
     */
    private void handleShareItem(ShareItemBean itemBean) {
        switch (itemBean.id) {
            // Neither branch of the chat share calls finish, so the screen stays open afterwards,
            // unlike the timeline and QQ cases.
            case 0:
                //微信朋友
                if (shareImageEnabled) {
                    String shareUrl = intentExtras.getString("key_share_url");
                    Glide.with(activityContext).load(shareUrl)
                            .asBitmap().into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap bitmap = resource;
                            // 2 * 8 * 1024 * 1024 is 16 MiB of pixel data. Past that, the whole
                            // image is scaled to screen width, with its height scaled
                            // by the same ratio. A 4000x3000 bitmap on a 1080 px screen gives 1080
                            // x 3000*1080/4000 = 810.
                            if (resource.getByteCount() >= 2 * 8 * 1024 * 1024) {
                                // The multiply runs before the integer division, so precision is
                                // kept until the last step.
                                int width = ArtEduApplication.screenWidth;
                                bitmap = Bitmap.createScaledBitmap(resource,
                                        width,
                                        resource.getHeight() * width / resource.getWidth(), true);
                            }
                            WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activityContext);
                            weChatShareHelper.shareImage(bitmap, 1);
                        }
                    });
                } else {
                    // The share happens only in onSuccess once the icon arrives; the error and
                    // cancel callbacks are empty, so a failed fetch shares nothing and leaves the
                    // screen open.
                    String shareIcon = intentExtras.getString("key_share_icon");
                    ImageFetcher.getInstance().getBitmapFromUrl(shareIcon, new CommonCallback<Drawable>() {
                        @Override
                        public void onCancelled(CancelledException exp) {

                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onSuccess(Drawable drawable) {
                            Bitmap bitmap = ImageFetcher.getInstance().drawableToBitmap(drawable);
                            // These extras are read only when the icon has loaded, not when the
                            // item is tapped.
                            String shareUrl = intentExtras.getString("key_share_url");
                            String shareTitle = intentExtras.getString("key_share_title");
                            String shareContent = intentExtras.getString("key_share_content");
                            WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activityContext);
                            weChatShareHelper.shareToSession(shareUrl, shareContent, bitmap, shareTitle);
                        }
                    });
                }
                break;
            case 1:
                //微信朋友圈
                if (shareImageEnabled) {
                    String shareUrl = intentExtras.getString("key_share_url");
                    Glide.with(activityContext).load(shareUrl)
                            .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap bitmap = resource;
                            // Same 16 MiB threshold and width scaling as the chat case.
                            if (resource.getByteCount() >= 2 * 8 * 1024 * 1024) {
                                int width = ArtEduApplication.screenWidth;
                                bitmap = Bitmap.createScaledBitmap(resource,
                                        width,
                                        resource.getHeight() * width / resource.getWidth(), true);
                            }
                            WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activityContext);
                            weChatShareHelper.shareImage(bitmap, 2);
                            // finish runs only after the image has loaded and been handed to the
                            // helper, so the screen waits for the Glide download.
                            finish();
                        }
                    });
                } else {
                    String shareIcon = intentExtras.getString("key_share_icon");
                    ImageFetcher.getInstance().getBitmapFromUrl(shareIcon, new CommonCallback<Drawable>() {
                        @Override
                        public void onCancelled(CancelledException exp) {
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onSuccess(Drawable drawable) {
                            Bitmap bitmap = ImageFetcher.getInstance().drawableToBitmap(drawable);
                            String shareUrl = intentExtras.getString("key_share_url");
                            // The timeline share takes its title from key_share_titlefriends, not
                            // key_share_title as the chat share does.
                            String shareTitleFriends = intentExtras.getString("key_share_titlefriends");
                            String shareContent = intentExtras.getString("key_share_content");
                            WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activityContext);
                            weChatShareHelper.shareToTimeline(shareUrl, shareContent, bitmap, shareTitleFriends);
                            finish();
                        }
                    });
                }
                break;
            case 2:
                //QQ朋友
                if (shareImageEnabled) {
                    String shareUrl = intentExtras.getString("key_share_url");
                    Glide.with(activityContext).load(shareUrl)
                            .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap bitmap = resource;
                            if (resource.getByteCount() >= 2 * 8 * 1024 * 1024) {
                                int width = ArtEduApplication.screenWidth;
                                bitmap = Bitmap.createScaledBitmap(resource,
                                        width,
                                        resource.getHeight() * width / resource.getWidth(), true);
                            }
                            // The QQ helper takes a local file path, not a bitmap, so the possibly
                            // scaled bitmap is first written to a new path from FileStorage.
                            String tmpFilePath = FileStorage.getInstance().newImageFilePath();
                            FileStorage.getInstance().saveBitmap(bitmap, tmpFilePath);
                            String qqAppId = activityContext.getResources().getString(R.string.qq_app_id);
                            // Kept in the field so onActivityResult forwards the SDK result to
                            // this same instance.
                            tencent = Tencent.createInstance(qqAppId,
                                    activityContext.getApplicationContext());
                            QqShareHelper qqShareHelper = new QqShareHelper(ShareMoreActivity.this, tencent);
                            qqShareHelper.shareLocalImage(tmpFilePath);
                            finish();
                        }
                    });
                } else {
                    // No download here: the icon goes to the QQ helper as a URL string, and the
                    // screen finishes right after the call.
                    String shareUrl = intentExtras.getString("key_share_url");
                    String shareTitle = intentExtras.getString("key_share_title");
                    String shareContent = intentExtras.getString("key_share_content");
                    String shareIcon = intentExtras.getString("key_share_icon");
                    String qqAppId = activityContext.getResources().getString(R.string.qq_app_id);
                    tencent = Tencent.createInstance(qqAppId,
                            activityContext.getApplicationContext());
                    QqShareHelper qqShareHelper = new QqShareHelper(ShareMoreActivity.this, tencent);
                    qqShareHelper.shareWebpage(shareUrl, shareContent, shareIcon, shareTitle);
                    finish();
                }
                break;
            case 3:
                //QQ空间
                if (shareImageEnabled) {
                    String shareUrl = intentExtras.getString("key_share_url");
                    Glide.with(activityContext).load(shareUrl)
                            .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap bitmap = resource;
                            // Same 16 MiB threshold and scaling as the other image cases, then the
                            // same save-to-file step as the QQ chat case.
                            if (resource.getByteCount() >= 2 * 8 * 1024 * 1024) {
                                int width = ArtEduApplication.screenWidth;
                                bitmap = Bitmap.createScaledBitmap(resource,
                                        width,
                                        resource.getHeight() * width / resource.getWidth(), true);
                            }
                            String tmpFilePath = FileStorage.getInstance().newImageFilePath();
                            FileStorage.getInstance().saveBitmap(bitmap, tmpFilePath);
                            String qqAppId = activityContext.getResources().getString(R.string.qq_app_id);
                            tencent = Tencent.createInstance(qqAppId,
                                    activityContext.getApplicationContext());
                            QqShareHelper qqShareHelper = new QqShareHelper(ShareMoreActivity.this, tencent);
                            qqShareHelper.shareLocalImageToQZone(tmpFilePath);
                            finish();
                        }
                    });
                } else {
                    String shareUrl = intentExtras.getString("key_share_url");
                    String shareTitle = intentExtras.getString("key_share_title");
                    String shareContent = intentExtras.getString("key_share_content");
                    String shareIcon = intentExtras.getString("key_share_icon");
                    String qqAppId = activityContext.getResources().getString(R.string.qq_app_id);
                    tencent = Tencent.createInstance(qqAppId,
                            activityContext.getApplicationContext());
                    QqShareHelper qqShareHelper = new QqShareHelper(ShareMoreActivity.this, tencent);
                    qqShareHelper.shareWebpageToQZone(shareUrl, shareContent, shareIcon, shareTitle);
                    // In image mode the image callback calls finish itself.
                    finish();
                }
                break;
            // Copies key_share_url to the system clipboard as plain text with the label "text";
            // the screen stays open afterwards.
            case 5:
                //复制网址
                //获取剪贴板管理器：
                String shareUrl = intentExtras.getString("key_share_url");
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", shareUrl);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.show(this, "复制成功");
                break;
            case 6:

                // lessonEnabled defaults to true, so unless the caller passes key_lesson as false
                // this deletes a short video behind its own dialog; the lesson path asks for
                // confirmation inside deleteLesson.
                if(lessonEnabled){
                    //删除 删除短视频
                    DialogHelper.showConfirmDialog(activityContext, "确定要删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Bundle.getLong returns 0 when the key is missing, so the request
                            // then carries id 0.
                            Long shortVideoId = intentExtras.getLong("key_delete_short_video_id");
                            deleteShortVideo(shortVideoId);
                        }
                    }, null);
                }else {
                    //删除课程
                    long lessonId=intentExtras.getLong("key_lesson_id");
                    deleteLesson(lessonId);
                }
                break;
            // getLong returns a primitive, 0 when missing, so these boxed Longs are never null. A
            // positive lesson id reports the lesson; any other value goes to the short video
            // branch with whatever key_short_video_id holds.
            case 7:
                //举报
                Long lessonId = this.intentExtras.getLong("key_lesson_id");
                Long shortVideoId = this.intentExtras.getLong("key_short_video_id");
                Long userId = this.intentExtras.getLong("key_reported_user_id");
                if (lessonId != null && lessonId > 0) {
                    ReportActivity.start(activityContext, false, lessonId, userId);
                } else if (shortVideoId != null) {
                    ReportActivity.start(activityContext, true, shortVideoId, userId);
                }
                // Runs whichever report screen was started.
                finish();
                break;
            case 8:
                //拉黑
                DialogHelper.showConfirmDialog(activityContext, "您确定要把他拉入黑名单吗？他将不能再关注您、给您发评论、购买您的课。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Long blackUserId = intentExtras.getLong("key_black_user_id");
                        addToBlacklist(blackUserId);
                        finish();
                    }
                }, null);
                break;
            case 10:
                //取消收藏
                long videoId = Long.valueOf(intentExtras.getLong("key_short_video_id"));//短视频id
                cancelFavorite(videoId);
                break;
            case 11:
                //海报图
                long lessonIds = intentExtras.getLong("key_lesson_id");//课程Id
                String lessonTitle = intentExtras.getString("key_share_title");//课程标题
                Bundle parmas = new Bundle();
                parmas.putLong("lessonId", lessonIds);
                parmas.putString("lessonTitle", lessonTitle);
                startActivityIfNetworkAvailable(true, ShareMoreActivity.this, parmas, LessonShareImageActivity.class);
                finish();
                break;
            case 12:
                //呼叫
                Bundle params = new Bundle();
                params.putSerializable("userAccount", userHome);
                CallToActivity.launch(activityContext, params);
                finish();
                break;
        }

    }

    /**
     * Failures are ignored silently; only a success shows a toast.
     */
    private void addToBlacklist(Long blackUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("blackUserId", blackUserId);
        HttpUtils.doGet("/blacklist/add", params, new IHttpCallback<TeacherHomeResult>() {

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errno, String message) {

            }

            @Override
            public void onNetSuccess(TeacherHomeResult result) {
                ToastUtils.show(activityContext, activityContext.getString(R.string.add_black_sucess));
            }
        });
    }
}
