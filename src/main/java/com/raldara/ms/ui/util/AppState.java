/*
 * Holds the app's shared cached data in public static fields that screens read and write directly.
 * The first getInstance() call, or any constructor call, fills each null data field with a new
 * empty object, resets the four page sets homeData, servicePageData, lifePageData and state, and
 * clears token and isReady. reset() nulls every data field and the instance together, so the next
 * getInstance() rebuilds them, while resetDataSets() only recreates and resets the four page sets.
 * Because the fields are static, the instance carries no data of its own and mainly serves to
 * trigger that filling.
 */
package com.raldara.ms.ui.util;

import com.raldara.ms.ui.entity.ArrayHolder;
import com.raldara.ms.ui.entity.BroadBandInfo;
import com.raldara.ms.ui.entity.BroadbandInfo;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.entity.DetailEntity;
import com.raldara.ms.ui.entity.DualList;
import com.raldara.ms.ui.entity.ItemList;
import com.raldara.ms.ui.entity.ItemListEntity;
import com.raldara.ms.ui.entity.MapInfo;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.entity.MenuTree.MenuSection;
import com.raldara.ms.ui.entity.Notice;
import com.raldara.ms.ui.entity.OnlineServiceResult;
import com.raldara.ms.ui.entity.ProductList;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.ThemeData;
import com.raldara.ms.ui.entity.a.BizInfo;
import com.raldara.ms.ui.entity.new5.PageListEntity;
import com.raldara.ms.ui.entity.new5.PriceOfferEntity;

import java.util.ArrayList;
import java.util.List;

public class AppState {
    /**
     * Unlike the other object fields, this one may still be null right after getInstance(), so
     * check it before use.
     */
    public static Notice pendingMessage = null;
    public static MapInfo userCache = null;
    public static MapInfo pageCache = null;
    public static MapInfo tempCache = null;
    public static PageListEntity homeData = null;
    public static PageListEntity channelSet = null;
    public static PageListEntity servicePageData = null;
    public static PageListEntity state = null;
    public static PageListEntity lifePageData = null;
    public static PriceOfferEntity currentMonthBill = null;
    /**
     * Raw List that the constructor fills with an empty ArrayList; no element type is fixed here,
     * so readers must cast what they take out.
     */
    public static List itemList = null;
    public static BizInfo bizInfo = null;
    public static ArrayHolder flowRemindHolder = null;
    public static ItemListEntity orderedBizData = null;

    public static OnlineServiceResult familyPackages = null;
    public static OnlineServiceResult he4gPackages = null;
    public static ProductList BroadBizInfo = null;
    public static DualList refreshState = null;
    public static DetailEntity familyDetail = null;

    /**
     * broadBandInfo and broadbandInfo are separate fields of separate types whose names differ
     * only in letter case; the constructor and reset() handle each one on its own.
     */
    public static BroadBandInfo broadBandInfo = null;
    public static BroadbandInfo broadbandInfo = null;
    public static CountResult countResult = null;
    public static ThemeData themeData = null;
    public static MenuTree menuTree = null;
    public static ItemList secondaryBizData = null;
    public static MenuSection ShareState = null;
    public static ServiceItem BizState = null;
    /**
     * Set only by getInstance() and cleared by reset(); a non-null value means getInstance() has
     * built an instance since the last reset(), so it will not build another.
     */
    private static AppState instance = null;

    /**
     * Cleared to the empty string, not null, by both the constructor and reset(), so a null check
     * alone does not show whether a token is present.
     */
    public static String token = "";
    /**
     * Nothing in this class sets it to true; the constructor and reset() both set it back to
     * false.
     */
    public static boolean isReady = false;

    /** Auto login at start, and the bjcmcc:// target to open once it is done. */
    public static boolean autoLogin = false;
    /**
     * gotoTarget, gotoPending, autoLogin and useUrlParams are left alone by the constructor and by
     * reset(), so they keep their values across a reset.
     */
    public static String gotoTarget = null;
    public static boolean gotoPending = false;
    /** Whether GoToActivityUtils reads the login need and title from the target's own parameters. */
    public static boolean useUrlParams = false;

