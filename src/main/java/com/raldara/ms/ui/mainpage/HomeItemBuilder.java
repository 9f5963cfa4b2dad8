/*
 * Turns home-page entries into views and appends them to one container. buildItemView maps an
 * integer view type to one of the private add methods. Each add method creates a view, sizes it as
 * a fraction of ScreenConfig.screenWidth over 720, adds it to the container and binds the entry.
 * Most types also append a grey divider, and the divider field holds the latest one. Positive
 * types need a non-null entry, types 0 and -1 need none, and unknown types add nothing. clearViews
 * empties the container before a rebuild.
 */
package com.raldara.ms.ui.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.modelview.GoodNewsPrizeView;
import com.raldara.ms.ui.modelview.RecommendGroupView;
import com.raldara.ms.ui.modelview.ScreenConfig;
import com.raldara.ms.ui.modelview.TheBillView;
import com.raldara.ms.ui.modelview.UIComboCommonView;
import com.raldara.ms.ui.modelview.UICyclePlayView;
import com.raldara.ms.ui.modelview.UICycleRecommendView;
import com.raldara.ms.ui.modelview.UIImgTittleCommergGroupView;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;

/**
 * responsible for create and fill view item to parent
 * view:all the item will add into parent view
 *
 */
public class HomeItemBuilder {

    private String tag = this.getClass().getSimpleName();
    /**
     * parent view of all item
     */
    private View container;

    /**
     * Latest divider created by addDivider. addSpacedCyclePlayView uses it to hide or show the
     * divider it has just added.
     */
    private View divider;

    private Context context;
    /**
     * Bottom margin under the divider of most item types. dividerSpacing is used only after the
     * bill banner.
     */
    private final int itemSpacing = ScreenDimens.scaleToScreen(20);

    private final int dividerSpacing = ScreenDimens.scaleToScreen(2);


    /**
     * container must be a ViewGroup, because every add method casts it; any other View throws
     * ClassCastException on the first add.
     */
    public HomeItemBuilder(View container, Context context) {
        this.container = container;
        this.context = context;
    }


    /**
     * view 1
     * 轮播图
     *
     * @param info
     */
    private UICyclePlayView addCyclePlayView(BusinessInfoEntity info, String TAG) {
        UICyclePlayView cyclePlayView = new UICyclePlayView(context, TAG);
        // The height is 200/720 of the screen width, for example 300 px at 1080 px wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenConfig.screenWidth * 200 / 720);
        cyclePlayView.setLayoutParams(params);
        ((ViewGroup) container).addView(cyclePlayView);
        // The view stays in the container even when hidden, since an entry with no children only
        // sets it to GONE. Unlike type 8, no divider follows it.
        if (null == info || "".equals(info) || info.children.size() <= 0) {
            cyclePlayView.setVisibility(View.GONE);
        } else {
            cyclePlayView.setVisibility(View.VISIBLE);
            cyclePlayView.setData(info);
        }
        return cyclePlayView;
    }

    /**
     * view 0
     * 总话费
     *
     * @param fromCache
     */
    private TheBillView addBannerView(boolean fromCache) {
        TheBillView banner = new TheBillView(context, fromCache);
        // Full screen width, and a height of 96/720 of it (144 px at 1080 wide). refresh runs
        // before the add, and a divider with only dividerSpacing margin follows.
        banner.setLayoutParams(new LinearLayout.LayoutParams(ScreenConfig.screenWidth, ScreenConfig.screenWidth * 96 / 720));
        banner.refresh();
        ((ViewGroup) container).addView(banner);
        addDivider(dividerSpacing);
        return banner;
    }


    private void addDivider(int bottomMargin) {
        divider = new View(context);
        // Each divider is screenWidth*2/720 tall: 3 px at 1080 wide, and 0 px below 360 wide
        // because of integer division. Each call replaces the divider field.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenConfig.screenWidth, ScreenConfig.screenWidth * 2 / 720);
        params.bottomMargin = bottomMargin;
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#dcdcdc"));
        ((ViewGroup) container).addView(divider);
    }

