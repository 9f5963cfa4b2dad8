/*
 * Lets the user pick phone contacts from one SelectContactListFragment hosted in a ViewPager, then
 * either hands back name=number pairs or confirms an SMS send. onCreate reads the intent extras
 * before building views, because the fragment is set up from the preselected and saved-selection
 * ids those extras carry. The OK button's web_type check picks the path, and the select-all button
 * toggles through a Boolean view tag. The tab strip and cursor are hidden and only one fragment is
 * registered, although moveCursorTo handles three positions.
 */
package com.raldara.ms.ui.openshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.openshare.view.SelectContactListFragment;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.ConfirmDialog;
import com.chinamobile.contacts.im.contacts.data.GroupsCache;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;
import com.chinamobile.contacts.im.contacts.view.ContactsMassSelection;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

public class SelectionContactActivity extends BjBaseFragmentActivity implements
ViewPager.OnPageChangeListener,View.OnClickListener,View.OnTouchListener {
	final String tag = SelectionContactActivity.class.getSimpleName();
	private static String boolKey = "BOOL_KEY";
	private static String contactMaxSizeKey = "CONTACT_MAX_SIZE";
	private static String displayTopKey = "DISPLAY_TOP_KEY";
	/**
	 * Public so callers can use these keys when building the launching Intent; each extra is read
	 * as an Integer ArrayList.
	 */
	public static String rawContactIdKey = "RAW_CONTACT_ID_LIST_KEY";
	public static String groupIdKey = "GROUP_ID_LIST_KEY";
	public static String selectedRawContactIdKey = "SELECTED_RAW_CONTACT_ID_LIST_KEY";
	
	private LinearLayout tabLayout;
	private Button okButton;
	private Button allButton;
	private Context activityContext;
	private String title;
	private TextView syncStatusView;
	
	/**
	 * Index into fragments and tabViews of the page shown; onPageSelected updates it last, so
	 * during that method it still names the previous page.
	 */
	private int currentIndex = 0;
	private ArrayList rawContactIds = null;  //已选择的好友
	private ArrayList groupIds = null;
	
	private ImageView cursorImage;
	/**
	 * cursorWidth is 60dp in pixels; cursorOffset is the left margin that centers the cursor
	 * within half the screen width.
	 */
	private int cursorWidth;
	private int cursorOffset = 0;
	/**
	 * onPageSelected casts the contact list view to this type and hands it the previous page's
	 * selection states.
	 */
	public interface SelectionStateListener {
		/** 选择状态改变 */
		public void onSelectionStatesChanged(SparseBooleanArray selectionStates);
	}

	ViewPager viewPager;
	private Fragment[] fragments;
	private TextView[] tabViews;
	private Display display;
	/**
	 * True until the first onPageSelected call.
	 */
	private boolean initialized = true;
	private SelectContactListFragment contactSelectFragment;
	
	/**
	 * Compares the exact raw pixel height and width of the default display; display must already
	 * be set, as initViews does first.
	 */
	private boolean isScreenSize(int h, int w) {
		return (display.getHeight() == h && display.getWidth() == w);
	}
	
	/**
	 * Slides the cursor from the currentIndex position to toIndex, so it must run before
	 * currentIndex changes. One step is one = 2 * offset + width; with offset 120 and width 120
	 * this gives one = 360 and two = 720. If toIndex equals currentIndex, no animation is built.
	 * Any exception is swallowed.
	 */
	private void moveCursorTo(int toIndex) {
		
		int one = cursorOffset * 2 + cursorWidth;
		int two = one * 2;
		Animation animation = null;
		
		try {
			switch (toIndex) {
			case 0:
				if (currentIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;

			case 1:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(cursorOffset, one, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;

			case 2:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(cursorOffset, two, 0, 0);
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;

			}

			if (animation != null) {
				// Keeps the cursor at its end position; otherwise it would jump back when the
				// animation ends.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursorImage.startAnimation(animation);
			}

		} catch (Exception e) {

		}

	}

	private void initTitle() {
		setTitleText("个人通讯录", false);
	}

	private void initViews() {
		display = getWindowManager().getDefaultDisplay();
		tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		contactSelectFragment = new SelectContactListFragment();
		contactSelectFragment.setShowContacts(true);
		contactSelectFragment.setAllowSingle(false);
		contactSelectFragment.setListMode(1);
		contactSelectFragment.setShowActionBar(false);
		contactSelectFragment.setFilterPhone(true);
		// rawContactIds is null when the launching Intent lacks that extra.
		contactSelectFragment.setPreselectedIds(rawContactIds);
		contactSelectFragment.setSavedStates(buildSelectedStates());
		// The index span height depends on exact screen size: 215 by default, 220 for 1280x720 and
		// 260 for 1280x800.
		int cishu=215;
		if(isScreenSize(1280, 720)){
			cishu=220;
		}else if(isScreenSize(1280, 800)){
			cishu=260;
		}
		contactSelectFragment.setIndexSpanHeight(cishu);
		contactSelectFragment.setHideStar(true);
		contactSelectFragment.setPendingFlag(true);
		syncStatusView = (TextView) findViewById(R.id.sm_async_the_last);
		initCursor();
		TextView selContacts = (TextView) findViewById(R.id.selection_contacts); // 通讯录
		TextView selGroup = (TextView) findViewById(R.id.selection_group); // 分组
		selContacts.setOnClickListener(new SelectFirstTabListener(this));
		selGroup.setOnClickListener(new SelectSecondTabListener(this));
		
		// Only the contacts fragment and tab are registered below, so the pager has one page.
		tabLayout.setVisibility(View.GONE);
		findViewById(R.id.cursor_layout).setVisibility(View.GONE);
		
		fragments = new Fragment[] { contactSelectFragment };
		tabViews = new TextView[] { selContacts };
		
		okButton = (Button) findViewById(R.id.selection_ok);
		okButton.setOnClickListener(this);
		
		// With a single fragment this is false, so the fragment keeps its default search bar
		// style.
		if (fragments.length > 1) {
			contactSelectFragment.setSearchBarStyle(true);
		}
		
		allButton = (Button) findViewById(R.id.selection_all);
		allButton.setOnClickListener(this);
		
		initViewPager();

	}

	/**
	 * Turns the selected raw contact ids extra into a map of id to true. It returns null when the
	 * extra is missing or empty. Duplicate ids just overwrite the same entry.
	 */
	private SparseBooleanArray buildSelectedStates() {
		ArrayList<Integer> selectedRawContactIds = getIntent()
				.getIntegerArrayListExtra(selectedRawContactIdKey);
		if (selectedRawContactIds == null || selectedRawContactIds.isEmpty())
			return null;
		SparseBooleanArray states = new SparseBooleanArray();
		for (int i = 0; i < selectedRawContactIds.size(); i++) {
			states.put(selectedRawContactIds.get(i), true);
			LogUtils.e(tag, "array:"+selectedRawContactIds.get(i));
		}
		return states;
	}

	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		cursorWidth = ApplicationUtils
				.dip2px(SelectionContactActivity.this, 60);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Example: a 720px-wide screen at density 2 gives width 120, so the offset is (360 - 120)
		// / 2 = 120.
		cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		FragmentTabAdapter fAdapter = new FragmentTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(fAdapter);
		viewPager.setOnPageChangeListener(this);
		// onTouch returns true, so the pager's own onTouchEvent is skipped and dragging does not
		// turn pages.
		viewPager.setOnTouchListener(this);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Must run before initViews, which passes rawContactIds to the fragment.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE_KEY");
		rawContactIds = intent.getIntegerArrayListExtra(rawContactIdKey);
		groupIds = intent.getIntegerArrayListExtra(groupIdKey);
	}

	/**
	 * Joins the fragment's selectedNumbersByName entries as "name=number&name=number", dropping
	 * the trailing '&'. It returns the string as nameTelStr with result code 10088 and then
	 * finishes. Because the map is an IdentityHashMap, two equal name strings that are distinct
	 * objects both appear.
	 */
	private void submitSelectedContacts() {
		Fragment fragment = fragments[currentIndex];
		if (fragment instanceof SelectContactListFragment) {
			StringBuffer results=new StringBuffer();
			
			IdentityHashMap<String, String> selectMap = ((SelectContactListFragment) fragment)
					.getContactListView().selectedNumbersByName;
			Set<String> sets = selectMap.keySet();
			
			for (String name : sets) {
				results.append(name+"="+selectMap.get(name)+"&");
			}
			
			Intent intent = new Intent();
			intent.putExtra("nameTelStr", results.substring(0, results.length()-1).toString());
			setResult(10088, intent);
			finish();
		}
	}
	
	/**
	 * Logs the share content and URL, then builds the confirmation text from the content and
	 * share_url extras joined directly. Confirming runs SendSmsClickListener with the current
	 * fragment; cancel does nothing. No dialog appears unless the current fragment is a
	 * SelectContactListFragment.
	 */
	private void showSendSmsDialog() {
		BjApplication.sendMessageAlt(ProductCodes.code23208);
		final ConfirmDialog dialog = new ConfirmDialog();
		final Fragment fragment = fragments[currentIndex];
		if (fragment instanceof SelectContactListFragment) {
			FileLogger.info("sms", 
					"短信分享内容为： "+getIntent().getStringExtra("content")+" url:  "+getIntent().getStringExtra("share_url"));
			
			String  content = "即将向您勾选的联系人发送短信，内容为 “"+ getIntent().getStringExtra("content")+getIntent().getStringExtra("share_url")  + "”\n是否确定发送？";

			dialog.show(SelectionContactActivity.this,
					getResources().getString(R.string.client_msg_yewu_title),
					content, getString(R.string.ok),
					new SendSmsClickListener(this, fragment),
					getString(R.string.cancel),
					new NoOpClickListener(this),
					null,
					true, false);
		}
	}

	/**
	 * Enabled for any nonzero count, negative ones included; onCreate passes 0, so the button
	 * starts disabled.
	 */
	public void setOkEnabled(int count) {
		if (count == 0) {
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
		}
	}

	public void setStatusText(String text) {
		if (text == null) {
			syncStatusView.setVisibility(View.GONE);
		} else {
			syncStatusView.setText(text);
			syncStatusView.setVisibility(View.VISIBLE);
		}
		syncStatusView.setVisibility(View.GONE);
	}

	/**
	 * The tag is the inverse of selectAll and is read in onClick. When selectAll is true, the tag
	 * is false, so the next press selects everything.
	 */
	public void updateSelectAllButton(boolean selectAll) {
		if (selectAll) {
			allButton.setText("选择全部");
		} else {
			allButton.setText("取消全选");
		}
		allButton.setTag(!selectAll);
	}

	/** 输入法隐藏 */
	public void getStatusBarHeight() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) { // 如果当前焦点不为空
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onClick(View v) {
		// A web_type extra of 10087 returns the picked pairs to the caller; any other value,
		// including an absent one, goes to the SMS confirmation.
		if (v == okButton) {
			BjApplication.sendMessageAlt(ProductCodes.code514810);
			if (getIntent().getIntExtra("web_type", 0) == 10087) {
				submitSelectedContacts();
			} else {
				showSendSmsDialog();
			}
		} else if (v == allButton) {
			// A true tag means everything is selected, so this press clears the selection and the
			// selectedNumbers set. A false tag selects all and adds the fragment's unusedList
			// numbers.
			if ((Boolean) allButton.getTag()) {
				BjApplication.sendMessageAlt(ProductCodes.code514812);
				contactSelectFragment.getContactListView().selectNone();
				allButton.setTag(false);
				// selectedNumbers is created on demand before clear or addAll touch it.
				if (contactSelectFragment.getContactListView().selectedNumbers == null) {
					contactSelectFragment.getContactListView().selectedNumbers = new HashSet<String>();
				}
				contactSelectFragment.getContactListView().selectedNumbers.clear();
			} else {
				BjApplication.sendMessageAlt(ProductCodes.code514811);
				contactSelectFragment.getContactListView().selectAll();
				allButton.setTag(true);
				if (contactSelectFragment.getContactListView().selectedNumbers == null) {
					contactSelectFragment.getContactListView().selectedNumbers = new HashSet<String>();
				}
				contactSelectFragment.getContactListView().selectedNumbers.addAll(contactSelectFragment.unusedList);
			}
		}
	}
	
	
	/**
	 * The order matters: readIntentExtras fills the fields that initViews uses, and setOkEnabled
	 * needs okButton from initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View content = getLayoutInflater().inflate(R.layout.share_contacts_selection_activity, null);
		addToContent(content);
		
		activityContext = this;
		((BjApplication) getApplication()).loadMisdns();
		readIntentExtras();
		initViews();
		initTitle();
		setOkEnabled(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Moves the cursor and recolors the old and new tabs. It copies the old page's selection
	 * states to the new page's listener and sets OK from their count. It refreshes the contacts
	 * page UI and only then records the new index. Any exception ends the method silently.
	 */
	@Override
	public void onPageSelected(int position) {
		try {
			if (initialized) {
				buildSelectedStates();
				initialized = false;
			}
	
			moveCursorTo(position);
			tabViews[currentIndex].setTextColor(getResources().getColor(
					R.color.contact_detail_remark_normal));
			tabViews[position].setTextColor(getResources().getColor(
					R.color.contact_detail_normal_blue));
	
			Fragment fragment = fragments[currentIndex];
	
			ContactsMassSelection cview = null;
			SparseBooleanArray selectionStates = null;
			if (currentIndex == 0) {
				cview = ((SelectContactListFragment) fragment).getContactListView();
			}
	
			if (cview != null) {
				selectionStates = cview.getSelectionStates();
			}
	
			fragment = fragments[position];
	
			SelectionStateListener listener = null;
			if (position == 0) {
				listener = ((SelectContactListFragment) fragment)
						.getContactListView();
			}
	
			// 在VIEW间切换时要恢复选择状态
			if (selectionStates != null && listener != null) {
				listener.onSelectionStatesChanged(selectionStates);
			}
	
			setOkEnabled(selectionStates.size());
	
			if (0 == position) {
				((SelectContactListFragment) fragment).updateSelectionUi();
			}
	
			currentIndex = position;
		} catch (Exception e) {
			
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		GroupsCache.getInstance().stopLoading();
		ContactPhotoLoader.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ContactPhotoLoader.getInstance().resume();
	}

	/**
	 * Serves pages straight from the fragments array; an out-of-range position throws
	 * IllegalStateException.
	 */
	public class FragmentTabAdapter extends FragmentPagerAdapter {

		public FragmentTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			if (position < 0 || position >= fragments.length) {
				throw new IllegalStateException("No fragment at position "
						+ position);
			}
			return fragments[position];
		}

	}

	/**
	 * Consumes every touch given to the pager, which blocks its own swipe handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
}
