/*
 * Shows a group's children as a grid of cells inside one UIGridLayout. The constructor runs
 * applyTypeStyle before initContainer because the grid is built from the columns, scale and colors
 * that the style chooses. setData stores a BusinessInfoEntity and calls refresh, which builds one
 * cell per child and hands the list to the grid. Types 7 and 9 get CornerButtonView cells clicked
 * through ItemClickListener; every other type gets TitleImageItemView cells, which attach their
 * own click listener.
 */
package com.raldara.ms.ui.modelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.FileLogger;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐模块，以网格显示内容单元
 */
public class RecommendGroupView extends LinearLayout implements RefreshListener {
    private String tag = this.getClass().getSimpleName();

    private BusinessInfoEntity groupData;

    /**
     * 容纳全部栏目内容
     */
    private UIGridLayout itemContainer;

    Context context;

    /**
     * 一行显示内容单元个数
     */
    private int columns = 4;

    /**
     * Template number from the constructor; it picks the style in applyTypeStyle and the cell
     * class in refresh.
     */
    private int viewType = 2;

    /**
     * 内容单元背景
     */
    private int itemBackground = R.drawable.item_title_img_bg;

    /**
     * 内容标题文字颜色
     */
    private int titleColor;
    /**
     * Holds a color resource id, not a color value; initContainer hands it to the grid's
     * setBackgroundRes.
     */
    private int itemTextColor = R.color.white;
    /**
     * 是否显示角标
     */
    private boolean showCorner = false;
    private float itemScale = 1.0f;
    /**
     * Passed unchanged to every TitleImageItemView, which uses it as the label when its image is
     * clicked.
     */
    String trackKey;

    public RecommendGroupView(Context context, int viewType, String trackKey) {
        super(context);
        this.context = context;
        this.viewType = viewType;
        this.trackKey = trackKey;
        applyTypeStyle(); // 应用当前的样式到模块
        initContainer();
    }

    private void initContainer() {
        FileLogger.info("UIRecommendView", "initView()  mType=" + viewType);
        this.setOrientation(LinearLayout.VERTICAL);

        // Fills ScreenConfig before any cell reads ScreenConfig.screenWidth; requires the context
        // to be an Activity.
        ScreenUtil.initScreen((Activity) context);

        itemContainer = new UIGridLayout(context, columns);
        itemContainer.setItemRatio(itemScale);
        itemContainer.setShowDividers(showCorner);
        itemContainer.setBackgroundRes(itemTextColor);
        // Stays hidden until refresh has a group to show.
        itemContainer.setVisibility(View.GONE);
        addView(itemContainer);
    }

    /**
     * 配置当前样式
     */
    private void applyTypeStyle() {
        // Unknown types fall to default: five columns and scale 0.9, so on a 1080 px screen a
        // TitleImageItemView cell is 216 wide and 216 / 0.9 = 240 high.
        switch (viewType) {
            case 6:
                columns = 3;
                itemBackground = R.drawable.item_title_img_bg2;
                titleColor = Color.parseColor("#ffffff");
                itemTextColor = R.color.item_title_img_nomale2;
                showCorner = false;
                // With three columns on a 1080 px screen the cell is 360 wide and about 330 high,
                // since the cell divides its width by this scale.
                itemScale = 1.0909091f;
                break;
            case 7:
                columns = 4;
                itemBackground = R.drawable.item_title_img_bg;
                titleColor = ScreenDimens.colorSlate;
                itemTextColor = R.color.white;
                showCorner = true;
                itemScale = 1f;
                break;
            case 9:
                columns = 4;
                itemBackground = R.drawable.item_title_img_bg;
                titleColor = ScreenDimens.colorSlate;
                itemTextColor = R.color.white;
                showCorner = true;
                itemScale = 1f;
                break;
            case 11:
                columns = 4;
                itemBackground = R.drawable.item_title_img_bg;
                titleColor = ScreenDimens.colorSlate;
                itemTextColor = R.color.white;
                showCorner = false;
                itemScale = 1f;
                break;
            default:
                columns = 5;
                itemBackground = R.drawable.item_title_img_bg;
                titleColor = ScreenDimens.colorSlate;
                itemTextColor = R.color.white;
                showCorner = false;
                itemScale = 0.9f;
                break;
        }
    }

    @Override
    public void refresh() {

        // A null group hides the grid and leaves its old cells in place.
        if (groupData == null) {
            itemContainer.setVisibility(View.GONE);
            return;
        }

        List<View> views = new ArrayList<>();
        // Any exception ends the loop early; the catch is empty, so the cells built so far are
        // still passed to the grid.
        try {
            for (int i = 0; i < groupData.children.size(); i++) {
                NewsItem item = (NewsItem) groupData.children.get(i);

                if (viewType == 7 || viewType == 9) {
                    // 构造带角标的内容单元
                    CornerButtonView itemView = new CornerButtonView(context, columns, viewType);
                    itemView.setColors(itemBackground, titleColor);

                    itemView.setData((NewsItem) groupData.children.get(i));
                    String indexText = "" + i;
                    itemView.setOnClickListener(new ItemClickListener(this, item, itemView));
                    views.add(itemView);
                } else {
                    // 构造内容单元
                    TitleImageItemView itemView = new TitleImageItemView(context, columns, viewType, itemScale, trackKey);
                    itemView.setColors(itemBackground, titleColor);

                    // The item index is passed in the position slot.
                    itemView.setData((NewsItem) groupData.children.get(i), i, trackKey);
                    views.add(itemView);
                }

            }
        } catch (Exception ex) {
        }

        // 更新视图内容
        itemContainer.setItems(views);
        itemContainer.setVisibility(View.VISIBLE);
    }




    public void setData(BusinessInfoEntity groupFront) {
        this.groupData = groupFront;
        refresh();
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {

    }
}
