/*
 * Shows one image with draggable talk tags laid over it, and keeps a LinkedHashMap from talk id to
 * name beside the list of tag views so that an id is not added twice. addTag and syncTags create
 * TalkTagView children. Each tag reports its first measurement through a callback, which turns its
 * stored fractions of the layout size into margins, or centres it when no position was given,
 * waiting for a global layout pass if the layout has no size yet. While editing, the shared touch
 * listener drags tags by changing their margins within the layout's bounds, and getTalkTagList
 * turns those margins back into fractions.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.model.TalkTagBean;

/**
 * 闲聊多标签控件
 * <p>
 * <p>
 * 单标签由左右标签拼接
 */
public class TalkTagLayout extends RelativeLayout {

    /**
     * Set in each constructor before init runs, because init builds the ImageView from it.
     */
    private Context context;

    /**
     * Tag views in the order they were added, kept in step with talkMap and with this layout's
     * children.
     */
    private List<TalkTagView> tagViews = new ArrayList<>();
    /**
     * A LinkedHashMap, so key iteration follows insertion order; an id mapped to a non-empty name
     * blocks a second addTag for it.
     */
    private HashMap<Long, String> talkMap = new LinkedHashMap<>();
    /**
     * Handed only to tags created after it is set; earlier tags keep what they had.
     */
    private TalkTagView.OnTagClickListener clickCallback;
    /**
     * Read when addTag creates a view, where it decides which buttons are wired and shown, and on
     * every touch, where false stops dragging.
     */
    private Boolean isEdit = true;


    /**
     * Returns the live map rather than a copy, so changes made through it also change which ids
     * addTag and syncTags treat as present.
     */
    public HashMap<Long, String> getTalkMap() {
        return talkMap;
    }

    /**
     * Each tag's bean is copied before its side and position are set, so the views keep their own
     * values and every call gives the same list.
     */
    public List<TalkTagBean> getTalkTagList(){

        List<TalkTagBean> result = new ArrayList<>();

        for(TalkTagView tagView : tagViews){
            //位置
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
            float x =0;
            float y= 0;
            //Bean
            TalkTagBean viewBean = tagView.getBean();
            TalkTagBean bean = new TalkTagBean();
            bean.talkId = viewBean.talkId;
            bean.talkName = viewBean.talkName;
            bean.isLeft = viewBean.isLeft;
            //如果是左标签
            if (bean.isLeft) {
                // For a tag whose bean.isLeft is true, x is its right edge: a layout 1000 px wide,
                // leftMargin 300 and a tag 200 px wide give (300 + 200) / 1000 = 0.5.
                x = ((float) (params.leftMargin + tagView.getWidth())) / ((float) getMeasuredWidth());
                // y is the tag's vertical centre; getHeight() / 2 is integer division.
                y = (params.topMargin + tagView.getHeight() / 2) / ((float) getMeasuredHeight());

                //如果是右标签
            } else {
                // Otherwise x is the tag's left edge as a fraction of the layout width.
                x = params.leftMargin / ((float) getMeasuredWidth());
                y = (params.topMargin + tagView.getHeight() / 2) / ((float) getMeasuredHeight());

            }
            // Inverts the side back, because addTag stores the opposite of the caller's isLeft in
            // each view's bean.
            bean.isLeft = !bean.isLeft;
            bean.x = x;
            bean.y = y;
            result.add(bean);

        }

        return result;
    }



    public void setClickBack(TalkTagView.OnTagClickListener callback) {
        this.clickCallback = callback;
    }

    public void setImage(String path) {
        Glide.with(context).load(new File(path)).into(imageView);
    }

    public void setImageUrl(String path) {
        Glide.with(context).load(path).into(imageView);
    }

