/*
 * Builds one square grid cell with an image button, a title and an optional corner mark, sized at
 * construction from the screen width and the column count. setData stores a NewsItem and calls
 * refresh, which loads the image, decides whether the corner mark shows and sets the title. The
 * mark shows only while the item's expireTime compares greater than the current timestamp and
 * UserPrefs has no record flag for the item. A cornerUrl gives a loaded image mark; without one a
 * small red dot is used. hideCorner lets click code drop the mark without a new refresh.
 */
package com.raldara.ms.ui.modelview;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.util.UserPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.beans.PropertyChangeEvent;

/**
 * 带角标的按钮元素
 */
public class CornerButtonView extends RelativeLayout implements RefreshListener {

    /**
     * Item last passed to setData; it stays null until then, and refresh does nothing while it is
     * null.
     */
    private com.raldara.ms.ui.entity.new5.NewsItem item;

    private String tag = this.getClass().getSimpleName();

    private ImageView imageButton = null;
    private ImageView cornerImage = null;
    private TextView titleText;

    /**
     * 当前实例单元的布局宽度
     */
    private int cellSize = 0;
    private int itemSize;
    private float scale = 1;

    /**
     * Default only; the constructor always overwrites it with the caller's column count, which
     * must be non-zero for the cell width division.
     */
    private int columns = 4;

    private Context context;

    private int type;

    public CornerButtonView(Context context, int columns, int type) {
        super(context);
        this.context = context;
        this.columns = columns;
        this.type = type;
        initViews();
    }

    private void initViews() {

        inflate(getContext(), R.layout.view_btn_with_corner, this);
        titleText = (TextView) findViewById(R.id.text_show);
        imageButton = (ImageView) findViewById(R.id.image_button);
        cornerImage = (ImageView) findViewById(R.id.image_corner);

        // 按钮居中对齐
        this.setGravity(Gravity.CENTER);

        // 指定本视图布局大小
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Refreshes ScreenConfig from this Activity before the width is read; the cast throws
        // ClassCastException if the context is not an Activity.
        ScreenUtil.initScreen((Activity) getContext());
        // Integer division: a 1080 px wide screen with 4 columns gives 270, and with scale 1
        // itemSize is also 270, so the cell is 270 by 270.
        this.cellSize = ScreenConfig.screenWidth / columns;

        this.itemSize = (int) (cellSize * this.scale);

        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        this.setLayoutParams(layoutParams);

        if (this.getLayoutParams() != null) {
            // These are the child views' own params objects, so the topMargin change on textParams
            // takes effect without being set back.
            LayoutParams imageParams = (LayoutParams) imageButton.getLayoutParams();
            LayoutParams textParams = (LayoutParams) titleText.getLayoutParams();
            if (type == 7) {
                imageParams.width = ScreenDimens.scaleToScreen(68);
                imageParams.height = ScreenDimens.scaleToScreen(68);
                imageParams.topMargin = ScreenDimens.scaleToScreen(33);
                textParams.topMargin = ScreenDimens.scaleToScreen(11);
            } else {
                imageParams.width = ScreenDimens.scaleToScreen(82);
                imageParams.height = ScreenDimens.scaleToScreen(82);
                imageParams.topMargin = ScreenDimens.scaleToScreen(22);
                textParams.topMargin = ScreenDimens.scaleToScreen(11);
            }
            imageButton.setLayoutParams(imageParams);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenDimens.scaleToScreen(26));
        }

        // Hidden until refresh finds the item still current and not yet recorded.
        cornerImage.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        if (item != null) {
            // 图片加载
            if (item != null) {
                // The same default drawable stands in while loading, for an empty URL and on
                // failure; images are cached in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.serviceorderdefault)
                        .showImageForEmptyUri(R.drawable.serviceorderdefault)
                        .showImageOnFail(R.drawable.serviceorderdefault)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
                ImageLoader.getInstance().displayImage(item.imageUrl, imageButton, options);
            }

            // A positive compareTo against the current seconds timestamp means the item has not
            // expired, and a set record flag means it was already recorded; both must pass for the
            // mark to show.
            if (item.expireTime.compareTo(CommonUtils.currentTimestampSeconds()) > 0 &&
                    !UserPrefs.isRecordFlagSet(this.getContext(), item)) { // 需要显示角标的情况
                cornerImage.setVisibility(View.VISIBLE);

                if (item.cornerUrl != null && !"".equals(item.cornerUrl)) {

                    final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .build();

                    // The image mark is a scaled 50 px square pinned to the top right; the dot
                    // branch below uses an 8 dp square with 8 dp margins instead.
                    int cornerHeight = ScreenDimens.scaleToScreen(50);
                    LayoutParams cornerParams = new LayoutParams(cornerHeight, cornerHeight);
                    cornerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    cornerImage.setLayoutParams(cornerParams);
                    ImageLoader.getInstance().displayImage(item.cornerUrl, cornerImage, options);
                } else {
                    LayoutParams cornerParams = new LayoutParams(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 8));
                    cornerParams.rightMargin = DensityUtil.dpToPx(context, 8);
                    cornerParams.topMargin = DensityUtil.dpToPx(context, 8);
                    cornerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    cornerImage.setLayoutParams(cornerParams);
                    cornerImage.setImageResource(R.drawable.icon_red_point);
                }
            }else{ // 否则隐藏
                cornerImage.setVisibility(View.GONE);
            }

            titleText.setText(item.title); // 标题
        }
    }

    public void setColors(int drawableID, int colorID) {
        this.setBackgroundResource(drawableID);
        this.titleText.setTextColor(colorID);
    }

    public void setData(com.raldara.ms.ui.entity.new5.NewsItem dataItem) {
        this.item = dataItem;
        refresh();
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {

    }

    /**
     * isShown also needs every ancestor visible and the view attached, so a mark inside a hidden
     * parent is left as it is.
     */
    public void hideCorner() {
        if (cornerImage != null && cornerImage.isShown()) {
            cornerImage.setVisibility(GONE);
            invalidate();
        }
    }
}
