/*
 * Shows a swipeable strip of images with clickable tags, plus a "current / total" counter. Each
 * page is a TalkTagLayout. setImages sizes the frame to full screen width at the source aspect
 * ratio, stores the source size and installs a new adapter. The adapter then builds pages on
 * demand from the shared screenWidth, origWidth and origHeight fields. A tag click calls
 * openTalkTopic, which fetches the tag's details over HTTP and, on success, opens the topic
 * activity with a bundle that depends on the tag type.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.ImageEditStringBean;
import net.zennoria.artedu.model.TalkTagBean;
import net.zennoria.artedu.model.response.ImageTopicResponse;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ImageDetailHeaderView extends FrameLayout {

    @ViewInject(R.id.cate_advert_viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.tv_scl_num)
    private TextView sclNumText;

    @ViewInject(R.id.tv_all_num)
    private TextView allNumText;

    @ViewInject(R.id.rl_all_view)
    private RelativeLayout allViewLayout;

    /**
     * Screen width in pixels, copied from the application in initView; both the frame and every
     * page use it as their width.
     */
    private int screenWidth;
    /**
     * Source image size from the last setImages call; instantiateItem reads both to size each
     * page.
     */
    private int origWidth;
    private int origHeight;

    public ImageDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The layout must be inflated into this view before inject runs, since the annotated
        // fields are bound to views inside it.
        inflate(context, R.layout.layout_image_detail_header, this);
        x.view().inject(this);
        screenWidth = ArtEduApplication.screenWidth;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based but the counter is one-based. The int sum is done before
                // string concatenation, so position 1 shows "2", not "11".
                sclNumText.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public ImageDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setImages(List<ImageEditStringBean> data, int origWidth, int origHeight) {
        // Null or empty data only shows a toast; the counter, frame size and any earlier adapter
        // are left as they were.
        if (data == null || data.size() < 1) {
            ToastUtils.show(getContext(), "图片不存在");
            return;
        }
        sclNumText.setText("1");
        // For three images the counter reads "1" and "/ 3".
        allNumText.setText("/ " + data.size());

        ViewGroup.LayoutParams params = allViewLayout.getLayoutParams();
        params.width = screenWidth;
        // The height keeps the source aspect ratio at full screen width, using integer math. For
        // example, width 1080 and source 800x600 give 1080*600/800 = 810. A zero origWidth keeps
        // it square.
        params.height = origWidth == 0 ? params.width : params.width * origHeight / origWidth;
        allViewLayout.setLayoutParams(params);

        // These are stored before setAdapter because instantiateItem reads them to size each page,
        // and the pager may create pages as soon as the adapter is set.
        this.origWidth = origWidth;
        this.origHeight = origHeight;

        ViewPagerAdapter adapter = new ViewPagerAdapter(data);
        viewPager.setAdapter(adapter);
    }

    /**
     * Inner, non-static class so pages can use the outer view's context, screen width and stored
     * source size; getCount follows the size of the list it was given.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<ImageEditStringBean> beans;

        public ViewPagerAdapter(List<ImageEditStringBean> beans) {
            this.beans = beans;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Every page object comes from instantiateItem, so the cast to TalkTagLayout holds;
            // removing it undoes the addView there.
            container.removeView((TalkTagLayout) object);
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageEditStringBean bean = beans.get(position);
            TalkTagLayout imageLayout = new TalkTagLayout(getContext());
            imageLayout.setClickBack(new TalkTagView.OnTagClickListener() {

                @Override
                public void onTagClicked(TalkTagBean tagBean) {
                    // 打开标签页
                    openTalkTopic(tagBean.talkId);
                }
            });

            // Each page matches the frame size set in setImages, using the shared source size
            // rather than a per-image size.
            imageLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, origWidth == 0 ? screenWidth : screenWidth * origHeight / origWidth));
            imageLayout.setImageUrl(bean.imgUrl);
            imageLayout.setmIsEdit(false);
            // A null tag list gives a page with the image and no tags; each tag name is shown with
            // a leading "#".
            if (bean.talkList != null) {
                for (int j = 0; j < bean.talkList.size(); j++) {
                    TalkTagBean tagBean = bean.talkList.get(j);
                    imageLayout.addTag(tagBean.talkId, "#" + tagBean.talkName, tagBean.x, tagBean.y, tagBean.isLeft);
                }
            }

            // The page view is both added to the container and returned as the page key, which is
            // why isViewFromObject compares by identity.
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Called from each page's tag listener with the clicked tag's talkId, which goes into the
     * query string of the GET request.
     */
    public void openTalkTopic(long talkId) {
        // 获取标签详情，按标签类型传入不同参数后打开专题页
        HttpUtils.doGet("/shortvideo/talk/details?talkId="
                + talkId, null, new IHttpCallback<ImageTopicResponse>() {

            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(ImageTopicResponse response) {
                if (response != null && response.data != null) {
                    ShortVideoTalk data = response.data;
                    Bundle bundle = new Bundle();
                    // Type 1 also passes contentId as lessonId and sets isTrue; other types pass
                    // only the talk object.
                    if (data.type == 1) {
                        bundle.putSerializable("item", data);
                        bundle.putLong("lessonId", data.contentId);
                        bundle.putBoolean("isTrue", true);
                    } else {
                        bundle.putSerializable("item", data);
                    }
                    BaseActivity.startActivityIfNetworkAvailable(true, getContext(), bundle, ShortVideoTopicMoreInfoActivity2.class);
                } else {
                    // A missing response or missing data shows a toast instead of opening the
                    // topic page.
                    ToastUtils.show(getContext(), "该专题标签不存在");
                }
            }

            @Override
            public void onNetFail(int error, String msg) {
                ToastUtils.show(getContext(), msg);
            }
        });
    }
}
