/*
 * Drives a call-log screen with a dialpad whose typed digits search the contacts. Keypad buttons
 * go through keyPressed into mDigits, and afterTextChanged then filters the contact adapter;
 * onSearchComplete flips the ViewFlipper to the contacts child, and an emptied field flips it back
 * to the call logs. Loaders and caches are registered in onResume and released in onPause, and
 * their callbacks reach onLoadComplete, onCacheUpdated and onUpdate. Those callbacks replace or
 * refresh adapter data, and filterCallLogsView then reapplies the all-or-missed filter held in the
 * static mCallLogsFilterIndex. An action-bar menu opens business screens, and one entry first
 * queries the user's auxiliary numbers.
 */
package com.chinamobile.contacts.im.call.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.raldara.ms.ui.business.AuxiliaryNumberAddActivity;
import com.raldara.ms.ui.business.AuxiliaryNumberOrderActivity;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.request.HttpService;
import com.chinamobile.contacts.im.Main;
import com.chinamobile.contacts.im.call.adapter.ContactListAdapter;
import com.chinamobile.contacts.im.call.adapter.RecentCallsAdapter;
import com.chinamobile.contacts.im.call.data.CallLogLoader;
import com.chinamobile.contacts.im.call.data.ContactsLoader;
import com.chinamobile.contacts.im.call.data.MarkNumberInfoCache;
import com.chinamobile.contacts.im.contacts.ContactsListActivity;
import com.chinamobile.contacts.im.contacts.data.CacheLoader;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.contacts.utils.QueryAuxiliaryNumberUtils;
import com.chinamobile.contacts.im.offlinedata.OfflineDataUpload;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.Loader;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.VibrateDTMFUtils;
import com.chinamobile.contacts.im.view.ButtonGridLayout;
import com.chinamobile.contacts.im.view.DigitsEditText;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopAdapter;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopNavi;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopRedAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance serves as the click, touch, focus and text listener for its own views, and also as
 * the callback for the call-log and contacts loaders, the mark-number cache and contact updates.
 */
