/*
 * Shows the yellow-pages home screen: a search bar, a grid of hot sub-categories and a list of
 * trades, whose data lives in BjApplication.hotSubCatInfo and BjApplication.tradeInfo.
 * onCreateView() inflates the layout, and initView() wires the listeners, sizes both views from
 * the current data and calls doQuery(). doQuery() starts two requests whose observers post
 * messages to mHandler. MessageHandler counts the replies against requestCount and, on success,
 * calls success() to resize and refresh the matching view. The search button, Enter in the search
 * bar and grid taps each open MerchantsListActivity, with a type extra naming the entry point.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.view.DialogUtil;
import com.chinamobile.contacts.im.contacts.MerchantsListActivity;
import com.chinamobile.contacts.im.contacts.adapter.HotSubCatGridViewAdapter;
import com.chinamobile.contacts.im.contacts.adapter.TradeAdapter;
import com.chinamobile.contacts.im.contacts.utils.YellowPagesUtils;
import com.chinamobile.contacts.im.ui.ICloudFragment;
import com.chinamobile.contacts.im.utils.ApplicationUtils;

public class YellowPageFragment extends ICloudFragment implements
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemClickListener {
    /**
     * These count requests started and replies received. MessageHandler resets both to 0 when they
     * match, which closes the progress dialog.
     */
    int requestCount = 0;
    int responseCount = 0;

    Context mContext;
    private View mView;
    private EditText mSearchInputBar;
    private ImageButton mSearchDelBtn;
    private ImageButton mSearchBtn;
    /**
     * Static, so the last trimmed search text is shared by every instance. afterTextChanged() sets
     * it and clearSearchContent() nulls it.
     */
    public static String mSearchWord;
    private DisplayMetrics dm;
    private GridView gridView;
    private ListView mListView;
    private HotSubCatGridViewAdapter hotSubCatAdapter;
    private TradeAdapter tradeAdapter;
    /**
     * Number of grid columns that fit across the screen; each column is widthPixels / NUM wide.
     */
    private int NUM = 4;
    private boolean isHideActionBarWhenSearching = false;

    /**
     * True while a retry alert is showing. MessageHandler reads and sets it, and the alert's
     * buttons clear it.
     */
    boolean showErrorDialogFlag = false;

    private static final int REQUIRE_QUERY_NUM_FAIL = -100;
    private static final int REQUIRE_QUERY_NUM_SUCCESS = 102;

    Handler mHandler = new MessageHandler(this);
    private HttpService.DataListener tradeInfoQueryObserver = new TradeInfoObserver(
            this);
    private HttpService.DataListener hotSubCatQueryObserver = new HotSubCatObserver(
            this);

    final void doQuery() {
        // 第一步，获取热门子分类信息
        YellowPagesUtils.GetHotSubCat(mContext, BjApplication.hotSubCatInfo,
                hotSubCatQueryObserver);
        // requestCount rises by 2 per call. MessageHandler closes the dialog once responseCount
        // reaches it, so a retry while replies are still pending adds to the same total.
        requestCount++;
        DialogUtil.showProgress(mContext, null, "正在加载…");
        // 第二步，获取行业信息
        YellowPagesUtils.GetTradeInfo(mContext, BjApplication.tradeInfo,
                tradeInfoQueryObserver);
        requestCount++;
        DialogUtil.showProgress(mContext, null, "正在加载…");
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // The keyword extra is whatever afterTextChanged() last stored, and it is null right after
        // clearSearchContent() has run on an already empty field.
        Intent intent = new Intent(mContext, MerchantsListActivity.class);
        intent.putExtra("type", "search");
        intent.putExtra("keyword", mSearchWord);
        mContext.startActivity(intent);
    }

    /**
     * 获取屏幕显示参数
     */
    private void getScreenDen() {
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mSearchInputBar = (EditText) mView
                .findViewById(R.id.contact_search_bar);
        mSearchInputBar.setHint("企业搜索");
        mSearchInputBar.addTextChangedListener(this);
        mSearchInputBar.setOnKeyListener(this);
        mSearchInputBar.setOnClickListener(this);
        mSearchInputBar.setOnFocusChangeListener(this);

        mSearchDelBtn = (ImageButton) mView
                .findViewById(R.id.contact_search_del_btn);
        mSearchDelBtn.setOnClickListener(this);

        mSearchBtn = (ImageButton) mView
                .findViewById(R.id.contact_search_search_btn);
        mSearchBtn.setOnClickListener(this);

        // Must run before setColumnWidth() and setGridViewValue(), both of which read
        // dm.widthPixels.
        getScreenDen();
        gridView = (GridView) mView.findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);

        hotSubCatAdapter = new HotSubCatGridViewAdapter(getActivity());
        gridView.setAdapter(hotSubCatAdapter);
        // For example, a 1080-pixel-wide screen gives 270-pixel columns. NO_STRETCH keeps that
        // width instead of spreading the columns over spare space.
        gridView.setColumnWidth(dm.widthPixels / NUM);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // Sized from whatever the adapter already holds; success() repeats this after the hot
        // sub-category reply.
        setGridViewValue();

        mListView = (ListView) mView.findViewById(R.id.trade_listview);
        tradeAdapter = new TradeAdapter(mContext);
        mListView.setAdapter(tradeAdapter);
        // The height is 95 dp per trade option plus 10, so 3 options give 295 dp. success()
        // recomputes it the same way after the trade reply.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, ApplicationUtils.dip2px(
                        getActivity(), BjApplication.tradeInfo.options.size() * 95 + 10));
        mListView.setLayoutParams(layoutParams);

        // Runs last, after the adapters and views exist, because replies call success(), which
        // touches both views.
        doQuery();

    }

    private void setGridViewValue() {
        LinearLayout.LayoutParams params = null;
        int size = hotSubCatAdapter.getCount();

        // line is the column count for two rows, size / 2 rounded up; for example, 7 items give 4
        // columns.
        int line;
        if (size % 2 == 0) {
            line = size / 2;
        } else {
            line = size / 2 + 1;
        }
        // Width is size / NUM or line / NUM of the screen, and height is 0, 85 or 170 dp for no
        // rows, one row of up to 4 items, or two rows. For example, 3 items take 3/4 of the width
        // at 85 dp, while 10 items give 5 columns, 5/4 of the screen width, at 170 dp.
        if (size == 0) {
            gridView.setNumColumns(size);
            params = new LinearLayout.LayoutParams(dm.widthPixels * size / NUM,
                    ApplicationUtils.dip2px(getActivity(), 0));
        } else if (size <= 4) {
            gridView.setNumColumns(size);
            params = new LinearLayout.LayoutParams(dm.widthPixels * size / NUM,
                    ApplicationUtils.dip2px(getActivity(), 85));
        } else {
            gridView.setNumColumns(line);
            params = new LinearLayout.LayoutParams(dm.widthPixels * line / NUM,
                    ApplicationUtils.dip2px(getActivity(), 170));
        }
        gridView.setLayoutParams(params);
    }

    /**
     * 异步返回结果
     * 
     * @param ref 0 为热门子分类，1 为行业信息
     */
    final void success(int ref) {
        switch (ref) {
            // index 0 counts as a good reply; any other value shows hotSubCatInfo.remark instead.
            // The grid is resized before notifyDataSetChanged() so the column count and size match
            // the new item count.
            case 0:
                // 热门子分类
                if (BjApplication.hotSubCatInfo.index == 0) {
                    setGridViewValue();
                    hotSubCatAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, BjApplication.hotSubCatInfo.remark, 1000).show();
                }

                break;

            // selectedIndex 0 counts as a good reply; any other value shows tradeInfo.remark. The
            // list height is recomputed from the new option count with the same 95 dp rule as
            // initView().
            case 1:
                // 行业信息
                if (BjApplication.tradeInfo.selectedIndex == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            ApplicationUtils.dip2px(getActivity(),
                                    BjApplication.tradeInfo.options.size() * 95 + 10));
                    mListView.setLayoutParams(layoutParams);

                    tradeAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, BjApplication.tradeInfo.remark, 1000).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so text made only of spaces counts as empty and hides the delete button.
        mSearchWord = s.toString().trim();
        if (!TextUtils.isEmpty(mSearchWord)) {
            mSearchDelBtn.setVisibility(View.VISIBLE);
        } else {
            mSearchDelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void clearSearchContent() {
        // On a non-empty field, setText("") below fires afterTextChanged(), which replaces this
        // null with an empty string and hides the delete button.
        mSearchWord = null;
        if (mSearchInputBar != null) {
            mSearchInputBar.setText("");
        }
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 2);
        }
    }

    public boolean isHideActionBarWhenSearching() {
        return this.isHideActionBarWhenSearching;
    }

    public void onBackPressed() {
        super.onBackPressed();
        // mSearchBtn is set only in onCreateView(), so this skips the cleanup before the view
        // exists.
        if (mSearchBtn != null) {
            clearSearchContent();
            hideSoftInput();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_search_del_btn:
                // 删除按钮
                clearSearchContent();
                break;
            case R.id.contact_search_search_btn:
                // 搜索按钮
                hideSoftInput();
                doSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yellow_pages, container, false);

        // Must be set before initView(), which passes it to TradeAdapter and, through doQuery(),
        // to the requests and progress dialog.
        mContext = this.getActivity();
        initView();
        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(mContext, MerchantsListActivity.class);
        intent.putExtra("type", "hotsubcat");
        // position is the tapped cell's index in hotSubCatAdapter.
        intent.putExtra("hotsubcat_position", position);
        mContext.startActivity(intent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // 回车
            case 66:
                // Only the key release acts. The press falls through with false, so the key event
                // is not consumed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(mSearchWord)) {
                        Toast.makeText(getActivity(), "请输入搜索关键字", 1000).show();
                        result = false;
                    } else {
                        InputMethodManager inputManager = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }
                        doSearch();

                        // Returning true consumes the Enter release once a search has started.
                        result = true;
                    }
                }

                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setHideActionBarWhenSearching(boolean hideActionBarWhenSearching) {
        this.isHideActionBarWhenSearching = hideActionBarWhenSearching;
    }
}
