/*
 * Runs a screen where the user picks contacts from a paged list and returns the chosen raw contact
 * ids to the caller. Callers build the launch Intent with one of the createIntent overloads.
 * onCreate reads those extras, then builds a ContactListFragment preloaded with the ids to show
 * and those already selected, and places it in a ViewPager. When the page changes, onPageSelected
 * copies the selection states from the last tab to the new one and updates the count shown in the
 * action bar. The OK button collects the keys of the current tab's selection states into
 * RAW_CONTACT_ID_LIST_KEY and sets the result to RESULT_OK.
 */
package com.chinamobile.contacts.im.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.data.GroupsCache;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;
import com.chinamobile.contacts.im.contacts.view.ContactListFragment;
import com.chinamobile.contacts.im.contacts.view.ContactsMassSelection;
import com.chinamobile.contacts.im.contacts.view.ExpandableContactListFragment;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;

import java.util.ArrayList;

public class ContactSelectionActivity extends ICloudActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

	private final String TAG = ContactSelectionActivity.class.getSimpleName();
	public static String RAW_CONTACT_ID_LIST_KEY = "RAW_CONTACT_ID_LIST_KEY";
	public final static String SHOW_PRIOR_IDS_CONTACTS = "SHOW_PRIOR_IDS_CONTACTS";
	public static final String LIMIT_COUNT = "limit_count";
	public static final String LIMIT_TOAST_TXT = "limit_toast_txt";
	public static final String NOT_SHOW_COMCONTACTS = "NOT_SHOW_COMCONTACTS";

	public static String SELECTED_RAW_CONTACT_ID_LIST_KEY = "SELECTED_RAW_CONTACT_ID_LIST_KEY";
	public static String GROUP_ID_LIST_KEY = "GROUP_ID_LIST_KEY";
	/**
	 * Pages of the ViewPager, indexed by page position; mTabPager holds the tab label for the same
	 * index, so the two arrays must stay the same length.
	 */
	private Fragment[] mTabs = null;
	private TextView mTabPager[] = null;

	private final static String TITLE_KEY = "TITLE_KEY";
	private static String BOOL_KEY = "BOOL_KEY";
	private static String CONTACT_MAX_SIZE = "CONTACT_MAX_SIZE";

	private static String DISPLAY_TOP_KEY = "DISPLAY_TOP_KEY";
	private IcloudActionBar mActionBar;
	private Button mBtnOk;
	private Button mBtnSelectAll;
	/**
	 * Action bar's multi-select icon; initActionBar hides it and gives it a listener that does
	 * nothing.
	 */
	ImageView mCheckView;
	private ContactListFragment mContactListFragment;
	private ArrayList mRawContactIds = null;
	private ArrayList mGroupIds = null;
	private LinearLayout mTabLayout;
	private ImageView mImageCursor;
	/**
	 * Index of the page selected last; getSelectedRawIdsFromSelectionStates and onPageSelected use
	 * it to pick which fragment's selection to read.
	 */
	private int mLastPosition = 0;
	/**
	 * Left margin in pixels that centres the cursor image inside half the screen width; set by
	 * initCursorImage together with bmpW, the cursor width.
	 */
	private int offset = 0;
	private int bmpW;

	private Context mContext;
	private String mTitle;

	public static final String E_FLAG = "Entrance_Activity";
	public static final int FLAY_SELECT_CONTACTS = 4;
	private boolean isFrist = true;
	public static final int SLIDING_BLOCK_WIDTH = 60;

	public static Intent createIntent(Context from, String title,
			ArrayList rawContactIdList, ArrayList selectedRawContactIdList,
			boolean displayTop) {
		// A null last argument fits only the ArrayList groupIds overload, so this call builds an
		// Intent without group ids.
		return createIntent(from, title, rawContactIdList,
				selectedRawContactIdList, displayTop, null);
	}

	public static Intent createIntent(Context from, String title,
			ArrayList rawContactIdList, ArrayList selectedRawContactIdList,
			boolean displayTop, int tabIndex) {

		Intent intent = createIntent(from, title, rawContactIdList,
				selectedRawContactIdList, displayTop, null);
		// Adds the start tab under "tab_index" to the Intent from the groupIds overload; that
		// overload gets null group ids.
		intent.putExtra("tab_index", tabIndex);
		return intent;
	}

	public static Intent createIntent(Context from, String title,
			ArrayList rawContactIdList, ArrayList selectedRawContactIdList,
			boolean displayTop, int tabIndex, int selectGroupId) {

		Intent intent = createIntent(from, title, rawContactIdList,
				selectedRawContactIdList, displayTop, tabIndex);
		intent.putExtra("selectGroupId", selectGroupId);
		return intent;
	}

	/**
	 * Base builder that the shorter overloads call. Both id lists are stored as Integer lists, and
	 * either may be null; the title and the displayTop flag are stored under private keys.
	 */
	public static Intent createIntent(Context from, String title,
			ArrayList rawContactIdList, ArrayList selectedRawContactIdList,
			boolean displayTop, ArrayList groupIds) {
		Intent intent = new Intent(from, ContactSelectionActivity.class);
		intent.putIntegerArrayListExtra(SELECTED_RAW_CONTACT_ID_LIST_KEY,
				selectedRawContactIdList);
		intent.putIntegerArrayListExtra(RAW_CONTACT_ID_LIST_KEY,
				rawContactIdList);
		intent.putExtra(BOOL_KEY, displayTop);
		intent.putExtra(TITLE_KEY, title);
		intent.putExtra(GROUP_ID_LIST_KEY, groupIds);

		return intent;
	}

	/**
	 * Same extras as the groupIds overload, plus maxSize under CONTACT_MAX_SIZE; it builds the
	 * Intent itself and does not delegate.
	 */
	public static Intent createIntent(Context from, String title,
			ArrayList rawContactIdList, ArrayList selectedRawContactIdList,
			boolean displayTop, ArrayList groupIds, int maxSize) {
		Intent intent = new Intent(from, ContactSelectionActivity.class);
		intent.putIntegerArrayListExtra(SELECTED_RAW_CONTACT_ID_LIST_KEY,
				selectedRawContactIdList);
		intent.putIntegerArrayListExtra(RAW_CONTACT_ID_LIST_KEY,
				rawContactIdList);
		intent.putExtra(BOOL_KEY, displayTop);
		intent.putExtra(TITLE_KEY, title);
		intent.putExtra(GROUP_ID_LIST_KEY, groupIds);
		intent.putExtra(CONTACT_MAX_SIZE, maxSize);

		return intent;
	}

	public static Intent createIntent(Context from, String title,
			ArrayList rawContactIdList, ArrayList selectedRawContactIdList,
			boolean displayTop, ArrayList groupIds, boolean noCompany) {

		Intent intent = createIntent(from, title, rawContactIdList,
				selectedRawContactIdList, displayTop, groupIds);
		// The flag is written under NOT_SHOW_COMCONTACTS.
		intent.putExtra(NOT_SHOW_COMCONTACTS, noCompany);
		return intent;
	}

	// 显示最大个数和toast文字
	public static Intent createIntent(Context from, String title, int limitCount, String toast) {
		// Null id lists mean no preset list and no preselection; displayTop is set to true.
		Intent intent = createIntent(from, title, null, null, true, null);
		intent.putExtra(LIMIT_COUNT, limitCount);
		intent.putExtra(LIMIT_TOAST_TXT, toast);
		return intent;
	}

	/**
	 * Slides the cursor image from the last tab's x position to the new one's over 300 ms. A tab
	 * step is bmpW + 2·offset; for example, with bmpW 120 px on a 720 px screen, offset is 120, so
	 * the step is 360 (half the screen), and tab 2 sits at 720.
	 */
	private void displayAnim(final int position) {
		Animation animation = null;
		try {
			final int account = 2;
			switch (position) {
			case 0:
				if (mLastPosition == 1) {
					animation = new TranslateAnimation(bmpW + offset * account,
							0, 0, 0);

				} else if (mLastPosition == 2) {
					animation = new TranslateAnimation((bmpW + offset * account)
							* account, 0, 0, 0);
				}
				break;
			case 1:
				if (mLastPosition == 0) {
					animation = new TranslateAnimation(offset, bmpW + offset
							* account, 0, 0);
				} else if (mLastPosition == 2) {
					animation = new TranslateAnimation((bmpW + offset * account)
							* account, bmpW + offset * account, 0, 0);
				}
				break;
			case 2:
				if (mLastPosition == 0) {
					animation = new TranslateAnimation(offset,
							(bmpW + offset * account) * account, 0, 0);
				} else if (mLastPosition == 1) {
					animation = new TranslateAnimation(bmpW + offset * account,
							(bmpW + offset * account) * account, 0, 0);
				}

				break;
			default:
				break;
			}
			if (animation != null) {
				// setFillAfter keeps the cursor at the end position after the animation, because a
				// view animation does not move the view itself.
				animation.setFillAfter(true);
				animation.setDuration(300);
				mImageCursor.startAnimation(animation);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Reads the selection states of the page at mLastPosition and returns their keys in ascending
	 * key order. Page 0 is read as a ContactListFragment and any other page as an
	 * ExpandableContactListFragment. A null state array gives an empty list.
	 */
	private ArrayList getSelectedRawIdsFromSelectionStates() {
		Fragment fragment = mTabs[mLastPosition];
		SparseBooleanArray booleanArray = null;
		ArrayList ids = new ArrayList();
		if (mLastPosition == 0) {
			booleanArray = ((ContactListFragment) fragment)
					.getContactListView().getSelectionStates();
		} else {
			booleanArray = ((ExpandableContactListFragment) fragment)
					.getExpandableContactListView().getSelectionStates();
		}
		if (booleanArray != null) {
			for (int i = 0; i < booleanArray.size(); i++) {
				ids.add(booleanArray.keyAt(i));
			}
		}
		for (int i = 0; i < ids.size(); i++) {
			LogUtils.e(TAG, "selected rawid:" + ids.get(i));
		}
		return ids;

	}

	/**
	 * Turns the preselected id list from the Intent into a SparseBooleanArray with each id mapped
	 * to true, so duplicate ids collapse into one entry. It returns null, not an empty array, when
	 * the extra is missing or empty.
	 */
	private SparseBooleanArray getSelectionStatesFromIntent() {
		SparseBooleanArray booleanArray = null;
		ArrayList ids = getIntent().getIntegerArrayListExtra(
				SELECTED_RAW_CONTACT_ID_LIST_KEY);
		if (ids != null && !ids.isEmpty()) {
			booleanArray = new SparseBooleanArray();
			for (int i = 0; i < ids.size(); i++) {
				booleanArray.put((Integer) ids.get(i), true);
				LogUtils.e(TAG, "array:" + ids.get(i));
			}
		}
		return booleanArray;
	}

	/**
	 * Must run after initView, because it sets the tag of mBtnSelectAll; onClick casts that tag to
	 * Boolean.
	 */
	private void initActionBar() {
		mActionBar = getIcloudActionBar();
		// Mode 3 selects the action bar's title-with-back layout, which the setDisplayAsUp calls
		// below configure.
		mActionBar.setNavigationMode(3);
		mActionBar.getDisplayAsUpTitleView().setMinWidth(
				ApplicationUtils.dip2px(mContext, 120));
		// A null or empty title falls back to the default Chinese heading; updateContactCount uses
		// the same rule when the count drops to zero.
		if (TextUtils.isEmpty(mTitle)) {
			mActionBar.setDisplayAsUpTitle("联系人选择");
		} else {
			mActionBar.setDisplayAsUpTitle(mTitle);
		}
		mActionBar.setDisplayAsUpBack(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mActionBar.setDisplayAsUpTitleIBMore(R.drawable.iab_multi_select,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				});
		mCheckView = mActionBar.getDisplayAsUpTitleIBMore();
		mCheckView.setVisibility(View.GONE);
		mBtnSelectAll.setTag(false);
	}

	/**
	 * 初始化滑动块
	 */
	private void initCursorImage() {
		mImageCursor = (ImageView) findViewById(R.id.cursor);

		bmpW = ApplicationUtils.dip2px(this, SLIDING_BLOCK_WIDTH);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Half the screen width is one tab slot, and the cursor is centred in it; for example,
		// (720/2 − 120)/2 = 120.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		mImageCursor.setImageMatrix(matrix);

	}

	private void initVar() {
		mTitle = getIntent().getStringExtra(TITLE_KEY);
		// Each extra may be null when the caller passed null; the fragment receives mRawContactIds
		// as it is.
		mRawContactIds = getIntent().getIntegerArrayListExtra(
				RAW_CONTACT_ID_LIST_KEY);
		mGroupIds = getIntent().getIntegerArrayListExtra(GROUP_ID_LIST_KEY);
	}

	private Display mDisplay;

	/**
	 * Builds the single contact-list page and the pager. The list is set up as a multi-select list
	 * that shows only mRawContactIds, with the selection taken from the Intent.
	 */
	private void initView() {
		mDisplay = getWindowManager().getDefaultDisplay();
		mTabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		mContactListFragment = new ContactListFragment();
		mContactListFragment.setSelectionState(true);
		mContactListFragment.setActionModeState(false);
		mContactListFragment.setContactListType(1);
		mContactListFragment.setInitActionBar(false);
		mContactListFragment.setDisplayTop(true);
		mContactListFragment.setDisplayContactRawIds(mRawContactIds);
		mContactListFragment.setSelectionState(getSelectionStatesFromIntent());
		// The index bar height depends on the exact screen size; for example, a display 1280 high
		// and 800 wide gets 260, and any size not listed keeps 215.
		int indexSpanHeight = 215;// 默认 高
		if (isFitDisplay(1280, 720)) {
			indexSpanHeight = 220;
		} else if (isFitDisplay(1280, 800)) {
			indexSpanHeight = 260;
		}
		mContactListFragment.setIndexSpanHeight(indexSpanHeight);
		mContactListFragment.setIndexBarHideStar(true);
		mContactListFragment.setHideActionBarWhenSearching(true);

		initCursorImage();
		TextView contacts = (TextView) findViewById(R.id.selection_contacts);
		TextView group = (TextView) findViewById(R.id.selection_group);
		contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
				hideSoftInput();
			}
		});

		// With one page, the tab strip and the cursor row are hidden, although their listeners are
		// still attached.
		mTabLayout.setVisibility(View.GONE);
		findViewById(R.id.cursor_layout).setVisibility(View.GONE);

		mTabs = new Fragment[] { mContactListFragment };
		mTabPager = new TextView[] { contacts };
		mBtnOk = (Button) findViewById(R.id.selection_ok);
		mBtnOk.setOnClickListener(this);
		// The search layout is enabled only when more than one page exists.
		if (mTabs.length > 1) {
			mContactListFragment.setSearchLayout(true);
		}
		mBtnSelectAll = (Button) findViewById(R.id.selection_all);
		mBtnSelectAll.setOnClickListener(this);
		initViewPager();
	}

	/**
	 * Compares the display height with sizeLen1 and the width with sizeLen2, so (1280, 720)
	 * matches a portrait screen 720 pixels wide.
	 */
	private boolean isFitDisplay(int sizeLen1, int sizeLen2) {
		int w = mDisplay.getHeight(), h = mDisplay.getWidth();
		return w == sizeLen1 && h == sizeLen2;
	}

	/**
	 * The pager serves the fragments already in mTabs, so mTabs must be filled before this runs.
	 */
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new ContactsSelectionPagerAdapter(
				getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(this);
		// The touch listener returns true, which consumes every touch on the pager so the user
		// cannot swipe; pages change only through setCurrentItem.
		mViewPager.setOnTouchListener(this);
		mViewPager.setCurrentItem(0);
	}

	ViewPager mViewPager;

	private void okAction() {
		Intent intent = new Intent();
		// Returns the selection of the page at mLastPosition; onBackPressed then finishes the
		// activity with this result.
		intent.putIntegerArrayListExtra(RAW_CONTACT_ID_LIST_KEY,
				getSelectedRawIdsFromSelectionStates());
		setResult(RESULT_OK, intent);
		onBackPressed();
	}

	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		if (focus != null) {
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly; nothing
			// happens when no view has focus.
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnOk) {
			okAction();
		} else if (v == mBtnSelectAll) {
			// The tag is true once everything is selected, so this click clears the selection;
			// otherwise it selects all. Both branches act only on page 0.
			if ((Boolean) mBtnSelectAll.getTag()) {
				((ContactListFragment) mTabs[0]).getContactListView()
						.selectNone();
				mBtnSelectAll.setTag(false);
			} else {
				((ContactListFragment) mTabs[0]).getContactListView()
						.selectAll();
				mBtnSelectAll.setTag(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_selection_activity);
		mContext = this;
		initVar();
		initView();
		// initActionBar comes after initView, which creates mBtnSelectAll. updateContactCount(0)
		// comes last so mActionBar is set: the OK button starts disabled and the default title is
		// shown.
		initActionBar();
		// 初始化已选个数
		updateContactCount(0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Copies the previous page's selection states into the newly shown page through
	 * OnSelectionViewChanged, sets the count from those states, refreshes the new page, then
	 * records the new position. Any exception inside is swallowed, so the UI can stay partly
	 * updated.
	 */
	@Override
	public void onPageSelected(int position) {
		try {
			if (isFrist) {
				getSelectionStatesFromIntent();
				isFrist = false;
			}

			displayAnim(position);
			// Marks the old tab label with the normal colour and the new one with blue, before
			// mLastPosition changes.
			mTabPager[mLastPosition].setTextColor(getResources().getColor(
					R.color.contact_detail_remark_normal));
			mTabPager[position].setTextColor(getResources().getColor(
					R.color.contact_detail_normal_blue));
			Fragment preFragment = mTabs[mLastPosition];
			ContactsMassSelection sameFragment = null;
			SparseBooleanArray lastStates = null;
			// 保存多选数据---进而得到移动前的选中数据
			if (mLastPosition == 0) {
				sameFragment = ((ContactListFragment) preFragment)
						.getContactListView();
			} else if (mLastPosition == 1) {
				sameFragment = ((ExpandableContactListFragment) preFragment)
						.getExpandableContactListView();
			}
			if (sameFragment != null) {
				lastStates = sameFragment.getSelectionStates();
			}
			Fragment fragment = mTabs[position];
			OnSelectionViewChanged view = null;
			if (position == 0) {
				view = ((ContactListFragment) fragment).getContactListView();
			} else if (position == 1) {
				view = ((ExpandableContactListFragment) fragment)
						.getExpandableContactListView();
			}
			if (lastStates != null && view != null) {
				view.initSelectionData(lastStates);
			}
			int selectCount = lastStates.size();
			updateContactCount(selectCount);
			if (position == 0) {
				((ContactListFragment) fragment).refreshSelectionState();
			} else if (position == 1) {
				((ExpandableContactListFragment) fragment)
						.refreshSelectionState();
			}

			// 保存最后一次变更的position
			mLastPosition = position;

		} catch (Exception e) {

		}
	}

	/**
	 * Stores the opposite of state as the tag, so true means "select all" is still possible: the
	 * button then reads "选择全部" and the tag is false.
	 */
	public void setSelectBtnState(boolean state) {
		if (state) {
			mBtnSelectAll.setText("选择全部");
		} else {
			mBtnSelectAll.setText("取消全选");
		}
		mBtnSelectAll.setTag(!state);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops group loading and pauses photo loading while the screen is hidden; onResume
		// restarts only the photo loader.
		GroupsCache.getInstance().stopLoading();
		ContactPhotoLoader.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ContactPhotoLoader.getInstance().resume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}

	/**
	 * Implemented by a page's list view so that it can take over the selection states from the
	 * previous page when pages change.
	 */
	public interface OnSelectionViewChanged {
		public void initSelectionData(SparseBooleanArray lastStates);
	}

	/***
	 * 刷新已选个数状态
	 * 
	 * @param count
	 */
	public void updateContactCount(int count) {
		if (count == 0) {
			mBtnOk.setEnabled(false);
		} else {
			mBtnOk.setEnabled(true);
		}
		if (mActionBar != null) {
			if (count == 0) {
				if (TextUtils.isEmpty(mTitle)) {
					mActionBar.setDisplayAsUpTitle("联系人选择");
				} else {
					mActionBar.setDisplayAsUpTitle(mTitle);
				}
			} else {
				mActionBar.setDisplayAsUpTitle("已选（" + count + "）");
			}
		}
	}

	/**
	 * Serves the prebuilt fragments in mTabs by index instead of creating new ones.
	 * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold the
	 * page.
	 */
	public class ContactsSelectionPagerAdapter extends FragmentPagerAdapter {

		public ContactsSelectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mTabs.length;
		}

		@Override
		public Fragment getItem(int position) {
			// A position outside 0..mTabs.length−1 throws IllegalStateException rather than
			// returning null.
			if (position < 0 || position >= mTabs.length) {
				throw new IllegalStateException("No fragment at position "
						+ position);
			}
			return mTabs[position];
		}

	}

}
