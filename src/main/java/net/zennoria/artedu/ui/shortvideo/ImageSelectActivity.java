/*
 * Lets the user pick up to ten images from the device gallery, or take one with the camera, and
 * then hands the picks on. MediaLoader delivers lists to the handler under three codes: 1 for all
 * images, 2 for the folder list in the popup, and 3 for one folder's images. Before updating the
 * grid, the handler copies selection flags onto the new list. selectedImages holds the picks in
 * the order they were made; selectImage and deselectImage change it, and the horizontal strip and
 * count follow it. When launched with an existing "dataList", the picks are returned as a result;
 * otherwise they go to MTImageEditActivity together with the "ShortVideoTalk" extra.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ImageFolderAdapter;
import net.zennoria.artedu.adapter.ImageSelectAdapter;
import net.zennoria.artedu.adapter.ImageSelectRecyclerAdapter;
import net.zennoria.artedu.model.response.ImageFolderBean;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.util.MediaLoader;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_image_select)
public class ImageSelectActivity extends BaseActivity {

    @ViewInject(R.id.fl_titlebar)
    FrameLayout titleBar;
    @ViewInject(R.id.back_ll)
    LinearLayout backLayout;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.btn_ok)
    ImageButton okButton;
    @ViewInject(R.id.list_gridview)
    GridView folderGrid;
    @ViewInject(R.id.ly_botton_view)
    LinearLayout bottomLayout;
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_select_in_image)
    TextView selectCountView;
    @ViewInject(R.id.tv_button_next)
    TextView nextButton;

    /**
     * Created anew by showPopup each time it opens; togglePopup dismisses it only when the title
     * is selected, and the title starts unselected, so the first toggle opens it.
     */
    private PopupWindow popupWindow;
    /**
     * Created in initViews; compared by path everywhere, so two beans with the same path count as
     * one pick.
     */
    private ArrayList<ImageFolderBean> selectedImages;

    private ImageSelectAdapter folderAdapter;
    private ImageFolderAdapter popupAdapter;
    private ImageSelectRecyclerAdapter selectedAdapter;
    /**
     * Set just before the camera opens and read back when the result with code 112 arrives.
     */
    private String capturePath;
    /**
     * Non-null means the caller is editing an existing set, which makes the next button return a
     * result instead of opening the editor.
     */
    private ArrayList<ImageFolderBean> inputImages;
    private ShortVideoTalk talk;

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the activity's
     * main thread, so dispatchMessage can touch views and adapters.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    ArrayList<ImageFolderBean> list = (ArrayList<ImageFolderBean>) msg.obj;
                    // For each pick, its flag is copied onto every loaded entry with the same
                    // path. If "/a.jpg" is picked and the new list contains "/a.jpg", that grid
                    // cell shows as selected. The cost is picks times list size.
                    for (int j = 0; j < selectedImages.size(); j++) {
                        ImageFolderBean selected = selectedImages.get(j);
                        for (int i = 0; i < list.size(); i++) {
                            ImageFolderBean image = list.get(i);
                            if (selected.path.equals(image.path)) {
                                image.isSelect = selected.isSelect;
                            }

                        }
                    }
                    // The delivered list replaces the grid's contents entirely.
                    folderAdapter.setItems(list);
                    folderAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    ArrayList<ImageFolderBean> popList = (ArrayList<ImageFolderBean>) msg.obj;
                    // Only the popup's folder list changes; the grid is untouched.
                    popupAdapter.setItems(popList);
                    popupAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Same flag copy as code 1, applied to a single folder's images.
                    ArrayList<ImageFolderBean> folderImageList = (ArrayList<ImageFolderBean>) msg.obj;
                    for (int j = 0; j < selectedImages.size(); j++) {
                        ImageFolderBean selected = selectedImages.get(j);
                        for (int i = 0; i < folderImageList.size(); i++) {
                            ImageFolderBean image = folderImageList.get(i);
                            if (selected.path.equals(image.path)) {
                                image.isSelect = selected.isSelect;
                            }

                        }
                    }
                    folderAdapter.setItems(folderImageList);
                    folderAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    private void initViews() {

        folderAdapter = new ImageSelectAdapter(activityContext);
        folderGrid.setAdapter(folderAdapter);
        // Results arrive asynchronously through the handler under code 1.
        MediaLoader.loadAllImages(this, handler, 1);

        selectedAdapter = new ImageSelectRecyclerAdapter(activityContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(selectedAdapter);

        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ImageFolderBean imageFolderBean = (ImageFolderBean) folderAdapter.getItem(position);
                selectImage(imageFolderBean);
            }
        });

        titleView.setSelected(false);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In editing mode the picks come back under "dataList" with result code 500, which
                // the caller must check.
                if (inputImages != null) {
                    Intent intent = new Intent();
                    intent.putExtra("dataList", selectedImages);
                    setResult(500, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataList", selectedImages);
                    bundle.putSerializable("ShortVideoTalk", talk);
                    // Otherwise the picks and the talk go to the editor, and this screen closes
                    // either way.
                    MTImageEditActivity.start(activityContext, bundle);
                    finish();
                }

            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Any incoming list is copied into a new list, so removing picks here does not shrink the
        // caller's list object, though the flags are set on the same bean objects.
        selectedImages = new ArrayList<>();

        if (inputImages != null) {
            selectedImages.addAll(inputImages);
            // 传入的图片全部标记为已选
            for (int i = 0; i < selectedImages.size(); i++) {
                ImageFolderBean image = selectedImages.get(i);
                image.isSelect = true;
            }
            // Code 1 is also used to show the passed-in picks in the grid; whichever code-1
            // message is handled last decides what the grid shows.
            Message message = new Message();
            message.what = 1;
            message.obj = selectedImages;
            handler.sendMessage(message);
            selectedAdapter.setItems(selectedImages);
            selectedAdapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.VISIBLE);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    /**
     * Does nothing when the permission helper returns false; the user has to tap again after
     * granting.
     */
    private void takePhoto() {
        if (!requestStorageAndCameraPermissions()) {
            return;
        }

        capturePath = FileStorage.getInstance().newImageFilePath();
        File file = new File(capturePath);
        // Deletes any stale file at the new path so the camera's output is the only content there.
        if (file.exists()) {
            file.delete();
        }
        Uri imageUri = Uri.fromFile(file);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera app writes the full image to this file Uri; the result intent itself is not
        // read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 112);
    }

    // 切换图片目录列表
    private void togglePopup() {
        // The title's selected state records whether the popup is open, and the arrow icon flips
        // to match.
        if (titleView.isSelected()) {
            titleView.setSelected(false);
            Drawable imageVector = getResources().getDrawable(R.drawable.icon_image_select_down);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, imageVector, null);
            popupWindow.dismiss();
        } else {
            titleView.setSelected(true);
            Drawable imageVector = getResources().getDrawable(R.drawable.icon_image_select_up);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, imageVector, null);
            showPopup();
        }
    }

    private void showPopup() {

        // The view, adapter and popup are rebuilt on every open, and the folder list is reloaded
        // under code 2.
        View contentView = View.inflate(activityContext, R.layout.pop_image_select_list, null);

        ListView listView = (ListView) contentView.findViewById(R.id.listview);

        popupAdapter = new ImageFolderAdapter(activityContext);
        listView.setAdapter(popupAdapter);
        MediaLoader.loadFolders(this, handler, 2);

        popupWindow = new PopupBuilder(contentView, titleBar).build();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageFolderBean bean = (ImageFolderBean) popupAdapter.getItem(position);
                // Row 0 means all images. For any other row, bean.path is treated as a file inside
                // the folder, so its parent is loaded: "/sdcard/DCIM/Camera/x.jpg" loads
                // "/sdcard/DCIM/Camera".
                if (position == 0) {
                    MediaLoader.loadAllImages(ImageSelectActivity.this, handler, 1);
                } else {
                    File folder = new File(bean.path);
                    MediaLoader.loadFolderImages(activityContext, folder.getParentFile().getAbsolutePath(), handler, 3);
                }
                // Closes the popup and resets the arrow before renaming the title after the chosen
                // entry.
                togglePopup();
                titleView.setText(bean.fileName);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful capture with code 112 counts. The new photo goes through selectImage,
        // so the ten-image limit and the toggle apply, but it is not added to the grid list.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            if (capturePath != null) {
                ImageFolderBean imageFolderBean = new ImageFolderBean();
                imageFolderBean.path = capturePath;
                selectImage(imageFolderBean);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If storage permission is not yet granted, the method returns before reading extras or
        // calling initViews, so no adapters or listeners are set.
        if (!requestStoragePermission()) {
            return;
        }

        // Both extras are optional; a missing "dataList" selects the new-selection mode.
        inputImages = (ArrayList<ImageFolderBean>) intentExtras.getSerializable("dataList");
        talk = (ShortVideoTalk) intentExtras.getSerializable("ShortVideoTalk");

        initViews();

    }

    /**
     * Toggles by path: an image that is already picked is removed, otherwise it is added. With ten
     * picks already made, an eleventh is refused with a toast and nothing changes.
     */
    private void selectImage(ImageFolderBean imageFolderBean) {

        boolean hasSelected = false;
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageFolderBean image = selectedImages.get(i);
            if (image.path.equals(imageFolderBean.path)) {
                hasSelected = true;
            }
        }
        if (hasSelected) {
            deselectImage(imageFolderBean);
        } else {
            if (selectedImages.size() >= 10) {
                ToastUtils.show(activityContext, "最多可编辑十张图片");
            } else {
                // The flag is set on the bean passed in, which is the grid's own item for taps and
                // a fresh bean for camera shots.
                imageFolderBean.isSelect = true;
                folderAdapter.notifyDataSetChanged();
                bottomLayout.setVisibility(View.VISIBLE);
                selectedImages.add(imageFolderBean);
                selectedAdapter.setItems(selectedImages);
                selectedAdapter.notifyDataSetChanged();
                // The count label is updated only by this method and deselectImage.
                selectCountView.setText(selectedImages.size() + "");
            }
        }
    }


    public static void start(Context context, Bundle extras) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, extras,
                ImageSelectActivity.class);
    }

    /**
     * Use this with a "dataList" extra to get the code 500 result back.
     */
    public static void startForResult(BaseActivity context, Bundle extras, int requestCode) {
        BaseActivity.startActivityForResultIfNetworkAvailable(true, context, extras,
                ImageSelectActivity.class, requestCode);
    }

    /**
     * Removes the pick whose path matches; because the scan does not stop early, the last match is
     * the one removed. The flag is cleared on every grid entry with that path, and the bottom bar
     * hides once no picks remain.
     */
    public void deselectImage(ImageFolderBean imageFolderBean) {
        int index = 0;
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageFolderBean image = selectedImages.get(i);
            if (image.path.equals(imageFolderBean.path)) {
                index = i;
            }
        }
        List<ImageFolderBean> list = folderAdapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            ImageFolderBean imageFolder = list.get(i);
            if (imageFolder.path.equals(imageFolderBean.path)) {
                imageFolder.isSelect = false;
            }
        }

        selectedImages.remove(index);
        if (selectedImages.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
        }
        selectedAdapter.setItems(selectedImages);
        selectedAdapter.notifyDataSetChanged();
        selectCountView.setText(selectedImages.size() + "");
        folderAdapter.notifyDataSetChanged();
    }
}
