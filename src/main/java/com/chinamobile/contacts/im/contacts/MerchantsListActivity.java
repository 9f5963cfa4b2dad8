/*
 * Shows merchant listings in an expandable list and fetches them page by page through a remote
 * yellow-pages query. onCreate reads the entry type and keyword from the launching intent, builds
 * the search bar and list adapter, then calls doQuery. doQuery fills the shared
 * BjApplication.queryEntity and starts the request with queryObserver, which forwards completion
 * or error to mHandler. On success, mHandler calls success(), which advances the cached page
 * number and merges the rows into map, keyed by category name or "searchKey". The adapter asks for
 * further pages through mOnAdapterDataLoadListener, and Enter in the search bar switches to search
 * mode.
 */
package com.chinamobile.contacts.im.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.GridLayout;
import com.raldara.ms.ui.entity.MerchantItem;
import com.raldara.ms.ui.entity.RegionEntity;
import com.raldara.ms.ui.entity.ServiceInfo;
import com.raldara.ms.ui.entity.TradeCategory;
import com.raldara.ms.ui.entity.TitledLink;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.view.DialogUtil;
import com.chinamobile.contacts.im.contacts.adapter.ExpandableMerchantsListAdapter;
import com.chinamobile.contacts.im.contacts.utils.MerchantsListSP;
import com.chinamobile.contacts.im.contacts.utils.YellowPagesUtils;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <li>描述: 商户列表视图</li>
 */