    /**
     * view 3, 4 和 5
     * 1v1v1推荐
     *
     * @param viewType
     */
    private UIComboCommonView addComboView(int viewType, BusinessInfoEntity data, boolean hasCache, String pagerFlag) {
        // The type (3, 4 or 5) goes to both the constructor and setViewType. Data is bound only
        // after the view and its divider are in the container.
        UIComboCommonView combo = new UIComboCommonView(context, viewType);
        combo.setViewType(viewType);
        combo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((ViewGroup) container).addView(combo);
        addDivider(itemSpacing);
        combo.bindData(data, hasCache, pagerFlag);
        return combo;
    }


    /**
     * view 8
     * 轮播图
     *
     * @param info
     */
    private UICyclePlayView addSpacedCyclePlayView(BusinessInfoEntity info, String TAG) {
        UICyclePlayView cyclePlayView = new UICyclePlayView(context, TAG);
        // The height is 154/720 of the screen width, for example 231 px at 1080 wide. Unlike type
        // 1, a divider follows, and it is hidden along with the view when the entry has no
        // children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenConfig.screenWidth * 154 / 720);
        cyclePlayView.setLayoutParams(params);
        ((ViewGroup) container).addView(cyclePlayView);
        addDivider(itemSpacing);
        if (null == info || "".equals(info) || info.children.size() <= 0) {
            cyclePlayView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            cyclePlayView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            cyclePlayView.setData(info);
        }
        return cyclePlayView;
    }


    /**
     * view -1
     * 网络错误提示
     */

    private WangLuoErrorItem addErrorItem() {
        WangLuoErrorItem error = new WangLuoErrorItem(context);
        // The height is 80/720 of the screen width (120 px at 1080 wide). This item takes no entry
        // and adds no divider.
        error.setLayoutParams(new LinearLayout.LayoutParams(ScreenConfig.screenWidth, ScreenConfig.screenWidth * 80 / 720));
        ((ViewGroup) container).addView(error);
        return error;
    }