    public void setmIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    private void init() {
        tagWidth = ArtEduApplication.screenWidth;
        imageView = new ImageView(context);

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                tagWidth,
                LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(param);

        // addView with explicit sizes creates new default params, so the image ends up screen-wide
        // and as tall as this layout, not wrap_content as set above.
        addView(imageView, tagWidth, LayoutParams.MATCH_PARENT);
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int rwidth = imageView.getWidth();
                int rheight = imageView.getHeight();

            }
        });
    }

    private int tagWidth;

    private ImageView imageView;

    /**
     * x and y are fractions of the layout size, or both null to centre the tag; isLeft is inverted
     * before it reaches the view, so false shows the left container.
     */
    public void addTag(final long talkId, String talkName, Float x, Float y, Boolean isLeft) {
        //标签已经有了，不用加了
        String talkName2 = talkMap.get(talkId);
        // An id already mapped to a non-empty name returns early; an empty name counts as absent,
        // and the tag is added again.
        if (talkName2 != null && talkName2.length() >= 1) {
            return;
        }
        talkMap.put(talkId, talkName);
        // isEdit goes into the view's isLeftTag parameter.
        final TalkTagView talkTagView = new TalkTagView(context, talkId, talkName, isEdit, x, y,!isLeft);
        if (clickCallback != null) {
            talkTagView.setOnClickCallback(clickCallback);
        }
        tagViews.add(talkTagView);

        addView(talkTagView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        talkTagView.setOnTouchListener(touchListener);
        // Runs on the tag's first measure, when its own size is known and its margins can be
        // computed.
        talkTagView.setOnMeasurceCallback(new TalkTagView.OnTagMeasureCallback() {
            @Override public void onTagMeasured(final View v, final TalkTagBean bean, int width, int height) {

                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                if (bean.x == null || bean.y == null) {
                    final int width2 = getMeasuredWidth();
                    final int height2 = getMeasuredHeight();
                    // If this layout has not been measured yet, placement waits for the next
                    // global layout pass, when both sizes are known.
                    if (width2 == 0 || height2 == 0) {
                        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int width3 = getMeasuredWidth();
                                int height3 = getMeasuredHeight();

                                // Centres the tag: a layout 800 px high and a tag 60 px high give
                                // topMargin 370.
                                params.topMargin = (int) ((getMeasuredHeight() - v.getMeasuredHeight()) / 2f);
                                params.leftMargin = (int) ((getMeasuredWidth() - v.getMeasuredWidth()) / 2f);
                                v.setLayoutParams(params);
                            }
                        });
                    } else {
                        params.topMargin = (int) ((getMeasuredHeight() - v.getMeasuredHeight()) / 2f);
                        params.leftMargin = (int) ((getMeasuredWidth() - v.getMeasuredWidth()) / 2f);
                    }
                } else {

                    //判断是否可以直接开始初始化位置
                    final int viewHeight2 = v.getMeasuredHeight();
                    final int viewWidth2 = v.getMeasuredWidth();
                    final int width2 = getMeasuredWidth();
                    final int height2 = getMeasuredHeight();
                    if (width2 == 0 || height2 == 0) {
                        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int width = getMeasuredWidth(); //这就是布局的宽度+padding
                                int height = getMeasuredHeight();
                                // isLeft is the caller's flag; when it is false, x marks the tag's
                                // right edge, so the tag width is subtracted: layout 1000, x 0.5,
                                // tag 200 give leftMargin 300.
                                if (!isLeft) {
                                    params.leftMargin = (int) (getMeasuredWidth() * bean.x) - viewWidth2;
                                    // y marks the vertical centre, so half the tag height is
                                    // subtracted.
                                    params.topMargin = (int) (getMeasuredHeight() * bean.y) - viewHeight2 / 2;
                                } else {
                                    params.leftMargin = (int) (getMeasuredWidth() * bean.x);
                                    params.topMargin = (int) (getMeasuredHeight() * bean.y) - viewHeight2 / 2;
                                }
                                v.setLayoutParams(params);

                            }
                        });

                    } else {
                        getMeasuredWidth();
                        getMeasuredHeight();
                        if (!isLeft) {
                            params.leftMargin = (int) (getMeasuredWidth() * bean.x) - viewWidth2;
                            params.topMargin = (int) (getMeasuredHeight() * bean.y) - viewHeight2 / 2;
                        } else {
                            params.leftMargin = (int) (width2 * bean.x);
                            params.topMargin = (int) (height2 * bean.y) - viewHeight2 / 2;
                        }
                    }
                }

                v.setLayoutParams(params);

            }

            // Called from the tag's delete buttons; dropping the view from the layout, the list
            // and the map lets its id be added again.
            @Override public void onTagRemoved(View v) {

                removeView(v);
                tagViews.remove(v);
                TalkTagBean bean = ((TalkTagView) v).getBean();
                talkMap.remove(bean.talkId);
            }
        });
    }

    /**
     * Removes only the tag views; the image view stays.
     */
    public void clearTags() {
        for (int i = 0; i < tagViews.size(); i++) {
            removeView(tagViews.get(i));
        }
        tagViews.clear();
        talkMap.clear();
    }

    /**
     * Ids in tagTalkMap that are not yet mapped are added centred, and mapped ids without a
     * non-empty name there are removed; tags that already exist stay where they are even if their
     * name has changed.
     */
    public void syncTags(HashMap<Long, String> tagTalkMap) {

        Set<Long> longSet = tagTalkMap.keySet();
        //添加
        for (long talkId : longSet) {
            String talkName = tagTalkMap.get(talkId);
            String talkName2 = talkMap.get(talkId);

            if (talkName2 == null || talkName2.length() < 1) {
                // A new tag gets no position and the caller flag true, so its view shows the right
                // container.
                addTag(talkId, talkName, null, null, true);
            }
            //如果2之前就存在，而且没有变化，则不动

        }
        //移除

        List<Long> willRemoveId = new ArrayList<>();
        // Ids are collected first, so talkMap is not changed while its key set is iterated.
        Set<Long> longSet2 = talkMap.keySet();
        for (long talkId : longSet2) {
            String talkName = tagTalkMap.get(talkId);
            if (talkName == null || talkName.length() < 1) {
                willRemoveId.add(talkId);
            }

        }
        List<Integer> willRemovePositions = new ArrayList<>();

        for (int i = 0; i < willRemoveId.size(); i++) {
            long removeId = willRemoveId.get(i);

            // Views are detached and unmapped here, but removal from tagViews waits so that the
            // indexes j stay valid for the rest of the scan.
            for (int j = 0; j < tagViews.size(); j++) {
                TalkTagView tagView = tagViews.get(j);
                TalkTagBean bean = tagView.getBean();
                if (bean.talkId == removeId) {
                    talkMap.remove(removeId);
                    willRemovePositions.add(j);
                    removeView(tagView);
                }
            }
        }
        // Puts later-found indexes first; when they were found in ascending order, removing index
        // 3 before index 1 keeps index 1 pointing at the right view.
        Collections.reverse(willRemovePositions);
        for (int i = 0; i < willRemovePositions.size(); i++) {
            // Unboxed to int, so remove(int) removes by index rather than remove(Object) searching
            // for an Integer.
            int position = willRemovePositions.get(i);
            tagViews.remove(position);
        }

    }

    public TalkTagLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TalkTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TalkTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 标签拖动监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Reference point in the touched view's coordinates; both values at 0 means none is set
        // yet for this gesture.
        private float startX = 0f;
        private float startY = 0f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returning false lets the event through to the tag's own click handling.
            if (!isEdit) {
                return false;
            }

            //移动
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // The first move only records the reference point, so the drag starts from where
                // the finger is at that moment.
                if (startX == 0f && startY == 0f) {
                    startY = event.getY();
                    startX = event.getX();
                } else {
                    // Because the view moves under the finger, the finger's position in view
                    // coordinates returns toward the reference, so each offset is only the new
                    // motion.
                    moveView(v, event.getX() - startX, event.getY() - startY);
                }


                //按下
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = 0f;
                startY = 0f;
                // Keeps parents from intercepting the gesture while a tag is dragged; the UP
                // branch allows it again.
                TalkTagLayout.this.requestDisallowInterceptTouchEvent(true);

            //手指抬起
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                TalkTagLayout.this.requestDisallowInterceptTouchEvent(false);

            }
            return true;
        }

        private void moveView(View v, float x, float y) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

            // The compound assignment truncates the float sum to int: margin 100 plus 2.7 gives
            // 102.
            params.topMargin += y;
            params.leftMargin += x;
            if (params.topMargin <= 0) {
                params.topMargin = 0;
            }
            if (params.leftMargin <= 0) {
                params.leftMargin = 0;
            }

            // Keeps the tag inside the layout: layout 1000, tag 200 and leftMargin 850 become
            // leftMargin 800.
            if (params.leftMargin + v.getMeasuredWidth() > TalkTagLayout.this.getMeasuredWidth()) {
                params.leftMargin = TalkTagLayout.this.getMeasuredWidth() - v.getMeasuredWidth();
            }
            if (params.topMargin + v.getMeasuredHeight() > TalkTagLayout.this.getMeasuredHeight()) {
                params.topMargin = TalkTagLayout.this.getMeasuredHeight() - v.getMeasuredHeight();
            }

            v.setLayoutParams(params);
        }

    };

}