    /**
     * 构造函数
     */
    public AppState() {
        // Each block below creates a field only when it is null, so constructing again keeps data
        // already cached; the fields are static, so every instance shares them.
        if (AppState.userCache == null) {
            AppState.userCache = new MapInfo();
        }
        if (AppState.pageCache == null) {
            AppState.pageCache = new MapInfo();
        }
        if (AppState.tempCache == null) {
            AppState.tempCache = new MapInfo();
        }
        if (AppState.channelSet == null) {
            // Unlike the four page sets below, channelSet is not reset() after creation, and
            // resetDataSets() never touches it.
            AppState.channelSet = new PageListEntity();
        }
        // homeData, servicePageData, lifePageData and state get reset() once, right after creation. A
        // set that already exists is left as it is.
        if (AppState.homeData == null) {
            AppState.homeData = new PageListEntity();
            AppState.homeData.reset();
        }
        if (AppState.servicePageData == null) {
            AppState.servicePageData = new PageListEntity();
            AppState.servicePageData.reset();
        }
        if (AppState.lifePageData == null) {
            AppState.lifePageData = new PageListEntity();
            AppState.lifePageData.reset();
        }
        if (AppState.state == null) {
            AppState.state = new PageListEntity();
            AppState.state.reset();
        }
        if (AppState.itemList == null) {
            AppState.itemList = new ArrayList<>();
        }
        if (AppState.currentMonthBill == null) {
            AppState.currentMonthBill = new PriceOfferEntity();
        }
        if (AppState.bizInfo == null) {
            AppState.bizInfo = new BizInfo();
        }
        if (AppState.countResult == null) {
            AppState.countResult = new CountResult();
        }
        if (AppState.flowRemindHolder == null) {
            AppState.flowRemindHolder = new ArrayHolder();
        }
        if (AppState.familyPackages == null) {
            AppState.familyPackages = new OnlineServiceResult();
        }
        if (AppState.he4gPackages == null) {
            AppState.he4gPackages = new OnlineServiceResult();
        }
        if (AppState.familyDetail == null) {
            AppState.familyDetail = new DetailEntity();
        }
        if (AppState.themeData == null) {
            AppState.themeData = new ThemeData();
        }
        if (AppState.broadBandInfo == null) {
            AppState.broadBandInfo = new BroadBandInfo();
        }
        if (AppState.broadbandInfo == null) {
            AppState.broadbandInfo = new BroadbandInfo();
        }
        if (AppState.BroadBizInfo == null) {
            AppState.BroadBizInfo = new ProductList();
        }
        if (AppState.menuTree == null) {
            AppState.menuTree = new MenuTree();
        }
        if (AppState.ShareState == null) {
            AppState.ShareState = new MenuSection();
        }
        if (AppState.BizState == null) {
            AppState.BizState = new ServiceItem();
        }
        if (AppState.orderedBizData == null) {
            AppState.orderedBizData = new ItemListEntity();
        }
        if (AppState.secondaryBizData == null) {
            AppState.secondaryBizData = new ItemList();
        }
        if (AppState.refreshState == null) {
            AppState.refreshState = new DualList();
        }

        // Runs on every construction, even when all fields already existed, so building an
        // instance drops any token and ready flag set before it.
        AppState.isReady = false;
        AppState.token = "";
    }

    /**
     * 获取单实例对象
     */
    public static AppState getInstance() {
        // The constructor runs only while no instance exists, so as long as one exists this call
        // never refills fields that were set to null directly.
        if (AppState.instance == null) {
            AppState.instance = new AppState();
        }

        return AppState.instance;
    }