    /**
     * view 2
     * 轮播推荐商品  全部渲染
     *
     * @param info
     */
    private UICycleRecommendView addRecommendView(BusinessInfoEntity info, String TAG) {
        UICycleRecommendView recommendView = new UICycleRecommendView(context, TAG);
        int height;
        // More than four children double the height: 320/720 of the screen width instead of
        // 160/720, for example 480 px versus 240 px at 1080 wide.
        if (info.children.size() > 4) {
            height = ScreenConfig.screenWidth * 320 / 720;
        } else {
            height = ScreenConfig.screenWidth * 160 / 720;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        recommendView.setBackgroundColor(Color.WHITE);

        recommendView.setLayoutParams(params);
        ((ViewGroup) container).addView(recommendView);
        addDivider(itemSpacing);
        recommendView.setData(info);
        return recommendView;
    }


    /**
     * addCompactListView 1v1v1列表数据只有标图文,无分割线
     * view 6
     *
     * @param entity
     * @param TAG
     * @return
     */
    private RecommendGroupView addCompactListView(BusinessInfoEntity entity, String TAG) {
        // Type 6 is the only list variant with no divider after it. Types 7, 9 and 11 use the same
        // RecommendGroupView with a divider.
        RecommendGroupView listView = new RecommendGroupView(context, 6, TAG);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((ViewGroup) container).addView(listView);
        listView.setData(entity);
        return listView;
    }

    /**
     * addSpacedCompactListView 1v1v1列表数据只有标图文,带分割线
     * view 7
     *
     * @param entity
     * @param TAG
     * @return
     */
    private RecommendGroupView addSpacedCompactListView(BusinessInfoEntity entity, String TAG) {
        RecommendGroupView listView = new RecommendGroupView(context, 7, TAG);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((ViewGroup) container).addView(listView);
        addDivider(itemSpacing);
        listView.setData(entity);
        return listView;
    }

    /**
     * view 9
     * 推荐（图文）宫格   1v2v1
     */
    private RecommendGroupView addGridListView(BusinessInfoEntity entity, String TAG) {
        RecommendGroupView listView = new RecommendGroupView(context, 9, TAG);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((ViewGroup) container).addView(listView);
        addDivider(itemSpacing);
        listView.setData(entity);
        return listView;
    }

    /**
     * view 11
     * 推荐（图文）宽版 1v1v2
     */
    private RecommendGroupView addWideListView(BusinessInfoEntity entity, String TAG) {
        RecommendGroupView listView = new RecommendGroupView(context, 11, TAG);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((ViewGroup) container).addView(listView);
        addDivider(itemSpacing);
        listView.setData(entity);
        return listView;
    }

    /**
     * view 12
     * 标题 +图文组合
     *
     * @param entity
     * @param TAG
     */
    private GoodNewsPrizeView addTitledItemView(BusinessInfoEntity entity, String TAG) {
        GoodNewsPrizeView rewardInfoView = new GoodNewsPrizeView(context, TAG);
        // Fixed size: the full screen width by 120/720 of it, for example 1080 by 180 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenConfig.screenWidth, ScreenConfig.screenWidth * 120 / 720);
        rewardInfoView.setLayoutParams(params);
        ((ViewGroup) container).addView(rewardInfoView);
        addDivider(itemSpacing);
        rewardInfoView.setData(entity);
        return rewardInfoView;
    }


    /**
     * view 10
     * 图片(左)+ 标题+ 按钮（右）
     *
     * @param info
     * @param TAG
     */
    private UIImgTittleCommergGroupView addImageTitleGroupView(BusinessInfoEntity info, String TAG) {
        UIImgTittleCommergGroupView imageTitleView = new UIImgTittleCommergGroupView(context, TAG);
        imageTitleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((ViewGroup) container).addView(imageTitleView);
        addDivider(itemSpacing);
        imageTitleView.setData(info);
        return imageTitleView;
    }

    /**
     * 块的创建入口，根据viewtype选择调用上面的view创建块
     *
     * @param viewType
     * @param info
     * @param hasCache
     * @param TAG
     * @return
     */
    public View buildItemView(int viewType, BusinessInfoEntity info, boolean hasCache, String TAG) {
        // Types 0 and below are built with no entry, while positive types need a non-null info.
        // Otherwise, or for a type outside -1 to 12 such as -2, nothing is added and null is
        // returned.
        View item = null;
        if (viewType <= 0 || (null != info && !"".equals(info))) {
            switch (viewType) {
                case -1:
                    item = addErrorItem();
                    break;
                case 0:
                    // hasCache reaches only the bill banner, as fromCache, and the combo types 3
                    // to 5.
                    item = addBannerView(hasCache);
                    break;
                case 1:
                    item = addCyclePlayView(info, TAG);//轮播图
                    break;
                case 2:
                    item = addRecommendView(info, TAG);
                    break;
                // Types 3, 4 and 5 share one builder that receives the type itself.
                case 3:
                    item = addComboView(viewType, info, hasCache, TAG);
                    break;
                case 4:
                    item = addComboView(viewType, info, hasCache, TAG);
                    break;
                case 5:
                    item = addComboView(viewType, info, hasCache, TAG);
                    break;
                case 6:
                    item = addCompactListView(info, TAG);
                    break;
                case 7:
                    item = addSpacedCompactListView(info, TAG);
                    break;
                case 8:
                    item = addSpacedCyclePlayView(info, TAG);//轮播图
                    break;
                case 9:
                    item = addGridListView(info, TAG);
                    break;
                case 10:
                    item = addImageTitleGroupView(info, TAG);
                    break;
                case 11:
                    item = addWideListView(info, TAG);
                    break;
                case 12:
                    item = addTitledItemView(info, TAG);
                    break;
                default:
                    break;
            }
        }
        return item;
    }

    /**
     * Removes every child, dividers included. The divider field keeps pointing at the last removed
     * divider until the next add.
     */
    public void clearViews() {
        ((ViewGroup) container).removeAllViews();

    }
}
