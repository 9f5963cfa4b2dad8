/*
 * Contact row used in a selectable contact list. After inflation it finds its subviews and builds
 * the slide and fade animations. setData then stores the contact and its owning
 * SelectContactListView, wires clicks and fills the row, so it must follow inflation. In edit mode
 * the checkbox keeps the list view's selection states and pending contacts in step and notifies
 * its selection listener. Otherwise a row tap records its position in
 * ContactListAdapter.showBottomViewPosition, and the call and SMS buttons dial or hand numbers to
 * QueryAuxiliaryNumberUtils, opening a chooser dialog when the contact has several numbers.
 */
package com.raldara.ms.ui.openshare.view;

import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;
import com.chinamobile.contacts.im.contacts.adapter.ContactListAdapter;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;
import com.chinamobile.contacts.im.contacts.utils.DialogListAdapter;
import com.chinamobile.contacts.im.contacts.utils.QueryAuxiliaryNumberUtils;
import com.chinamobile.contacts.im.jni.Jni;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.ContactsUtils;
import com.chinamobile.contacts.im.view.ListDialog;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactListItem extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Stays -1 until setData or setPosition gives the adapter position, which is passed to the
	 * selection listener and to showBottomViewPosition.
	 */
	private int position = -1;
	private ImageView photoView;
	public CheckBox checkBox;
	protected TextView nameView;
	private View itemView;
	View callSmsLayout;
	private TextView numberView;
	protected SimpleContact contact;
	private TextView simSlotView;

	private View callOwnButton;
	private View sendSmsButton;
	private View callAuxiliaryButton;

	protected SelectContactListView listView;
	private ContactList contactList;

	private SelectCallback listener;

	private TranslateAnimation slideAnimation;
	private AlphaAnimation fadeAnimation;
	private int mode = 1;
	/**
	 * Used in milliseconds for both animations and for the delay before the faded call panel is
	 * hidden.
	 */
	private int animationDuration = 500;

	/**
	 * Set by a row tap and consumed by the next toggleCallButtons call, so only a user-driven
	 * toggle animates.
	 */
	private boolean shouldAnimate = false;

	private ImageView customerMark;
	/**
	 * Reset in bind and set by updateCustomerMark when one of the contact's numbers is in the
	 * application's number list.
	 */
	boolean matched = false;

	Context context;

	public SelectContactListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SelectContactListItem(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		initAnimations();
	}

	private void initAnimations() {
		// Slides the panel down from one own height above its place (Y from -1.0 to 0).
		slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,  0.0f );
		fadeAnimation = new AlphaAnimation(1, 0);
		slideAnimation.setDuration(animationDuration);
		fadeAnimation.setDuration(animationDuration);
	}

	private void bindViews() {
		nameView = (TextView) findViewById(R.id.contact_name);
		numberView = (TextView) findViewById(R.id.contact_number);
		photoView = (ImageView) findViewById(R.id.contact_icon);
		checkBox = (CheckBox) findViewById(R.id.contact_check);
		simSlotView=(TextView) findViewById(R.id.sim_slot_extra_txt);

		itemView = findViewById(R.id.contact_item);
		callSmsLayout = findViewById(R.id.contact_list_call_sms_layout);
		callOwnButton = findViewById(R.id.call_by_own);
		sendSmsButton = findViewById(R.id.send_sms);
		callAuxiliaryButton = findViewById(R.id.call_by_auxiliary);
		customerMark = (ImageView) findViewById(R.id.text_user_kehu);
	}

	private void setClickListeners() {
		// In edit mode the row and checkbox take no direct taps, and selection changes go through
		// toggleChecked instead.
		if (!listView.isEditMode()) {
			itemView.setOnClickListener(this);
			callOwnButton.setOnClickListener(this);
			sendSmsButton.setOnClickListener(this);
			callAuxiliaryButton.setOnClickListener(this);
		} else {
			itemView.setClickable(false);
			itemView.setFocusable(false);

			checkBox.setClickable(false);
		}
	}

	private void updateCustomerMark() {
		int addressCount = contact.getAddressCount();
		customerMark.setVisibility(View.GONE);
		ArrayList<String> misdnsList = BjApplication.getMisdnsList();
		// The mark has already been hidden above, so with no list the row shows no mark.
		if (misdnsList == null || misdnsList.size() == 0) {
			return;
		}
		for (int i = 0; i < addressCount; ++i) {
			String number = contact.getAddress(i).getNumber();
			boolean isContain = misdnsList.contains(number);
			// A list entry matches either the bare number or the number with "+86" in front.
			String misdns = "+86" + number;
			boolean isContainAdd = misdnsList.contains(misdns);
			if (isContain || isContainAdd) {
				matched = true;
				customerMark.setVisibility(View.VISIBLE);
				// The first matching number replaces the number text, which drops any search
				// highlight set on it earlier in bind.
				numberView.setText(number + "");
				return;
			}
		}

	}

	private void updateCheckBox() {
		// Update check box only if in edit mode
		if (listView == null || !listView.isEditMode()) {
			checkBox.setVisibility(View.GONE);
			return;
		}

		// In edit mode, check box is visible
		if (checkBox.getVisibility() == View.GONE) {
			// Animate check box
			checkBox.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in));
			checkBox.setVisibility(View.VISIBLE);
		}
		// The listener is attached before setChecked, so a recycled box whose state differs fires
		// onCheckedChanged, which syncs the pending list and notifies the listener.
		checkBox.setOnCheckedChangeListener(this);
		// Selection is keyed by the contact's raw id narrowed to int.
		boolean checked = listView.getSelectionStates().get((int) contact.getRawId());
		checkBox.setChecked(checked); // Check selection state
	}

	private void highlightSearchKeyword() {
		// Any failure while highlighting is printed and ignored, so the row still binds without a
		// highlight.
		try {
			String filterStr = listView.getFilterText();
			if (!TextUtils.isEmpty(filterStr)) {
				highlightMatch(filterStr);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void highlightMatch(String text) {
		int highlightColor = getResources().getColor(R.color.contact_list_resutl_high_light);
		// Search type 1 colours a name run, type 2 colours single name letters, and type 3 colours
		// a number run. Each run starts at the contact's match index and is as long as the filter
		// text.
		if (contact.getSearchType() == 1) {
			SpannableString s = new SpannableString(nameView.getText());  
			try{
				s.setSpan(new ForegroundColorSpan(highlightColor), contact.getNameMatchId(), contact.getNameMatchId() + text.length(),  
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}catch(Exception e){
				e.printStackTrace();
			}
			nameView.setText(s);
		} else if (contact.getSearchType() == 2) {
			String name = nameView.getText().toString(); 
			SimpleContact phoneContact2 = contact;
			SpannableString s = new SpannableString(nameView.getText());  
			// Each weight-light index counts only non-space letters. The inner loop counts the
			// spaces before that letter to find its real position: for "ab cd" and index 2, one
			// space is passed, so position 3 ('c') is coloured.
			for (int i = 0; i < phoneContact2.getWeightLight().size(); i++) {
				int start = phoneContact2.getWeightLight().get(i);
				// An index past the end of the name ends the method, so the name keeps its plain
				// text.
				if (start + 1 > s.length()) {
					return;
				}
				// count the spaces before the (start + 1)-th non-space character
				int flag = start + 1;
				int index = 0;
				int space = 0;
				for (int j = 0; j < name.length(); j++) {
					index++;
					if (name.charAt(j) != ' ') {
						flag--;
						if (flag == 0) {
							break;
						}
					} else {
						space++;
					}
				}
				start += space;
				try{
					// A span outside the text throws and is printed; the other letters are still
					// coloured.
					s.setSpan(new ForegroundColorSpan(highlightColor), start, start + 1,  
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			nameView.setText(s);
		} else if (contact.getSearchType() == 3) {
			SpannableString s = new SpannableString(numberView.getText());  
			try{
				s.setSpan(new ForegroundColorSpan(highlightColor), contact.getNumberMatchId(), contact.getNumberMatchId() + text.length(),  
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			}catch(Exception e){
				e.printStackTrace();
			}
			numberView.setText(s);
		}
	}

	private void updateNumberText() {
		StringBuilder sb = null;
		// A contact with no first address shows an empty number line.
		if (contact.getAddress(0) != null) {
			sb = new StringBuilder();
			sb.append(contact.getNumber());
			if (contact.getAddressCount() > 1) {
			}
		}

		if (sb != null) {
			numberView.setText(sb.toString());
		} else {
			numberView.setText(null);
		}
	}

	/**
	 * Name and number are set before the search highlight because it wraps the current text. The
	 * customer mark runs last and may overwrite the number text.
	 */
	public void bind() {
		updateName();
		updateNumberText();
		loadPhoto2();
		highlightSearchKeyword();
		updateCheckBox();
		matched = false;
		updateCustomerMark();


	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setData(Context ctx, SimpleContact contact, int position, SelectContactListView listView) {
		this.context = ctx;
		this.listView = listView;
		this.contact = contact;
		this.position = position;
		// listView must be set first, because setClickListeners reads its edit mode.
		setClickListeners();
		bind();
		FileLogger.debug("contact","contact ="+position);
	}


	public void setListener(SelectCallback listener) {
		this.listener = listener;
	}

	protected void loadPhoto2() {
		// SIM contacts get no photo load here, only the SIM icon.
		if (contact.getAccountType() == null
				|| !contact.getAccountType().equals("ACCOUNT_SIM_CONTACT")) {
			// Only non-SIM rows hide the SIM slot label.
			ContactPhotoLoader.getInstance().loadPhoto(photoView, contact.getRawId(), true);
			simSlotView.setVisibility(View.GONE);
		} else {
			photoView.setImageResource(R.drawable.sim_contact_icon);
		}
	}

	protected void updateName() {
		nameView.setText(contact.getName());
	}

	/**
	 * Showing always happens and slides only after a row tap. Hiding happens only when
	 * shouldAnimate is set; otherwise a visible panel stays but the shared position is still
	 * cleared.
	 */
	public void toggleCallButtons() {
		if (callSmsLayout.getVisibility() == View.GONE) {
			// Show bottom view
			callSmsLayout.setVisibility(View.VISIBLE);
			if (shouldAnimate) {
				callSmsLayout.startAnimation(slideAnimation);
				shouldAnimate = false;
			}
		} else if (callSmsLayout.getVisibility() == View.VISIBLE){
			// Hide bottom view
			if (shouldAnimate) {
				callSmsLayout.startAnimation(fadeAnimation);
				// The panel is hidden only after the fade's duration, on the looper of the calling
				// thread. The check inside covers the case where hideCallButtons has hidden it
				// meanwhile.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Hide bottom view
						if (callSmsLayout.getVisibility() == View.VISIBLE) {
							callSmsLayout.setVisibility(View.GONE);
						}
					}
				}, animationDuration);
				shouldAnimate = false;
			}
			// -1 tells the adapter that no row shows its call panel.
			ContactListAdapter.showBottomViewPosition = -1;
		}
	}

	/**
	 * Hides at once without animation and leaves ContactListAdapter.showBottomViewPosition
	 * unchanged.
	 */
	public void hideCallButtons() {
		if (callSmsLayout.getVisibility() == View.VISIBLE) {
			callSmsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * performClick toggles the checkbox even though it was made non-clickable, and the toggle runs
	 * onCheckedChanged.
	 */
	public void toggleChecked() {
		checkBox.performClick();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			listView.getSelectionStates().put((int) contact.getRawId(), isChecked);
			contactList = listView.getPendingContacts();

			// The indexOf checks keep the pending list free of duplicates and avoid removing a
			// contact that is absent.
			if (contactList.indexOf(contact) == -1)
				listView.addPendingContact(contact);
		} else {
			listView.getSelectionStates().delete((int) contact.getRawId());
			contactList = listView.getPendingContacts();	

			if (contactList.indexOf(contact) != -1)
				listView.removePendingContact(contact);
		}

		// The listener gets this row's position, the whole selection state and the row itself.
		if (listView.getSelectionListener() != null) {
			listView.getSelectionListener().onItemSelectionChanged(position, listView.getSelectionStates(), SelectContactListItem.this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.contact_item:
			// Records the tapped position and arms the animation; the callback decides whether
			// toggleCallButtons runs.
			ContactListAdapter.showBottomViewPosition = position;
			shouldAnimate = true;
			if (listener != null) {
				listener.onItemSelected();
			}
			break;
		case R.id.call_by_own:
			callAddress(0);
			break;
		case R.id.send_sms:
			selectAuxiliaryNumber();
			break;
		case R.id.call_by_auxiliary:
			callAddress(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Mode 0 dials directly and mode 1 goes through the auxiliary-number query; a contact with no
	 * numbers stops here.
	 */
	private void callAddress(int mode) {
		List<PhoneKind> addressList = getAddressList();
		if (addressList == null) {
			return;
		}

		showCallChoice(addressList, mode);
	}

	private void showCallChoice(List<PhoneKind> addressList, int mode) {
		// Several numbers open a dialog listing each number with its location and operator.
		// NumberItemClickListener carries the mode to act on the chosen entry.
		if (1 < addressList.size()) {

			List<Map<String, ?>> dataArray = new ArrayList<Map<String, ?>>();
			for (int i = 0; i < addressList.size(); i++) {
				HashMap<String, String> item = new HashMap<String, String>();

				item.put("number", addressList.get(i).getValue());
				item.put("location", Jni.findLoc(addressList.get(i).getValue()) + " "
						+ ContactsUtils.queryMobileOperators(addressList.get(i).getValue()));
				dataArray.add(item);

			}

			String[] from = new String[] { "number", "location" };
			DialogListAdapter adapter = new DialogListAdapter(context, dataArray, from);
			ListDialog listDialog = new ListDialog(context, 
					adapter, new NumberItemClickListener(this, mode, (ArrayList) dataArray), "请选择号码");

			listDialog.show();

		} else {

			// A single number skips the dialog, and the mode parameter rather than the field
			// decides the action.
			String address = addressList.get(0).getValue();
			if (mode == 1) {
				QueryAuxiliaryNumberUtils queryAuxi = new QueryAuxiliaryNumberUtils(
						context, address, 0);
				queryAuxi.SelectAuxiliaryNumber(
						address, 1,false);
			} else if (mode == 0) {
				ApplicationUtils.placeCall(context, address);
			}

		}
	}

	private void selectAuxiliaryNumber() {
		List<PhoneKind> addressList = getAddressList();

		if (addressList == null) {
			return;
		} else {

			// SMS passes the whole contact, not one number, to QueryAuxiliaryNumberUtils.
			new QueryAuxiliaryNumberUtils(context,
					contact, 1).
					SelectAuxiliaryNumber(contact, 0,false);
		}

	}

	/**
	 * Returns null for a missing contact, and shows a toast and returns null for a contact with no
	 * numbers, so callers only check for null.
	 */
	private List<PhoneKind> getAddressList() {
		List<PhoneKind> addressList = null;
		if (contact != null) {
			addressList = contact.getAddressList();
			if(addressList.isEmpty()) {
				Toast.makeText(BjApplication.getAppContext(), "该联系人无号码", 1000).show();
				addressList = null;
			}
		}
		return addressList;
	}

	/**
	 * Notified on a tap of the row body, after the position has been recorded.
	 */
	public interface SelectCallback {
		public void onItemSelected();
	}

}
