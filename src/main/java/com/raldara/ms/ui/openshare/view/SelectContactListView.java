/*
 * Custom LinearLayout that inflates contact_list_view and wraps a ListView of contacts with a side
 * index bar, a centre pop-up letter and an expandable index view. It also tracks which contacts
 * are chosen. After inflation, onFinishInflate binds the child views; setAdapter and bindListeners
 * are needed before updates, scrolling or clicks have any effect. Selection is kept in two forms.
 * selectionStates is keyed by raw contact id and used by the bulk select methods. selectedNumbers
 * and selectedNumbersByName are filled by row clicks and PhoneSelectListener. Scroll and index
 * events keep the index bar, the pop-up and the list position in step.
 */
package com.raldara.ms.ui.openshare.view;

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
import com.raldara.ms.ui.openshare.SelectionContactActivity;
import com.raldara.ms.ui.openshare.adapter.SelectContactListAdapter;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.view.ContactsMassSelection;
import com.chinamobile.contacts.im.contacts.view.ExpIndexView;
import com.chinamobile.contacts.im.contacts.view.IndexBarView;
import com.chinamobile.contacts.im.contacts.view.IndexPopView;
import com.chinamobile.contacts.im.mms2.view.SelectPhoneDialog;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 包含联系人列表及索引功能的自定义视图
 */
