/*
 * Shows a selectable contact list with a search bar, an alphabet index bar and an action-mode
 * toolbar inside a hosting ICloudActivity. refreshData picks a source list from the contact
 * caches, narrows it by group, preselected ids or selection order, and hands it to
 * SelectContactListView; updateSelectionUi then syncs the host's select-all and OK buttons, the
 * selection count and the toolbar areas. Each search-bar edit cancels the pending search and
 * submits a pinyin or advanced search to a single-thread executor. Those tasks copy snapshotList
 * under its lock, search the copy and post results back on the UI thread. Cache listeners are
 * added in onResume and removed in onPause, and cache updates reach the UI thread through
 * onCacheChanged.
 */
package com.raldara.ms.ui.openshare.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.openshare.SelectionContactActivity;
import com.raldara.ms.ui.openshare.adapter.SelectContactListAdapter;
import com.raldara.ms.ui.openshare.adapter.SelectContactSearchAdapter;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.ShareBySmsLoader;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.LoadingDialog;
import com.raldara.ms.ui.entity.DateTimeEntity;
import com.chinamobile.contacts.im.contacts.ContactSelectionActivity;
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
import com.chinamobile.contacts.im.contacts.utils.GroupUtils;
import com.chinamobile.contacts.im.contacts.utils.SearchUtility;
import com.chinamobile.contacts.im.contacts.view.ExpIndexView;
import com.chinamobile.contacts.im.contacts.view.IndexBarView;
import com.chinamobile.contacts.im.contacts.view.IndexPopView;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.ui.ICloudFragment;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopNavi;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionMenu;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SelectContactListFragment extends ICloudFragment implements View.OnClickListener, AbsListView.OnScrollListener,
	TextWatcher, View.OnFocusChangeListener, SelectContactListView.SelectStateListener, CacheLoader.OnCacheUpdatedListener
	, IcloudActionBarPopNavi.OnPopNaviItemClickListener, IcloudActionMode.Callback {
	
	/**
	 * Runs on the executor thread. An empty keyword still posts an empty result list through
	 * ContactListApplier, so clearing the search box goes down the same path as a real search.
	 */
	class PinyinSearchTask implements Runnable {
        final SelectContactListFragment fragment = SelectContactListFragment.this;
        private String keyword;
        public PinyinSearchTask(String keyword) {
            this.keyword = keyword;
        }
        
        @Override
        public void run() {
            ContactList results = new ContactList();
            if (!TextUtils.isEmpty(keyword)) {
                ContactList cachedContactList = new ContactList();
                // The copy is taken under the list's own lock because snapshotContacts clears and
                // refills the same list, and it can be running on the UI thread at the same
                // moment.
                synchronized (snapshotList) {
                    cachedContactList.addAll(snapshotList);
                }
                
                //更新List
                snapshotContacts();
                // The search runs over the copy made above, so a concurrent snapshotContacts()
                // does not change its input.
                results.addAll(SearchUtility.searchContactListByNormalPinyin(keyword, 
                    cachedContactList, false));
            }
            // By the time the search finishes the fragment may be detached; getActivity() is then
            // null and the results are dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new ContactListApplier(this, results));
            }
        }
	}
	
	/**
	 * Follows the same pattern as PinyinSearchTask, but copies with CopyFromContactList, searches
	 * with searchContactAdvanced and posts through BoundContactListApplier. afterTextChanged
	 * submits it only while groupSearchMode is true.
	 */
	class AdvancedSearchTask implements Runnable {
		final SelectContactListFragment fragment = SelectContactListFragment.this;
		private String keyword;
		public AdvancedSearchTask(String keyword) {
			this.keyword = keyword;
		}
		
		@Override
		public void run() {
			ContactList results = new ContactList();
			if (!TextUtils.isEmpty(keyword)) {
			    ContactList cachedContactList = new ContactList();
			    synchronized (snapshotList) {
			        cachedContactList.CopyFromContactList(snapshotList);
			    }
			    
			    //更新List
				snapshotContacts();
			    // Like the pinyin task, it searches the private copy, not snapshotList, so the
			    // refresh on the line above cannot change the input mid-search.
			    results.addAll(SearchUtility.searchContactAdvanced(getActivity(), keyword, cachedContactList));
			}
			if (getActivity() != null) {
			    getActivity().runOnUiThread(new BoundContactListApplier(this, results));
			}
		}
	}
	
	/**
	 * Passed to ShareBySmsLoader by requestPhoneFilter. Both outcomes become empty messages on
	 * uiHandler, so the follow-up work runs on the thread that created the handler, not in the
	 * loader's callback.
	 */
	class DataLoadCallback implements HttpService.DataListener {

		@Override
		public void loadDataFinish() {
			FileLogger.debug("SelectContactListFragment", "load data finish");
			uiHandler.sendEmptyMessage(198911);
		}
		
		@Override
		public void loadDataError(int responseCode, String responseMsg) {
			FileLogger.debug("SelectContactListFragment", "load data loadDataError :"+responseMsg);
			// errors carrying one of the known keys are reported with their own message
			if ((responseMsg.indexOf(BjApplication.errorKeyFirst) >= 0) || (responseMsg.indexOf(BjApplication.errorKeySecond) >= 0)) {
				FileLogger.info("SelectContactListFragment", "try ttt===");
				uiHandler.sendEmptyMessage(198912);
			} else {
				// Any other error is reported with the same code as a successful finish, so the
				// handler treats it as plain completion.
				uiHandler.sendEmptyMessage(198911);
			}
		}
	}

	/**
	 * The list last given to the list view. It is replaced by searchResults while searching and is
	 * read by isAllSelected and onPrepareOptionsMenu.
	 */
	private ContactList currentList;
	/**
	 * 0 means no group filter in refreshData and picks the first menu branch in OnPopNaviClick; -1
	 * has its own menu branch. refreshData sets it back to 0 when the group is no longer in
	 * GroupsCache.
	 */
	private int groupId;
    static int instanceCount = 0;
	String searchText;
	/**
	 * In refreshData, 1 picks the full cached contact list and any other value picks the
	 * good-contact list.
	 */
	private int listMode = 0;
	private View rootView;
	EditText searchBar;
	/**
	 * One worker thread, so searches run one at a time in submission order. A new edit cancels the
	 * previous unfinished one through cancelSearch.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Shared between the UI thread and the executor; every read and write locks on the list
	 * itself.
	 */
	private final ContactList snapshotList = new ContactList();
	private Future searchFuture = null;
	SelectContactListView listView;
	private IndexBarView indexBar;
	private ExpIndexView indexPopHint;
	private IndexPopView indexPop;

	ContactList searchResults;
	GroupList groupList;
	private MenuItem doneMenuItem;
	private boolean showContacts = true;

	private boolean allowSingle = true;
	private SelectContactListAdapter contactAdapter;
	private SelectContactSearchAdapter groupAdapter;
	private boolean inActionMode = false;
	private boolean showActionBar = true;

	/**
	 * initViews copies these into the list view, so they only take effect if set before
	 * onCreateView.
	 */
	private SparseBooleanArray savedStates;
	private boolean showHeader = true;
	private boolean allowSelectAll = false;
	private boolean resumed;
	private boolean groupSearchMode = false;
	private ImageButton searchButton;
	ArrayList searchHits = new ArrayList();
	private String hintText;
 	private boolean searchBarStyle = false;
 	
 	public DateTimeEntity dateTimeEntity = new DateTimeEntity();
 	public ShareBySmsLoader phoneFilter;
    public List filteredPhones;
    public List unusedList;
    boolean activitySelect = false;
    boolean checkable = true;
    ArrayList chosenContacts;
    
    private IcloudActionMode actionMode;
    private int actionModeType = 0;
    private IcloudActionBarPopNavi popNavi;
    
    private View searchTipLayout;
    private boolean wasSelecting = false;
    /**
     * Filled by onPause together with wasSelecting when the list was in edit mode.
     */
    private SparseBooleanArray pendingStates;
    IcloudActionBarPopNavi.OnPopNaviItemClickListener popNaviListener = new NaviItemClickListener(this);
    int popNaviIndex = 0;
    int pageSize = 10;
    /**
     * Receives the message codes that DataLoadCallback sends.
     */
    Handler uiHandler = new ContactsLoadHandler(this);
    
   
	/**
	 * Added to ContactsCache alongside the fragment itself in onResume and removed alongside it in
	 * onPause.
	 */
	CacheLoader.OnCacheUpdatedListener cacheListener = new ContactCacheListener(this);
    ArrayList pickedIds = null;
    private boolean filterPhone = false;
    private int indexSpanHeight = 0;
    private boolean hideStar = false;
    
    /**
     * Collects the keys of the list view's selection array, in the array's ascending key order.
     * Every key is added whatever its stored boolean is. refreshData uses the result to put
     * selected contacts first when filterPhone is set.
     */
    private ArrayList getSelectedIds() {
    	SparseBooleanArray selected = listView.getSelectionStates();
    	ArrayList result = new ArrayList();
    	for(int i=0; i < selected.size(); i++) {
    		int selectedId = selected.keyAt(i);
    		result.add(selectedId);
    	}
    	return result;
    }

	private void onAddMembersClick() {
	}

	private ViewGroup moveArea;
	private ViewGroup sendSmsArea;
	private ViewGroup selectAllArea;
	private ViewGroup addMemberArea;
	private ViewGroup removeMemberArea;
	private View selectAllIcon;
	private View moveIcon;
	private View sendSmsIcon;
	private View addMemberIcon;

	private View removeMemberIcon;
	IcloudActionBar actionBar;

	private View sureButton;
	LoadingDialog loadingView;
	SharedPreferences prefs;

	private void handleActivityIntent(Intent i) {
	}

	/**
	 * Also switches the first two children, so an area's icon and label change state together. A
	 * group with fewer than two children only changes itself.
	 */
	private void setGroupEnabled(ViewGroup g, boolean b) {
		g.setEnabled(b);
		if (g.getChildCount() >= 2) {
			g.getChildAt(0).setEnabled(b);
			g.getChildAt(1).setEnabled(b);
		}
	}

	/**
	 * In group search mode the fixed search hint wins. Otherwise the hint shows a count. For the
	 * all-contacts view outside ContactSelectionActivity, starred contacts are subtracted: 120
	 * shown with 5 starred gives 115, and a negative result gives an empty hint. While the cache
	 * is still unloaded hintText keeps its previous value. Group names have newlines replaced by
	 * spaces, and names over 15 characters are cut: a 20-character name becomes its first 8
	 * characters plus "...".
	 */
	private void updateHint(GroupKind kind) {
		if (groupSearchMode) {
			setSearchHint();
	    } else {
			if (kind == null || kind.getGroupId() == 0) {
				if (!ContactsCache.getInstance().isUnLoaded()) {
					if (getActivity() instanceof ContactSelectionActivity) {
					    hintText = "共有" + listView.getContacts().size() + "个联系人";
					} else {
						int starCount = listView.getContacts().size()-ContactsCache.getInstance().getStarredContactListSize();
						if (starCount >= 0) {
							hintText = "共有" + starCount + "个联系人";
						} else {
							hintText = "";
						}
					}
				}
			} else {
				String groupName = kind.getName();
				if (!TextUtils.isEmpty(groupName)) {
					groupName = groupName.replace("\n", " ");
				}
				if (groupName.length() > 15) {
					groupName = groupName.substring(0, 8) + "...";
				}
				hintText = groupName + "(" + listView.getContacts().size() + "人)";
			}
			searchBar.setHint(hintText);
	    }
	}

	private void openComposeMessage(ArrayList integerArrayListExtra) {
		GroupUtils.startComposeMessageActivity(getActivity(), integerArrayListExtra, null);
	}

	/**
	 * states.size() counts entries in the selection array. Select-all and add-member are live only
	 * with exactly one entry. Move, send SMS, remove and the sure button are live with one or
	 * more. Each area is skipped while it is null, and a disabled area goes through
	 * setGroupEnabled so its children gray out too.
	 */
	private void updateActionButtons(SparseBooleanArray states) {
		if (selectAllArea != null) {
			if (states.size() == 1) {
				selectAllArea.setOnClickListener(actionMode);
				selectAllIcon.setEnabled(true);
				selectAllArea.setEnabled(true);
				selectAllArea.setClickable(true);
			} else {
				setGroupEnabled(selectAllArea, false);
			}
		}
		if (addMemberArea != null) {
			if (states.size() == 1) {
				addMemberArea.setOnClickListener(actionMode);
				addMemberIcon.setEnabled(true);
				addMemberArea.setEnabled(true);
				addMemberArea.setClickable(true);
			} else {
				setGroupEnabled(addMemberArea, false);
			}
		}
		if (moveArea != null) {
			if (states.size() > 0) {
				moveArea.setOnClickListener(actionMode);
				moveIcon.setEnabled(true);
				moveArea.setEnabled(true);
				moveArea.setClickable(true);
				if (states.size() == 1) {
					moveArea.setOnClickListener(actionMode);
					moveIcon.setEnabled(true);
					moveArea.setClickable(true);
				}
			} else {
				setGroupEnabled(moveArea, false);
			}
		}
		if (sendSmsArea != null) {
			if (states.size() > 0) {
				sendSmsArea.setOnClickListener(actionMode);
				sendSmsArea.setEnabled(true);
				sendSmsIcon.setEnabled(true);
				sendSmsArea.setClickable(true);
				if (states.size() == 1) {
					sendSmsArea.setOnClickListener(actionMode);
					sendSmsIcon.setEnabled(true);
					sendSmsArea.setClickable(true);
				}
			} else {
				setGroupEnabled(sendSmsArea, false);
			}
		}
		if (removeMemberArea != null) {
			if (states.size() > 0) {
				removeMemberArea.setOnClickListener(actionMode);
				removeMemberArea.setEnabled(true);
				removeMemberIcon.setEnabled(true);
				removeMemberArea.setClickable(true);
			} else {
				setGroupEnabled(removeMemberArea, false);
			}
		}
		if (sureButton != null) {
			if (states.size() > 0) {
				sureButton.setEnabled(true);
			} else {
				sureButton.setEnabled(false);
			}
		}
	}

	private void setActionModeState(boolean enable) {
		if (actionMode != null) {
		}
	}

	/**
	 * Posting to the list view's queue delays the task until the current click has been handled,
	 * for example after onClick has cleared the search text.
	 */
	private void scheduleRefresh() {
		listView.post(new FocusRequestTask(this));
	}

	/**
	 * Adapters are created once and survive view re-creation, but each new list view is bound to
	 * them again. select_mode comes from the host intent and defaults to 0. An indexSpanHeight of
	 * 0 keeps the index bar's own span.
	 */
	private void initViews() {
        listView = (SelectContactListView) rootView.findViewById(R.id.contact_list_view);
        listView.setSelectMode(getActivity().getIntent().getIntExtra("select_mode", 0));
        if (contactAdapter == null) {
            contactAdapter = new SelectContactListAdapter(getActivity(), this.listView);
        }
        if (groupAdapter == null) {
            groupAdapter = new SelectContactSearchAdapter(getActivity(), this.listView);
        }
        contactAdapter.setListView(this.listView);
        groupAdapter.setListView(this.listView);
        listView.setAdapter(contactAdapter);
        listView.setEditMode(showContacts);
        listView.setSelectable(this.allowSingle);
        listView.setSelectionListener(this);
        listView.setScrollListener(this);
        listView.bindListeners();
        listView.copySelectionStates(savedStates);
        indexBar = listView.getIndexBarView();
        indexBar.setVisibility(View.VISIBLE);
        indexBar.setIndexWordHightLight(true);
        indexBar.setHideStar(hideStar);
        if (indexSpanHeight != 0) {
           indexBar.setIndexSpanHeight(indexSpanHeight);
        }
        // List indexing.
        indexPopHint = listView.getExpIndexView();
        indexPop = listView.getCenterPopView();
        indexBar.setIndexPopView(indexPop);
        if (searchBarStyle) {
            rootView.findViewById(R.id.search_bar_layout).setBackgroundResource(R.drawable.contact_search_bar_bg2);
        }
        searchBar = (EditText) rootView.findViewById(R.id.contact_search_bar);
        // hintText survives view re-creation; the default string is used only the first time,
        // while it is still null.
        if (hintText == null) {
            hintText = getString(R.string.searchInputBarHint);
        }
        searchBar.setHint(hintText);
        searchBar.addTextChangedListener(this);
        searchBar.setOnClickListener(this);
        searchIcon = ((ImageView)rootView.findViewById(R.id.contact_search_btn));
        searchIcon.setOnClickListener(this);
        clearButton = ((ImageButton)rootView.findViewById(R.id.contact_search_del_btn));
        clearButton.setOnClickListener(this);
        searchButton = (ImageButton) rootView.findViewById(R.id.contact_search_search_btn);
        searchTipLayout = rootView.findViewById(R.id.contact_search_tip_layout);
        bindActionBar();
	}
	
	private void onAddContactsClick() {
	}
	

	/**
	 * Returns early when detached or when showActionBar is false, leaving actionBar null, and the
	 * null checks in onSearchCancel and onSearchFocused allow for that. The cast requires the host
	 * to be an ICloudActivity.
	 */
	private void bindActionBar() {
	    if (getActivity() == null || isDetached()) {
	        return;
	    }
		if (!showActionBar ) {
		    return;
		}
		
	    this.actionBar = ((ICloudActivity) getActivity()).getIcloudActionBar();
	}

	/**
	 * cancel(true) interrupts a task that is already running and stops a queued one from starting.
	 * A finished task is left alone.
	 */
	private void cancelSearch() {
		if (searchFuture != null && !searchFuture.isDone()) {
		    searchFuture.cancel(true);
		}
	}

	/**
	 * Reads currentList.getNormalList(), so currentList must already be set. createCache runs
	 * after the refill so searches see a cache built from the new contents. It is called from
	 * refreshData on the UI thread and from the search tasks on the executor.
	 */
	private void snapshotContacts() {
		synchronized (snapshotList) {
			snapshotList.clear();
			snapshotList.addAll(currentList.getNormalList());
			snapshotList.createCache();
		}
	}

	/**
	 * Hides with flag 0, while hideSoftKeyboard uses HIDE_NOT_ALWAYS. This variant is the one
	 * onPause uses.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	/**
	 * Hides the search-cancel button and shows the action bar again, undoing onSearchFocused.
	 */
	private void onSearchCancel() {
		searchButton.setVisibility(View.GONE);
		if (actionBar != null) {
			actionBar.setVisibility(View.VISIBLE, true);
		}
	}

	/**
	 * Swaps the action bar for the search-cancel button only outside action mode and only while
	 * the list is not in edit mode.
	 */
	private void onSearchFocused() {
		if (!this.inActionMode) {
			if (!this.listView.isEditMode()) {
				searchButton.setVisibility(View.VISIBLE);
				if (actionBar != null) {
					actionBar.setVisibility(View.GONE, true);
				}
			}
		}
	}

	/**
	 * Needs groupList loaded and groupId present in it. Request code 0 has no case in
	 * onActivityResult, so the result is ignored there.
	 */
	private void addMembersToGroup() {
		ArrayList contactList = GroupUtils.filterContactIds(groupList.getById(groupId).getContactRawIdList());
	    Intent intent = ContactSelectionActivity.createIntent(getActivity(), "分组添加成员", contactList, null, true, collectGroupIds());
	    startActivityForResult(intent, 0);
	}

	/**
	 * Starts from the current group id, resolves it to group objects, filters them with
	 * GroupUtils.filterGroupIds, then reuses the same list to return the ids of the groups that
	 * remain. The result is empty if the filter drops them all.
	 */
	private ArrayList collectGroupIds() {
	    ArrayList t = new ArrayList();
	    t.add(groupId);
	    
	    GroupList picUrl = groupList.searchGroupById(t);
	    picUrl = GroupUtils.filterGroupIds(groupList, picUrl);
	    
	    t.clear();
	    for (int i = 0; i < picUrl.size(); ++i) {
	        GroupKind k = (GroupKind) picUrl.get(i);
	        t.add((int) k.getGroupId());
	    }
	    return t;
	}

	/**
	 * The flag and edit mode are set before the host starts the mode, so updateSelectionUi's
	 * isListReady check passes while the mode is active.
	 */
	private void startActionMode() {
		this.inActionMode = true;
		this.listView.setEditMode(true);
		((ICloudActivity) getActivity()).startIcloudActionMode(this);
	}
	
	/**
	 * The host tears the mode down; onDestroyActionMode then resets inActionMode and leaves edit
	 * mode.
	 */
	private void endActionMode() {
		((ICloudActivity) getActivity()).destoryIcloudActionMode();
	}
	
    /**
     * The meaning of index depends on groupId. For 0 only index 0 acts, starting group SMS. For
     * -1, index 1 opens a picker over that group's members with request code 4. For any other
     * group, index 1 adds members and index 2 starts action mode of type 2.
     */
    @Override
    public void OnPopNaviClick(int index) {
        if (groupId == 0) {
            switch (index) {
            case 0: 
                startGroupSms();
                break;
            default:
                break;
            }
        } else if (groupId == -1) {
            switch (index) {
            case 0:
            	onAddContactsClick();
                break;
            case 1:
                ArrayList contactList = (ArrayList) groupList.getById(groupId).getContactRawIdList();
                Intent intent = ContactSelectionActivity.createIntent(getActivity(), "移动到指定分组", 
                		contactList, null, false);
                startActivityForResult(intent, 4);
                break;
            default:
                break;
            }
        } else {
            switch (index) {
            case 0:
            	onAddContactsClick();
                break;
            case 1: 
                addMembersToGroup();
                break;
            case 2: 
                actionModeType = 2;
                startActionMode();
                break;
            case 3: 
                onAddMembersClick();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Removes BjApplication's number list from filteredPhones in place, so filteredPhones must
     * already be set. The outcome arrives through DataLoadCallback.
     */
    void requestPhoneFilter() {
        if (getActivity() != null) {
            FileLogger.debug("SelectContactListFragment", "toRequestFilterPhone");
            filteredPhones.removeAll(BjApplication.getMisdnsList());
            phoneFilter = new ShareBySmsLoader(
                getActivity(), dateTimeEntity, new DataLoadCallback(), filteredPhones);
            phoneFilter.send();
        }
    }

    public void setListMode(int n) {
        listMode = n;
    }
    
    @Override
    public void onItemSelectionChanged(int position, SparseBooleanArray states, View itemView) {
        LogUtils.e("SelectContactListFragment", "onContactItemSelected");
        updateSelectionUi();
    }

    @Override
    public void onSelectionStatesChanged(SparseBooleanArray states) {
        LogUtils.e("SelectContactListFragment", "onContactsMassSelection");
        updateSelectionUi();
    }

    public void setPreselectedIds(ArrayList ids) {
        preselectedIds = ids;
    }

    private ArrayList preselectedIds;

    /**
     * Chooses by the runtime type of the update: a ContactList resets search-related state through
     * SearchTextResetTask, and a GroupList goes to GroupListRefresher. Any other list type is
     * ignored. Cache threads call this, hence the hop to the UI thread.
     */
    public void onCacheChanged(ArrayList newcache, boolean updateOnly) {
        if (newcache instanceof ContactList) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(
                new SearchTextResetTask(this, updateOnly));
            }
        } else if (newcache instanceof GroupList) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(
                new GroupListRefresher(this));
            }
        }
    }

    public void setPendingFlag(boolean allowSelectAll) {
        this.allowSelectAll = allowSelectAll;
    }

    /**
     * The text is trimmed, so a whitespace-only entry counts as empty. Every change, including one
     * to empty, cancels the pending search and submits a new one.
     */
    @Override
    public void afterTextChanged(Editable s) {
        searchText = s.toString().trim();
        if (!TextUtils.isEmpty(searchText)) {
        	clearButton.setVisibility(View.VISIBLE);
        } else {
        	clearButton.setVisibility(View.GONE);
        }
        cancelSearch();
        if (groupSearchMode) {
        	searchFuture = executor.submit(new AdvancedSearchTask(searchText));
        } else {
        	searchFuture = executor.submit(new PinyinSearchTask(searchText));
        }
    }
    
    /**
     * Synchronized on the fragment. Source choice: with listMode 0 and an empty good-contact list,
     * the Top20 list is used instead.
     */
    public synchronized void refreshData() {
    	LogUtils.e("SelectContactListFragment","refreshData");
        
		if (allowSelectAll) {
			searchButton.setOnClickListener(this);
			searchBar.setOnFocusChangeListener(this);
		} else {
		    searchButton.setOnClickListener(null);
			searchBar.setOnFocusChangeListener(null);
		}
		
		if (listMode == 1) {
			currentList = ContactsCache.getInstance().getContactList();
		} else {
			currentList = ContactsCache.getInstance().getGoodContactList();
		}
		if (currentList.isEmpty()) {
			currentList = Top20DataCache.getInstance().getContactList();
		}

		boolean resetSelections = true;
		
		// The first snapshot comes from the unfiltered source, so searches cover the whole source
		// list. It is taken again after group or phone narrowing changes currentList.
		snapshotContacts();
		
		// While searching, the results replace the list and the selection is kept (resetSelections
		// stays false). The group, preselected and phone filters below are all skipped.
		if (isSearching()) {
			LogUtils.e("SelectContactListFragment", "isSearching:size:"+currentList.size());
			currentList = searchResults;
            indexBar.setVisibility(View.GONE);
            if (currentList.isEmpty()) {
            }
            listView.selectPosition(0);
            resetSelections = false;
		} else {
	        indexBar.setVisibility(View.VISIBLE);
		}
		
		GroupKind target = null;
		GroupList gl = GroupsCache.getInstance().getGroupList();
		if (gl != null && groupId != 0 && !isSearching()) {
			target = gl.getById(groupId);
			List inGroup = null;
			if (target != null) {
			    inGroup = target.getContactRawIdList();
			    LogUtils.e("SelectContactListFragment", "group id:"+target.getGroupId()+" | group name:"+target.getName()+" | in group ids:"+inGroup);
			} else {
			    groupId = 0;
			}
			
		    if (inGroup != null) {
		        // Group members are looked up in the full cached list whatever listMode is.
		        currentList = ContactsCache.getInstance().getContactList().searchContactByRawId(inGroup);
		        snapshotContacts();
		    }
		}
		
		// Restricts the list to the ids given through setPreselectedIds.
		if (!isSearching() && preselectedIds != null) {
			currentList = currentList.searchContactByRawId(preselectedIds);
		}
		
		// Puts the selected contacts first, followed by what ContactUtils.filterContactList
		// returns for the rest. With ids 3 and 7 selected, those two contacts head the list.
		if (!isSearching() && filterPhone) {
		    ContactList cl = currentList.searchContactByRawId(getSelectedIds());
		    cl.addAll(ContactUtils.filterContactList(currentList, cl));
		    currentList = cl;
		    snapshotContacts();
		}
		
        LogUtils.e("SelectContactListFragment","contactList:"+currentList.size());
        if (currentList.isEmpty()) {
        	listView.showEmptyView();
        }else{
        	listView.hideEmptyView();
        }
		// updateHint reads listView.getContacts(), so it must come after updateContacts.
		listView.updateContacts(currentList, resetSelections);
		updateHint(target);
		listView.setFilterText(searchText);
		updateSelectionUi();
    }
    
	public void setIndexSpanHeight(int indexSpanHeight) {
		this.indexSpanHeight = indexSpanHeight;
	}

	public void setSavedStates(SparseBooleanArray states) {
		this.savedStates = states;
	}

	public void setShowActionBar(boolean b) {
		showActionBar = b;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (indexPopHint != null) {
		    indexPopHint.setVisibility(View.GONE);
		    indexPopHint.dismiss();
		}
	}
	
	public void setShowContacts(boolean showContacts) {
		this.showContacts = showContacts;
		if (listView != null) {
		    listView.setEditMode(this.showContacts);
		}
	}
	
	/**
	 * A null or empty searchText means not searching, and afterTextChanged trims it first.
	 */
	public boolean isSearching() {
	    return !TextUtils.isEmpty(searchText);
	}

	public void hideSoftKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void setAllowSingle(boolean allowSingle) {
		this.allowSingle = allowSingle;
	}
	
	public SelectContactListView getContactListView() {
	    return listView;
	}
	
	public void setFilterPhone(boolean b) {
	    filterPhone = b;
	}
	
	/**
	 * Runs only while the list is in edit mode. The host's select-all button gets false when every
	 * contact is selected and true otherwise, and the OK button gets the selection entry count.
	 * The adapter is notified before the toolbar areas are updated.
	 */
	public void updateSelectionUi() {
		if (isListReady()) {
			SelectionContactActivity c = null;
			if (getActivity() instanceof SelectionContactActivity) {
			    c = (SelectionContactActivity) getActivity();
			}
			if (isAllSelected()) {
				setActionModeState(false);
				if (c != null) {
				    c.updateSelectAllButton(false);
				}
			} else {
				setActionModeState(true);
                if (c != null) {
                    c.updateSelectAllButton(true);
                }
			}
			if (c != null) {
			    c.setOkEnabled(listView.getSelectionStates().size());
			}
			
			if (allowSingle) {
				// When allowSingle is true, the count is shown only once the action mode has been
				// prepared.
				if (actionMode != null) {
					actionMode.updateCount(listView.getSelectionStates().size());
				}
			} else {
				if (actionBar != null) {
					actionMode.updateCount(listView.getSelectionStates().size());
				}
			}
			
			listView.notifyAdapter();
			updateActionButtons(listView.getSelectionStates());
		}
	}

	public void setSearchBarStyle(boolean b) {
		searchBarStyle = b;
	}

	public void setHideStar(boolean state) {
		hideStar = state;
	}

	/**
	 * Returns false at the first contact whose raw id is not selected: with ids 1, 2, 3 and only 1
	 * and 2 selected, it stops at the third. A null or empty list counts as all selected.
	 */
	public boolean isAllSelected() {
		boolean result = false;
		if (currentList != null) {
			for (int i = 0; i < currentList.size(); i++) {
				if (!listView.getSelectionStates().get((int) (((SimpleContact)currentList.get(i)).getRawId()))) {
					return result;
				}
			}
		}
		return true;
	}

	/**
	 * Restores the normal search icon and contact adapter, clears the group adapter, and rebuilds
	 * the hint only when groupList is known.
	 */
	public void exitGroupSearch() {
        groupSearchMode = false;
        searchIcon.setImageResource(R.drawable.search);
        listView.setAdapter(contactAdapter);
        groupAdapter.updateContacts((ContactList) null);
        if (groupList != null) {
            updateHint(groupList.getById(groupId));
        }
    }

	public void setSearchHint() {
		hintText = "搜索备注/公司/职位/昵称";
        searchBar.setHint(hintText);
    }

	/**
	 * Setting the text to empty fires afterTextChanged, which sets searchText to an empty string
	 * and submits an empty search.
	 */
	public void clearSearchText() {
		searchText = null;
        if (searchBar != null) {
            searchBar.setText("");
        }
    }

	/**
	 * Ready means the list view exists and is in edit mode.
	 */
	public boolean isListReady() {
		return listView != null ? listView.isEditMode() : false;
	}
 	
	/**
	 * Request code 2; onActivityResult opens message compose with the raw contact ids returned.
	 */
	public void startGroupSms() {
	    Intent intent = ContactSelectionActivity.createIntent(getActivity(), "群发短信", null, null, true);
        startActivityForResult(intent, 2);
	}

	/**
	 * A checked checkbox leads to selectNone and an unchecked one to selectAll, based on its state
	 * as read here. The click is always reported as handled.
	 */
	@Override
	public boolean onActionItemClicked(IcloudActionMode mode, View itemView) {
		switch (itemView.getId()) {
        case R.id.mca_ex_area:
            endActionMode();
            break;
        case R.id.mca_ib_select:
            CheckBox checkBox = (CheckBox) itemView;
            if (checkBox.isChecked()) {
                listView.selectNone();
            } else {
                listView.selectAll();
            }
            break;
		}
        return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Only RESULT_OK results are used. Cases 2 and 4 read an extra from data, so both expect a
	 * non-null intent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
	            handleActivityIntent(data);
			    break;
			case 2: 
		        openComposeMessage(data.getIntegerArrayListExtra(ContactSelectionActivity.RAW_CONTACT_ID_LIST_KEY));
		        break;
			case 4:
                pickedIds = data.getIntegerArrayListExtra(ContactSelectionActivity.RAW_CONTACT_ID_LIST_KEY);
                break;
			default: break;
			}
		}
	}

	/**
	 * searchButton is set only by initViews, so the search cleanup runs only once the view has
	 * been created.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (searchButton != null) {
			onSearchCancel();
			if (groupSearchMode) {
	            exitGroupSearch();
	        }
			clearSearchText();
	    	hideSoftKeyboard();
		}
	}

	/**
	 * The update is cast to ArrayList before dispatch, so a cache must deliver an ArrayList here.
	 */
	@Override
	public void onCacheUpdated(Object newcache, boolean updateOnly) {
		onCacheChanged((ArrayList) newcache, updateOnly);
	}

	/**
	 * The identity checks run first, and the id switch below then runs for every clicked view. The
	 * drop-down case needs popNavi to be set.
	 */
	@Override
	public void onClick(View v) {
		FileLogger.debug("SelectContactListFragment", "v ="+v);
		if (v == searchIcon) {
		} else if (v == clearButton) {
	    	clearSearchText();
	    } else if(v == searchBar) {
	    	onSearchFocused();
	    } else if (v ==  searchButton) {
	        onSearchCancel();
            if (groupSearchMode) {
                exitGroupSearch();
            }
            clearSearchText();
            hideSoftKeyboard();
            scheduleRefresh();
         } else if (v == searchTipLayout) {
        	 searchTipLayout.setVisibility(View.GONE);
         }
		
		switch (v.getId()) {
		case R.id.iab_back_area:
			getActivity().onBackPressed();
			break;
		case R.id.iab_drop_down:
            popNavi.showAsDropDown(v, ApplicationUtils.dip2px(getActivity(), 5), 0);
			break;
		}
	}


    /**
     * Types 0, 1 and 2 all use the same top menu; type 0 also hides the keyboard first. Any other
     * type sets no top menu.
     */
    @Override
    public boolean onCreateActionMode(IcloudActionMode mode, IcloudActionMenu menu) {
		switch (actionModeType) {
        case 1:
        case 2:
            menu.setTopMenu(R.layout.mca_custom_top_select);
            break;
        case 0:
            ((InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    searchBar.getWindowToken(), 0);
            menu.setTopMenu(R.layout.mca_custom_top_select);
		    break;
		}
        return true;
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * prefs is opened before initViews so it is ready by the time the views are wired.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.select_contact_list_activity, container, false);
		prefs = getActivity().getSharedPreferences("myself_misdns", Context.MODE_PRIVATE);
		initViews();
		return rootView;
	}
	

    /**
     * Clears the search, leaves edit mode and resets the flag that onMenuPressed reports.
     */
    @Override
    public void onDestroyActionMode(IcloudActionMode mode) {
	    this.clearSearchText();
	    listView.setEditMode(false);
	    this.inActionMode = false;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.e("SelectContactListFragment", "onDestroyView");
		resumed = false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			onSearchFocused();
		}
	}
	
	@Override
	public boolean onMenuPressed() {
		return this.inActionMode;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	/**
	 * Removes exactly the listeners onResume added, so the caches stop calling a paused fragment.
	 * The selection is saved when in edit mode. The adapter's static selectedPosition goes back to
	 * -1 for every adapter that shares it.
	 */
	@Override
	public void onPause() {
		hideKeyboard();
		super.onPause();
		ContactsCache.getInstance().removeOnCacheUpdatedListener(this);
		ContactsCache.getInstance().removeOnCacheUpdatedListener(cacheListener);
		GroupsCache.getInstance().removeOnCacheUpdatedListener(this);
		GroupsCache.getInstance().stopLoading();
		Top20DataCache.getInstance().removeOnCacheUpdatedListener(this);
		ContactPhotoLoader.getInstance().pause();
		
		if (listView.isEditMode()) {
		    wasSelecting = true;
		    pendingStates = listView.getSelectionStates();
		}
		SelectContactListAdapter.selectedPosition = -1;
	}

	/**
	 * Stores the mode so updateSelectionUi can update its count and updateActionButtons can use it
	 * as the click listener. For type 0, groupId 0 or -1 shows add-member and any other group
	 * shows remove-member. For type 2 the sure button is looked up.
	 */
	@Override
	public boolean onPrepareActionMode(IcloudActionMode mode, IcloudActionMenu menu) {
		this.actionMode = mode;
        
		TextView titleText = (TextView) actionMode.getViewById(R.id.mca_title);
        titleText.setText("已选");
        
        titleText.setMinWidth(ApplicationUtils.dip2px(getActivity(), 120));
        
        if (actionModeType == 0) {
			if (groupId == 0 || groupId == -1) {
				addMemberArea.setVisibility(View.VISIBLE);
				removeMemberArea.setVisibility(View.GONE);
			} else {
				addMemberArea.setVisibility(View.GONE);
				removeMemberArea.setVisibility(View.VISIBLE);
			}
		} else if (actionModeType == 2) {
			sureButton = actionMode.getViewById(R.id.mca_sure);
        }
        
        updateActionButtons(listView.getSelectionStates());
        
        return true;
    }

	/**
	 * The done item is enabled only while currentList holds contacts.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		FileLogger.logError("SelectContactListFragment", "onPrepareOptionsMenu");
		if (currentList == null || currentList.isEmpty()) {
			if (doneMenuItem != null) {
				doneMenuItem.setEnabled(false);
			}
		} else {
			if (doneMenuItem != null) {
				doneMenuItem.setEnabled(true);
			}
		}
	}

    /**
     * Listeners are registered before ContactsCache starts loading, so the fragment receives the
     * updates that the load produces.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	LogUtils.e("SelectContactListFragment", "onResume Select");
    	
    	ContactsCache.getInstance().addOnCacheUpdatedListener(this);
    	GroupsCache.getInstance().addOnCacheUpdatedListener(this);
    	Top20DataCache.getInstance().addOnCacheUpdatedListener(this);
    	ContactsCache.getInstance().addOnCacheUpdatedListener(cacheListener);
    	
    	ContactPhotoLoader.getInstance().resume();
    	ContactsCache.getInstance().startLoading();
    	
    	if (!isSearching()) {
    		onSearchCancel();
    	}
    	
    	resumed = true;
    }

	private ImageView searchIcon;
	private ImageButton clearButton;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Touch scrolling and flinging hide the keyboard and move focus to the list, away from the
	 * search bar. Idle does nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			this.hideSoftKeyboard();
			listView.requestFocus();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			this.hideSoftKeyboard();
			listView.requestFocus();
			break;
	    default: break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

    /**
     * Clears the search and leaves group search mode when the host switches tabs.
     */
    @Override
    public void onTabChange() {
        this.clearSearchText();
        if (groupSearchMode) {
            this.exitGroupSearch();
        }
    }

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
