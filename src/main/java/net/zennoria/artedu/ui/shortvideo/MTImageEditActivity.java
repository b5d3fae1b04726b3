/*
 * An image cropping screen that takes a list of images and a ShortVideoTalk from the intent extras
 * and builds one ZoomCropImageLayout per image, all stacked in imageContainer with only the
 * selected one visible. The three ratio buttons resize the container to fit inside allLayout,
 * whose size is read once after the first layout pass. The OK button saves each crop to a file
 * under external storage and passes the updated list on to ImageSelectPublishActivity. The code
 * relies on imageList, the adapter items and cropLayouts being kept in the same order, so that
 * index i refers to the same image in each.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ImageEditRecyclerAdapter;
import net.zennoria.artedu.crop.ZoomCropImageLayout;
import net.zennoria.artedu.model.response.ImageFolderBean;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片编辑界面
 */
@ContentView(R.layout.activity_mt_image_edit)
public class MTImageEditActivity  extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.rb_11)
    RadioButton ratio11Button;
    @ViewInject(R.id.rb_43)
    RadioButton ratio43Button;
    @ViewInject(R.id.rb_34)
    RadioButton ratio34Button;
    @ViewInject(R.id.rl_image)
    RelativeLayout imageContainer;
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.back_ll)
    LinearLayout backLayout;
    @ViewInject(R.id.btn_ok)
    TextView okButton;
    @ViewInject(R.id.ly_layout_all)
    LinearLayout allLayout;

    /**
     * Size of allLayout, recorded once by the global layout callback; both stay 0 until then.
     */
    private int containerWidth;
    private int containerHeight;

    private ArrayList<ImageFolderBean> imageList;
    private ImageEditRecyclerAdapter imageAdapter;

    private ShortVideoTalk shortVideoTalk;
    /**
     * The crop layout now visible, set by selectImage and showImageAt; its measured size is the
     * size used for every saved crop.
     */
    ZoomCropImageLayout currentCropLayout;

    /**
     * One crop layout per image, in the same order as imageList and the adapter items; every add
     * and remove must keep that order.
     */
    private List<ZoomCropImageLayout> cropLayouts = new ArrayList<>();

    private void setupViews() {

        imageAdapter = new ImageEditRecyclerAdapter(activityContext);
        imageAdapter.setItems(imageList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);

        ratio11Button.setOnCheckedChangeListener(this);
        ratio43Button.setOnCheckedChangeListener(this);
        ratio34Button.setOnCheckedChangeListener(this);

        // This can fire onCheckedChanged before the layout callback below has stored the container
        // size, so the first resize runs with zero sizes and is redone by that callback.
        ratio11Button.setChecked(true);

        //布局加载完毕
        allLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the size is captured and the 1:1 ratio applied only once, not
                // on every later layout pass.
                allLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                containerWidth = allLayout.getWidth();
                containerHeight = allLayout.getHeight();

                setAspectRatio(1.0f);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter items are the source of truth for order; crop layout i is matched to
                // item i.
                List<ImageFolderBean> items = imageAdapter.getItems();
                // A new list of the same bean objects, so the path and size written below also
                // change the adapter's beans.
                final ArrayList<ImageFolderBean> data = new ArrayList<ImageFolderBean>();
                data.addAll(items);
                for (int i = 0; i < items.size(); i++) {
                    ZoomCropImageLayout cropLayout = cropLayouts.get(i);
                    // Every image is cropped to the visible layout's measured size, so all outputs
                    // share one width and height.
                    final int height = currentCropLayout.getMeasuredHeight();
                    final int width = currentCropLayout.getMeasuredWidth();
                    cropLayout.setViewSize(width, height);
                    // Each file is named by the current time in milliseconds under an emiaoimage
                    // folder in external storage.
                    final String path = Environment.getExternalStorageDirectory().toString() + "/emiaoimage/" + System.currentTimeMillis() + ".jpg";
                    cropLayout.saveCrop(path);
                    data.get(i).path = path;
                    data.get(i).width = width;
                    data.get(i).height = height;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataList", data);
                bundle.putSerializable("ShortVideoTalk", shortVideoTalk);
                ImageSelectPublishActivity.start(activityContext, bundle);
                finish();
            }
        });
    }

    // 选择或者添加图片
    public void pickImages() {
        Bundle bundle = new Bundle();
        imageList.clear();//清空数据列表
        List<ImageFolderBean> items = imageAdapter.getItems();
        imageList.addAll(items);
        bundle.putSerializable("dataList", imageList);
        ImageSelectActivity.startForResult(this, bundle, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A null intent leaves the current images and crop layouts unchanged; the result code
            // is not checked.
            case 500: {//选择图片后返回
                if (data != null) {
                    imageList = (ArrayList<ImageFolderBean>) data.getSerializableExtra("dataList");
                    // The crop layouts are rebuilt from scratch so their order matches the
                    // returned list.
                    imageContainer.removeAllViews();
                    cropLayouts.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        ZoomCropImageLayout cropImageLayout = new ZoomCropImageLayout(this);
                        cropImageLayout.setVisibility(View.VISIBLE);
                        cropLayouts.add(cropImageLayout);
                        imageContainer.addView(cropImageLayout);
                        cropImageLayout.setImage(imageList.get(i).path);
                    }


                    for (int i = 0; i < imageList.size(); i++) {
                        ImageFolderBean imageFolderBean = imageList.get(i);
                        if (i == 0) {
                            imageFolderBean.isSelect = true;
                        } else {
                            imageFolderBean.isSelect = false;
                        }
                    }
                    // Resets to 1:1 and the first image, the same state onCreate sets up.
                    ratio11Button.setChecked(true);
                    selectImage(0);

                    imageAdapter.setItems(imageList);
                    imageAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Calls with checked false are ignored, so only the newly checked button triggers a
        // resize.
        if(checked) {
            switch (compoundButton.getId()) {
                case R.id.rb_11:
                    setAspectRatio(1.0f);
                    break;
                case R.id.rb_43:
                    setAspectRatio(4.0f / 3);
                    break;
                case R.id.rb_34:
                    setAspectRatio(3.0f / 4);
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intentExtras comes from BaseActivity; "dataList" must hold the image list, since it is
        // used without a null check.
        imageList = (ArrayList<ImageFolderBean>) intentExtras.getSerializable("dataList");
        shortVideoTalk = (ShortVideoTalk) intentExtras.getSerializable("ShortVideoTalk");
        for (int i = 0; i < imageList.size(); i++) {
            ImageFolderBean imageFolderBean = imageList.get(i);
            if(i==0) {
                imageFolderBean.isSelect = true;
            }else {
                imageFolderBean.isSelect = false;
            }
        }
        // The injected views are used here, so they must already be bound once super.onCreate
        // returns.
        for (int i = 0; i < imageList.size(); i++) {
            ZoomCropImageLayout cropImageLayout = new ZoomCropImageLayout(this);
            cropImageLayout.setVisibility(View.VISIBLE);
            cropLayouts.add(cropImageLayout);
            imageContainer.addView(cropImageLayout);
            cropImageLayout.setImage(imageList.get(i).path);
        }

        // Runs before the first measure pass, so the measured sizes inside selectImage are still 0
        // here.
        selectImage(0);

        setupViews();
    }

    /**
     * 显示第几张图片
     */
    private void selectImage(int which) {
        for (int i = 0; i < cropLayouts.size(); i++) {
            ZoomCropImageLayout cropLayout = cropLayouts.get(i);
            if(which==i){
                currentCropLayout = cropLayout;
                cropLayout.setVisibility(View.VISIBLE);
            }else {
                cropLayout.setVisibility(View.GONE);
            }
        }

        currentCropLayout.setImage(imageList.get(which).path);

        int height = currentCropLayout.getMeasuredHeight();
        int width = currentCropLayout.getMeasuredWidth();

        int left = 0, top = 0, right, bottom;

        if (ratio11Button.isChecked()) {
            // 1:1
            if (height >= width) {
                top = (height - width) / 2;
                bottom = top + width;
                right = width;
            } else {
                left = (width - height) / 2;
                right = left + height;
                bottom = height;
            }
        } else if (ratio43Button.isChecked()) {
            // 4:3
            float ratio = 4 / 3;
            float r = width / height;
            if (ratio > r) {
                height = (int) (width / ratio);
                top = (currentCropLayout.getMeasuredHeight() - height) / 2;
            } else {
                width = (int) (height * ratio);
                left = (currentCropLayout.getMeasuredWidth() - width) / 2;
            }

            right = left + width;
            bottom = top + height;

        } else if (ratio34Button.isChecked()) {
            // 3:4
            float ratio = 3 / 4;
            float r = width / height;
            if (ratio > r) {
                //高
                height = (int) (width / ratio);
                top = (currentCropLayout.getMeasuredHeight() - height) / 2;
            } else {
                width = (int) (height * ratio);
                left = (currentCropLayout.getMeasuredWidth() - width) / 2;
            }

            right = left + width;
            bottom = top + height;
        } else {
            left = 0;
            right = 0;
            bottom = 0;
        }
        currentCropLayout.layout(left, top, right, bottom);
    }

    // 外部调用，显示第几张
    public void showImageAt(int which) {
        ImageFolderBean item = imageAdapter.getItem(which);
        for (int i = 0; i < cropLayouts.size(); i++) {
            ZoomCropImageLayout cropLayout = cropLayouts.get(i);
            if(which==i){
                currentCropLayout = cropLayout;
                cropLayout.setVisibility(View.VISIBLE);
            }else {
                cropLayout.setVisibility(View.GONE);
            }
        }
        currentCropLayout.setImage(item.path);
    }

    /**
     * Removes index which from imageList, the container and cropLayouts together so the three stay
     * aligned. It then selects the first remaining image at the 1:1 ratio.
     */
    public void removeImage(int which){
        imageList.remove(which);
        ZoomCropImageLayout removeView = cropLayouts.get(which);//要删除的
        imageContainer.removeView(removeView);
        cropLayouts.remove(which);

        ratio11Button.setChecked(true);

        for (int i = 0; i < imageList.size(); i++) {
            ImageFolderBean imageFolderBean = imageList.get(i);
            if(i==0) {
                imageFolderBean.isSelect = true;
            }else {
                imageFolderBean.isSelect = false;
            }
        }

        imageAdapter.setItems(imageList);
        imageAdapter.notifyDataSetChanged();
        showImageAt(0);
    }

    public static void start(Context context, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, MTImageEditActivity.class);
    }


    private void setAspectRatio(float ratio) {

        int textureW  = ArtEduApplication.screenWidth;
        int height = (int) (textureW / ratio);

        // While both sizes are 0 this float division gives NaN, the comparison below is false, and
        // the container gets 0 by 0 until the layout callback reruns it.
        float viewRatio = (float) containerWidth / containerHeight; //容器的宽高比

        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
        // For example, with allLayout at 1080x1500 the view ratio is 0.72. A ratio of 4/3 (about
        // 1.33) is wider, so the container becomes 1080x810, and 3/4 (0.75) gives 1080x1440.
        if(ratio  >= viewRatio) {
            layoutParams.width = containerWidth;
            layoutParams.height = (int) (layoutParams.width / ratio );
        }else {
            layoutParams.height = containerHeight;
            layoutParams.width = (int) (ratio * layoutParams.height );
        }
        imageContainer.setLayoutParams(layoutParams);

        for (int i = 0; i < cropLayouts.size(); i++) {
            ZoomCropImageLayout cropLayout = cropLayouts.get(i);

            ViewGroup.LayoutParams params = cropLayout.getLayoutParams();
            params.height = height;
            params.width = textureW;
            cropLayout.setLayoutParams(params);
            cropLayout.requestLayout();
        }
    }
}
