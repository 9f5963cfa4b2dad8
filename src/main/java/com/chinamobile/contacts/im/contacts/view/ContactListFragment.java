/*
 * Shows the contact list with a search bar, an index bar, optional group filtering and a
 * multi-select action mode. The contact, group and top-20 caches notify this fragment through
 * onCacheUpdated, which hops to the UI thread and calls refreshData. refreshData rebuilds
 * mContactList from the caches, narrows it by search result, group, display ids and top ordering,
 * then hands it to ContactListView. Typed text goes through afterTextChanged to a single-thread
 * executor, which searches a snapshot kept in mOrginContactList and posts the result back as
 * mSearchList. Cache listeners are added in onResume and removed in onPause, and a selection live
 * at pause time is restored on the next resume.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;
import com.chinamobile.contacts.im.contacts.ContactSelectionActivity;
import com.chinamobile.contacts.im.contacts.adapter.ContactListAdapter;
import com.chinamobile.contacts.im.contacts.adapter.ContactSearchAdapter;
import com.chinamobile.contacts.im.contacts.data.CacheLoader;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.data.GroupList;
import com.chinamobile.contacts.im.contacts.data.GroupsCache;
import com.chinamobile.contacts.im.contacts.data.Top20DataCache;
import com.chinamobile.contacts.im.contacts.model.GroupKind;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;
import com.chinamobile.contacts.im.contacts.utils.ContactUtils;
import com.chinamobile.contacts.im.contacts.utils.DialogListAdapter;
import com.chinamobile.contacts.im.contacts.utils.GroupUtils;
import com.chinamobile.contacts.im.contacts.utils.SearchUtility;
import com.chinamobile.contacts.im.jni.Jni;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.ui.ICloudFragment;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.view.ListDialog;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopAdapter;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopNavi;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionMenu;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionMode;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The fragment is its own listener for list item events, pop-up navigation, action mode callbacks,
 * cache updates, search text changes, focus changes and scrolling, so every one of those paths
 * ends in methods of this class.
 */