public class MerchantsListActivity extends ICloudActivity implements
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        ExpandableListView.OnGroupClickListener {
    private IcloudActionBar mIca;
    private ExpandableListView mExpandableListView;
    private ImageButton mSearchBtn;
    /**
     * Public statics, shared by every instance; initVar sets them from intent extras and doQuery
     * reads them to pick the list entry to query.
     */
    public static int hotsubcat_position = 0;
    public static int trade_position = 0;
    public static int subtrade_position = 0;
    /**
     * Set while a paged load-more request is running. It suppresses the progress dialog and blocks
     * new searches in onKey, and mHandler clears it when either result arrives.
     */
    public static boolean loadMoreFlag = false;// 判断是否是加载更多
    private List hotSubCatList;// 热门子分类列表
    private List subTradeList;
    ExpandableMerchantsListAdapter mAdapter;
    Context mContext;
    private List merchantsList = new ArrayList();// 企业列表
    /**
     * Maps currTradeId to the query entity used for it. The entity's type field holds, as a
     * decimal string, the next page number to request.
     */
    Map queryMap = new HashMap();// 用以缓存已请求过的key
    /**
     * Maps currTradeId to the list of merchant rows gathered so far; success() hands the whole map
     * to the adapter.
     */
    private Map map = new HashMap();// 保存黄页Map
    RegionEntity currMerchantsTelQueryEntity = new RegionEntity();// 当前查询参数
    String currTradeId = "";
    /**
     * Group position of the last group click that has not been undone, or -1 when there is none;
     * only onGroupClick reads and writes it.
     */
    private int sign = -1;
    /**
     * True only between pressing retry in the failure alert and the next handler message; it makes
     * doQuery reuse the cached entity instead of rebuilding it.
     */
    boolean reQueryFlag = false;// 重新加载标识位
    private ImageButton mSearchDelBtn; // 搜索框清除按钮
    private EditText mSearchInputBar; // 搜索框输入栏
    public static String mSearchWord; // 搜索词
    public static String typeString;// 上个界面传来的type类型

    private static final int REQUIRE_QUERY_NUM_FAIL = -100;
    private static final int REQUIRE_QUERY_NUM_SUCCESS = 102;

    private ExpandableMerchantsListAdapter.OnAdapterDataLoadListener mOnAdapterDataLoadListener = new ExpandableMerchantsListAdapter.OnAdapterDataLoadListener() {

        @Override
        public void onAdapterLoadMore(final String tradeId, int loadMode) {
            currTradeId = tradeId;
            if (loadMode == 0) {
                loadMoreFlag = true;
                if (queryMap.containsKey(currTradeId)) {
                    // 如果包含此key则获取查询参数
                    BjApplication.queryEntity.type = ((RegionEntity) queryMap
                            .get(currTradeId)).type;
                }
            } else {
                BjApplication.queryEntity.type = "1";
            }

            // Search results are cached under "searchKey", so the keyword is taken from the cached
            // entity and the code is blanked; for a category, the key itself is the query code.
            if (currTradeId.equals("searchKey")) {
                BjApplication.queryEntity.code = "";
                BjApplication.queryEntity.name = ((RegionEntity) queryMap
                        .get(currTradeId)).name;
            } else {
                BjApplication.queryEntity.code = tradeId;
                BjApplication.queryEntity.name = "";
            }

            // success() falls back to this entity when currTradeId has no entry in queryMap.
            currMerchantsTelQueryEntity = BjApplication.queryEntity;

            // Each request writes into a new GridLayout, which mHandler and success() read when
            // the request completes.
            BjApplication.queryResult = new GridLayout();
            YellowPagesUtils.GetMerchantsTel(mContext,
                    BjApplication.queryResult, BjApplication.queryEntity,
                    queryObserver);

            if (!loadMoreFlag) {
                DialogUtil.showProgress(mContext, null, "正在加载…");
            }
        }
    };

    /**
     * Bound to the thread that builds the activity, so queryObserver's callbacks reach the views
     * only through messages. Every message clears reQueryFlag and dismisses the progress dialog
     * before branching.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reQueryFlag = false;
            DialogUtil.dismissProgress();
            switch (msg.what) {
            case REQUIRE_QUERY_NUM_SUCCESS:// 请求成功
                if (BjApplication.queryResult == null) {
                    // 界面已销毁，结果不再处理
                } else if (BjApplication.queryResult.index == 0) {
                    success();
                } else {
                    Toast.makeText(mContext, BjApplication.queryResult.remark,
                            1000).show();
                }
                if (loadMoreFlag) {
                    loadMoreFlag = false;
                }

                break;
            case REQUIRE_QUERY_NUM_FAIL:
                // A failed load-more only shows the reason and redraws the list. A failed first
                // load instead offers a retry that reruns doQuery with reQueryFlag set.
                if (loadMoreFlag) {
                    Toast.makeText(mContext, (String) msg.obj, 1000).show();
                    mAdapter.notifyDataSetChanged();
                    loadMoreFlag = false;
                } else {
                    DialogUtil
                            .showAlert(MerchantsListActivity.this, "温馨提示",
                                    (String) msg.obj, "重新加载",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            reQueryFlag = true;
                                            doQuery();
                                        }
                                    }, "取消", null);
                }
                break;
            }
        }
    };

    /**
     * 请求查询
     */
    final void doQuery() {
        // On retry the cached entity, if any, replaces queryEntity, so the page number it holds is
        // requested again.
        if (reQueryFlag) {
            if (queryMap.containsKey(currTradeId)) {
                BjApplication.queryEntity = (RegionEntity) queryMap.get(currTradeId);
            }
        } else {
            // Each entry type sets the code to a name from the chosen list, plus an adapter mode.
            // The modes are 0 for hot subcategories, 1 for a trade with subtrade_position -1 (the
            // first sub-item is used), 2 for a chosen sub-trade and 3 for search.
            if (typeString.equals("hotsubcat")) {
                BjApplication.queryEntity.name = "";
                BjApplication.queryEntity.type = "1";
                BjApplication.queryEntity.code = ((ServiceInfo) hotSubCatList
                        .get(hotsubcat_position)).name;
                currTradeId = ((ServiceInfo) hotSubCatList
                        .get(hotsubcat_position)).name;
                mAdapter.setMode(0);
            } else if (typeString.equals("trade")) {
                BjApplication.queryEntity.name = "";
                BjApplication.queryEntity.type = "1";
                if (subtrade_position == -1) {
                    BjApplication.queryEntity.code = ((TitledLink) subTradeList.get(0)).title;
                    currTradeId = ((TitledLink) subTradeList.get(0)).title;
                    mAdapter.setMode(1);
                } else {
                    BjApplication.queryEntity.code = ((TitledLink) subTradeList
                            .get(subtrade_position)).title;
                    currTradeId = ((TitledLink) subTradeList
                            .get(subtrade_position)).title;
                    mAdapter.setMode(2);
                }
            } else if (typeString.equals("search")) {
                // 存储上次显示的ModuleStyle的标识位
                if (mAdapter.getMode() != 3)
                    MerchantsListSP.saveMode(this, mAdapter.getMode());

                BjApplication.queryEntity.name = mSearchWord;
                BjApplication.queryEntity.type = "1";
                BjApplication.queryEntity.code = "";
                currTradeId = "searchKey";
                // The searchKey list is cleared or created before the request. With the page
                // counter at "2" after success, success() then takes the first-page branch that
                // clears and refills it.
                if (map.containsKey(currTradeId)) {
                    ((List) map.get(currTradeId)).clear();
                } else {
                    map.put(currTradeId, new Vector());
                }
                mAdapter.setMode(3);
                mAdapter.notifyDataSetInvalidated();// 刷新加载页面
            }
            // Only the first query for a key is cached; later queries for that key keep the stored
            // entity, whose page count success() advances.
            if (!queryMap.containsKey(currTradeId)) {
                queryMap.put(currTradeId, BjApplication.queryEntity);
            }
            // Gives the new request an empty result holder, so earlier cells are not read back.
            if (BjApplication.queryResult != null) {
                BjApplication.queryResult = null;
                BjApplication.queryResult = new GridLayout();
            }
        }
        // Runs for both retries and fresh queries; mHandler dismisses the progress dialog shown
        // next.
        YellowPagesUtils.GetMerchantsTel(this, BjApplication.queryResult,
                BjApplication.queryEntity, queryObserver);
        DialogUtil.showProgress(mContext, null, "正在加载…");
    }

    /**
     * Each callback only posts a message to mHandler, so all view work happens in handleMessage on
     * the handler's thread.
     */
    HttpService.DataListener queryObserver = new HttpService.DataListener() {

        @Override
        public void loadDataError(int errorId, String reason) {
            Message msg = mHandler.obtainMessage();
            msg.what = REQUIRE_QUERY_NUM_FAIL;
            msg.obj = reason;
            msg.sendToTarget();
        }

        @Override
        public void loadDataFinish() {
            Message msg = mHandler.obtainMessage();
            msg.what = REQUIRE_QUERY_NUM_SUCCESS;
            mHandler.sendMessage(msg);
        }

    };

    /**
     * Sets up a back-style action bar whose back area reports to this activity's onClick.
     */
    private void initActionBar() {
        mIca = getIcloudActionBar();
        mIca.setNavigationMode(3);
        mIca.setDisplayAsUpTitle(" ");
        mIca.setDisplayAsUpTitleIBActionVisibility(View.GONE);
        mIca.setDisplayAsUpTitleIBMoreVisibility(View.GONE);
        mIca.setDisplayAsUpSubTitleVisibility(View.GONE);
        mIca.setDisplayAsUpBack(0, this);
        mIca.setNavigationDropDownTitle("企业黄页");
    }

    /**
     * 初始化数据
     */
    private void initVar() {
        // The result holder is application-wide and onDestroy sets it to null, so a new instance
        // recreates it here.
        if (BjApplication.queryResult == null) {
            BjApplication.queryResult = new GridLayout();
        }
        Intent i = getIntent();
        // 上个界面传递的参数
        mSearchWord = i.getStringExtra("keyword");
        // typeString picks the source list: the hot subcategories from hotSubCatHolder, or the
        // items of the trade category at trade_position. Any other value leaves both lists unset.
        typeString = i.getStringExtra("type");
        if (typeString != null) {
            if (typeString.equals("hotsubcat")) {
                hotsubcat_position = i.getIntExtra("hotsubcat_position", 0);// 获取传过来的热门子分类第几个位置
                hotSubCatList = BjApplication.hotSubCatHolder.children;// 获取热门子分类列表
            } else if (typeString.equals("trade")) {
                trade_position = i.getIntExtra("trade_position", 0);
                subtrade_position = i.getIntExtra("subtrade_position", 0);
                subTradeList = ((TradeCategory) BjApplication.tradeHolder.options
                        .get(trade_position)).items;
            }
        }

    }

    /**
     * 初始化视图
     */
    private void initView() {
        mSearchInputBar = (EditText) findViewById(R.id.contact_search_bar);
        mSearchInputBar.setHint("企业搜索");
        mSearchInputBar.addTextChangedListener(MerchantsListActivity.this);
        mSearchInputBar.setOnKeyListener(MerchantsListActivity.this);
        mSearchInputBar.setOnClickListener(MerchantsListActivity.this);
        mSearchInputBar.setOnFocusChangeListener(MerchantsListActivity.this);

        mSearchDelBtn = (ImageButton) findViewById(R.id.contact_search_del_btn);
        mSearchDelBtn.setOnClickListener(MerchantsListActivity.this);
        mSearchBtn = (ImageButton) findViewById(R.id.contact_search_search_btn);
        mSearchBtn.setOnClickListener(MerchantsListActivity.this);

        if (!TextUtils.isEmpty(mSearchWord)) {
            mSearchInputBar.setText(mSearchWord);
            // 获得实时搜索类，设置光标位置
            Editable spanText = mSearchInputBar.getText();
            Selection.setSelection(spanText, spanText.length());// 设置光标在文本末端
        }

        mExpandableListView = (ExpandableListView) findViewById(R.id.exp_list_view);
        mExpandableListView.setGroupIndicator(null);
        mAdapter = new ExpandableMerchantsListAdapter(this, mExpandableListView);
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnGroupClickListener(this);
        // Group 0 starts expanded while sign is -1, so the first click on it collapses it.
        mExpandableListView.expandGroup(0);
        mAdapter.setOnMoreDataLoadListener(mOnAdapterDataLoadListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yellow_pages_merchants);
        mContext = MerchantsListActivity.this;
        initActionBar();
        initVar();
        initView();
        // doQuery runs last because it needs the lists from initVar and the adapter from initView.
        doQuery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the shared holder null, mHandler ignores any success result that arrives after the
        // screen is gone.
        BjApplication.queryResult = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.contact_search_del_btn:// icloud联想清除按钮
            // Clearing the text also hides the delete button through afterTextChanged; the list
            // then returns to the mode saved before searching.
            clearSearchContent();
            showPreViousContent();// 显示搜索前界面
            break;
        case R.id.contact_search_search_btn:// icloud联想搜索按钮
            hideSoftInput();
            break;
        case R.id.iab_back_area:// ActionBar后退
            onBackPressed();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this clears the static mSearchWord and hides the
        // keyboard.
        super.onBackPressed();
        clearSearchContent();
        hideSoftInput();
    }

    /**
     * 清除搜索内容
     */
    public void clearSearchContent() {
        mSearchWord = null;
        if (mSearchInputBar != null) {
            mSearchInputBar.setText("");
        }
    }

    /**
     * 键盘隐藏
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the release of Enter starts a search, so a single press acts once.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP) // icloud回车并按下搜索
        {
            // A search is refused while a load-more is pending, because both write to the shared
            // queryEntity and currTradeId.
            if (loadMoreFlag) {
                Toast.makeText(mContext, "正在加载更多，请稍候", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mSearchWord)) {
                Toast.makeText(MerchantsListActivity.this, "请输入搜索关键字", 1000)
                        .show();
            } else {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }

                // 开始查询
                typeString = "search";
                // Setting typeString to "search" makes doQuery build its query from mSearchWord,
                // which afterTextChanged keeps current.
                doQuery();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 显示搜索前界面
     */
    private void showPreViousContent() {
        // When MerchantsListSP returns -1, the adapter keeps its current mode; any other value
        // restores the mode saved before the search.
        if (MerchantsListSP.getMode(this) != -1) {
            // 显示搜索之前保存的ModuleStyle
            mAdapter.setMode(MerchantsListSP.getMode(this));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the trimmed text, so input of only spaces counts as empty in onKey and hides the
        // delete button.
        mSearchWord = s.toString().trim();
        if (!TextUtils.isEmpty(mSearchWord)) {
            mSearchDelBtn.setVisibility(View.VISIBLE);
        } else {
            mSearchDelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the adapter's static markers so no row keeps its call view open when the screen
        // returns.
        ExpandableMerchantsListAdapter.showCallViewChildPosition = -1;// 取消组或子项拨打电话的显示界面
        ExpandableMerchantsListAdapter.showCallViewGroupPosition = -1;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // 重置适配器的点击标识位
        ExpandableMerchantsListAdapter.isChildClick = false;
        ExpandableMerchantsListAdapter.showCallViewGroupPosition = -1;
        ExpandableMerchantsListAdapter.showCallViewChildPosition = -1;

        // For example, with sign -1, a click on group 0 toggles it and sets sign to 0, and a
        // second click on 0 toggles it back and resets sign to -1. A click on group 2 while sign
        // is 0 collapses 0, expands 2 and sets sign to 2.
        if (sign == -1) {
            if (mExpandableListView.isGroupExpanded(groupPosition)) {
                mExpandableListView.collapseGroup(groupPosition);
            } else {
                mExpandableListView.expandGroup(groupPosition);
                mExpandableListView.setSelectedGroup(groupPosition);
            }
            sign = groupPosition;
        } else if (sign == groupPosition) {
            if (mExpandableListView.isGroupExpanded(sign)) {
                mExpandableListView.collapseGroup(sign);
            } else {
                mExpandableListView.expandGroup(sign);
                mExpandableListView.setSelectedGroup(sign);
            }
            sign = -1;
        } else {
            mExpandableListView.collapseGroup(sign);
            mExpandableListView.expandGroup(groupPosition);
            mExpandableListView.setSelectedGroup(groupPosition);
            sign = groupPosition;
        }

        // Returning true stops the list's own expand or collapse, so only the toggling above takes
        // effect.
        return true;
    }

    /**
     * 有关实时搜索请求成功时对视图的处理
     */
    final void success() {
        // Advances the cached page number after each successful load, so "1" becomes "2", "2"
        // becomes "3" and so on. The second branch does the same with the entity set by doQuery or
        // the load-more listener.
        if (queryMap.containsKey(currTradeId)) {
            currMerchantsTelQueryEntity = (RegionEntity) queryMap
                    .get(currTradeId);
            int pageIndex = Integer.parseInt(currMerchantsTelQueryEntity.type) + 1;
            currMerchantsTelQueryEntity.type = String.valueOf(pageIndex);
            queryMap.put(currTradeId, currMerchantsTelQueryEntity); // 更新data
        } else {
            int pageIndex = Integer.parseInt(currMerchantsTelQueryEntity.type) + 1;
            currMerchantsTelQueryEntity.type = String.valueOf(pageIndex);
            queryMap.put(currTradeId, currMerchantsTelQueryEntity);
        }

        // Zero results show a toast and leave map and the adapter unchanged.
        if (BjApplication.queryResult.x == 0) { // 搜索结果为0条
            Toast.makeText(MerchantsListActivity.this, "无搜索结果",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!map.containsKey(currTradeId)) {
                map.put(currTradeId, BjApplication.queryResult.cells);
            } else {
                merchantsList = (List) map.get(currTradeId);
                // The page counter has already been advanced here. A type of 3 or more means a
                // later page, whose rows are appended unless an equal item is present; type 2
                // means the first page, which replaces the list. For example, a first search
                // reaches type "2" and refills the list, and the next load-more reaches "3" and
                // appends.
                if (Integer
                        .parseInt(((RegionEntity) queryMap.get(currTradeId)).type) - 1 > 1) {// 大于1页
                    for (MerchantItem merchantItem : (Vector<MerchantItem>) BjApplication.queryResult.cells) {
                        if (!merchantsList.contains(merchantItem)) {
                            merchantsList.add(merchantItem);
                        }
                    }
                } else if (Integer
                        .parseInt(((RegionEntity) queryMap.get(currTradeId)).type) == 2) {// 不为1页就为2页
                    merchantsList.clear();
                    merchantsList.addAll(BjApplication.queryResult.cells);
                }
                map.put(currTradeId, merchantsList);
            }
            // The adapter receives the whole map, with the list for every key.
            mAdapter.changeDataSource(map);
        }
    }
}
