package com.raldara.ms.ui.util;

import com.raldara.ms.ui.entity.ArrayHolder;
import com.raldara.ms.ui.entity.BroadBandInfo;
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

/**
 * Process-wide state lives in static fields; an instance only serves to fill them. Before
 * getInstance() runs, or after reset(), every field except token and isReady reads as null.
 */
public class AppState {
    public static Notice pendingMessage = null;
    public static MapInfo userCache = null;
    public static MapInfo pageCache = null;
    public static MapInfo tempCache = null;
    public static PageListEntity homeData = null;
    public static PageListEntity channelSet = null;
    public static PageListEntity servicePageData = null;
    public static PageListEntity state = null;
    public static PageListEntity lifePageData = null;
    public static PriceOfferEntity searchState = null;
    public static List itemList = null;
    public static BizInfo bizInfo = null;
    public static ArrayHolder flowRemindHolder = null;
    public static ItemListEntity pageStats = null;

    public static OnlineServiceResult bannerData = null;
    public static OnlineServiceResult popupData = null;
    public static ProductList shelfData = null;
    public static DualList readProgress = null;
    public static DetailEntity chapterCache = null;

    public static BroadBandInfo sessionData = null;
    public static CountResult playerState = null;
    public static ThemeData themeData = null;
    public static MenuTree readerSettings = null;
    public static ItemList downloadState = null;
    public static MenuSection readerSettingsEditor = null;
    public static ServiceItem currentService = null;
    private static AppState instance = null;

    public static String token = "";
    public static boolean isReady = false;

    /** Auto login at start, and the bjcmcc:// target to open once it is done. */
    public static boolean autoLogin = false;
    public static String gotoTarget = null;
    public static boolean gotoPending = false;
    /** Whether GoToActivityUtils reads the login need and title from the target's own parameters. */
    public static boolean useUrlParams = false;

    /**
     * 构造函数
     */
    public AppState() {
        // Each field is created only when it is null, so building another instance keeps existing
        // data. Only isReady and token are overwritten every time.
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
        if (AppState.searchState == null) {
            AppState.searchState = new PriceOfferEntity();
        }
        if (AppState.bizInfo == null) {
            AppState.bizInfo = new BizInfo();
        }
        if (AppState.playerState == null) {
            AppState.playerState = new CountResult();
        }
        if (AppState.flowRemindHolder == null) {
            AppState.flowRemindHolder = new ArrayHolder();
        }
        if (AppState.bannerData == null) {
            AppState.bannerData = new OnlineServiceResult();
        }
        if (AppState.popupData == null) {
            AppState.popupData = new OnlineServiceResult();
        }
        if (AppState.chapterCache == null) {
            AppState.chapterCache = new DetailEntity();
        }
        if (AppState.themeData == null) {
            AppState.themeData = new ThemeData();
        }
        if (AppState.sessionData == null) {
            AppState.sessionData = new BroadBandInfo();
        }
        if (AppState.shelfData == null) {
            AppState.shelfData = new ProductList();
        }
        if (AppState.readerSettings == null) {
            AppState.readerSettings = new MenuTree();
        }
        if (AppState.readerSettingsEditor == null) {
            AppState.readerSettingsEditor = new MenuSection();
        }
        if (AppState.currentService == null) {
            AppState.currentService = new ServiceItem();
        }
        if (AppState.pageStats == null) {
            AppState.pageStats = new ItemListEntity();
        }
        if (AppState.downloadState == null) {
            AppState.downloadState = new ItemList();
        }
        if (AppState.readProgress == null) {
            AppState.readProgress = new DualList();
        }

        // Every construction clears the ready flag and the token, even when the other fields
        // survived.
        AppState.isReady = false;
        AppState.token = "";
    }

    /**
     * 获取单实例对象
     */
    public static AppState getInstance() {
        // The first call creates the instance. Later calls return the same object until reset()
        // clears it.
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

        if (AppState.searchState != null) {
            AppState.searchState = null;
        }
        if (AppState.bizInfo != null) {
            AppState.bizInfo = null;
        }
        if (AppState.playerState != null) {
            AppState.playerState = null;
        }
        if (AppState.flowRemindHolder != null) {
            AppState.flowRemindHolder = null;
        }
        if (AppState.bannerData != null) {
            AppState.bannerData = null;
        }
        if (AppState.popupData != null) {
            AppState.popupData = null;
        }
        if (AppState.chapterCache != null) {
            AppState.chapterCache = null;
        }
        if (AppState.themeData != null) {
            AppState.themeData = null;
        }
        if (AppState.sessionData != null) {
            AppState.sessionData = null;
        }
        if (AppState.shelfData != null) {
            AppState.shelfData = null;
        }
        if (AppState.readerSettings != null) {
            AppState.readerSettings = null;
        }
        if (AppState.readerSettingsEditor != null) {
            AppState.readerSettingsEditor = null;
        }
        if (AppState.currentService != null) {
            AppState.currentService = null;
        }
        if (AppState.pageStats != null) {
            AppState.pageStats = null;
        }
        if (AppState.downloadState != null) {
            AppState.downloadState = null;
        }
        if (AppState.readProgress != null) {
            AppState.readProgress = null;
        }

        // The token goes back to the empty string, not to null.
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
        // Unlike the constructor, this also resets sets that already exist, which clears their
        // paging state. All other fields are untouched and stay null after reset().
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
