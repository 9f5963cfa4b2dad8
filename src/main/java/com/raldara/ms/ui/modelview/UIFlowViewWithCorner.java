/*
 * Builds a fixed-size card that stacks a UIFlowView filling the whole container under a corner
 * ImageView pinned to the top-right. Construction sizes the container from the display width and
 * adds both children. bindItem then sets the flow view's activated state and, when the item
 * carries a corner image URL, resizes the corner view and loads that image into it through the
 * Universal Image Loader singleton.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.entity.new5.FlowEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIFlowViewWithCorner extends RelativeLayout {
    private UIFlowView flowView;
    private String logTag;
    private ImageView cornerImage;
    private Context context;
    private int cornerSize;
    private FlowEntity flowItem;

    public UIFlowViewWithCorner(Context context) {
        super(context);
        logTag = getClass().getSimpleName();
        this.context = context;
        initViews();
    }

    public UIFlowViewWithCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        logTag = getClass().getSimpleName();
        this.context = context;
        initViews();
    }

    public UIFlowViewWithCorner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        logTag = getClass().getSimpleName();
        this.context = context;
        initViews();
    }

    /**
     * Replaces the corner view's layout params with new ones of the given size that carry only the
     * align-right rule, so the rules set in initViews are not kept.
     */
    private void layoutCorner(int width, int height) {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerImage.setLayoutParams(rlp);
    }

    private void initViews() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Both sides scale against a 720-pixel-wide baseline, multiplying before the integer
        // division to keep precision; a 1080-pixel-wide display gives 428*1080/720 = 642 by
        // 382*1080/720 = 573.
        final int width = (428 * wm.getDefaultDisplay().getWidth() / 720);
        int height = (382 * wm.getDefaultDisplay().getWidth() / 720);
        setLayoutParams(new LayoutParams(width, height));

        // the flow view
        flowView = new UIFlowView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        flowView.setLayoutParams(lp);
        addView(flowView);

        // the corner image
        cornerImage = new ImageView(context);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        cornerImage.setLayoutParams(lp2);
        cornerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The 10dp top and right padding insets the image from the corner, and FIT_XY stretches it
        // to fill the space inside that padding.
        cornerImage.setPadding(0, DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), 0);
        addView(cornerImage);
    }

    public synchronized UIFlowView getFlowView() {
        return flowView;
    }

    /**
     * The item must be non-null because its cornerImageUrl field is read directly.
     */
    public void bindItem(FlowEntity item, boolean isActivated) {
        this.flowItem = item;
        flowView.setActivatedState(isActivated);
        cornerImage.setVisibility(View.VISIBLE);
        // A null or empty URL leaves the corner view's previous size and image in place.
        if (item.cornerImageUrl != null
                && !"".equals(item.cornerImageUrl)) {
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
            cornerImage.setVisibility(View.VISIBLE);
            cornerSize = DensityUtil.dpToPx(64);
            layoutCorner(cornerSize, cornerSize);
            // The image loads asynchronously and is cached both in memory and on disk.
            ImageLoader.getInstance().displayImage(item.cornerImageUrl, cornerImage, imageOptions);
        }
    }

    public synchronized ImageView getCornerImage() {
        return cornerImage;
    }
}