public class CallLogsActivity extends ICloudActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, View.OnLongClickListener, TextWatcher,
        ContactListAdapter.SearchContactState, RecentCallsAdapter.FilterCallLogs, CacheLoader.OnCacheUpdatedListener, Contact.UpdateListener, Loader.OnLoadCompleteListener {
    /**
     * Set to this in onCreate; the QueryAuxiliaryNumberUtils instances built in onClick use it.
     */
    Context context;
    private static final int VIBRATE_NO_REPEAT = -1;
    private DigitsEditText mDigits;
    private TextView dialHints;
    private PopupWindow pop;
    private View mKeyBoardView;
    private ArrayList mMorelist;
    private ViewStub stub;
    private ListView mCalllogsList;
    private ListView mContactsList;
    private RelativeLayout calllogs_layout;
    RecentCallsAdapter mCallsAdapter;
    private ContactListAdapter mContactAdapter;
    private IcloudActionBarPopRedAdapter mMoreAdapter;
    private IcloudActionBarPopAdapter callNaviAdapter;
    private IcloudActionBar actionBar;
    private ViewFlipper mViewcontent;
    private ButtonGridLayout dialpad;
    private ImageButton mainBtn;
    private ButtonGridLayout digBtn;
    private ViewGroup keyboardLayout;
    private LinearLayout mNoContent;
    /**
     * Alternating off/on durations in milliseconds for Vibrator.vibrate, filled by
     * initVibrationPattern.
     */
    private long[] mVibratePattern;
    private Vibrator mVibrator;
    /**
     * Last dialpad height read by hideKeyboardView; the list heights are computed from it.
     */
    private int hDailpad;
    private IcloudActionBarPopNavi mMoreNavi;
    private IcloudActionBarPopNavi callPopNavi;
    private ArrayList callLogsData;
    /**
     * Static, so the chosen filter outlives this instance and is applied again to each new data
     * set by filterCallLogsView.
     */
    static int mCallLogsFilterIndex = 0;
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    private static final int INDEX_FILTER_ALL_CALLLOGS = 0;
    private static final int INDEX_FILTER_MISS_CALLLOGS = 1;
    private static final int TONE_RELATIVE_VOLUME = 50;
    private static final int START_TONE = 1;
    private static final int TONE_LENGTH_MS = 100;
    /**
     * Labels for the all/missed drop-down, loaded from R.array.call_nav in initActionBar.
     */
    private ArrayList mCallLogFilterList = new ArrayList<String>();
    /**
     * Guards the check-then-create of mToneGenerator in InitView and onResume against the null
     * check in playTone.
     */
    private Object mToneGeneratorLock = new Object();
    ToneGenerator mToneGenerator;
    private String TAG = "CallLogsActivity";
    
    /**
     * Optional observer; when set, afterTextChanged passes it the full dialer text on every
     * change.
     */
    public DialerStateWatcher dialerStateWatcher;
    
    public interface DialerStateWatcher {
        public void notifyDialerChanged(final String number);
    }
    
    /**
     * Position 0 passes a null filter, so all calls show. Position 1 passes the string "3" to the
     * same filter. Storing the index lets later reloads apply the same choice again.
     */
    IcloudActionBarPopNavi.OnPopNaviItemClickListener mCallNaviOnClickListener = new IcloudActionBarPopNavi.OnPopNaviItemClickListener() {
        @Override
        public void OnPopNaviClick(int position) {
            switch (position) {
            case 0:
                mCallsAdapter.getFilter().filter(null);
                mCallLogsFilterIndex = INDEX_FILTER_ALL_CALLLOGS;
                BjApplication.msgSender.addClick(ProductCodes.code20302);
                OfflineDataUpload.getInstance().getDataSP().addClickAllCount();
                break;
            case 1:
                mCallsAdapter.getFilter().filter(String.valueOf(3));
                mCallLogsFilterIndex = INDEX_FILTER_MISS_CALLLOGS;
                BjApplication.msgSender.addClick(ProductCodes.code20303);
                OfflineDataUpload.getInstance().getDataSP().addClickMissedCount();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: InitView needs the layout, and it runs before initVar creates the
        // adapters. Contact.addListener comes first of all, which is why onUpdate checks
        // mCallsAdapter for null.
        setContentView(R.layout.calllogs_list_fragment);
        context = this;
        Contact.addListener(this);
        InitView();
        initActionBar();
        initVar();
    }

    private void InitView() {
        calllogs_layout = (RelativeLayout) findViewById(R.id.calllogs_layout);
        mViewcontent = (ViewFlipper) findViewById(R.id.view_content);
        mCalllogsList = (ListView) findViewById(R.id.calllogs_list);
        mNoContent = (LinearLayout) findViewById(R.id.no_calls_view);
        mCalllogsList.setOnTouchListener(this);
        // On a fresh instance mCallsAdapter is still null here; initVar builds it and attaches it
        // to this list.
        mCalllogsList.setAdapter(mCallsAdapter);

        mContactsList = (ListView) findViewById(R.id.contacts_list);
        mContactsList.setOnTouchListener(this);
        // mContactAdapter is also still null here; displaySearchResult attaches it before it shows
        // the contacts child.
        mContactsList.setAdapter(mContactAdapter);

        initKeyboard();
        // A failed ToneGenerator constructor leaves the field null; playTone then logs and stays
        // silent rather than crashing.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                try {
                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_RING, TONE_RELATIVE_VOLUME);
                } catch (RuntimeException e) {
                    LogUtils.w(TAG, "Exception caught while creating local tone generator: " + e);
                    mToneGenerator = null;
                }
            }
        }
        initVibrationPattern();
        VibrateDTMFUtils.readDTMFState(this);
        VibrateDTMFUtils.readVibrateState(this);
    }

    /**
     * Both changeDataSource and cache updates hand the adapter unfiltered rows, so callers invoke
     * this afterwards to reapply the stored choice; any other index leaves the adapter unfiltered.
     */
    private void filterCallLogsView() {
        if (mCallLogsFilterIndex == INDEX_FILTER_ALL_CALLLOGS) {
            mCallsAdapter.getFilter().filter(null);
        } else if (mCallLogsFilterIndex == INDEX_FILTER_MISS_CALLLOGS) {
            mCallsAdapter.getFilter().filter(String.valueOf(3));
        }
    }

    private void initActionBar() {
        actionBar = getIcloudActionBar();
        actionBar.setNavigationMode(0);
        actionBar.setDisplayAsUpBack(0, this);
        actionBar.setDisplayAsUpTitle(" ");
        
        // The guard keeps the labels from being appended a second time if initActionBar runs again
        // on the same instance.
        if(mCallLogFilterList.isEmpty()) {
            mCallLogFilterList.addAll(Arrays.asList(getResources().getStringArray(R.array.call_nav)));
        }
        callNaviAdapter = new IcloudActionBarPopAdapter(this, mCallLogFilterList);
        callPopNavi = new IcloudActionBarPopNavi(this, callNaviAdapter);
        callPopNavi.setOnPopNaviItemClickListener(mCallNaviOnClickListener);

        actionBar.setNavigationDropDownTitle("通话记录");
        actionBar.setNavigationDropDownCallBacks(this);
        // Built once; the four entries in this order are positions 0 to 3 in
        // mMoreNaviOnClickListener.
        if (mMorelist == null) {
            mMorelist = new ArrayList();
            mMorelist.add("来电提醒");
            mMorelist.add("彩铃");
            mMorelist.add("彩印");
            mMorelist.add("副号码");
        }
        mMoreAdapter = new IcloudActionBarPopRedAdapter(this, mMorelist);
        mMoreNavi = new IcloudActionBarPopNavi(this, mMoreAdapter,"1");
        mMoreNavi.setOnPopNaviItemClickListener(mMoreNaviOnClickListener);
        // The menu's businesses load now, so that its first tap finds them.
        BjApplication.hasProcessList();
        actionBar.setListNavigationMoreBtn(R.drawable.iab_more, this);
        TextView textDropDown = (TextView) findViewById(R.id.iab_drop_down);
        // themeType 0 picks white text with the green selector and its contact icon; any other
        // value picks dark text and the other drawables.
        if (ScreenDimens.themeType == 0) {
            textDropDown.setTextColor(0xffffffff);
            textDropDown.setBackgroundResource(R.drawable.selector_iab_dropdown_green);
            actionBar.setListNavigationActionBtn(R.drawable.selector_iab_contact, this);
        }else {
            textDropDown.setTextColor(0xff3e474e);
            textDropDown.setBackgroundResource(R.drawable.iab_green_dropdown_h);
            actionBar.setListNavigationActionBtn(R.drawable.iab_contact_h, this);
        }
        
    }

    private void initKeyboard() {
        stub = (ViewStub) findViewById(R.id.keyboard_stub);
        // Every keyboard field below, mDigits included, is set only when the stub is found and
        // inflated.
        if (stub != null) {
            mKeyBoardView = stub.inflate();
            mDigits = (DigitsEditText) mKeyBoardView.findViewById(R.id.digits);
            // DialerKeyListener limits the field to dial characters.
            mDigits.setKeyListener(DialerKeyListener.getInstance());
            mDigits.addTextChangedListener(this);
            mDigits.setOnFocusChangeListener(this);
            mDigits.setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.one).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.two).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.three).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.four).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.five).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.six).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.seven).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.eight).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.nine).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.star).setOnClickListener(this);
            // onLongClick returns false, so a long press on star or zero is not consumed and the
            // normal click still follows.
            mKeyBoardView.findViewById(R.id.star).setOnLongClickListener(this);
            mKeyBoardView.findViewById(R.id.zero).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.zero).setOnLongClickListener(this);
            mKeyBoardView.findViewById(R.id.pound).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.MainPhone).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.sendToSms).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.auxiliaryPhone).setOnClickListener(this);

            dialHints = (TextView) mKeyBoardView.findViewById(R.id.tv_dial_hint);
            dialHints.setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.btn_backspace).setOnClickListener(this);
            mKeyBoardView.findViewById(R.id.btn_backspace).setOnLongClickListener(this);
            keyboardLayout = (ViewGroup) mKeyBoardView.findViewById(R.id.dialpad_layout);
            digBtn = (ButtonGridLayout) mKeyBoardView.findViewById(R.id.dialpad);
            mainBtn = (ImageButton) mKeyBoardView.findViewById(R.id.MainPhone);

            dialpad = (ButtonGridLayout) mKeyBoardView.findViewById(R.id.dialpad1);
        }
    }

    /**
     * Creates each adapter only when missing and registers this activity for the call-filter and
     * search-state callbacks; the call adapter starts with a null data source until a loader
     * delivers rows.
     */
    private void initVar() {
        if (mCallsAdapter == null) {
            mCallsAdapter = new RecentCallsAdapter(null, CallLogsActivity.this);
            mCalllogsList.setAdapter(mCallsAdapter);
        }
        mCallsAdapter.setFilterCallLogsListener(this);
        if (mContactAdapter == null) {
            mContactAdapter = new ContactListAdapter(this);
        }
        mContactAdapter.setSearchContactStateListener(this);
    }

    /** 收起拨号键盘并调整列表高度 */
    public void hideKeyboardView() {
        // Runs only while the key grid is shown. Example: a layout 1200 px tall with a 500 px
        // dialpad sets both lists to 700 px.
        if (digBtn != null && digBtn.getVisibility() == View.VISIBLE) {
            digBtn.setVisibility(View.GONE);
            // Read before the dialpad itself is set to GONE below.
            hDailpad = dialpad.getHeight();

            ViewGroup.LayoutParams para = mCalllogsList.getLayoutParams();
            para.height = calllogs_layout.getHeight() - hDailpad;
            mCalllogsList.setLayoutParams(para);

            ViewGroup.LayoutParams paraCont = mContactsList.getLayoutParams();
            paraCont.height = calllogs_layout.getHeight() - hDailpad;
            mContactsList.setLayoutParams(paraCont);

            dialpad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pound:
            keyPressed(KeyEvent.KEYCODE_POUND);
            playTone(START_TONE);
            break;
        case R.id.digits:
            // Tapping the digits field shows both key grids again after hideKeyboardView hid them.
            digBtn.setVisibility(View.VISIBLE);
            digBtn.setFocusable(true);
            dialpad.setVisibility(View.VISIBLE);
            break;
        case R.id.auxiliaryPhone:
            String dialedNumber = mDigits.getText().toString();
            QueryAuxiliaryNumberUtils qaNumberUtils = new QueryAuxiliaryNumberUtils(context, dialedNumber, 0);
            // With an empty field only a toast appears. Otherwise the number goes to
            // SelectAuxiliaryNumber with 1 as its second argument, and clearing the field runs
            // afterTextChanged, which resets the search.
            if (!TextUtils.isEmpty(dialedNumber) && dialedNumber.length() > 0) {
                qaNumberUtils.SelectAuxiliaryNumber(dialedNumber, 1, false);
                mDigits.setText("");
            } else {
                Toast.makeText(CallLogsActivity.this, "请先输入号码", Toast.LENGTH_SHORT).show();
            }
            // The click is counted whether or not a number was entered.
            BjApplication.msgSender.addClick(ProductCodes.code516213);
            break;
        case R.id.sendToSms:
            BjApplication.msgSender.addClick(ProductCodes.code516212);
            String numberstr = mDigits.getText().toString();
            QueryAuxiliaryNumberUtils querytoSmsUtils = new QueryAuxiliaryNumberUtils(context, numberstr, 0);
            // Unlike the auxiliaryPhone case, this passes 0 as the second argument, has no empty
            // check and keeps the typed text.
            querytoSmsUtils.SelectAuxiliaryNumber(numberstr, 0, false);
            OfflineDataUpload.getInstance().getDataSP().addClickMmsCount();
            break;
        case R.id.MainPhone:
            BjApplication.msgSender.addClick(ProductCodes.code516211);
            String number = mDigits.getText().toString();
            if (!TextUtils.isEmpty(number) && number.length() > 0) {
                // The call is placed only for non-empty input; empty input shows the same toast as
                // the auxiliary button.
                ApplicationUtils.placeCall(CallLogsActivity.this, number);
            } else {
                Toast.makeText(CallLogsActivity.this, "请先输入号码", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.iab_back_area:
            this.onBackPressed();
            break;
        case R.id.btn_backspace:
            keyPressed(KeyEvent.KEYCODE_DEL);
            if (mDigits.getText().toString() == "") {
                dialHints.setText("输入号码或拼音进行搜索");
            }
            break;
        case R.id.tv_dial_hint:
            // Reacts only while the hint shows the empty-field prompt; afterTextChanged blanks the
            // hint once digits exist.
            if ("输入号码或拼音进行搜索".equals(dialHints.getText().toString())) {
                digBtn.setVisibility(View.VISIBLE);
                digBtn.setFocusable(true);
                dialpad.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.iab_drop_down:
            // The horizontal offset is -25 dp converted to pixels, and the vertical -5 is raw
            // pixels.
            callPopNavi.showAsDropDown(v, ApplicationUtils.dip2px(CallLogsActivity.this, -25), -5);
            break;
        case R.id.iab_btn1:
            mMoreNavi.showAsDropDown(v, ApplicationUtils.dip2px(CallLogsActivity.this, 5), 3);
            break;
        case R.id.iab_btn2:
        	BjApplication.msgSender.addClick(ProductCodes.code516210);
        	OfflineDataUpload.getInstance().getDataSP().addClickContactsCount();
            // Two click codes are recorded for this button, one before and one after the contacts
            // list is started.
            startActivity(new Intent(CallLogsActivity.this, ContactsListActivity.class));
            BjApplication.msgSender.addClick(ProductCodes.code20304);
            break;
        case R.id.one:
            // Every digit case follows this pattern: keyPressed edits the field and vibrates, then
            // playTone sounds the DTMF feedback.
            keyPressed(KeyEvent.KEYCODE_1);
            playTone(START_TONE);
            break;
        case R.id.two:
            keyPressed(KeyEvent.KEYCODE_2);
            playTone(START_TONE);
            break;
        case R.id.three:
            keyPressed(KeyEvent.KEYCODE_3);
            playTone(START_TONE);
            break;
        case R.id.four:
            keyPressed(KeyEvent.KEYCODE_4);
            playTone(START_TONE);
            break;
        case R.id.five:
            keyPressed(KeyEvent.KEYCODE_5);
            playTone(START_TONE);
            break;
        case R.id.six:
            keyPressed(KeyEvent.KEYCODE_6);
            playTone(START_TONE);
            break;
        case R.id.seven:
            keyPressed(KeyEvent.KEYCODE_7);
            playTone(START_TONE);
            break;
        case R.id.eight:
            keyPressed(KeyEvent.KEYCODE_8);
            playTone(START_TONE);
            break;
        case R.id.nine:
            keyPressed(KeyEvent.KEYCODE_9);
            playTone(START_TONE);
            break;
        case R.id.star:
            keyPressed(KeyEvent.KEYCODE_STAR);
            playTone(START_TONE);
            break;
        case R.id.zero:
            keyPressed(KeyEvent.KEYCODE_0);
            playTone(START_TONE);
            break;
        default:
            break;
        }
    }

    /**
     * Positions 0 to 2 report statistics and open their business through PopNaviClickListener.
     * Position 3 queries the user's auxiliary numbers and opens the add or the order screen.
     */
    IcloudActionBarPopNavi.OnPopNaviItemClickListener mMoreNaviOnClickListener = new IcloudActionBarPopNavi.OnPopNaviItemClickListener() {

        @Override
        public void OnPopNaviClick(final int position) {
            // Positions 0 to 2 are first handed to PopNaviClickListener, and the switch below then
            // records their statistics.
            if (position < 3) {
                new PopNaviClickListener(CallLogsActivity.this).OnPopNaviClick(position);
            }
            switch (position) {
            case 0:
                BjApplication.msgSender.addClick(ProductCodes.code20305);
                break;
            case 1:
                BjApplication.msgSender.addClick(ProductCodes.code20306);
                break;
            case 2:
                BjApplication.msgSender.addClick(ProductCodes.code20307);
                break;
            case 3:
                // 副号码: the add screen shows the numbers the user holds, else the order screen offers them
                BjApplication.queryAuxiliaryNumbers(CallLogsActivity.this, new HttpService.DataListener() {
                    @Override
                    public void loadDataFinish() {
                        // The result is held locally before the shared field may be cleared, so
                        // the intent below still uses this response.
                        Sequence numbers = BjApplication.auxiliaryNumbers;
                        if (numbers.index != 0) {
                            // A refused query is not kept, as QueryAuxiliaryNumberUtils does: the next
                            // one asks again.
                            BjApplication.auxiliaryNumbers = null;
                        }
                        // An empty items list leads to the order screen, and one or more held
                        // numbers lead to the add screen.
                        Intent btnintent = new Intent(CallLogsActivity.this, numbers.items.isEmpty()
                                ? AuxiliaryNumberOrderActivity.class : AuxiliaryNumberAddActivity.class);
                        btnintent.putExtra("bizcode", "111002999011");
                        btnintent.putExtra("name", "副号码");
                        startActivity(btnintent);
                    }

                    @Override
                    public void loadDataError(int error, String errorMsg) {
                    }
                });
                break;
            }
        }
    };

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long presses unconsumed, so the registered keys fall back to
        // their normal click.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touching either list hides the keypad, while touching the field or the hint reopens it.
        if (view.getId() == R.id.calllogs_list || view.getId() == R.id.contacts_list) {
            hideKeyboardView();
        } else if (view.getId() == R.id.digits) { // 打开键盘时调用方法
            digBtn.setVisibility(View.VISIBLE);
            digBtn.setFocusable(true);
            dialpad.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.tv_dial_hint) {
            digBtn.setVisibility(View.VISIBLE);
            digBtn.setFocusable(true);
            dialpad.setVisibility(View.VISIBLE);
        }
        // Returning false lets the list scroll and the views keep their own touch handling.
        return false;
    }

    // Set up the "vibrate" cadence used when a dial key is pressed.
    private void initVibrationPattern() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Waits 0 ms, vibrates 8 ms, pauses 10 ms, then vibrates 13 ms; VIBRATE_NO_REPEAT (-1)
        // makes it play once.
        mVibratePattern = new long[] { 0, 8, 10, 13 };
    }

    /**
     * Plays the specified tone for TONE_LENGTH_MS milliseconds.
     */
    void playTone(final int tone) {
        // dtmfState is read from settings by VibrateDTMFUtils.readDTMFState in InitView.
        if (!VibrateDTMFUtils.dtmfState) {
            return;
        }

        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                LogUtils.w(TAG, "playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            // startTone runs on Main's executor instead of the UI thread, and each tone lasts
            // TONE_LENGTH_MS (100 ms).
            Main.mExecutor.submit(new Runnable() {
                public void run() {
                    mToneGenerator.startTone(tone, TONE_LENGTH_MS);
                }
            });
        }
    }

    /**
     * Vibrates only when the vibrate setting read in InitView is on.
     */
    private synchronized void vibrate() {
        if (VibrateDTMFUtils.vibrateState) {
            mVibrator.vibrate(mVibratePattern, VIBRATE_NO_REPEAT);
        }
    }

    // 监听edittext txt 的变化去搜索
    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text hides the action bar, so the search has the top area.
        int nSearch = s.length();
        refreshActionBarVisible(nSearch > 0);
        if (dialerStateWatcher != null) {
            dialerStateWatcher.notifyDialerChanged(s.toString());
        }

        // Typing clears the hint and re-enables filter updates, then searches with the whole text;
        // when results arrive, onSearchComplete shows the contacts child.
        if (nSearch > 0) {
            dialHints.setText("");
            mContactAdapter.getFilter().setNo2update(false);
            mContactAdapter.getFilter().filter(s);
        } else {
            dialHints.setText("输入号码或拼音进行搜索");
            mContactAdapter.getFilter().setNo2update(true);
            mContactAdapter.clearCache();
            mViewcontent.setDisplayedChild(0);
        }
        // Scrolls the contact list back to the top after each change so the best matches stay
        // visible.
        mContactsList.setSelection(0);
    }

    private void refreshActionBarVisible(boolean visible) {
        // The argument is inverted: true yields GONE, so callers pass true to hide the bar.
        int visibleCode = (visible ? View.GONE: View.VISIBLE);
        actionBar.setVisibility(visibleCode, true); 
    }
    
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onBackPressed() {
        // Clearing first runs afterTextChanged, which resets the hint, the filter and the action
        // bar before the screen closes.
        mDigits.setText("");
        super.onBackPressed();
    }

    @Override
    public void onCacheUpdated(final Object lstObj, final boolean isSuccess) {
        // Casts the generic cache payload to a HashMap and hands it to the typed overload.
        onCacheUpdated((HashMap) lstObj, isSuccess);
    }

    public void onCacheUpdated(final HashMap lsHashMap, final boolean isSuccess) {
        // Only successful updates refresh; the adapters are touched on the UI thread through
        // runOnUiThread.
        if (isSuccess) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallsAdapter.notifyDataSetChanged();
                    mContactAdapter.updateCacheData();
                    filterCallLogsView();
                }
            });
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // TYPE_NULL keeps the soft keyboard from opening. Digits come only from the
            // on-screen dialpad through keyPressed.
            mDigits.setInputType(InputType.TYPE_NULL);
        }
    }

    @Override
    public void onFilterCallLogsComplete(List callsList) {
    }

    public void displaySearchResult() {
        // Sets the adapter and flips only when the contacts child is not already shown, so
        // repeated searches don't rebind the list.
        if (mViewcontent.getDisplayedChild() != 1) {
            mContactsList.setAdapter(mContactAdapter);
            mViewcontent.setDisplayedChild(1);
        }
    }

    @Override
    public void onSearchComplete() {
        displaySearchResult();
    }

    final void showInitCallLogsData() {
        // Returns quietly when the loader has no initial data; the registered listener or
        // onLoadComplete fills the list later.
        final ArrayList data = CallLogLoader.getInstance().getInitData();
        if (data == null) {
            return;
        } else {
            // Posting at the front runs the initial rows before other queued UI work.
            mUIHander.postAtFrontOfQueue(new Runnable() {

                @Override
                public void run() {
                    mCallsAdapter.changeDataSource(data);
                    filterCallLogsView();
                }

            });
        }
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread.
     */
    Handler mUIHander = new Handler();

    /**
     * Registered in onResume only while the initial load is pending and removed in onPause, so it
     * fires only while the screen is active.
     */
    CallLogLoader.LoadInitCompleteListener loadInitListener = new CallLogLoader.LoadInitCompleteListener() {

        @Override
        public void onLoadInitComplete() {
            showInitCallLogsData();
        }

    };
    
    @Override
    public void onLoadComplete(Loader loader, Object data, boolean isSuccess) {
        onLoadComplete(loader, (ArrayList) data, isSuccess);
    }

    public void onLoadComplete(Loader loader, ArrayList data, boolean isSuccess) {
        // Call-log results replace the call adapter's rows; results from any other loader are
        // taken as contacts.
        if (loader instanceof CallLogLoader) {
            // The empty view shows when the loader returns zero rows and hides otherwise.
            if (data.size() <= 0) {
                mNoContent.setVisibility(View.VISIBLE);
            } else {
                mNoContent.setVisibility(View.GONE);
            }

            mCallsAdapter.changeDataSource(data);
            filterCallLogsView();
            // Stops the loader once its rows arrive and shares them with the mark-number cache.
            loader.stopLoading();
            callLogsData = data;
            MarkNumberInfoCache.getInstance().changeCallLogsData(data, true);
        } else {
            mContactAdapter.setDataSource(data);
            // Contacts reloaded while digits are typed would leave stale results, so the search
            // runs again on the new data.
            if (mDigits != null && mDigits.length() > 0) {
                afterTextChanged(mDigits.getEditableText());
            }
        }
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: stops both loaders and unregisters every listener added there, so no
        // callback reaches a paused screen.
        ContactsLoader.getInstance().stopLoading();
        CallLogLoader.getInstance().stopLoading();
        CallLogLoader.getInstance().onPause();
        CallLogLoader.getInstance().unregisterListener(this);
        ContactsLoader.getInstance().unregisterListener(this);
        CallLogLoader.getInstance().setInitLoadListener(null);
        MarkNumberInfoCache.getInstance().removeOnCacheUpdatedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the initial call-log data if it is already loaded, else waits for loadInitListener;
        // full loading then starts in both loaders.
        if (CallLogLoader.getInstance().isInitLoaded()) {
            showInitCallLogsData();
        } else {
            CallLogLoader.getInstance().setInitLoadListener(loadInitListener);
        }
        CallLogLoader.getInstance().registerListener(this); // 注册自己，当CallLogLoader加载完成，会通知自己
        CallLogLoader.getInstance().startLoading(); // 表示开始加载
        CallLogLoader.getInstance().onResume();
        ContactsLoader.getInstance().registerListener(this);
        ContactsLoader.getInstance().startLoading();
        MarkNumberInfoCache.getInstance().addOnCacheUpdatedListener(this);
        
        // The generator is created again here if it is null, for example after InitView failed to
        // create one.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null ) {
                try {
                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_RING, TONE_RELATIVE_VOLUME);
                } catch (RuntimeException e) {
                    LogUtils.w(TAG, "Exception caught while creating local tone generator: " + e);
                    mToneGenerator = null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreate.
        Contact.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void onUpdate() {
        // Contact.addListener runs in onCreate before initVar, so an update can arrive before the
        // adapter exists; the check skips that case.
        if (mCallsAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallsAdapter.notifyDataSetChanged();
                    mContactAdapter.updateCacheData();
                 }
            });
        }
    }

    /** 按下键盘时调用方法 */
    private void keyPressed(int keyCode) {
        // Sends a synthetic key-down to mDigits, so the edit goes through its key listener and
        // fires afterTextChanged, which starts the search.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mDigits.onKeyDown(keyCode, event);
        vibrate();
    }

    /** 长按键盘时调用方法 */
    private void keyLongPressed(int keyCode) {
        // Vibrates before passing the long press to mDigits, the reverse of keyPressed's order.
        vibrate();
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mDigits.onKeyLongPress(keyCode, event);
    }

}