public class ContactListFragment extends ICloudFragment implements
        View.OnClickListener, ContactListView.ContactItemEventListener,
        IcloudActionBarPopNavi.OnPopNaviItemClickListener, IcloudActionMode.Callback,
        CacheLoader.OnCacheUpdatedListener, TextWatcher, View.OnFocusChangeListener,
        AbsListView.OnScrollListener {
    private static final String TAG = "ContactsListFragment";

    static int mContactFilterIndex = 0;

    private ExpIndexView mExpIndexView;
    private IndexPopView mIndexPopView;
    /**
     * Chooses the source list in refreshData: TYPE_CONTACT_LIST reads the full contact list and
     * any other value reads the good contact list. The default is TYPE_GOOD_CONTACT_LIST.
     */
    public static final int TYPE_GOOD_CONTACT_LIST = 0;
    public static final int TYPE_CONTACT_LIST = 1;
    private int mListType = TYPE_GOOD_CONTACT_LIST;

    /**
     * One of the ACTION_TYPE_* values, set before startActionMode. It decides the top menu in
     * onCreateActionMode and which bottom buttons appear in onPrepareActionMode.
     */
    private int mActionModeType;
    /**
     * Selection array given through setSelectionState before the view exists; initView passes it
     * to the list view, so setting it later has no effect on the current view.
     */
    private SparseBooleanArray sparseBooleanArray;

    /**
     * Map keys for the rows of the number-choice dialog in callPhone; the keys array there gives
     * the number first, then the location.
     */
    private final static String LOCATION_KEY = "location";

    private final static String NUMBER_KEY = "number";

    private final static int MENU_SEND_MSG = 0;

    private final static int MENU_ARRANGE_CONTACT = 1;

    private final static int MENU_ADD_WHITE_LIST = 2;

    /**
     * Positions in the contact/yellow-page drop-down, handled by mContactNaviOnClickListener.
     */
    private final static int INDEX_CONTACT = 0;

    private final static int INDEX_YELLOW_PAGE = 1;

    private MenuItem mMenuSendMsg;

    private MenuItem mMenuArrange;

    private MenuItem mMenuWhiteList;

    IcloudActionBar mActionBar;

    ContactListView mContactListView;

    private ContactListAdapter mAdapter;

    private ContactSearchAdapter mSearchAdapter;

    private View mView;

    EditText mSearchInputBar;

    private ImageButton mSearchDelBtn;

    private IndexBarView mIndexBarView;

    /**
     * Trimmed text of the search bar. Any non-empty value puts the fragment in search mode (see
     * isSearching); clearSearchContent sets it to null.
     */
    String mSearchWord;

    /**
     * When true, typing runs AsyncAdvancedSearchRunnable and the list shows mSearchAdapter; when
     * false the pinyin search and mAdapter are used.
     */
    private boolean mAdvancedSearchState;

    /**
     * Raw ids to keep when not searching; null means no filter. Set through
     * setDisplayContactRawIds.
     */
    private ArrayList mDisplayContactRawIds;

    ArrayList<String> mList = new ArrayList<String>();

    /**
     * The list currently handed to the list view; refreshData rebuilds it from the caches each
     * time.
     */
    ContactList mContactList;

    GroupList mGroupList;

    /**
     * Result of the most recent search, posted from the background runnables. refreshData uses it
     * only while isSearching is true, and an empty list stands in for null.
     */
    ContactList mSearchList;

    /**
     * One worker thread, so searches run one after another in submission order and their UI posts
     * arrive in that order, leaving the latest query's result applied last.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Snapshot of the non-search list that searches read from. It is locked on itself because the
     * UI thread rewrites it while a search runnable copies it on the worker thread.
     */
    private final ContactList mOrginContactList = new ContactList();
    /**
     * Future of the last submitted search; cancelled before each new submit so at most one search
     * is meant to run.
     */
    private Future searchFuture = null;
    private ImageButton mCancelSearchBtn;
    private boolean mResumeState;
    private String mCustomRingtone;
    /**
     * Selection captured in onPause while in selection mode; onResume adds the list view's
     * selected contacts to it and uses it to refresh the count and bottom buttons.
     */
    private SparseBooleanArray mSelectionStates;

    private static final int ACTION_TYPE_LONG_CLICK = 0;
    private static final int ACTION_TYPE_SEND_MSG = 1;
    private static final int ACTION_TYPE_REMOVE_MEMBER = 2;

    /**
     * Checkbox mode for the list view, applied at once by setSelectionState(boolean) or later in
     * initView.
     */
    private boolean isDisplayCheckBox = false;
    /**
     * While true, contactCacheListener may preselect SIM contacts, and refreshSelectionState
     * updates the action mode count.
     */
    private boolean mActionModeState = true;
    private IcloudActionMode mActionMode;
    /**
     * True from startActionMode until onDestroyActionMode; it blocks hideActionBar and makes
     * onMenuPressed consume the menu key.
     */
    private boolean mActionModeStart = false;
    private boolean isInitActionBar = true;
    /**
     * Cleared on the first onResume, which is the only resume that may deliver the already-loaded
     * cache directly instead of calling startLoading.
     */
    private boolean mFirstLoad = true;

    /**
     * When true, refreshData hooks the cancel button and the search bar focus listener so that
     * focusing the search hides the action bar; when false both are unhooked.
     */
    private boolean isHideActionBarWhenSearching = false;
    private ImageView mSearchBtn;
    private boolean isSearchLayout = false;
    /**
     * Set in onPause when the list was in selection mode; onResume uses it to restart long-click
     * action mode and then clears it.
     */
    private boolean itemSelectFlag = false;

    /**
     * These values repeat on purpose because each indexes a different pop-up menu, chosen in
     * OnPopNaviClick by mGroupId. Group 0 offers send message, group -1 offers new contact and
     * move, and other groups offer new contact, add member, remove member and ringtone.
     */
    private static final int POP_ITEM_SEND_MSG = 0;
    private static final int POP_ITEM_NEW_CONTACT = 0;
    private static final int POP_ITEM_MOVE_MEMBER_TO_GROUP = 1;
    private static final int POP_ITEM_ADD_MEMBER = 1;
    private static final int POP_ITEM_REMOVE_MEMBER = 2;
    private static final int POP_ITEM_SETTING_RING = 3;

    /**
     * Group whose members refreshData shows. 0 means no group filter, and refreshData resets the
     * value to 0 when the group is missing from the group cache.
     */
    private int mGroupId;

    /**
     * Request codes matched in onActivityResult; only ringtone, send message and select contact
     * results are acted on there.
     */
    private static final int REQUEST_CODE_ADD_GROUP_MEMBER = 0;
    private static final int REQUEST_CODE_RINGTONE_PICKED = 1;
    private static final int REQUEST_CODE_SEND_MESSAGE = 2;
    private static final int REQUEST_CODE_MOVE_MEMBER_TO_GROUP = 3;
    private static final int REQUEST_CODE_SELECT_CONTACT = 4;

    private String mSearchBarHint;

    private IcloudActionBarPopAdapter contactAndYellowPageNaviAdapter;
    private IcloudActionBarPopNavi contactAndYellowPagePopNavi;
    private View mContactSearchTip;

    public static final int POP_ITEM_ADD_WHITE = 2;
    public static final int POP_ITEM_MARGE = 1;

    /**
     * Raw ids returned by the contact selection screen for REQUEST_CODE_SELECT_CONTACT.
     */
    ArrayList mSelectedRawIds = null;
    /**
     * Bottom action buttons of the action mode. Each one may be null, and enabledBottomView skips
     * the null ones.
     */
    private ViewGroup mMsgBtn;
    private ViewGroup mCallBtn;
    private ViewGroup mRemoveBtn;
    private ViewGroup mDeleteBtn;
    private ViewGroup mShareBtn;

    private View mMsgIcon;
    private View mCallIcon;
    private View mRemoveIcon;
    private View mDeleteIcon;
    private View mShareIcon;
    private View mOkBtn;
    /**
     * When true and not searching, refreshData moves the selected contacts to the top of the list.
     */
    private boolean isDisplayTop = false;
    /**
     * Index bar span height; 0 keeps the index bar's own height.
     */
    private int mIndexHeight = 0;
    private boolean isHideStar = false;
    /**
     * Both items leave advanced search and clear the text before switching. The yellow-page item
     * casts the host activity to SearchInterface, so that host must implement it or the cast
     * throws.
     */
    IcloudActionBarPopNavi.OnPopNaviItemClickListener mContactNaviOnClickListener = new IcloudActionBarPopNavi.OnPopNaviItemClickListener() {
        @Override
        public void OnPopNaviClick(int position) {
            switch (position) {
                // contacts
                case INDEX_CONTACT:
                    mActionBar.setActionBarTitle("联系人");
                    stopAdvancedSearchState();
                    clearSearchContent();
                    refreshData();
                    break;
                // yellow page
                case INDEX_YELLOW_PAGE:
                    stopAdvancedSearchState();
                    clearSearchContent();
                    mActionBar.setActionBarTitle("黄页大全");
                    ((SearchInterface) getActivity()).onYellowPageClicked();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On first load with nothing selected, switches the list to selection mode. It preselects the
     * SIM contacts only when the returned id list equals ContactUtils.SIM_RAW_ID_LIST, and
     * refreshSelectionState runs either way.
     */
    CacheLoader.OnCacheUpdatedListener contactCacheListener = new CacheLoader.OnCacheUpdatedListener() {
        @Override
        public void onCacheUpdated(Object arrayList, boolean tag) {
            if (mFirstLoad && mActionModeState && mContactListView.getSelectionStates().size() == 0) {
                ArrayList list = ContactUtils.getSimContactRawIds();
                mContactListView.setSelectionState(true);
                if (ContactUtils.SIM_RAW_ID_LIST.equals(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        mContactListView.getSelectionStates().put((Integer) list.get(i), true);
                    }

                    // Besides each SIM contact, the SIM_RAW_ID entry is marked too, so the
                    // selection count includes that extra key.
                    mContactListView.getSelectionStates().put(
                            ContactUtils.SIM_RAW_ID, true);
                    enabledBottomView(mContactListView.getSelectionStates());
                    // mActionModeState is false only while the action mode is torn down, and is
                    // restored right after so later selections update the action mode count again.
                    mActionModeState = false;
                    destoryActionMode();

                    mActionModeState = true;
                }
                refreshSelectionState();
            }
        }
    };

    /**
     * The same position means different actions depending on mGroupId; see the POP_ITEM_*
     * constants. The group -1 branch needs mGroupList loaded, and its result is stored in
     * mSelectedRawIds by onActivityResult.
     */
    @Override
    public void OnPopNaviClick(int position) {
        if (mGroupId == 0) {
            switch (position) {
                case POP_ITEM_SEND_MSG:
                    startActivityRequestSendMsg();
                    break;
            }
        } else if (mGroupId == -1) {
            switch (position) {
                case POP_ITEM_NEW_CONTACT:
                    startNewContactActivity();
                    break;
                case POP_ITEM_MOVE_MEMBER_TO_GROUP:
                    Intent i = ContactSelectionActivity.createIntent(
                            getActivity(), "移动到指定分组", (ArrayList) mGroupList
                                    .getById(mGroupId).getContactRawIdList(),
                            null, false);
                    startActivityForResult(i, REQUEST_CODE_SELECT_CONTACT);
                    break;
            }
        } else {
            switch (position) {
                case POP_ITEM_NEW_CONTACT:
                    startNewContactActivity();
                    break;
                case POP_ITEM_ADD_MEMBER:
                    startContactSelectionActivity();
                    break;
                case POP_ITEM_REMOVE_MEMBER:
                    mActionModeType = ACTION_TYPE_REMOVE_MEMBER;
                    startActionMode();
                    break;
                case POP_ITEM_SETTING_RING:
                    startSelectionRingsDialog();
                    break;
            }

        }
    }

    /**
     * Whitespace-only input counts as not searching, because afterTextChanged trims it before
     * storing; for example "  " becomes "" and returns false.
     */
    public boolean isSearching() {
        if (mSearchWord != null && !TextUtils.isEmpty(mSearchWord)) {
            return true;
        }

        return false;
    }

    /**
     * Only read in initView, so it must be called before onCreateView to affect the list.
     */
    public void setSelectionState(SparseBooleanArray sparseBooleanArray) {
        this.sparseBooleanArray = sparseBooleanArray;
    }

    /**
     * Runs on the search executor. It copies the snapshot under its lock so the UI thread can
     * rebuild it meanwhile, then searches the copy with the activity context.
     */
    class AsyncAdvancedSearchRunnable implements Runnable {
        final ContactListFragment fragment = ContactListFragment.this;
        private String mQueryString;

        public AsyncAdvancedSearchRunnable(String queryString) {
            mQueryString = queryString;
        }

        @Override
        public void run() {
            final ContactList ret = new ContactList();
            // An empty query skips the search and posts an empty list, which refreshData ignores
            // because isSearching is then false and the full list is shown.
            if (!TextUtils.isEmpty(mQueryString)) {
                ContactList tmpCacheContacts = new ContactList();
                synchronized (mOrginContactList) {
                    tmpCacheContacts.CopyFromContactList(mOrginContactList);
                }

                List l = SearchUtility.searchContactAdvanced(getActivity(),
                        mQueryString, tmpCacheContacts);
                ret.addAll(l);
            }

            // If the fragment was detached while searching, the result is dropped instead of being
            // posted.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // refreshData reloads mContactList from the cache and only then swaps in
                        // mSearchList, so setting mSearchList is what matters here.
                        mContactList = ret;
                        mSearchList = mContactList;
                        refreshData();
                    }
                });
            }
        }
    }

    /**
     * Same flow as the advanced search, but matches names by pinyin over a plain addAll copy of
     * the snapshot.
     */
    class AsyncSearchRunnable implements Runnable {
        final ContactListFragment fragment = ContactListFragment.this;
        private String mQueryString;

        public AsyncSearchRunnable(String queryString) {
            mQueryString = queryString;
        }

        @Override
        public void run() {
            final ContactList ret = new ContactList();
            if (!TextUtils.isEmpty(mQueryString)) {
                ContactList tmpCacheContacts = new ContactList();
                synchronized (mOrginContactList) {
                    tmpCacheContacts.addAll(mOrginContactList);
                }

                ret.addAll(SearchUtility.searchContactListByNormalPinyin(mQueryString,
                        tmpCacheContacts, false));
            }

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mContactList = ret;
                        mSearchList = mContactList;
                        refreshData();
                    }
                });
            }
        }
    }

    public void setActionModeState(boolean actionModeState) {
        this.mActionModeState = actionModeState;
    }

    /**
     * The flag must be set before setText, because setText fires afterTextChanged, which now
     * submits an advanced search for the current word.
     */
    public void startAdvancedSearchState() {
        mAdvancedSearchState = true;
        mSearchBtn.setImageResource(R.drawable.search_g);
        setAdvancedSearchHint();
        mContactListView.setAdapter(mSearchAdapter);
        mContactSearchTip.setVisibility(View.GONE);
        mSearchInputBar.setText(mSearchWord);
    }

    /**
     * Returns to the plain adapter and empties the search adapter. The group hint is restored only
     * once the group list has loaded.
     */
    public void stopAdvancedSearchState() {
        mAdvancedSearchState = false;
        mSearchBtn.setImageResource(R.drawable.search);
        mContactListView.setAdapter(mAdapter);
        mSearchAdapter.changeDataSet(null);
        if (mGroupList != null) {
            setSearchBarHint(mGroupList.getById(mGroupId));
        }
    }

    public void setAdvancedSearchHint() {
        mSearchBarHint = "搜索备注/公司/职位/昵称";
        mSearchInputBar.setHint(mSearchBarHint);
    }

    @Override
    public void onTabChange() {
        clearSearchContent();
        if (mAdvancedSearchState) {
            stopAdvancedSearchState();
        }
    }

    /**
     * Setting empty text fires afterTextChanged, which submits an empty query; the empty result
     * makes refreshData show the full list again.
     */
    public void clearSearchContent() {
        mSearchWord = null;
        if (mSearchInputBar != null) {
            mSearchInputBar.setText("");
        }
    }

    /**
     * Hides the expanded index view as soon as the search text starts changing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (mExpIndexView != null) {
            mExpIndexView.setVisibility(View.GONE);
            mExpIndexView.dismiss();
        }
    }

    /**
     * Each edit cancels the running search and queues a new one for the trimmed text. Example:
     * typing "zh" then "zha" cancels the "zh" search if it has not finished.
     */
    @Override
    public void afterTextChanged(Editable s) {
        final String queryString = s.toString().trim();
        mSearchWord = queryString;

        if (!TextUtils.isEmpty(queryString)) {
            mSearchDelBtn.setVisibility(View.VISIBLE);
        } else {
            mSearchDelBtn.setVisibility(View.GONE);
        }

        cancelSearchFuture();
        if (mAdvancedSearchState) {
            searchFuture = mExecutorService.submit(new AsyncAdvancedSearchRunnable(
                    queryString));
        } else {
            searchFuture = mExecutorService.submit(new AsyncSearchRunnable(
                    queryString));
        }
    }

    /**
     * cancel(true) interrupts a running search; a search that has already finished is left alone
     * and its UI post still arrives.
     */
    private void cancelSearchFuture() {
        if (searchFuture != null && !searchFuture.isDone()) {
            searchFuture.cancel(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The identity checks and the id switch both run for every click, so a view could match both.
     */
    @Override
    public void onClick(View v) {
        if (v == mSearchBtn) {
            // the search button has no action of its own here
        } else if (v == mSearchDelBtn) {
            clearSearchContent();
        } else if (v == mSearchInputBar) {
            // Tapping the search bar hides the action bar; hideActionBar itself does nothing in
            // selection mode.
            hideActionBar();
        } else if (v == mCancelSearchBtn) {
            showActionBar();
            if (mAdvancedSearchState) {
                stopAdvancedSearchState();
            }

            clearSearchContent();
            hideSoftInput();
            // Moving focus to the list takes it away from the search bar after cancelling.
            contactListViewRequestFocus();
        } else if (v == mContactSearchTip) {
            mContactSearchTip.setVisibility(View.GONE);
        }

        switch (v.getId()) {
            case R.id.iab_back_area:
                getActivity().onBackPressed();
                break;
            case R.id.iab_drop_down:
                // Drops the pop-up 5 dp to the right of the drop-down button.
                contactAndYellowPagePopNavi.showAsDropDown(v, ApplicationUtils
                        .dip2px(getActivity(), 5), 0);
                break;

            default:
                break;
        }
    }

    /**
     * Posting delays the focus request until the current event has finished, so it is not undone
     * by that event.
     */
    private void contactListViewRequestFocus() {
        mContactListView.post(new Runnable() {
            @Override
            public void run() {
                mContactListView.requestFocus();
            }
        });
    }

    private void toggleSoftInput(View view) {
        if (view == null || view.isFocused()) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // 获取焦点
            view.requestFocus();
            // 控制键盘状态
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void onContactItemClick(SimpleContact contact, int position,
                                   boolean isSelected, View view) {
    }

    @Override
    public boolean onContactItemLongClick(SimpleContact contact, int position,
                                          boolean isSelected, View view) {
        return false;
    }

    /**
     * mActionBar stays null when detached or when isInitActionBar is false; showActionBar and
     * hideActionBar then skip it.
     */
    private void initActionBar() {
        if (getActivity() != null && !isDetached() && isInitActionBar) {
            mActionBar = ((ICloudActivity) getActivity()).getIcloudActionBar();
        }
    }

    /**
     * Binds all view fields from mView, so it must run after inflation. The adapters are created
     * once and reused, and are re-pointed at each new list view.
     */
    private void initView() {
        mContactListView = (ContactListView) mView
                .findViewById(R.id.contact_list_view);

        if (mAdapter == null) {
            mAdapter = new ContactListAdapter(getActivity(), mContactListView);
        }

        if (mSearchAdapter == null) {
            mSearchAdapter = new ContactSearchAdapter(getActivity(),
                    mContactListView);
        }

        mAdapter.setContactListView(mContactListView);
        mSearchAdapter.setContactListView(mContactListView);
        mContactListView.setAdapter(mAdapter);
        mContactListView.setSelectionState(isDisplayCheckBox);
        mContactListView.setActionBarState(mActionModeState);
        mContactListView.setItemEventListener(this);
        mContactListView.setOnScrollListener(this);
        mContactListView.addListener();
        mContactListView.setSelectionState(sparseBooleanArray);
        mIndexBarView = mContactListView.getInderBarView();
        mIndexBarView.setVisibility(View.VISIBLE);
        mIndexBarView.setIndexWordHightLight(true);
        mIndexBarView.setHideStar(isHideStar);
        // A zero height keeps the index bar's default span.
        if (mIndexHeight != 0) {
            mIndexBarView.setIndexSpanHeight(mIndexHeight);
        }
        mExpIndexView = mContactListView.getExpIndexView();
        mIndexPopView = mContactListView.getIndexPopView();
        mIndexBarView.setIndexPopView(mIndexPopView);
        if (isSearchLayout) {
            mView.findViewById(R.id.search_bar_layout).setBackgroundResource(
                    R.drawable.contact_search_bar_bg2);
        }
        mSearchInputBar = (EditText) mView
                .findViewById(R.id.contact_search_bar);
        if (mSearchBarHint == null) {
            mSearchBarHint = getString(R.string.searchInputBarHint);
        }
        mSearchInputBar.setHint(mSearchBarHint);
        mSearchInputBar.addTextChangedListener(this);
        mSearchInputBar.setOnClickListener(this);

        mSearchBtn = (ImageView) mView.findViewById(R.id.contact_search_btn);
        mSearchBtn.setOnClickListener(this);
        mSearchDelBtn = (ImageButton) mView
                .findViewById(R.id.contact_search_del_btn);
        mSearchDelBtn.setOnClickListener(this);

        // The cancel button gets its click listener in refreshData, depending on
        // isHideActionBarWhenSearching.
        mCancelSearchBtn = (ImageButton) mView
                .findViewById(R.id.contact_search_search_btn);
        mContactSearchTip = mView.findViewById(R.id.contact_search_tip_layout);
        initActionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e(TAG, "onDestroyView");
        mResumeState = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Casts to ArrayList to pick the typed overload; a payload that is not an ArrayList throws
     * ClassCastException.
     */
    @Override
    public void onCacheUpdated(Object arrayList, boolean populated) {
        onCacheUpdated((ArrayList) arrayList, populated);
    }

    /**
     * Dispatches by list type and does the work on the UI thread whichever thread the cache calls
     * from. A ContactList refreshes the snapshot and the list; a GroupList refreshes the group
     * hint; any other list is ignored.
     */
    public void onCacheUpdated(final ArrayList arrayList, final boolean populated) {
        if (arrayList instanceof ContactList) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e(TAG, "onCacheUpdated");
                        mContactList = ContactsCache.getInstance()
                                .getContactList();
                        setOrginContactList();
                        refreshData();
                    }
                });
            }
        } else if ((arrayList instanceof GroupList)) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGroupList = GroupsCache.getInstance().getGroupList();
                        setSearchBarHint(mGroupList.getById(mGroupId));
                    }
                });
            }
        }

    }

    /**
     * Consumes the menu key while action mode is active.
     */
    @Override
    public boolean onMenuPressed() {
        if (mActionModeStart) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the displayed list in a fixed order: source list, top-20 fallback, snapshot, search
     * result, group filter, display-id filter, top ordering. Synchronized on the fragment, so
     * overlapping callers run one at a time.
     */
    public synchronized void refreshData() {
        LogUtils.e(TAG, "refreshData");

        boolean allViewed = true;
        if (isHideActionBarWhenSearching) {
            mCancelSearchBtn.setOnClickListener(this);
            mSearchInputBar.setOnFocusChangeListener(this);
        } else {
            mCancelSearchBtn.setOnClickListener(null);
            mSearchInputBar.setOnFocusChangeListener(null);
        }

        if (mListType == TYPE_CONTACT_LIST) {
            mContactList = ContactsCache.getInstance().getContactList();
        } else {
            mContactList = ContactsCache.getInstance().getGoodContactList();
        }
        // An empty chosen list falls back to the top-20 cache's list.
        if (mContactList.isEmpty()) {
            mContactList = Top20DataCache.getInstance().getContactList();
        }
        // The snapshot is taken before the search result replaces mContactList, so searches always
        // run over the full list and not over the previous result.
        setOrginContactList();

        if (isSearching()) {
            LogUtils.e(TAG, "isSearching:size:" + mContactList.size());
            mContactList = mSearchList != null ? mSearchList : new ContactList();
            mIndexBarView.setVisibility(View.GONE);
            if (mContactList.isEmpty()) {

            }
            // While searching, the list scrolls to the first item and allViewed is passed as
            // false.
            mContactListView.setSelection(0);
            allViewed = false;
        } else {
            mIndexBarView.setVisibility(View.VISIBLE);
        }
        GroupList groupList = GroupsCache.getInstance().getGroupList();
        GroupKind group = null;
        // Group filtering is skipped while searching. A group id missing from the cache resets
        // mGroupId to 0, so later refreshes show all contacts.
        if (groupList != null && mGroupId != 0
                && !isSearching()) {
            List contactRawIds = null;
            group = groupList.getById(mGroupId);
            if (group != null) {
                contactRawIds = group.getContactRawIdList();
                LogUtils.e(TAG, "group id:" + group.getGroupId()
                        + " | group name:" + group.getName()
                        + " | in group ids:" + contactRawIds);
            } else {
                mGroupId = 0;
            }
            if (contactRawIds != null) {
                // Group members are looked up in the full contact list, not the good list, and the
                // snapshot is rebuilt so searches stay inside the group.
                mContactList = ContactsCache.getInstance().getContactList()
                        .searchContactByRawId(contactRawIds);
                setOrginContactList();
            }
        }

        if (!isSearching() && mDisplayContactRawIds != null) {
            mContactList = mContactList
                    .searchContactByRawId(mDisplayContactRawIds);
        }

        // Example: with raw ids 3 and 7 selected, topDisplay holds those contacts, then gets what
        // filterContactList returns for the whole list against them. The snapshot is then rebuilt
        // from the reordered list.
        if (!isSearching() && isDisplayTop) {
            // selected contacts first, then the rest
            ContactList topDisplay = mContactList.searchContactByRawId(getSelectedRawIdsFromSelectionStates());
            topDisplay.addAll(ContactUtils.filterContactList(mContactList, topDisplay));
            mContactList = topDisplay;
            setOrginContactList();
        }
        LogUtils.e(TAG, "contactList:" + mContactList.size());

        if (mContactList.isEmpty()) {
            mContactListView.showEmptyView();
        } else {
            mContactListView.hideEmptyView();
        }

        mContactListView.setDataList(mContactList, allViewed);
        // Called after setDataList because the hint counts the list view's current contacts.
        setSearchBarHint(group);
        mContactListView.setHeightLightKeyWords(mSearchWord);
        refreshSelectionState();
    }

    /**
     * Example for a group of 20 members whose name is 20 characters: the hint is the first 8
     * characters plus "..." and the count 20 in parentheses. A 15-character name is kept whole.
     * Newlines in the name become spaces.
     */
    private void setSearchBarHint(GroupKind group) {
        if (mAdvancedSearchState) {
            setAdvancedSearchHint();
        } else {
            // No group or the all-contacts group shows a total count, and only after the contact
            // cache has loaded; before that the previous hint stays.
            if (group == null || group.getGroupId() == GroupKind.ALL_GROUP_ID) {
                if (!ContactsCache.getInstance().isUnLoaded()) {
                    if (getActivity() instanceof ContactSelectionActivity) {
                        mSearchBarHint = "共有"
                                + mContactListView.getContactList().size()
                                + "个联系人";
                    } else {
                        // Outside the selection screen, starred contacts are subtracted. Example:
                        // 120 shown and 20 starred gives 100; a negative result gives an empty
                        // hint.
                        int contactCount = mContactListView.getContactList()
                                .size()
                                - ContactsCache.getInstance()
                                .getStarredContactListSize();
                        if (contactCount >= 0) {
                            mSearchBarHint = "共有" + contactCount + "个联系人";
                        } else {
                            mSearchBarHint = "";
                        }
                    }
                }
            } else {
                String groupName = group.getName();
                if (!TextUtils.isEmpty(groupName)) {
                    groupName = groupName.replace("\n", " ");
                }
                mSearchBarHint = groupName.length() > 15 ? groupName
                        .substring(0, 8)
                        + "..." : groupName;
                mSearchBarHint += "("
                        + mContactListView.getContactList().size() + "人)";
            }
            mSearchInputBar.setHint(mSearchBarHint);
        }
    }

    /**
     * Does nothing outside selection mode. Otherwise it syncs the select-all button of this
     * fragment and of the selection host, the selected count and the bottom buttons with the list
     * view's selection array.
     */
    public void refreshSelectionState() {
        if (isSelectionState()) {
            ContactSelectionActivity activity = null;
            if (getActivity() instanceof ContactSelectionActivity) {
                activity = (ContactSelectionActivity) getActivity();
            }
            // The button state is false when every shown contact is selected and true otherwise.
            if (isSelectAll()) {
                setSelectBtnState(false);
                if (activity != null) {
                    activity.setSelectBtnState(false);
                }
            } else {
                setSelectBtnState(true);
                if (activity != null) {
                    activity.setSelectBtnState(true);
                }
            }
            if (activity != null) {
                activity.updateContactCount(mContactListView.getSelectionStates()
                        .size());
            }
            if (mActionModeState) {
                mActionMode.updateCount(mContactListView.getSelectionStates()
                        .size());
            } else if (mActionMode != null) {
                mActionMode.updateCount(mContactListView.getSelectionStates()
                        .size());
            }
            mContactListView.notifyDataSetChanged();
            enabledBottomView(mContactListView.getSelectionStates());
        }
    }

    private void setSelectBtnState(boolean isAllSelect) {
        if (mActionMode != null) {
        }
    }

    /**
     * Enables buttons by selection size. Call and share need exactly one selected; delete,
     * message, remove and OK need at least one. Example: 2 selected enables delete, message and
     * remove but disables call and share. Enabled buttons send clicks to mActionMode.
     */
    private void enabledBottomView(SparseBooleanArray sparseBooleanArray) {
        if (mCallBtn != null) {
            if (sparseBooleanArray.size() == 1) {
                mCallBtn.setOnClickListener(mActionMode);
                mCallIcon.setEnabled(true);
                mCallBtn.setEnabled(true);
                mCallBtn.setClickable(true);
            } else {
                setLayoutEnable(mCallBtn, false);
            }
        }
        if (mShareBtn != null) {

            if (sparseBooleanArray.size() == 1) {
                mShareBtn.setOnClickListener(mActionMode);
                mShareIcon.setEnabled(true);
                mShareBtn.setEnabled(true);
                mShareBtn.setClickable(true);
            } else {
                setLayoutEnable(mShareBtn, false);
            }
        }
        if (mDeleteBtn != null) {
            if (sparseBooleanArray.size() > 0) {
                mDeleteBtn.setOnClickListener(mActionMode);
                mDeleteIcon.setEnabled(true);
                mDeleteBtn.setEnabled(true);
                mDeleteBtn.setClickable(true);
                if (sparseBooleanArray.size() == 1) {
                    mDeleteBtn.setOnClickListener(mActionMode);
                    mDeleteIcon.setEnabled(true);
                    mDeleteBtn.setClickable(true);
                }
            } else {
                setLayoutEnable(mDeleteBtn, false);
            }
        }
        if (mMsgBtn != null) {
            if (sparseBooleanArray.size() > 0) {
                mMsgBtn.setOnClickListener(mActionMode);
                mMsgBtn.setEnabled(true);
                mMsgIcon.setEnabled(true);
                mMsgBtn.setClickable(true);
                if (sparseBooleanArray.size() == 1) {
                    mMsgBtn.setOnClickListener(mActionMode);
                    mMsgIcon.setEnabled(true);
                    mMsgBtn.setClickable(true);
                }
            } else {
                setLayoutEnable(mMsgBtn, false);
            }
        }
        if (mRemoveBtn != null) {

            if (sparseBooleanArray.size() > 0) {
                mRemoveBtn.setOnClickListener(mActionMode);
                mRemoveBtn.setEnabled(true);
                mRemoveIcon.setEnabled(true);
                mRemoveBtn.setClickable(true);
            } else {
                setLayoutEnable(mRemoveBtn, false);
            }
        }
        if (mOkBtn != null) {
            if (sparseBooleanArray.size() > 0) {
                mOkBtn.setEnabled(true);
            } else {
                mOkBtn.setEnabled(false);
            }

        }
    }

    /**
     * Disables or enables the group and its first two children only; with fewer than two children
     * only the group changes.
     */
    private void setLayoutEnable(ViewGroup viewGroup, final boolean isEnabled) {
        viewGroup.setEnabled(isEnabled);
        if (viewGroup.getChildCount() >= 2) {
            viewGroup.getChildAt(0).setEnabled(isEnabled);
            viewGroup.getChildAt(1).setEnabled(isEnabled);
        }
    }

    /**
     * Rebuilds the search snapshot from the normal list of mContactList and builds its cache under
     * the same lock the search runnables copy under.
     */
    private void setOrginContactList() {
        synchronized (mOrginContactList) {
            mOrginContactList.clear();
            mOrginContactList.addAll(mContactList.getNormalList());
            mOrginContactList.createCache();
        }
    }

    /**
     * Any single or mass selection change goes back through refreshSelectionState to update counts
     * and buttons.
     */
    @Override
    public void onContactItemSelected(int index, SparseBooleanArray selection,
                                      View selectedView) {
        LogUtils.e(TAG, "onContactItemSelected");
        refreshSelectionState();
    }

    @Override
    public void onContactsMassSelection(SparseBooleanArray selection) {
        LogUtils.e(TAG, "onContactsMassSelection");
        refreshSelectionState();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The white-list item is enabled only when contacts are shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FileLogger.logError(TAG, "onPrepareOptionsMenu");
        if (mContactList != null && !mContactList.isEmpty()) {
            if (mMenuWhiteList != null) {
                mMenuWhiteList.setEnabled(true);
            }
        } else {
            if (mMenuWhiteList != null) {
                mMenuWhiteList.setEnabled(false);
            }
        }
    }

    /**
     * Reports every item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    private void startNewContactActivity() {
    }

    private void startSelectionRingsDialog() {
    }

    /**
     * Opens the selection screen without the group's current members and limited to
     * getDisplayGroupIds; mGroupList must be loaded.
     */
    private void startContactSelectionActivity() {
        ArrayList exclude = GroupUtils.filterContactIds(mGroupList
                .getById(mGroupId).getContactRawIdList());
        Intent i = ContactSelectionActivity.createIntent(getActivity(),
                "分组添加成员", exclude, null, true, getDisplayGroupIds());
        startActivityForResult(i, REQUEST_CODE_ADD_GROUP_MEMBER);
    }

    /**
     * Starts from [mGroupId], asks GroupUtils.filterGroupIds for the group list against that
     * group, then reuses the same list to return those groups' ids cast to int.
     */
    private ArrayList getDisplayGroupIds() {
        ArrayList list = new ArrayList();
        list.add(mGroupId);
        GroupList groupList = GroupUtils.filterGroupIds(mGroupList, mGroupList.searchGroupById(list));
        list.clear();
        for (int index = 0; index < groupList.size(); index++) {
            list.add((int) groupList.get(index).getGroupId());
        }
        return list;
    }

    private void addToWhiteList() {
    }

    private void showRemoveMemberDialog() {
    }

    private void removeMember() {
    }

    private void deleteContact() {
    }

    /**
     * Sets the flag and selection mode before asking the host to start, so the create and prepare
     * callbacks see selection mode already on. The host must be an ICloudActivity.
     */
    private void startActionMode() {
        mActionModeStart = true;
        mContactListView.setSelectionState(true);
        ((ICloudActivity) getActivity()).startIcloudActionMode(this);
    }

    /**
     * All three types use the same top layout; long click also hides the keyboard first. An
     * unknown type sets no top menu and still returns true.
     */
    @Override
    public boolean onCreateActionMode(IcloudActionMode mode,
                                      IcloudActionMenu menu) {
        switch (mActionModeType) {
            case ACTION_TYPE_LONG_CLICK:
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchInputBar.getWindowToken(),
                        0); // 强制隐藏键盘
                menu.setTopMenu(R.layout.mca_custom_top_select);
                break;

            case ACTION_TYPE_SEND_MSG:
                menu.setTopMenu(R.layout.mca_custom_top_select);
                break;
            case ACTION_TYPE_REMOVE_MEMBER:
                menu.setTopMenu(R.layout.mca_custom_top_select);
                break;
        }
        return true;
    }

    /**
     * Stores the mode so enabledBottomView can use it as the click listener. Long click shows
     * share for group 0 or -1 and remove for other groups; remove-member mode takes the OK button
     * from the mode's views.
     */
    @Override
    public boolean onPrepareActionMode(IcloudActionMode mode,
                                       IcloudActionMenu menu) {
        mActionMode = mode;

        TextView title = (TextView) mActionMode.getViewById(R.id.mca_title);
        title.setText("已选");
        title.setMinWidth(ApplicationUtils.dip2px(getActivity(), 120));

        if (mActionModeType == ACTION_TYPE_LONG_CLICK && mShareBtn != null && mRemoveBtn != null) {
            if (mGroupId == 0
                    || mGroupId == -1) {
                mShareBtn.setVisibility(View.VISIBLE);
                mRemoveBtn.setVisibility(View.GONE);
            } else {
                mShareBtn.setVisibility(View.GONE);
                mRemoveBtn.setVisibility(View.VISIBLE);
            }
        } else if (mActionModeType == ACTION_TYPE_REMOVE_MEMBER) {
            mOkBtn = mode.getViewById(R.id.mca_sure);
        }

        enabledBottomView(mContactListView.getSelectionStates());
        return true;
    }

    /**
     * A checked select box clears the selection and an unchecked one selects all shown contacts.
     */
    @Override
    public boolean onActionItemClicked(IcloudActionMode mode, View item) {
        switch (item.getId()) {
            case R.id.mca_ib_select:
                if (((CheckBox) item).isChecked()) {
                    mContactListView.selectNone();
                } else {
                    mContactListView.selectAll();
                }
                break;
            case R.id.mca_ex_area:
                destoryActionMode();
                break;
        }
        return true;
    }

    /**
     * Clearing the search text also restores the full list through afterTextChanged.
     */
    @Override
    public void onDestroyActionMode(IcloudActionMode mode) {
        clearSearchContent();
        mContactListView.setSelectionState(false);
        mActionModeStart = false;
    }

    private void showDeleteContactDialog() {
    }

    /**
     * Calls the first selected contact, so at least one selection must exist or get(0) throws. A
     * contact with no numbers, a null number or any empty number gets a toast and no call.
     */
    private void callPhone() {
        ArrayList<Integer> rawIds = getSelectedRawIdsFromSelectionStates();
        LogUtils.e(TAG, "rawIds:" + rawIds);
        SimpleContact contact = ContactsCache.getInstance().getContactList().getByRawId(rawIds.get(0));
        if (contact != null) {
            if (contact.getAddressCount() == 0 || contact.getNumber() == null) {
                Toast.makeText(getActivity(), "无号码不可拨打电话", Toast.LENGTH_SHORT).show();
                return;
            }
            for (int i = 0; i < contact.getAddressCount(); i++) {
                if (TextUtils.isEmpty(contact.getAddress(i).getValue())) {
                    Toast.makeText(getActivity(), "无号码不可拨打电话", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            final List<PhoneKind> phoneList = contact.getAddressList();
            if (!phoneList.isEmpty()) {
                // Several numbers open a chooser whose rows pair each number with its location
                // from Jni.findLoc; the tapped row index picks the number.
                if (phoneList.size() > 1) {
                    final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < phoneList.size(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(NUMBER_KEY, phoneList.get(i).getValue());
                        map.put(LOCATION_KEY, Jni.findLoc(phoneList.get(i)
                                .getValue()));
                        list.add(map);
                    }
                    String[] keys = new String[]{NUMBER_KEY, LOCATION_KEY};
                    DialogListAdapter adapter = new DialogListAdapter(
                            getActivity(), list, keys);
                    final ListDialog listDialog = new ListDialog(getActivity(),
                            adapter, new ListDialog.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The dialog may be tapped after the fragment detaches, hence the
                            // activity check before calling.
                            if (getActivity() != null) {
                                ApplicationUtils.placeCall(getActivity(),
                                        list.get(which).get(NUMBER_KEY));
                            }
                        }
                    }, "请选择号码");
                    listDialog.show();
                } else {
                    if (getActivity() != null) {
                        ApplicationUtils.placeCall(getActivity(), phoneList
                                .get(0).getValue());
                    }
                }
            }
        }
    }

    /**
     * The chosen raw ids come back in onActivityResult under REQUEST_CODE_SEND_MESSAGE and go to
     * the compose screen.
     */
    public void startActivityRequestSendMsg() {
        Intent i = ContactSelectionActivity.createIntent(getActivity(),
                "群发短信", null, null, true);
        startActivityForResult(i, REQUEST_CODE_SEND_MESSAGE);
    }

    private void startSendMessageActivity() {
        GroupUtils.startComposeMessageActivity(getActivity(),
                getSelectedRawIdsFromSelectionStates(), null);
    }

    private void startSendMessageActivity(ArrayList rawIdList) {
        GroupUtils.startComposeMessageActivity(getActivity(), rawIdList, null);
    }

    private void destoryActionMode() {
        ((ICloudActivity) getActivity()).destoryIcloudActionMode();
    }

    /**
     * Acts only on RESULT_OK and expects a non-null data intent for the handled request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RINGTONE_PICKED:
                    settingRing(data);
                    break;
                case REQUEST_CODE_SEND_MESSAGE:
                    startSendMessageActivity(data
                            .getIntegerArrayListExtra(ContactSelectionActivity.RAW_CONTACT_ID_LIST_KEY));
                    break;
                case REQUEST_CODE_SELECT_CONTACT:
                    mSelectedRawIds = data
                            .getIntegerArrayListExtra(ContactSelectionActivity.RAW_CONTACT_ID_LIST_KEY);
                    break;
            }
        }
    }

    private void settingRing(Intent data) {
    }

    /**
     * True when every shown contact's raw id maps to true in the selection array; a null or empty
     * list also gives true. Example: ids 1, 2, 3 with only 1 and 3 selected stop at 2 and give
     * false.
     */
    public boolean isSelectAll() {
        boolean isSelectAll = true;
        if (mContactList != null) {
            for (int i = 0; i < mContactList.size(); i++) {
                if (!mContactListView.getSelectionStates().get(
                        (int) mContactList.get(i).getRawId())) {
                    isSelectAll = false;
                    break;
                }
            }
        }
        return isSelectAll;
    }

    private void showActionBar() {
        mCancelSearchBtn.setVisibility(View.GONE);
        if (mActionBar != null) {
            mActionBar.setVisibility(View.VISIBLE, true);
        }
    }

    /**
     * Leaves the action bar alone while action mode or selection mode is on, so their bars are not
     * hidden by a search tap.
     */
    private void hideActionBar() {
        if (mActionModeStart || mContactListView.isSelectionState()) {
            return;
        }
        mCancelSearchBtn.setVisibility(View.VISIBLE);
        if (mActionBar != null) {
            mActionBar.setVisibility(View.GONE, true);
        }
    }

    /**
     * All view fields are set here through initView, so methods touching views need onCreateView
     * to have run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater
                .inflate(R.layout.contact_list_activity, container, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the options menu callbacks, such as onPrepareOptionsMenu, are not called
        // for this fragment.
        setHasOptionsMenu(true);
    }

    public ContactListView getContactListView() {
        return mContactListView;
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED, unlike the flag 0
     * used in hideSoftKeybord.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocuView = getActivity().getCurrentFocus();
        if (currentFocuView != null) {
            imm.hideSoftInputFromWindow(currentFocuView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocuView = getActivity().getCurrentFocus();
        if (currentFocuView != null) {
            imm.hideSoftInputFromWindow(currentFocuView.getWindowToken(), 0);
        }
    }

    /**
     * Takes effect at the next refreshData.
     */
    public void setContactListType(int listType) {
        mListType = listType;
    }

    /**
     * Reports false before the view exists.
     */
    public boolean isSelectionState() {
        if (mContactListView != null) {
            return mContactListView.isSelectionState();
        }
        return false;
    }

    /**
     * Registers the fragment on all three caches plus contactCacheListener; onPause removes each.
     * The first resume either schedules loading at the front of the queue or, if the cache is
     * loaded, feeds the current list to both listeners directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume");
        ContactsCache.getInstance().addOnCacheUpdatedListener(this);
        GroupsCache.getInstance().addOnCacheUpdatedListener(this);
        GroupsCache.getInstance().startLoading();
        Top20DataCache.getInstance().addOnCacheUpdatedListener(this);
        ContactsCache.getInstance().addOnCacheUpdatedListener(
                contactCacheListener);
        ContactPhotoLoader.getInstance().resume();
        if (mFirstLoad) {
            mFirstLoad = false;
            if (ContactsCache.getInstance().isUnLoaded()) {
                new Handler().postAtFrontOfQueue(new Runnable() {

                    @Override
                    public void run() {
                        ContactsCache.getInstance().startLoading();
                    }
                });
            } else {
                onCacheUpdated(ContactsCache.getInstance().getContactList(), true);

                contactCacheListener.onCacheUpdated(ContactsCache.getInstance().getContactList(), true);
            }
        } else {
            // Later resumes always ask the contact cache to load again, and results arrive through
            // onCacheUpdated.
            ContactsCache.getInstance().startLoading();
        }

        if (!isSearching()) {
            showActionBar();
        }
        mResumeState = true;
        // Restores a selection saved in onPause, outside ContactSelectionActivity, by restarting
        // long-click action mode. The contacts checked before the pause are then marked again.
        if (itemSelectFlag && !(getActivity() instanceof ContactSelectionActivity)) {
            if (mActionModeState && !mContactListView.isSelectionState()) {
                mActionModeType = ACTION_TYPE_LONG_CLICK;
                startActionMode();
                for (SimpleContact simpleContact : mContactListView
                        .getSelectedContacts()) {
                    // Adds the contacts the list view still marks as selected to the array saved
                    // in onPause, so the restored count and buttons match them.
                    mSelectionStates.put((int) simpleContact.getRawId(), true);
                }
                mContactListView.notifyDataSetChanged();
                enabledBottomView(mSelectionStates);
                mActionMode.updateCount(mSelectionStates.size());
                showActionBar();
                itemSelectFlag = false;
            }
        }
    }

    /**
     * Hides the keyboard before the base pause, then unregisters every listener added in onResume
     * so caches stop calling a paused fragment. A live selection is saved for onResume, and the
     * adapter's static bottom-view position is reset to -1.
     */
    @Override
    public void onPause() {
        hideSoftKeybord();
        super.onPause();
        ContactsCache.getInstance().removeOnCacheUpdatedListener(this);
        ContactsCache.getInstance().removeOnCacheUpdatedListener(
                contactCacheListener);
        GroupsCache.getInstance().removeOnCacheUpdatedListener(this);
        GroupsCache.getInstance().stopLoading();
        Top20DataCache.getInstance().removeOnCacheUpdatedListener(this);
        ContactPhotoLoader.getInstance().pause();
        if (mContactListView.isSelectionState()) {
            itemSelectFlag = true;
            mSelectionStates = mContactListView.getSelectionStates();
        }
        ContactListAdapter.showBottomViewPosition = -1;

    }

    public boolean isDisplayTop() {
        return isDisplayTop;
    }

    public void setDisplayTop(boolean isDisplayTop) {
        this.isDisplayTop = isDisplayTop;
    }

    /**
     * Applied at once if the list view exists, otherwise in initView.
     */
    public void setSelectionState(boolean selectionState) {
        isDisplayCheckBox = selectionState;
        if (mContactListView != null) {
            mContactListView.setSelectionState(isDisplayCheckBox);
        }
    }

    public boolean isHideActionBarWhenSearching() {
        return isHideActionBarWhenSearching;
    }

    /**
     * Read by refreshData, so it takes effect at the next refresh.
     */
    public void setHideActionBarWhenSearching(
            boolean isHideActionBarWhenSearching) {
        this.isHideActionBarWhenSearching = isHideActionBarWhenSearching;
    }

    /**
     * Registered only when isHideActionBarWhenSearching is true, so focusing the search bar hides
     * the action bar in that mode.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            hideActionBar();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * Touch scrolling and flinging both hide the keyboard and move focus to the list; an idle list
     * does nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
            // 当滚动时

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                hideSoftInput();
                mContactListView.requestFocus();
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                hideSoftInput();
                mContactListView.requestFocus();
                break;
        }

    }

    /**
     * Read only in initView, so it must be set before onCreateView.
     */
    public void setSearchLayout(boolean isSearchLayout) {
        this.isSearchLayout = isSearchLayout;
    }

    public boolean isInitActionBar() {
        return isInitActionBar;
    }

    /**
     * Must be set before onCreateView, because initView reads it when looking up the action bar.
     */
    public void setInitActionBar(boolean isInitActionBar) {
        this.isInitActionBar = isInitActionBar;
    }

    /**
     * mCancelSearchBtn is non-null only once the view has been created, so search is reset only
     * when a view exists.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mCancelSearchBtn != null) {
            showActionBar();
            if (mAdvancedSearchState) {
                stopAdvancedSearchState();
            }

            clearSearchContent();
            hideSoftInput();
        }
    }

    /**
     * A null list turns the filter off; otherwise refreshData keeps only these raw ids while not
     * searching.
     */
    public void setDisplayContactRawIds(ArrayList displayContactRawIds) {
        mDisplayContactRawIds = displayContactRawIds;
    }

    /**
     * Read in initView; zero keeps the default height.
     */
    public void setIndexSpanHeight(int height) {
        mIndexHeight = height;
    }

    public void setIndexBarHideStar(boolean isHideStar) {
        this.isHideStar = isHideStar;
    }

    /**
     * Collects every key of the selection array whatever its value, so keys stored as false are
     * included as well.
     */
    private ArrayList getSelectedRawIdsFromSelectionStates() {
        SparseBooleanArray selectionStates = mContactListView.getSelectionStates();
        ArrayList list = new ArrayList();
        for (int i = 0; i < selectionStates.size(); i++) {
            int rawId = selectionStates.keyAt(i);
            list.add(rawId);
        }
        return list;
    }
}