public class SelectContactListView extends LinearLayout implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		SelectionContactActivity.SelectionStateListener, ContactsMassSelection,
		ExpIndexView.OnIndexClickListener, IndexBarView.OnIndexTouchListener {
	// 要显示的联系人列表
	private final ContactList contacts = new ContactList();
	// 关联的联系人列表的Adapter对象
	private SelectContactListAdapter adapter;
	// 滚动时中间的索引弹窗
	private IndexPopView centerPopView;
	// 右侧索引栏
	private IndexBarView indexBarView;
	// 点击索引时显示的索引字母弹窗
	private ExpIndexView expIndexView;
	/**
	 * Optional outer listener; both scroll callbacks forward to it after updating the index views.
	 */
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * Handed the whole selectionStates object after selectAll, selectInverse and selectNone; may
	 * be null.
	 */
	private SelectStateListener selectionListener;
	// 该视图中的联系人列表
	private ListView listView;
	// 视图编辑模式，可选择联系人
	private boolean editMode = false;
	// 联系人子项的选择状态记录
	private SparseBooleanArray selectionStates = new SparseBooleanArray();
	// 是否支持索引
	private boolean showIndex;
	private String filterText;
	// 是否处于列表滚动中
	private boolean scrolling;
	// 是否支持联系人选择
	private boolean selectable;
	private ContactAccessor contactAccessor;
	// 列表视图为空的提示信息视图
	private View emptyView;
	/**
	 * Used to build SelectPhoneDialog and to test whether the host is a SelectionContactActivity
	 * before reading its intent.
	 */
	Context context;
	private final String tag = SelectContactListView.class.getSimpleName();
	// 为将要添加的联系人预留
	private ContactList pendingContacts;
	// 为 true 时忽略列表项点击
	private boolean clickLocked;
	private int clickedPosition;
	private final boolean singleChoice;

	/**
	 * Both constructors set the same defaults and inflate contact_list_view into this layout;
	 * child views are looked up later, in bindViews.
	 */
	public SelectContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		singleChoice = false;
		scrolling = false;
		showIndex = true;
		selectable = true;
		clickLocked = false;
		pendingContacts = new ContactList();
		this.context = context;
		initContactAccessor();
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(com.raldara.ms.ui.R.layout.contact_list_view, this);
	}

	public SelectContactListView(Context context) {
		super(context);
		singleChoice = false;
		scrolling = false;
		showIndex = true;
		selectable = true;
		clickLocked = false;
		pendingContacts = new ContactList();
		this.context = context;
		initContactAccessor();
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(com.raldara.ms.ui.R.layout.contact_list_view, this);
	}

	/**
	 * 初始化联系人访问类
	 */
	private void initContactAccessor() {
		contactAccessor = ContactAccessor.getInstance();
	}

	/**
	 * Default 0. It is passed to SelectPhoneDialog, and with a web_type 10087 host, mode 0 makes
	 * each new pick clear the earlier selections.
	 */
	int selectMode = 0;

	/**
	 * 绑定该视图中的各组件
	 */
	private void bindViews() {
		// Needs the inflated contact_list_view children; the empty view starts hidden.
		listView = (ListView) findViewById(com.raldara.ms.ui.R.id.contact_list);
		centerPopView = (IndexPopView) findViewById(com.raldara.ms.ui.R.id.contact_list_center_box);
		indexBarView = (IndexBarView) findViewById(com.raldara.ms.ui.R.id.contact_index_bar_view);
		expIndexView = (ExpIndexView) findViewById(com.raldara.ms.ui.R.id.contact_exp_index_view);
		emptyView = findViewById(com.raldara.ms.ui.R.id.contact_empty_view);
		hideEmptyView();
	}

	/**
	 * Clears both selection forms: the raw-id states, and the number set and name map.
	 */
	protected void clearAllSelections() {
		selectionStates.clear();
		selectedNumbersByName.clear();
		selectedNumbers.clear();
	}

	/**
	 * 定位到列表的指定位置
	 * 
	 * @param pos
	 */
	public void selectPosition(int pos) {
		listView.setSelection(pos);
	}

	/**
	 * 当联系人列表子项的选择状态有变化时的处理
	 * 
	 * @param newSelection
	 */
	@Override
	public void onSelectionStatesChanged(
			final SparseBooleanArray newSelection) {
		// Replaces rather than merges: keys missing from newSelection end up unselected. The
		// adapter must be set before this is called.
		clearSelectionStates();
		for (int i = 0; i < newSelection.size(); i++) {
			int key = newSelection.keyAt(i);
			boolean value = newSelection.get(key);
			getSelectionStates().put(key, value);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置列表滚动时的监听器
	 * 
	 * @param scrollListener
	 */
	public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * 关联联系人列表的Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(SelectContactListAdapter adapter) {
		this.adapter = adapter;
		// listView comes from bindViews, so this must follow inflation.
		listView.setAdapter(this.adapter);
	}

	/**
	 * 为联系人列表子项选择状态改变设置监听器
	 * 
	 * @param selectionListener
	 */
	public void setSelectionListener(SelectStateListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * 更新列表数据
	 * 
	 * @param contactList
	 * @param rebindIndex
	 */
	public void updateContacts(ContactList contactList, boolean rebindIndex) {
		// Without an adapter the call does nothing. Otherwise contacts is cleared and refilled, or
		// left empty for a null list, and the adapter always receives that same list object.
		if (adapter != null) {
			contacts.clear();
			if (contactList != null) {
				contacts.addAll(contactList);
				if (rebindIndex) {
					contacts.createCache();
				}
			}
			adapter.updateContacts(contacts);
		}
	}

	/**
	 * 添加一个预添加的联系人，暂时不对个人视图进行更新
	 * 
	 * @param contact
	 */
	public void addPendingContact(SimpleContact contact) {
		// Only recorded; the list and the adapter are not updated.
		pendingContacts.add(contact);
	}

	/**
	 * 滚动至指定的索引字母
	 * 
	 * @param indexWord
	 */
	public void scrollToIndexWord(String indexWord) {
		Integer pos;
		// The index bar's first word, compared ignoring case, always jumps to the top. Other words
		// are looked up in contacts, and a null position leaves the list where it is.
		if (indexWord.equalsIgnoreCase(indexBarView.getIndexWord(0))) {
			pos = 0;
		} else {
			pos = contacts.getIndexPosition(indexWord);
		}
		if (pos != null) {
			listView.setSelection(pos);
		}
	}

	/**
	 * 设置该视图的可选状态
	 * 
	 * @param selectable
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * 获取联系人列表中的指定位置处的联系人对象
	 * 
	 * @param position
	 */
	public SimpleContact getContact(int position) {
		// Reads through the adapter, so setAdapter must come first; onScroll calls this with
		// firstVisibleItem.
		return (SimpleContact) adapter.getItem(position);
	}

	/**
	 * 绑定该视图中需要的各类监听器
	 */
	public void bindListeners() {
		// All five targets come from bindViews, and this view handles every event itself.
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		indexBarView.setOnIndexTouchListener(this);
		expIndexView.setOnIndexClickListener(this);
	}

	/**
	 * Numbers picked by row clicks or PhoneSelectListener; as a set, picking the same number twice
	 * keeps one copy.
	 */
	public Set selectedNumbers = new HashSet();
	/**
	 * Keys are compared by identity, so equal names held in different String objects are separate
	 * entries; removal in onItemClick therefore matches by number value.
	 */
	public IdentityHashMap selectedNumbersByName = new IdentityHashMap();

	public void copySelectionStates(SparseBooleanArray selectedItems) {
		// A null or empty argument keeps the current states instead of clearing them. Otherwise
		// they are replaced, so {5: true} leaves only key 5. The adapter is not notified.
		if (selectedItems != null && selectedItems.size() > 0) {
			selectionStates.clear();
			for (int i = 0; i < selectedItems.size(); i++) {
				int key = selectedItems.keyAt(i);
				selectionStates.put(key, selectedItems.get(key));
			}
		}
	}

	public void removePendingContact(SimpleContact contact) {
		pendingContacts.remove(contact);
	}

	public void setFilterText(String filterText2) {
		filterText = filterText2;
	}

	/**
	 * 设置是否处理编辑模式
	 * 
	 * @param editMode
	 */
	public void setEditMode(boolean editMode) {
		// Leaving edit mode clears only selectionStates; selectedNumbers and the name map remain.
		// The adapter is refreshed either way.
		if (editMode) {
		} else {
			// 清空列表选择
			clearSelectionStates();
		}
		this.editMode = editMode;
		notifyAdapter();
	}

	public String getFilterText() {
		return filterText;
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	/**
	 * 数据发生更新后，通知Adapter刷新列表
	 */
	public void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 清除列表中所有子项的选择状态
	 */
	public void clearSelectionStates() {
		selectionStates.clear();
	}

	/**
	 * 获取列表的编辑模式状态
	 */
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 获取列表中的联系人集合
	 */
	public ContactList getContacts() {
		return contacts;
	}

	/**
	 * 获取列表子项的选择状态
	 */
	@Override
	public SparseBooleanArray getSelectionStates() {
		return selectionStates;
	}

	/**
	 * 获取待添加联系人集合
	 */
	public ContactList getPendingContacts() {
		return pendingContacts;
	}

	/**
	 * 获取列表子项选择状态改变的监听器
	 */
	public SelectStateListener getSelectionListener() {
		return selectionListener;
	}

	/**
	 * 获取右侧索引栏视图对象
	 */
	public IndexBarView getIndexBarView() {
		return indexBarView;
	}

	/**
	 * 获取中间索引弹窗的视图对象
	 */
	public IndexPopView getCenterPopView() {
		return centerPopView;
	}

	/**
	 * 获取索引字母弹窗
	 */
	public ExpIndexView getExpIndexView() {
		return expIndexView;
	}

	/**
	 * 显示列表为空时的提示视图
	 */
	public void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 列表非空时，使空提示视图不可见
	 */
	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * 获取该视图对应的内部ListView
	 */
	public ListView getListView() {
		return listView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children from contact_list_view can be looked up only once inflation has finished.
		bindViews();
	}

	@Override
	public void onIndex(String indexStr) {
		// Touching the index bar clears scrolling, so onScroll stops updating the centre pop-up
		// until the next scroll state change.
		scrolling = false;
		scrollToIndexWord(indexStr);
		expIndexView.show(indexStr);
	}

	@Override
	public void onIndexClick(String indexStr) {
		// The expanded index closes before the list jumps to the word.
		expIndexView.dismiss();
		scrollToIndexWord(indexStr);
	}

	// 编辑模式下列表子项被短按时的响应，翻转被点击项的选中状态
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks count only in edit mode while clickLocked is false; the row's checkbox decides
		// whether the contact is added or removed.
		clickedPosition = position;
		if (this.isEditMode() && !clickLocked) {
			if(!((SelectContactListItem) view).checkBox.isChecked()){
			SimpleContact contact = (SimpleContact) contacts.get(position);
			if (contact != null) {
				// A contact with several numbers opens SelectPhoneDialog, and PhoneSelectListener
				// records the choice; the rest are added at once.
				if (contact.getAddressCount() > 1) {
					// 联系人有多个电话号码时才进行电话指定
					PhoneSelectListener adFinishedListener = new PhoneSelectListener(
							this, contact, view);
					ContactList contactList = new ContactList();
					contactList.add(contact);
					SelectPhoneDialog spd = new SelectPhoneDialog(context,
							contactList, adFinishedListener);
					spd.setSelectMode(selectMode);
					if (!spd.isShowing())
						spd.show();
				} else {
					// A web_type 10087 host with selectMode 0 keeps a single pick, so earlier
					// selections are cleared first.
					if (context instanceof SelectionContactActivity) {
						if (context instanceof SelectionContactActivity) {
							if (((SelectionContactActivity) context)
									.getIntent().getIntExtra("web_type", 0) == 10087) {
								if (selectMode == 0) {
									clearAllSelections();
								}
							}
						}
					}

					// A single-number contact adds address 0 directly, without a dialog.
					selectedNumbers.add(contact.getAddress(0).getNumber());
					selectedNumbersByName.put(contact.getName(), contact
							.getAddress(0).getNumber());

					((SelectContactListItem) view).toggleChecked();
				}
			}}else{
				//uncheck
				SimpleContact contact = (SimpleContact) contacts.get(position);
				//clear related selected
				for (int i = 0; i < contact.getAddressCount(); i++) {
					// Every number of the contact leaves selectedNumbers. Every name-map entry
					// whose value equals one of those numbers is removed through the iterator,
					// which avoids ConcurrentModificationException. Entries of other contacts with
					// the same number go too.
					selectedNumbers.remove(contact.getAddress(i)
							.getNumber());
					for (Iterator iterator = selectedNumbersByName.keySet()
							.iterator(); iterator.hasNext();) {
						Object key = iterator.next();
						String value = (String) selectedNumbersByName.get(key);
						if (contact.getAddress(i).getNumber().equals(value)) {
							iterator.remove();
						}
					}
				}
				((SelectContactListItem) view).toggleChecked();
			}
		}
	}

	/**
	 * 长按不做处理
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning false leaves the long press unconsumed, so other long-click handling can still
		// run.
		return false;
	}

	/**
	 * 在滚动时根据第一个可见项更新索引显示
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Needs an adapter. While the user scrolls and is not touching the index bar, the pop-up
		// shows the first visible name's first character upper-cased; for example, "anna" shows
		// "A".
		SimpleContact contact = getContact(firstVisibleItem);
		if (contact != null && centerPopView != null && showIndex) {
			if (scrolling && (!indexBarView.isInsideTouching())
					&& !TextUtils.isEmpty(contact.getName())) {
				centerPopView.updateShowText(contact.getName().substring(0, 1)
						.toUpperCase());
			}

			// Type 2 rows pin the index bar to its first word and type 0 rows use the pinyin index
			// key; other types leave the bar as it is.
			if (contact.getContactType() == 2) {
				indexBarView.setIndexWordPosition(indexBarView.getIndexWord(0));
			} else if (contact.getContactType() == 0) {
				indexBarView.setIndexWordPosition(contact.getPinyin()
						.getIndexKey().toUpperCase());
			}
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * 监听并处理列表滚动时的事件
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state change, including a return to idle, sets scrolling; after construction only
		// onIndex clears it.
		scrolling = true;
		if (centerPopView != null) {
			centerPopView.updateScrollState(scrollState);
		}

		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 选择所有联系人
	 */
	@Override
	public void selectAll() {
		ContactList contacts = getContacts();
		for (SimpleContact contact : (Iterable<SimpleContact>) contacts) {
			// Each shown contact's raw id, cast to int, becomes a key set to true; the listener
			// receives the live selectionStates object, not a copy.
			int rawid = (int) contact.getRawId();
			selectionStates.put(rawid, true);
		}
		if (selectionListener != null) {
			selectionListener.onSelectionStatesChanged(selectionStates);
		}
		notifyAdapter();
	}

	/**
	 * 选择反选
	 */
	@Override
	public void selectInverse() {
		ContactList contacts = getContacts();
		for (SimpleContact contact : (Iterable<SimpleContact>) contacts) {
			int rawid = (int) contact.getRawId();
			// Toggles by whether the key is present, not by its value, so a key stored as false
			// counts as selected and is deleted. States {1: true} with contacts 1 and 2 become {2:
			// true}.
			int index = selectionStates.indexOfKey(rawid);
			if (index >= 0) {
				selectionStates.delete(rawid);
			} else {
				selectionStates.put(rawid, true);
			}
		}
		if (selectionListener != null) {
			selectionListener.onSelectionStatesChanged(selectionStates);
		}
		notifyAdapter();
	}

	/**
	 * 撤销所有选择
	 */
	@Override
	public void selectNone() {
		ContactList contacts = getContacts();
		for (SimpleContact contact : (Iterable<SimpleContact>) contacts) {
			int rawid = (int) contact.getRawId();
			// Only ids of contacts shown now are deleted, so selections of contacts outside the
			// current list stay.
			selectionStates.delete(rawid);
		}
		if (selectionListener != null) {
			selectionListener.onSelectionStatesChanged(selectionStates);
		}
		notifyAdapter();
	}

	/**
	 * 联系人列表中子项选择状态改变监听器——被SelectContactListView持有
	 */
	public static interface SelectStateListener {
		public void onItemSelectionChanged(int pos,
				SparseBooleanArray selectionStates, View itemView);

		/**
		 * Receives the full state after each bulk select operation.
		 */
		public void onSelectionStatesChanged(
				SparseBooleanArray newSelection);
	}
}