    /**
     * 重置信息
     */
    public static void reset() {
        // Drops every reference, pendingMessage included. The constructor never recreates pendingMessage, so
        // it stays null until it is assigned elsewhere.
        if (AppState.pendingMessage != null) {
            // Each guarded assignment leaves its field null whether or not it was set. After
            // reset() every object field is null, and readers must not dereference one until
            // getInstance() runs again; resetDataSets() restores only the four page sets.
            AppState.pendingMessage = null;
        }

        if (AppState.userCache != null) {
            AppState.userCache = null;
        }

        if (AppState.pageCache != null) {
            AppState.pageCache = null;
        }

        if (AppState.tempCache != null) {
            AppState.tempCache = null;
        }

        if (AppState.channelSet != null) {
            AppState.channelSet = null;
        }

        // 清空数据
        if (AppState.homeData != null) {
            AppState.homeData = null;
        }

        if (AppState.servicePageData != null) {
            AppState.servicePageData = null;
        }

        if (AppState.lifePageData != null) {
            AppState.lifePageData = null;
        }

        if (AppState.state != null) {
            AppState.state = null;
        }

        if (AppState.itemList != null) {
            AppState.itemList = null;
        }

        if (AppState.currentMonthBill != null) {
            AppState.currentMonthBill = null;
        }
        if (AppState.bizInfo != null) {
            AppState.bizInfo = null;
        }
        if (AppState.countResult != null) {
            AppState.countResult = null;
        }
        if (AppState.flowRemindHolder != null) {
            AppState.flowRemindHolder = null;
        }
        if (AppState.familyPackages != null) {
            AppState.familyPackages = null;
        }
        if (AppState.he4gPackages != null) {
            AppState.he4gPackages = null;
        }
        if (AppState.familyDetail != null) {
            AppState.familyDetail = null;
        }
        if (AppState.themeData != null) {
            AppState.themeData = null;
        }
        if (AppState.broadBandInfo != null) {
            AppState.broadBandInfo = null;
        }
        if (AppState.broadbandInfo != null) {
            AppState.broadbandInfo = null;
        }
        if (AppState.BroadBizInfo != null) {
            AppState.BroadBizInfo = null;
        }
        if (AppState.menuTree != null) {
            AppState.menuTree = null;
        }
        if (AppState.ShareState != null) {
            AppState.ShareState = null;
        }
        if (AppState.BizState != null) {
            AppState.BizState = null;
        }
        if (AppState.orderedBizData != null) {
            AppState.orderedBizData = null;
        }
        if (AppState.secondaryBizData != null) {
            AppState.secondaryBizData = null;
        }
        if (AppState.refreshState != null) {
            AppState.refreshState = null;
        }

        // These get the same values the constructor gives them, so a reset followed by
        // getInstance() leaves them as they are.
        AppState.isReady = false;
        AppState.token = "";

        // 释放自身资源
        if (AppState.instance != null) {
            // Clearing the instance makes the next getInstance() build a new one. That recreates
            // every field above except pendingMessage.
            AppState.instance = null;
        }
    }

    /**
     * 重置分页数据集，必要时重新创建
     */
    public static void resetDataSets() {
        // Unlike the constructor, which resets only the sets it creates, this resets all four even
        // when they already exist. Example: after reset() all four are null, so each is created
        // and then reset; on live state the same four objects are kept and reset in place. It does
        // not touch instance, so a later getInstance() may still run the constructor, which then
        // leaves these four sets as they are.
        if (AppState.homeData == null) {
            AppState.homeData = new PageListEntity();
        }
        AppState.homeData.reset();

        if (AppState.servicePageData == null) {
            AppState.servicePageData = new PageListEntity();
        }
        AppState.servicePageData.reset();

        if (AppState.lifePageData == null) {
            AppState.lifePageData = new PageListEntity();
        }
        AppState.lifePageData.reset();

        if (AppState.state == null) {
            AppState.state = new PageListEntity();
        }
        AppState.state.reset();
    }
}
