/*
 * A contact list row that shows one contact's name, number, photo and selection checkbox,
 * highlights search matches, and has a bottom menu for calling or messaging. onFinishInflate finds
 * the child views and builds the menu animations, and bind must then supply a contact and its list
 * view before any display or click handling, since those read mContact and mContactListView. In
 * selection mode the checkbox mirrors and updates the list view's selection map and
 * selected-contact list. Outside it, onClick handles the row and the menu buttons, and
 * showOrHideItemBottomMenu toggles the menu, animating only when clickFlag was set by a row tap.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.adapter.ContactListAdapter;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;
import com.chinamobile.contacts.im.contacts.utils.DialogListAdapter;
import com.chinamobile.contacts.im.contacts.utils.QueryAuxiliaryNumberUtils;
import com.chinamobile.contacts.im.jni.Jni;
import com.chinamobile.contacts.im.mms2.ui.CreateMmsActivity;
import com.chinamobile.contacts.im.offlinedata.OfflineDataUpload;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.ContactsUtils;
import com.chinamobile.contacts.im.view.ListDialog;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListItem extends LinearLayout implements
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private View contactItemView;
	View itemBottomMenuView;
	Context mContext;
	
	private View callByOwnNumView;
	private View sendSmsView;
	private View callByAuxiliaryNumView;

	private static final String LOCATION_KEY = "location";
	private static final String NUMBER_KEY = "number";
	private static final int ACTION_CALL = 1;
	private static final int ACTION_SEND_SMS = 2;
	/**
	 * Set by a row tap and cleared by showOrHideItemBottomMenu. Without it, the menu changes
	 * visibility with no animation.
	 */
	private boolean clickFlag = false;

	private TranslateAnimation animationAppear ;
	private AlphaAnimation animationDisappear ;
	
	/**
	 * Length in milliseconds of both menu animations, and also the delay before a fading menu is
	 * set to GONE.
	 */
	private int  durationForAnimation = 500;
	
	/**
	 * Lets the owner react to a row tap, which is reported after the tapped position is stored in
	 * ContactListAdapter.showBottomViewPosition.
	 */
	public interface ItemClickListener{
		public void updateListView();
	}
	
	private ItemClickListener itemClickListener;

	public void setListener(ItemClickListener listener)
	{
		this.itemClickListener = listener;
	}

	public ContactListItem(Context context) {
		super(context);

	}

	public ContactListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Outside selection mode, this item handles clicks on the row and on the three menu buttons.
	 * In selection mode, the row is only made non-clickable and non-focusable.
	 */
	private void addListener() {
		if (!mContactListView.isSelectionState()) {
			this.contactItemView.setOnClickListener(this);
			this.callByOwnNumView.setOnClickListener(this);
			this.sendSmsView.setOnClickListener(this);
			this.callByAuxiliaryNumView.setOnClickListener(this);
		} else {
			this.contactItemView.setClickable(false);
			this.contactItemView.setFocusable(false);
		}
	}


	protected TextView mTextName;

	private TextView mTextNumber;

	private ImageView mPhotoView;

	private CheckBox mContactCheck;

	private TextView mTextSimSlotExtra;
	/**
	 * Adapter position of the bound contact, -1 until bind or setPosition sets it.
	 */
	private int mPosition = -1;
	private int virtualPhoneCount = 1;

	protected ContactListView mContactListView;

	protected SimpleContact mContact;

	/**
	 * An ACTION_TYPE of 0 places a call directly, while ACTION_CALL (1) goes through the
	 * auxiliary-number helper. Nothing happens when getContactInfo returns null for a contact with
	 * no numbers.
	 */
	private void callPhone(int ACTION_TYPE) {
		List list = getContactInfo();
		if(list != null){
		    showNumPickerDialog(list,ACTION_TYPE);
		}
	}

	/**
	 * The push-left animation plays only when the checkbox goes from GONE to visible. The checked
	 * state is looked up by raw id cast to int.
	 */
	private void displayCheckBox() {
		if (mContactListView != null && mContactListView.isSelectionState()) {
			if (mContactCheck.getVisibility() == View.GONE) {
				Animation push_left_in = AnimationUtils
						.loadAnimation(getContext(), R.anim.push_left_in);
				mContactCheck.startAnimation(push_left_in);
				mContactCheck.setVisibility(View.VISIBLE);
			}
			// The listener is attached before setChecked, so restoring a changed state runs
			// onCheckedChanged and updates the selection map and selected list as well.
			mContactCheck.setOnCheckedChangeListener(this);
			// Setting any click listener, even an empty one, makes the checkbox clickable.
			mContactCheck.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			boolean value = mContactListView.getSelectionStates().get(
					(int) mContact.getRawId());
			mContactCheck.setChecked(value);
		} else {
			mContactCheck.setVisibility(View.GONE);
		}
	}

	/**
	 * Any error while highlighting is printed and swallowed, so the row still shows its
	 * unhighlighted text.
	 */
	private void displayHeightLight() {

		try {
			String keyWord = mContactListView.getKeyWords();
			if (!TextUtils.isEmpty(keyWord)) {
				lightKeyWords(keyWord);
			}
		} catch (Throwable e) {
			e.printStackTrace();

		}

	}

	/**
	 * The number is shown only when address 0 exists, with the 多号码 marker appended when there are
	 * more addresses, for example three addresses give "number 多号码". Otherwise the number text is
	 * cleared.
	 */
	private void displayPhones() {
		StringBuilder phoneText = null;
	        if (mContact.getAddress(0) != null) {
	        	phoneText = new StringBuilder();
	            phoneText.append(mContact.getNumber());
	        	  if(mContact.getAddressCount()>1){
	                  phoneText.append(" 多号码");
	        	  }
	        }
		
		if (phoneText != null) {
			mTextNumber.setText(phoneText.toString());
		} else {
			mTextNumber.setText(null);
		}
	}

   /**
    * Returns the contact's address list, or null when no contact is bound or the list is empty.
    * The empty case also shows a toast saying the contact has no number.
    */
   private List getContactInfo(){
	        List numberList = null;
		if (mContact == null) {
		} else {
			numberList = mContact.getAddressList();
			if (numberList.isEmpty()) {
				Toast.makeText(BjApplication.getAppContext(), "该联系人无号码", 1000).show();
			} else {
				return numberList;
			}
		}
		return null;
    }
	
	/**
	 * The appear animation slides the menu down from one of its own heights above into place. The
	 * disappear animation fades it from opaque to transparent.
	 */
	private void initAnimation(){
		animationAppear = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0, 
				Animation.RELATIVE_TO_SELF, -1,Animation.RELATIVE_TO_SELF,0); 
		
		animationDisappear = new AlphaAnimation(1.0f,0.0f);
		
		animationAppear.setDuration(durationForAnimation);
		animationDisappear.setDuration(durationForAnimation);
	}
	
	private void initView() {
		mTextName = ((TextView) findViewById(R.id.contact_name));
		mTextNumber = ((TextView) findViewById(R.id.contact_number));
		mPhotoView = ((ImageView) findViewById(R.id.contact_icon));
		mContactCheck = ((CheckBox) findViewById(R.id.contact_check));
		mTextSimSlotExtra = ((TextView) findViewById(R.id.sim_slot_extra_txt));
		contactItemView = findViewById(R.id.contact_item);
		itemBottomMenuView = findViewById(R.id.contact_list_call_sms_layout);
		callByOwnNumView = findViewById(R.id.call_by_own);
		sendSmsView = findViewById(R.id.send_sms);
		callByAuxiliaryNumView = findViewById(R.id.call_by_auxiliary);
	}

	/**
	 * Highlights the part of the name or number that matches the search keyword.
	 */
	private void lightKeyWords(String query) {
		int textColor = getResources().getColor(
				R.color.contact_list_resutl_high_light);
		// The name span starts at the name match offset and covers as many characters as the
		// query. If the span is out of range, it is caught and the name is shown without
		// highlight.
		if (mContact.getSearchType() == SimpleContact.SEARCH_TYPE_NAME) {
			SpannableString sp = new SpannableString(mTextName.getText());
			try {
				sp.setSpan(new ForegroundColorSpan(textColor),
						mContact.getNameMatchId(),
						mContact.getNameMatchId() + query.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTextName.setText(sp);
		} else if (mContact.getSearchType() == SimpleContact.SEARCH_TYPE_PINYIN) {
			// Each getWeightLight entry counts only non-space characters, so the inner loop counts
			// the spaces passed before reaching that character. For example, with name "A B C" and
			// index 2 the loop stops at 'C' with splitCount 2, and the span goes on 2+2=4, which
			// is 'C'.
			String fullName = mTextName.getText().toString();
			SimpleContact simpleContact = mContact;
			SpannableString sp = new SpannableString(mTextName.getText());
			for (int i = 0; i < simpleContact.getWeightLight().size(); i++) {
				int realIndex = 0;
				int index = simpleContact.getWeightLight().get(i);
				// An index beyond the displayed length returns at once, so spans already built are
				// dropped and the name keeps its plain text.
				if (index + 1 <= sp.length()) {
					int splitCount = 0;
					int count = index + 1;
					for (int j = 0; j < fullName.length(); j++) {
						if (fullName.charAt(j) != ' ') {
							count--;
						} else {
							splitCount++;
						}
						realIndex++;
						if (count == 0) {
							break;
						}
					}
					try {
						sp.setSpan(new ForegroundColorSpan(textColor), index
								+ splitCount, index + splitCount + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}


			mTextName.setText(sp);
		} else if (mContact.getSearchType() == SimpleContact.SEARCH_TYPE_NUMBER) {
			// Same as the name case, but the span is applied to the number text at the number
			// match offset.
			SpannableString sp = new SpannableString(mTextNumber
					.getText());
			try {
				sp.setSpan(new ForegroundColorSpan(textColor),
						mContact.getNumberMatchId(),
						mContact.getNumberMatchId() + query.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTextNumber.setText(sp);
		} 
	}
	
	/**
	 * 发送彩信
	 */
	private void sendMms(){
		// Runs only when the contact has numbers, and passes the whole contact to the
		// auxiliary-number helper with action argument 0.
		List numberList = getContactInfo();
		if (numberList != null) {
			QueryAuxiliaryNumberUtils queryAuxiliaryNumberUtils = new QueryAuxiliaryNumberUtils(
					mContext, mContact, 1);
			queryAuxiliaryNumberUtils.SelectAuxiliaryNumber(mContact, 0,
					Boolean.valueOf(false));
		}
	}
	
	/**
	 * numberList must be non-empty, which getContactInfo ensures for callPhone. With several
	 * numbers, a dialog lists each number with the text from Jni.findLoc and
	 * ContactsUtils.queryMobileOperators, and the chosen row gets the action. With one number, the
	 * action runs on it at once.
	 */
	private void showNumPickerDialog(final List numberList, final int ACTION_TYPE) {
		if (numberList.size() > 1) {
			// 弹框
			final ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < numberList.size(); i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put(NUMBER_KEY, ((PhoneKind) numberList.get(i)).getValue());
				item.put(LOCATION_KEY,
						Jni.findLoc(((PhoneKind) numberList.get(i)).getValue())
								+ " "
								+ ContactsUtils.queryMobileOperators(((PhoneKind) numberList
										.get(i)).getValue()));
				dataList.add(item);
			}
			String[] from = new String[] { NUMBER_KEY, LOCATION_KEY };
			DialogListAdapter adapter = new DialogListAdapter(mContext,
					dataList, from);
			ListDialog listDialog = new ListDialog(mContext, adapter,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
				         QueryAuxiliaryNumberUtils queryAuxiliaryNumberUtils;
						if (ACTION_TYPE == ACTION_CALL) {
					 String number=dataList.get(position).get(NUMBER_KEY);
					 queryAuxiliaryNumberUtils=new QueryAuxiliaryNumberUtils(mContext, number, 0);
					 queryAuxiliaryNumberUtils.SelectAuxiliaryNumber(number, ACTION_CALL, Boolean.valueOf(false));
						 }else if(ACTION_TYPE == 0){
	                         ApplicationUtils.placeCall(mContext, (CharSequence) ((HashMap) dataList.get(position)).get(NUMBER_KEY));
						 }
						}
					}, "请选择号码");
			listDialog.show();
		} else {
			// 直接拨号
			String number = ((PhoneKind) numberList.get(0)).getValue();
			if (ACTION_TYPE == ACTION_CALL) {
				QueryAuxiliaryNumberUtils queryAuxiliaryNumberUtils = new QueryAuxiliaryNumberUtils(
						mContext, number, 0);
				queryAuxiliaryNumberUtils.SelectAuxiliaryNumber(number,
						ACTION_CALL, Boolean.valueOf(false));
			} else if (ACTION_TYPE == 0) {
				ApplicationUtils.placeCall(mContext, number);
			}
		}
	}
	
	/**
	 * Opens the MMS composer with this contact's raw id, narrowed to int, as the only entry in the
	 * RAW_CONTACT_ID_LIST_KEY list.
	 */
	private void startCreateMmsActivity() {
		ArrayList<Integer> rawContactIds = new ArrayList<Integer>();
		rawContactIds.add((int) mContact.getRawId());
		Intent intent = CreateMmsActivity.createNewIntent(mContext, null, -1);
		intent.putIntegerArrayListExtra(
				"RAW_CONTACT_ID_LIST_KEY", rawContactIds);
		mContext.startActivity(intent);
	}

	/**
	 * Listeners are attached first, according to the list's current selection state, and then
	 * every part of the row is redrawn.
	 */
	public void bind(Context context, SimpleContact contact, int position,
			ContactListView listView) {
		this.mContext = context;
		mContactListView = listView;
		mContact = contact;
		mPosition = position;
		addListener();
	    displayData();
    }

	public void clickCheckBox() {
		mContactCheck.performClick();
	}

	/**
	 * Highlighting runs after the name and number are set because it wraps their current text in
	 * spans. The checkbox comes last because restoring it may fire onCheckedChanged.
	 */
	public void displayData() {
		displayName();
		displayPhones();
		displayPhoto();
		displayHeightLight();
		displayCheckBox();
	}

	protected void displayName() {
		mTextName.setText(mContact.getName());
	}

	protected void displayPhoto() {
		// SIM contacts get the SIM icon and no extra label, and return before loading a photo.
		if(mContact.getAccountType()!= null && mContact.getAccountType().equals("ACCOUNT_SIM_CONTACT")){
			mPhotoView.setImageResource(R.drawable.sim_contact_icon);
			mTextSimSlotExtra.setVisibility(View.GONE);
			return;
		}
		ContactPhotoLoader.getInstance().loadPhoto(mPhotoView,
				this.mContact.getRawId(), true);
		mTextSimSlotExtra.setVisibility(View.GONE);
	}

	/**
	 * Hides the menu at once without animation and leaves
	 * ContactListAdapter.showBottomViewPosition unchanged.
	 */
	public void hideItemBottomMenu() {
		if(itemBottomMenuView.getVisibility() == View.VISIBLE){
			itemBottomMenuView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds the list view's selected contacts as read during the most recent onCheckedChanged.
	 */
	private ContactList selectedContacts;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The selection map and selectedContacts are kept in step; indexOf prevents duplicates on add
		// and removing a contact that is absent.
		if (isChecked) {
			mContactListView.getSelectionStates().put(
			(int) mContact.getRawId(), isChecked);
			selectedContacts = mContactListView.getSelectedContacts();
			int index=selectedContacts.indexOf(mContact);
			if(index==-1){
				mContactListView.addSelectedContact(mContact);
			}
		} else {
			mContactListView.getSelectionStates().delete(
			(int) this.mContact.getRawId());
			selectedContacts = mContactListView.getSelectedContacts();
			int index=selectedContacts.indexOf(mContact);
			if(index!=-1){
				mContactListView.removeSelectedContact(mContact);
			}
		}
		// The listener is told only after the selection map and list are updated, and it receives
		// this row's position.
		if (mContactListView.getItemEventListener() != null)
			mContactListView.getItemEventListener().onContactItemSelected(
					mPosition, mContactListView.getSelectionStates(), this);
	}

	@Override
	public void onClick(View contactItemOrbutton) {

		// A row tap marks this row for the bottom menu. call_by_own uses action 0, a direct call,
		// and call_by_auxiliary uses ACTION_CALL. send_sms also counts the click for offline data
		// upload.
		switch (contactItemOrbutton.getId()) {
		case R.id.contact_item:
			ContactListAdapter.showBottomViewPosition = mPosition;
			clickFlag = true;
			if(itemClickListener != null)
			    itemClickListener.updateListView();
			break;
		case R.id.call_by_own:
			callPhone(0);
			break;
		case R.id.send_sms:
			sendMms();
			//发送彩信次数
			OfflineDataUpload.getInstance().getDataSP().addClickMmsCount();
			break;
		case R.id.call_by_auxiliary:
			callPhone(1);
			break;
		}
	}

	/**
	 * bind and the display methods need the child views and animations, so both are set up once
	 * the layout is inflated.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		initAnimation();
	}

	public void setPosition(int position) {
		this.mPosition = position;
	}
	
	/**
	 * A GONE menu becomes visible, sliding in only after a row tap. A visible menu fades and is
	 * hidden only after a tap, and otherwise stays visible. Whenever the menu was visible,
	 * showBottomViewPosition is reset to -1.
	 */
	public void showOrHideItemBottomMenu(){
		if(itemBottomMenuView.getVisibility() == View.GONE){
			itemBottomMenuView.setVisibility(View.VISIBLE);
			if(clickFlag){
				itemBottomMenuView.startAnimation(animationAppear);
				clickFlag = false;
			}
		}else if(itemBottomMenuView.getVisibility() == View.VISIBLE){
			if(clickFlag){
				itemBottomMenuView.startAnimation(animationDisappear);
				// GONE is set only after the animation's duration so the fade can finish first.
				// Hiding at once would cut it off.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						itemBottomMenuView.setVisibility(View.GONE);
					}
				}, durationForAnimation);
				clickFlag = false;
			}
			ContactListAdapter.showBottomViewPosition = -1;
		}
	}
}
