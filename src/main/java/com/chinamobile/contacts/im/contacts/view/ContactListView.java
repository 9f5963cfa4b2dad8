/*
 * Wraps a ListView of contacts together with an alphabet index bar, an expandable index view and a
 * pop-up letter view, and registers itself as listener on all of them. Index touches and clicks
 * jump the list through setSelection(String), while scrolling updates the pop-up letter and the
 * highlighted index word. Selection is kept in a SparseBooleanArray keyed by contact raw id cast
 * to int; the mass-selection methods change it, report it to the ContactItemEventListener and
 * redraw through the adapter. setAdapter must come before setDataList, getItem and
 * initSelectionData, and child views are looked up in onFinishInflate.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.ContactSelectionActivity;
import com.chinamobile.contacts.im.contacts.adapter.ContactListAdapter;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;

public class ContactListView extends LinearLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ContactSelectionActivity.OnSelectionViewChanged, ContactsMassSelection,
        ExpIndexView.OnIndexClickListener, IndexBarView.OnIndexTouchListener {

    /**
     * Callbacks to the hosting screen; within this class only onContactsMassSelection is invoked,
     * after each mass-selection change.
     */
    public interface ContactItemEventListener {

        void onContactItemClick(SimpleContact contact, int position, boolean disPlaycheckBox, View view);

        boolean onContactItemLongClick(SimpleContact contact, int position, boolean disPlaycheckBox, View view);

        void onContactItemSelected(int position, SparseBooleanArray selectionStates, View view);

        void onContactsMassSelection(SparseBooleanArray selectionStates);
    }

    private final String TAG = ContactListView.class.getSimpleName();

    private ContactAccessor mAccessor;

    private ListView mListView;

    private IndexPopView mIndexPopView;

    private IndexBarView mIndexBarView;

    private ExpIndexView mExpIndexView;

    private View mContactEmptyView;

    private ContactListAdapter mAdapter;

    private final ContactList mContactList = new ContactList();

    private boolean mIsDisplayCheckBox = false;
    /**
     * Keys are contact raw ids cast to int, not list positions; mass selection stores true and
     * deselection removes the key.
     */
    private final SparseBooleanArray mSelectionStates = new SparseBooleanArray();
    private ContactItemEventListener mEventListener;
    private String mKeyWords;
    private final boolean DEBUG = false;
    /**
     * Set true by any scroll state change and false by an index bar touch, so onScroll only
     * rewrites the pop-up letter after a real scroll.
     */
    private boolean mTouchScroll = false;
    private boolean mIsShowPop = true;//是否显示PopView

    private ProgressDialog progressDialog;

    private boolean mActionBarState = true;

    public ContactListView(Context context) {

        super(context);

        // The field is declared further down, next to mOnScrollListener.
        this.mContext = context;

        initVar();

        // Inflates the layout with this view as parent; the children are looked up in initView,
        // not here.
        LayoutInflater.from(context).inflate(R.layout.contact_list_view, this);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        initVar();

        LayoutInflater.from(context).inflate(R.layout.contact_list_view, this);
    }

    private void initVar() {
        mAccessor = ContactAccessor.getInstance();
    }

    private void initView() {
        this.mListView = (ListView) findViewById(R.id.contact_list);
        this.mIndexPopView = (IndexPopView) findViewById(R.id.contact_list_center_box);
        this.mIndexBarView = (IndexBarView) findViewById(R.id.contact_index_bar_view);
        this.mExpIndexView = (ExpIndexView) findViewById(R.id.contact_exp_index_view);
        this.mContactEmptyView = findViewById(R.id.contact_empty_view);
        // The empty view starts hidden and is shown only through showEmptyView.
        hideEmptyView();
    }

    /**
     * mSelectedContacts is separate from mSelectionStates; the mass-selection methods never touch
     * it.
     */
    public void addSelectedContact(SimpleContact contact) {
        mSelectedContacts.add(contact);
    }

    /**
     * Needs the child views from initView, since every call dereferences them.
     */
    public void addListener() {
        this.mListView.setOnScrollListener(this);
        this.mListView.setOnItemClickListener(this);
        this.mListView.setOnItemLongClickListener(this);
        this.mIndexBarView.setOnIndexTouchListener(this);
        this.mExpIndexView.setOnIndexClickListener(this);
    }

    public void clearSelectionStates() {
        mSelectionStates.clear();
    }

    public ContactList getContactList() {
        return mContactList;
    }

    public ContactList getSelectedContacts() {
        return mSelectedContacts;
    }

    public ExpIndexView getExpIndexView() {
        return this.mExpIndexView;
    }

    public IndexBarView getInderBarView() {
        return this.mIndexBarView;
    }

    public IndexPopView getIndexPopView() {
        return this.mIndexPopView;
    }

    /**
     * Delegates to the adapter, so setAdapter must have run; onScroll calls this with the first
     * visible position.
     */
    public SimpleContact getItem(int position) {
        return (SimpleContact) this.mAdapter.getItem(position);
    }

    public ContactItemEventListener getItemEventListener() {
        return this.mEventListener;
    }

    public String getKeyWords() {
        return this.mKeyWords;
    }

    public ListView getListView() {
        return this.mListView;
    }

    @Override
    public SparseBooleanArray getSelectionStates() {
        return this.mSelectionStates;
    }

    public void hideEmptyView() {
        mContactEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void initSelectionData(SparseBooleanArray selectionStates) {
        clearSelectionStates();
        int len = selectionStates.size();
        for (int i = 0; i < len; i++) {
            int key = selectionStates.keyAt(i);
            boolean isCheck = selectionStates.get(key);
            getSelectionStates().put(key, isCheck);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return this.mContactList.isEmpty();
    }

    public boolean isSelectionState() {
        return this.mIsDisplayCheckBox;
    }

    public void notifyDataSetChanged() {
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onIndex(String indexWord) {
        // Cleared so that onScroll, fired by the jump below, does not overwrite the pop-up letter
        // while the index bar drives the list.
        this.mTouchScroll = false;
        setSelection(indexWord);
        this.mExpIndexView.show(indexWord);
    }

    @Override
    public void onIndexClick(String indexWord) {
        this.mExpIndexView.dismiss();
        setSelection(indexWord);
    }


    private int mCurrentPosition = 0;

    private boolean isRepeatMiss = false;

    /**
     * Always records the position, but toggles the row's checkbox only in selection mode and while
     * isRepeatMiss is false; the row view must be a ContactListItem.
     */
    public void onItemClick(AdapterView av, View v, int position, long id) {
        this.mCurrentPosition = position;
        if (!isSelectionState() || isRepeatMiss) {
            return;
        }
        ((ContactListItem) v).clickCheckBox();
    }





    public boolean onItemLongClick(AdapterView av, View v, int position, long id) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For a first visible contact named "zhang", the pop-up shows "Z"; starred contacts
        // highlight the bar's first index word, default contacts the upper-cased pinyin index key.
        final SimpleContact contact = getItem(firstVisibleItem);

        if ((contact != null) && (this.mIndexPopView != null) && (this.mIsShowPop)) {
            if ((this.mTouchScroll) && (!this.mIndexBarView.isInsideTouching()) && (!TextUtils.isEmpty(contact.getName()))) {
                this.mIndexPopView.updateShowText(contact.getName().substring(0, 1).toUpperCase());
            }
            if (contact.getContactType() == SimpleContact.TYPE_STARRED) {
                this.mIndexBarView.setIndexWordPosition(this.mIndexBarView.getIndexWord(0));
            } else if (contact.getContactType() == SimpleContact.TYPE_DEFAULT) {
                this.mIndexBarView.setIndexWordPosition(contact.getPinyin().getIndexKey().toUpperCase());
            }
        }
        // The external listener sees the scroll only after this view's own index handling.
        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every state change, idle included, marks the scroll as user-driven again.
        this.mTouchScroll = true;
        if (this.mIndexPopView != null) {
            this.mIndexPopView.updateScrollState(scrollState);
        }
        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private AbsListView.OnScrollListener mOnScrollListener;

    private Context mContext;

    public void removeSelectedContact(SimpleContact contact) {
        mSelectedContacts.remove(contact);
    }

    /**
     * Adds a true entry for each contact in the current list; keys of contacts outside the list
     * are left as they are.
     */
    public void selectAll() {
        for (SimpleContact contact : getContactList()) {
            mSelectionStates.put((int) contact.getRawId(), true);
        }
        if (mEventListener != null)
            mEventListener.onContactsMassSelection(mSelectionStates);
        notifyDataSetChanged();
    }

    @Override
    public void selectInverse() {
        for (SimpleContact contact : getContactList()) {
            if (mSelectionStates.indexOfKey((int) contact.getRawId()) >= 0) {
                mSelectionStates.delete((int) contact.getRawId());
            } else {
                mSelectionStates.put((int) contact.getRawId(), true);
            }
        }
        if (mEventListener != null)
            mEventListener.onContactsMassSelection(mSelectionStates);
        notifyDataSetChanged();
    }

    @Override
    public void selectNone() {
        // Removes only the ids of contacts in the current list, so selections for other contacts
        // survive.
        for (SimpleContact contact : getContactList()) {
            mSelectionStates.delete((int) contact.getRawId());
        }
        if (mEventListener != null)
            mEventListener.onContactsMassSelection(mSelectionStates);
        notifyDataSetChanged();
    }

    public void setActionBarState(boolean actionBarState) {
        mActionBarState = actionBarState;
    }

    /**
     * Has to precede setDataList, which otherwise returns without doing anything.
     */
    public void setAdapter(ContactListAdapter adapter) {
        this.mAdapter = adapter;
        this.mListView.setAdapter(this.mAdapter);
    }

    /**
     * Copies into this view's own list (clear, then addAll), so the caller's list is not held; a
     * null list leaves it empty, and the cache is rebuilt only when createNewCache is true.
     */
    public void setDataList(ContactList dataList, boolean createNewCache) {

        if (mAdapter == null) {
            return;
        }

        this.mContactList.clear();

        if (dataList != null) {
            this.mContactList.addAll(dataList);
            if (createNewCache) {
                this.mContactList.createCache();
            }
        }

        this.mAdapter.changeDataSet(this.mContactList);
    }

    /**
     * Both index views are shown or hidden together.
     */
    public void setDisplayIndexBar(boolean isDisplay) {
        this.mIndexBarView.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        this.mExpIndexView.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    public void setHeightLightKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
    }

    public void setIsRepeatMiss(boolean state) {
        isRepeatMiss = state;
    }

    public void setItemEventListener(ContactItemEventListener eventlistener) {
        this.mEventListener = eventlistener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    public void setSelection(int position) {
        this.mListView.setSelection(position);
    }

    /**
     * indexWord must be non-null. The bar's first index word always maps to the top row; any other
     * word uses the list's index position, and a null position leaves the list where it is.
     */
    public void setSelection(String indexWord) {
        Integer position = null;
        if (indexWord.equalsIgnoreCase(this.mIndexBarView.getIndexWord(0))) {
            position = Integer.valueOf(0);
        } else {
            position = this.mContactList.getIndexPosition(indexWord);
        }
        if (position != null) {
            this.mListView.setSelection(position.intValue());
        }
    }

    public void setSelectionState(SparseBooleanArray selectionStates) {
        // Null or empty input is ignored, so this overload cannot clear an existing selection.
        if ((selectionStates == null) || (selectionStates.size() <= 0)) {
            return;
        }
        mSelectionStates.clear();
        int len = selectionStates.size();
        for (int i = 0; i < len; i++) {
            int key = selectionStates.keyAt(i);
            mSelectionStates.put(key, selectionStates.get(key));
        }
    }

    /**
     * Disabling also clears all selections, while enabling keeps whatever selections already
     * exist.
     */
    public void setSelectionState(boolean enable) {
        if (!enable) {
            clearSelectionStates();
        }
        mIsDisplayCheckBox = enable;
        notifyDataSetChanged();
    }


    public void setShowPop(boolean isShow) {
        mIsShowPop = isShow;
    }

    public void showEmptyView() {
        mContactEmptyView.setVisibility(View.VISIBLE);
    }
    /**
     * Filled only through addSelectedContact and removeSelectedContact.
     */
    private final ContactList mSelectedContacts = new ContactList();
}
