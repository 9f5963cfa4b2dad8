/*
 * Builds one grid cell showing an image and a title, sized at construction from
 * ScreenConfig.screenWidth, the column count, a scale and a template type. setData stores the
 * NewsItem and calls refresh, which sets the title, lets the image view bind the item, updates the
 * red-dot corner and installs a TitleItemClickListener on the image. The dot shows only for types
 * 2, 6 and 11, while the item is unexpired, has no record flag in UserPrefs and has no cornerUrl.
 * The click listener reads this view's data, trackKey, context and both corner views.
 */
package com.raldara.ms.ui.modelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.util.UserPrefs;

import java.beans.PropertyChangeEvent;

/**
 * 有图有标题的内容单元
 */
@SuppressLint("ResourceAsColor")
public class TitleImageItemView extends RelativeLayout implements RefreshListener {
    private String tag = this.getClass().getSimpleName();

    private TextView titleText;

    /**
     * Package-visible so TitleItemClickListener can hide its corner on click.
     */
    UIImageViewWithCorner imageView;

    /**
     * 角标
     */
    ImageView cornerImage = null;

    private int position;
    /**
     * 当前实例单元的布局宽度
     */
    private int cellSize = 0;
    private int itemSize;


	/**
	 * Package-visible for TitleItemClickListener; null until setData, and refresh does nothing
	 * while it is null.
	 */
	NewsItem data;

    Context context;
	String trackKey;

    /**
     * Divisor for the cell height: a scale below 1 makes the cell taller than it is wide.
     */
    private float scale = 1;

    /**
     * 一行显示内容单元个数
     */
    private int columns = 4;
    private int type;

    public TitleImageItemView(Context context, int columns, int type,float scale, String trackKey) {
        super(context);
        this.context = context;
        this.columns = columns;
		this.trackKey = trackKey;
        this.type = type;
        this.scale = scale;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_title_img_view, this);
        titleText = (TextView) findViewById(R.id.text_show);
        imageView = (UIImageViewWithCorner) findViewById(R.id.image_show);
        cornerImage = (ImageView) findViewById(R.id.image_corner);

        // 指定本视图布局大小
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Reads ScreenConfig without refreshing it, so ScreenUtil.initScreen must have run first,
        // as RecommendGroupView.initContainer does; e.g. 1080 / 4 = 270 px wide, and 270 high at
        // scale 1.
        this.cellSize = ScreenConfig.screenWidth / columns;//当前是控件大小
        this.itemSize = (int) (this.cellSize / this.scale);//实际控件高度

        layoutParams.width = this.cellSize;
        // Type 1 ignores the scale and takes a fixed scaled height of 220.
        if(type == 1){//类型1高度固定
            layoutParams.height = ScreenDimens.scaleToScreen(220);
        }else {
            layoutParams.height = this.itemSize;
        }
        this.setLayoutParams(layoutParams);

        LayoutParams imageParams = (LayoutParams) imageView.getLayoutParams();
        LayoutParams textParams = (LayoutParams) titleText.getLayoutParams();

        // Types other than 6, 2, 9 and 11 keep the image and text params from the layout file.
        if(type == 6){ // 模板6
            imageParams.width = ScreenDimens.scaleToScreen(96);
            imageParams.height = ScreenDimens.scaleToScreen(96);
            textParams.topMargin = ScreenDimens.scaleToScreen(30);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenDimens.scaleToScreen(32));
        }else if(type == 2){ // 模板2
            imageParams.width = ScreenDimens.scaleToScreen(82);
            imageParams.height = ScreenDimens.scaleToScreen(82);
            textParams.topMargin = ScreenDimens.scaleToScreen(11);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenDimens.scaleToScreen(26));
        }else if(type == 9){ // 模板9
            imageParams.width = ScreenDimens.scaleToScreen(80);
            imageParams.height = ScreenDimens.scaleToScreen(82);
            textParams.topMargin = ScreenDimens.scaleToScreen(11);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenDimens.scaleToScreen(26));
        } else if(type == 11){ // 模板11
            imageParams.width = ScreenDimens.scaleToScreen(82);
            imageParams.height = ScreenDimens.scaleToScreen(82);
            textParams.topMargin = ScreenDimens.scaleToScreen(11);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenDimens.scaleToScreen(26));
        }
        imageView.setLayoutParams(imageParams);
        titleText.setLayoutParams(textParams);

        // The dot is fixed at construction as an 8 dp square, 8 dp in from the top right;
        // updateCorner only toggles its visibility.
        LayoutParams cornerParams = new LayoutParams(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 8));
        cornerParams.rightMargin = DensityUtil.dpToPx(context, 8);
        cornerParams.topMargin = DensityUtil.dpToPx(context, 8);
        cornerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerImage.setLayoutParams(cornerParams);
        cornerImage.setImageResource(R.drawable.icon_red_point);

    }

    private void updateCorner() {
        // 是否显示角标
        if (type == 2 || type == 6 || type == 11) {

            if (data.expireTime.compareTo(CommonUtils.currentTimestampSeconds()) > 0 &&
                    !UserPrefs.isRecordFlagSet(this.getContext(), data)) {
                // When the item has a cornerUrl the dot stays hidden.
                if (data.cornerUrl != null && !"".equals(data.cornerUrl)) {
					cornerImage.setVisibility(View.GONE);
                } else {
                    cornerImage.setVisibility(View.VISIBLE);
                }
            } else {
                cornerImage.setVisibility(View.GONE);
            }
        } else {
            cornerImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void refresh() {
        if (data == null)
            return;
        // 标题
        titleText.setText(data.title);

        // Both placeholder slots use the same default drawable.
        imageView.bindNews(data, type, R.drawable.serviceorderdefault, R.drawable.serviceorderdefault);

        // 是否显示角标
        updateCorner();

        // A new listener replaces the old one on every refresh.
        imageView.setOnClickListener(new TitleItemClickListener(this));
    }

    public void setColors(int drawableID, int colorID) {
        this.setBackgroundResource(drawableID);
        this.titleText.setTextColor(colorID);
    }

    /**
     * Stores the item and index, then redraws at once.
     */
    public void setData(NewsItem data, int position, String trackKey) {
        this.data = data;
        this.position = position;
        refresh();
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {

    }
}
