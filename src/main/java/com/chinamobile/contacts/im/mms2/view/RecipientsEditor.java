/*
 * Recipient field for composing a message: a ViewGroup that flows contact chips (TextViews) in
 * wrapped rows ahead of a single EditText, which is kept as the last child. Text typed into the
 * EditText either filters contact suggestions through ContactSearchAdpater into a host-supplied
 * ListView, or, when it ends in a separator, is validated and turned into a chip. Two
 * insertion-ordered maps keyed by an int contact hash, mContactsMap for contacts and mCacheViews
 * for chips, hold the recipient state that every add, remove and query reads. Focus drives the
 * display: gaining focus shows the chips, while losing it hides them and writes a short name
 * summary into the EditText. setOptionViewGone and setListView must be called before touches, chip
 * clicks or DEL presses, which use them without null checks; the layout and change listeners are
 * optional.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.SearchUtility;
import com.chinamobile.contacts.im.jni.Jni;
import com.chinamobile.contacts.im.mms2.data.ContactList;
import com.chinamobile.contacts.im.mms2.model.MmsConfig;
import android.provider.Telephony;
import com.chinamobile.contacts.im.mms2.utils.CommonTools;
import com.chinamobile.contacts.im.mms2.utils.MessageUtils;
import com.chinamobile.contacts.im.utils.ContactsUtils;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chips are inserted at getChildCount() - 1 so the EditText stays last; removeLastContact,
 * removeController(-1) and onLayout all rely on that order.
 */
public class RecipientsEditor extends ViewGroup implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Chip views keyed by Integer contact hash, in insertion order; the same int is the chip's
	 * view id, so a clicked chip maps back to its entry through getId().
	 */
	private LinkedHashMap mCacheViews = new LinkedHashMap();
    /**
     * Current recipients keyed by contact.hashCode(); its insertion order is the order of
     * getNumbers, the summary text and the returned ContactList. Lookups by number use
     * number.hashCode(), so they find only contacts stored under that same int.
     */
    LinkedHashMap<Integer, Contact> mContactsMap = new LinkedHashMap<Integer, Contact>();
	private EditText inputText;
	private boolean isFocus = false;
	/**
	 * Set on the DEL key-down that will empty the field, so the key-up that follows does not also
	 * remove a chip.
	 */
	private boolean isLastChar = false; // 此变量用来判断删除完到到删除联系人的时候的标志
	private LayoutInflater inflater;
	ContactSearchAdpater mSearchAdapter;
	/**
	 * Horizontal and vertical gaps in pixels between chips and rows, shared by onMeasure and
	 * onLayout.
	 */
	private static int PAD_H = 5;
	private static int PAD_V = 5;
	private boolean isFirstInit = true;
	/**
	 * Height of the field when first laid out; it stays 0 until getHeight() is non-zero, and the
	 * later height requests to the host are derived from it.
	 */
	private int mFirstHeight = 0;
	/**
	 * True while the suggestion list is showing; onMeasure then asks the host to shrink back to
	 * mFirstHeight.
	 */
	private boolean mSearchListStatus = false;
	private int mMaxHeight = 0;
	private boolean isNote3 = false;
	private boolean isFirstClick = false;
	/**
	 * Row height (tallest child plus PAD_V) computed in onMeasure and reused by onLayout to step
	 * down to the next row.
	 */
	private int mHeight;
	/**
	 * Highlight color for matched characters in suggestion rows.
	 */
	private int color;
	private TextView mContactNumbers;
	private RecipientsEditorChanged onChangeListener;

	/**
	 * Long-pressing a chip copies its contact's number to the clipboard; the chip id is that
	 * contact's key in mContactsMap. Returning false leaves the long press unconsumed.
	 */
	private OnLongClickListener mLongClickLietener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			ClipboardManager clipboard = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			Contact contact = mContactsMap.get(v.getId());
			if (contact != null) {
				clipboard.setText(contact.getNumber());
				Toast.makeText(getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
			return false;
		}

	};

	public RecipientsEditor(Context context) {
		super(context);
		initViews(context);
	}

	public RecipientsEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Returns null when no contact was stored under the number's hash.
	 */
	private Contact getCacheContact(String number) {
		return mContactsMap.get(number.hashCode());
	}

	/**
	 * Builds the single-line EditText, capped at 312 characters, and keeps the soft keyboard from
	 * appearing. The context must be an Activity, since the window, inflater and colors are taken
	 * through a cast.
	 */
	private void initViews(Context context) {
		this.inputText = new EditText(context);
		this.inputText.setId(10);
		this.inputText.setCursorVisible(true);
		this.inputText.setBackgroundResource(android.R.color.transparent);
		this.inputText.setMinWidth(100);
		this.inputText.setPadding(10, 5, 5, 5);
		this.inputText.setHint("收件人:");
		this.inputText.setLines(1);
		this.inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.inputText.setMaxLines(1);
		this.inputText.setEllipsize(TruncateAt.END);
		this.inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(312) });
		LayoutParams inputLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.inputText.setLayoutParams(inputLayoutParams);
		this.inputText.addTextChangedListener(this);
		this.inputText.setOnKeyListener(this);
		this.inputText.setOnFocusChangeListener(this);
		this.inputText.setVisibility(VISIBLE);
		this.inputText.setSingleLine(true);
		// Up to API 10, TYPE_NULL keeps the soft keyboard away; later versions hide it at window
		// level and turn off show-on-focus by reflection, whose failure is only printed.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			inputText.setInputType(InputType.TYPE_NULL);
		} else {
			((Activity) getContext()).getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(inputText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		requestInputFocus(true);
		this.addView(this.inputText);
		this.setClickable(true);
		this.inflater = ((Activity) getContext()).getLayoutInflater();
		color = ((Activity) getContext()).getResources().getColor(R.color.common_blue);
	}

	/**
	 * Turns typed text into a chip when it passes isPhoneNumber; otherwise a toast names the
	 * contact and number and the input is cleared. An empty string does nothing, though
	 * Contact.get is still called with it.
	 */
	private void checkAddContact(String number) {
		Contact contactShow = Contact.get(number);
		if (number.length() > 0)
			if (isPhoneNumber(contactShow.getNumber())) {
				addContact(contactShow);
			} else {
				Toast.makeText(getContext(), "收件人" + "'" + contactShow.getName()
						+ "'" + "(" + "'" + contactShow.getNumber() + "'" + "" + ")" + "号码错误，请检查",
						Toast.LENGTH_LONG).show();
				this.setText("");
			}
	}

	/**
	 * Accepts an optional +86 prefix followed by at least one digit, after CommonTools moveSpace
	 * and removal of every hyphen: "138-1234" becomes "1381234" and passes, while "12a" and the
	 * empty string fail.
	 */
	private boolean isPhoneNumber(String number) {
		Pattern pattern = Pattern.compile("^(\\+86)?[0-9]+$");
		StringBuffer sb = new StringBuffer(
				CommonTools.getInstance().moveSpace(number));
		number = sb.toString().replaceAll("-", "");
		Matcher m = pattern.matcher(number);
		return m.find();
	}

	/**
	 * MMS mode defers to MessageUtils; SMS mode accepts a well-formed SMS address or an email
	 * address.
	 */
	private boolean isValidAddress(String number, boolean isMms) {
		if (isMms) {
			return MessageUtils.isValidMmsAddress(number);
		} else {
			return PhoneNumberUtils.isWellFormedSmsAddress(number)
					|| Telephony.Mms.isEmailAddress(number);
		}
	}

	/**
	 * The count label shows "N人" only above four recipients, e.g. five contacts give "5人";
	 * otherwise it is hidden.
	 */
	private void onChangeContactNumbers() {
		if (mContactNumbers != null && mContactsMap.size() > 4) {
			mContactNumbers.setText(String.format("%d人", mContactsMap.size()));
			mContactNumbers.setVisibility(VISIBLE);
		} else if (mContactNumbers != null) {
			mContactNumbers.setVisibility(GONE);
		}
	}
	
	/**
	 * Called after each add or remove: refreshes the count label, then notifies the optional
	 * change listener.
	 */
	final void onRecipientsEditorChanged() {
		onChangeContactNumbers();
		if (onChangeListener != null) {
			onChangeListener.onRecipientsEditorChanged(this);
		}
	}
	
	/**
	 * Tells the host whether content is about to grow (true) or shrink, before chips are added or
	 * removed.
	 */
	private void onScrollViewIfNeedChange(boolean isAdd) {
		if (mLayoutChanged != null) {
			mLayoutChanged.onScrollChanged(isAdd);
		}
	}

	/**
	 * Keeps the first contact stored under a hash; a later contact with the same hash is ignored.
	 */
	private void putCacheHash(Contact contact) {
	   if (!mContactsMap.containsKey(contact.hashCode())) {
		   mContactsMap.put(contact.hashCode(), contact);
	   }
    }

    /**
     * Creates a chip only when none is cached under the contact's hash; with isAdd false the chip
     * is only cached and onDrawViews attaches it later. Callers put the contact in mContactsMap
     * first, so the hint is normally cleared here.
     */
    private void putCacheViews(Contact contact, boolean isAdd) {
		if (!mCacheViews.containsKey(contact.hashCode())) {
			TextView view = new TextView(getContext());
			view.setText(contact.getName());
			view.setBackgroundResource(R.drawable.selector_contact_btn);
			view.setPadding(10, 5, 10, 5);
			view.setMaxLines(1);
			view.setMinWidth(100);
			view.setOnLongClickListener(mLongClickLietener);
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// Caps the chip 30 px narrower than the editor so a long name ellipsizes; skipped
			// while the editor is 150 px or narrower, as before its first layout.
			if (getWidth() > 150) {
			    view.setMaxWidth(getWidth() - 30);
			}
			view.setEllipsize(TruncateAt.END);
			view.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.selector_mms_contact_del), null);
            view.setCompoundDrawablePadding(5);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParams);
			view.setOnClickListener(this);

			// The id doubles as the map key that onClick and removeLastContact read back.
			view.setId(contact.hashCode());
			mCacheViews.put(contact.hashCode(), view);
			if (isAdd) {
				// Index getChildCount() - 1 places the chip just before the EditText.
				addView(view, getChildCount() - 1);
			}
			if (mContactsMap.size() > 0) {
				inputText.setHint("");
			} else {
				inputText.setHint("收件人:");
			}
		}
    }

    private void removeCacheHash(Integer key) {
    	if (mContactsMap.containsKey(key)) {
    		mContactsMap.remove(key);
    	}
    }

    public View removeCacheViews(Integer key) {
        return (View) mCacheViews.remove(key);
    }
    
    /**
     * Focus-gain path: shows every cached chip, notifies listeners and clears the summary that
     * convertToText left in the input. Does nothing when there are no recipients.
     */
    private void convertToView() {
		if (mContactsMap.size() != 0) {
			Set entrys = mCacheViews.entrySet();
			Iterator iterator = entrys.iterator();
			while (iterator.hasNext()) {
				View v = (View) ((Map.Entry) iterator.next()).getValue();
				v.setVisibility(View.VISIBLE);
			}
			onRecipientsEditorChanged();
			// Clearing the input fires afterTextChanged with an empty string, which hides the
			// suggestion list.
			setText("");
			if (mContactNumbers != null && mContactsMap.size() > 4) {
				mContactNumbers.setText(String.format("%d人", mContactsMap.size()));
				mContactNumbers.setVisibility(View.VISIBLE);
			}
		}
	}
    
    /**
     * Focus-loss path: commits any pending typed number, hides the chips and writes a name summary
     * in their place. Runs when there are recipients or typed text.
     */
    private void convertToText() {
		if (mContactsMap.size() != 0 || !TextUtils.isEmpty(inputText.getText().toString())) {
			// Text containing a comma is taken as an earlier summary rather than a number, so it
			// is not submitted.
			if (!TextUtils.isEmpty(inputText.getText().toString()) && !inputText.getText().toString().contains(",")) {
				// 当输入为电话号码时
				checkAddContact(inputText.getText().toString());
			}
			
			Set entrys = mCacheViews.entrySet();
			Iterator iterator = entrys.iterator();
			while (iterator.hasNext()) {
				View v = (View) ((Map.Entry) iterator.next()).getValue();
				v.setVisibility(View.GONE);
			}

			// Builds up to two names followed by commas, then a third name with " 等N人". Names A,
			// B, C, D give "A,B,C 等4人"; with only A and B the loop ends at "A,B," and the trailing
			// comma is trimmed below to "A,B".
			StringBuffer sb = new StringBuffer();
			sb.setLength(0);
			int i = 0;
			Iterator it = mContactsMap.values().iterator();
			while (it.hasNext()) {
				Contact overContact = (Contact) it.next();
				if (i > 1) { 
					sb.append(overContact.getName()).append(" " + "等").append(mContactsMap.size() + "人");
					break;
				} else if (i <= 1) {
					sb.append(overContact.getName())
							.append(",");
					i++;
				} 

			}
			// 去掉末尾的逗号
			int comma = sb.lastIndexOf(",");
			if (comma > 0 && sb.length() > comma && comma == sb.length() - 1) {
				sb.deleteCharAt(sb.length() - 1);
			}
			
			TextPaint paint = inputText.getPaint();
			String text = sb.toString();
			// When the summary is wider than the editor, only its last N characters are kept, N
			// being the editor width over the width of one CJK glyph; a 300 px editor with 20 px
			// glyphs keeps the last 15.
			if (paint.measureText(text) > getWidth()) {
			int begin = (int) (getWidth() / paint.measureText("我"));
			text = sb.substring(sb.length() - begin);
			}
			// On focus loss isFocus is already false here, so the afterTextChanged this fires
			// hides the list instead of starting a search.
			inputText.setText(text);
		}
	}

	/**
	 * Acts only once setListView has supplied a list. mSearchListStatus becomes true only for
	 * VISIBLE with is false, and that flag makes onMeasure request the collapsed height.
	 */
	final void setSearchListVisibility(int visibility, boolean is) {
		if (mSearchList != null) {
			if (visibility == View.VISIBLE && !is) {
				mSearchListStatus = true;
			} else {
				mSearchListStatus = false;
			}
			mSearchList.setVisibility(visibility);
		}
	}
    
	/**
	 * Adds a contact
	 * 
	 * @param contact
	 */
	public void addContact(Contact contact) {
		// A contact whose chip already exists is only re-stored in the map and the input cleared,
		// so a duplicate never gets a second chip.
		if (mCacheViews.containsKey(contact.hashCode())) {
			putCacheHash(contact);
			setText("");
			return;
		}
		onScrollViewIfNeedChange(true);
		TextView view = new TextView(getContext());
		view.setText(contact.getName());
		view.setBackgroundResource(R.drawable.selector_contact_btn);
		view.setPadding(10, 5, 10, 5);
		view.setMaxLines(1);
		view.setMinWidth(100);
		view.setOnLongClickListener(mLongClickLietener);
		if (getWidth() > 150) {
		    view.setMaxWidth(getWidth() - 30);
		}
		view.setEllipsize(TruncateAt.END);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		view.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.selector_mms_contact_del), null);
        view.setCompoundDrawablePadding(5);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		view.setOnClickListener(this);
		view.setId(contact.hashCode());
		
		mCacheViews.put(contact.hashCode(), view);
		putCacheHash(contact);
		addView(view, getChildCount() - 1);
		view.getMeasuredHeight();
		onRecipientsEditorChanged();
		if (mContactsMap.size() > 0) {
			inputText.setHint("");
		} else {
			inputText.setHint("收件人:");
		}
	}

	/**
	 * Delete a recipient from list
	 * 
	 * @param number
	 */
	public void deleteRecipient(String number) {
		// Removes the chip and entry keyed by number.hashCode(); an unknown number changes nothing
		// but listeners are still notified.
		onScrollViewIfNeedChange(false);
		removeControllerById(number.hashCode());
	}

	/**
	 * Deletes a group of recipients
	 * 
	 * @param contacts
	 */
	public void deleteRecipients(List contacts) {
		removeControllers(contacts);
	}
	
	/**
	 * A real id removes one chip and its contact; -1 clears both maps and every child except the
	 * EditText. Either way listeners are notified afterwards.
	 */
	private void removeController(int id) {
		if (id != -1) {
			View view = (View) mCacheViews.remove(id);
			removeCacheHash(id);
			removeCacheViews(id);
			if (view != null)
				removeView(view);
		} else {
			mContactsMap.clear();
			mCacheViews.clear();
			// Repeatedly removes child 0 while it is a chip; since the EditText is last, the loop
			// ends once it is the only child. With no chips the body runs once and removes
			// nothing.
			do {
				View v = getChildAt(0);
				if (v != inputText) {
					removeView(v);
				}
			} while (getChildCount() > 1); //inputText never deleted
		}
		onRecipientsEditorChanged();
	}
	
	public void removeControllerById(int id) {
        removeController(id);
	}

	/**
	 * Remove a group of contacts
	 * 
	 * @param to
	 */
	private void removeControllers(List to) {
		// Each element must be a String number, keyed by its hashCode; unknown numbers are
		// skipped, and listeners are notified once after the whole list.
		Iterator it = to.iterator();
		while (it.hasNext()) {
			String number = (String) it.next();
			int id = number.hashCode();
			View view = (View) mCacheViews.remove(id);
			removeCacheHash(id);
			removeCacheViews(id);
			if (view != null)
				removeView(view);
		}
		onRecipientsEditorChanged();
	}
	
	/**
	 * Remove all contacts and clear the recipientsEditor
	 */
	public void removeAllContact() {
		// Passes -1, the clear-all case of removeController.
		removeController(-1);
	}

    /**
     * Remove the last contact in the list of contacts
     */
	public void removeLastContact() {
		// Backspace on an empty input: hides the suggestion list (only when a layout listener is
		// set) and removes the chip just before the EditText.
		boolean hasContact = false;
		boolean hasControler = false;
		if (mLayoutChanged != null) {
			mLayoutChanged.onScrollChanged(false);
			setSearchListVisibility(View.GONE, false);
		}
		int count = getChildCount();
		if (count - 1 > 0) {
			hasControler = true;
		}
		if (count > 0) {
			hasContact = true;
		}
		// count - 2 is the last chip because the EditText is at count - 1; at least two children
		// are needed, so with only the EditText nothing is removed.
		if (hasControler & hasContact) {
			View view = getChildAt(count - 2);
			removeViewAt(count - 2);

            Integer id = Integer.valueOf(view.getId());
			mCacheViews.remove(id);
			removeCacheHash(id);
			onRecipientsEditorChanged();

		}

		postDelayed(new Runnable() {
			public void run() {
			}
		}, 100);

	}

    /**
     * Clears typed text first, then every recipient and chip.
     */
    public void clearInputCache() {
    	setText("");
        removeAllContact();
    }
    
    /**
     * Commits pending input and switches to the summary display without changing focus.
     */
    public void loseFocusShiftView() {
    	convertToText();
	}
    
    /**
     * Handles on layout change
     */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places visible children left to right, wrapping when the next would pass the right edge
		// and stepping down by mHeight from onMeasure; a last-placed EditText stretches to the
		// right edge minus PAD_H. Example with width 300, no padding and chips 120 and 150 wide:
		// they go at x 5 and 130, x becomes 285, and the EditText, at least 100 wide, wraps to the
		// next row.
		int w = r - l;
		int x = getPaddingLeft() + PAD_H;
		int y = PAD_V + getPaddingTop();
		int nCount = getChildCount();
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int childw = child.getMeasuredWidth();
			int childh = child.getMeasuredHeight();
			if (x + childw > w) {
				// Wrapped rows start at the left padding, or at PAD_H when there is none.
				x = (getPaddingLeft() == 0) ? PAD_H : getPaddingLeft();
				y += mHeight;
			}
			if (child == this.inputText && i == nCount - 1) {
				child.layout(x, y, getWidth() - PAD_H, y + childh);
			} else {
    		  child.layout(x, y, x + childw, y + childh);
			}
			x += PAD_H + childw;
		}
	}

    /**
     * Handles on measure layout 
     */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the same wrap rule as onLayout to count rows, with mHeight the tallest child plus
		// PAD_V. Example: 40 px children on two rows with no padding give row height 45, y 45 and
		// h 45 + 45 + 5 = 95.
		int childcnt = getChildCount();
		int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight();
		int h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
				- getPaddingBottom();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int childHeightMeasureSpec;
		int hmode = MeasureSpec.getMode(heightMeasureSpec);
		if (hmode == MeasureSpec.AT_MOST) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h,
					MeasureSpec.AT_MOST);
		} else {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		mHeight = 0;
		for (int i = 0; i < childcnt; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE)
				continue;
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
					childHeightMeasureSpec);
			int childw = child.getMeasuredWidth();
			mHeight = Math.max(mHeight, child.getMeasuredHeight() + PAD_V);
			if (x + childw > w) { // too long to fit
				x = getPaddingLeft();
				y += mHeight;
			}
			x += childw + PAD_H;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			h = y + mHeight;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			// Under AT_MOST, when the rows fit, the height shrinks to the bottom of the last row.
			// The PAD_V is added below.
			if (y + mHeight < h) {
				h = y + mHeight;
			}
		}
		h = h + PAD_V;
		// On an early pass getHeight() may still be 0, in which case this block repeats on the
		// next measure. A starting height of 50 gives mMaxHeight (50 - 5) * 3 = 135.
		if (mFirstHeight == 0) {
			mFirstHeight = getHeight(); // 原始大小为书写框的高,这个所有的参数都由此算出
			mMaxHeight = (mFirstHeight - PAD_H) * 3;
			isFirstInit = false;
		}
		// Asks the host for a height: the starting height while suggestions show, mMaxHeight once
		// content reaches it, WRAP_CONTENT in between, nothing when content fits the starting
		// height. In the example above, 95 gets WRAP_CONTENT and a three-row 140 is capped at 135.
		if (mFirstHeight > 0) {
			if (mSearchListStatus) {
				if (mLayoutChanged != null) {
					mLayoutChanged.onRecipientsLayoutChanged(0, mFirstHeight);
				}
			} else {
				if (h >= mMaxHeight) {
					if (mLayoutChanged != null) {
						mLayoutChanged
								.onRecipientsLayoutChanged(0, mMaxHeight);
					}
				} else if (h < mMaxHeight && h > mFirstHeight) {
					if (mLayoutChanged != null) {
						mLayoutChanged.onRecipientsLayoutChanged(0,
								LayoutParams.WRAP_CONTENT);
					}
				}

			}

		}

		// The measured width excludes horizontal padding.
		setMeasuredDimension(w, h);
	}
	
	/**
	 * Hides the option view and requests input focus; while the input has no
	 * focus the touch is consumed here
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Called without a null check, so setOptionViewGone must run before the first touch. While
		// the input is unfocused the touch only focuses it and is consumed, so a first tap on a
		// chip does not delete that chip.
		optionViewGone.onOptionViewGone();
		if (!isFocus) {
			isFirstClick = true;
		} else {
			isFirstClick = false;
		}
		requestInputFocus(true);
		LogUtils.i("recipients", "dispatchTouchEvent isFirstClick " + isFirstClick);
		return isFirstClick ? isFirstClick : super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Host callback that hides its option view whenever the editor is touched.
	 */
	public interface OptionViewGone {
		public void onOptionViewGone();
	}

	private OptionViewGone optionViewGone;

	private ListView mSearchList;

	public void setOptionViewGone(OptionViewGone optionViewGone) {
		this.optionViewGone = optionViewGone;
	}
    
	/**
	 * Watch for recipient users inputs
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// A trailing newline, space, comma, semicolon or their full-width forms submits the text
		// with every copy of that separator removed, e.g. "12 34 " goes in as "1234", and clears
		// the input. Other non-empty text while focused shows and filters the suggestion list;
		// empty or unfocused text hides it.
		String str = s.toString();
		if (str.endsWith("\n")) {
			String num = str.replace("\n", "");
			LogUtils.e(TAG, "afterTextChanged enter:");
			checkAddContact(num);
			// Clearing re-enters this method with an empty string, which takes the last branch and
			// hides the list.
			setText("");
		} else if (str.endsWith(" ")) {
			String num = str.replace(" ", "");
			checkAddContact(num);
			setText("");
		} else if (str.endsWith(",")) {
			String num = str.replace(",", "");
			checkAddContact(num);
			setText("");
		} else if (str.endsWith("，")) {
			String num = str.replace("，", "");
			checkAddContact(num);
			setText("");
		} else if (str.endsWith(";")) {
			String num = str.replace(";", "");
			checkAddContact(num);
			setText("");
		} else if (str.endsWith("；")) {
			String num = str.replace("；", "");
			checkAddContact(num);
			setText("");
		} else {
			if (!TextUtils.isEmpty(str) && isFocus) {
				setSearchListVisibility(View.VISIBLE, false);
				if (mSearchAdapter != null) {
					onScrollViewIfNeedChange(true);
					mSearchAdapter.getFilter().filter(str);
				}
			} else {
				setSearchListVisibility(View.GONE, false);
			}
		}

		// Keeps the input 30 px narrower than the editor once the editor is wider than 150 px.
		if (getMeasuredWidth() > 150) {
			inputText.setMaxWidth((getMeasuredWidth() - 30));
		}
		
 	}
    
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Clicking a chip removes its recipient, with the chip id as the map key; mSearchAdapter is
	 * used unchecked, so setListView must have run.
	 */
	@Override
	public void onClick(View v) {
		onScrollViewIfNeedChange(false);
		setSearchListVisibility(View.GONE, false);
		mSearchAdapter.setData(null);
		removeControllerById(v.getId());
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		LogUtils.i("recipients", "onFocusChange hasFocus" + hasFocus);
		// Set before the conversions so the text they write is handled as unfocused on loss, and
		// so later touches pass through to children.
		isFocus = hasFocus;
		if (hasFocus) {
			if (mLayoutChanged != null) {
				mLayoutChanged
						.onChangedParentBackgroundResource(R.drawable.sms_contact_input_bg_pressed);
			}
			convertToView();
		} else {
			if (mLayoutChanged != null) {
				mLayoutChanged
						.onChangedParentBackgroundResource(R.drawable.mms_contact_input_normal);
			}
			convertToText();
			if (mContactNumbers != null) {
				mContactNumbers.setText(String.format("%d人", mContactsMap.size()));
			    mContactNumbers.setVisibility(View.GONE);	
			}
		}
	}

	/**
	 * Suggestion adapter: its filter searches the cached contacts on Filter's worker thread, and
	 * publishResults stores the result for getView and tells the host whether suggestions are
	 * showing.
	 */
	class ContactSearchAdpater extends BaseAdapter implements Filterable {
		private ContactsFilter mContactsFilter;
		private com.chinamobile.contacts.im.contacts.data.ContactList mContactList;

		private class ContactsFilter extends Filter {

			/**
			 * True for strings of three or more characters made only of digits, commas and plus
			 * signs: "12" is false, "+86,1" is true.
			 */
			public boolean isNumeric(String str) {
				if (str.length() < 3)
					return false;

				Pattern pattern = Pattern.compile("[0-9,+]*");
				Matcher isNum = pattern.matcher(str);
				if (!isNum.matches()) {
					return false;
				}
				return true;
			}

			/**
			 * On every call copies the normal contacts from ContactsCache into a fresh list,
			 * builds its cache, then searches it by pinyin against the typed text.
			 */
			@Override
			protected FilterResults performFiltering(CharSequence sequence) {
				com.chinamobile.contacts.im.contacts.data.ContactList contactList = new com.chinamobile.contacts.im.contacts.data.ContactList();
				contactList.addAll(ContactsCache.getInstance().getContactList().getNormalList());
				contactList.createCache();
				com.chinamobile.contacts.im.contacts.data.ContactList normalList = SearchUtility.searchContactListByNormalPinyin(sequence.toString(), contactList, true);
						
	
				FilterResults results = new FilterResults();
				results.count = normalList.size();
				results.values = normalList;

				return results;

			}

			@Override
			protected void publishResults(CharSequence arg0,
					FilterResults filter) {
				
				// Runs on the UI thread; the list is shown only when there are results and the
				// input is still non-empty, so results arriving after the input was cleared stay
				// hidden.
				mContactList = (com.chinamobile.contacts.im.contacts.data.ContactList) filter.values;
				LogUtils.e(TAG, "mContactList:" + mContactList.size());
				if (mContactList != null && mContactList.size() > 0
						&& inputText.length() > 0) {

					setSearchListVisibility(View.VISIBLE, false);
					if (mLayoutChanged != null) {
						mLayoutChanged.onRecipientItemClick(true);
					}
				} else {
					if (mLayoutChanged != null) {
						mLayoutChanged.onRecipientItemClick(false);
					}

				}
				notifyDataSetChanged();
			}

		}

		@Override
		public int getCount() {
			return mContactList == null ? 0 : mContactList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Fills a recycled or inflated row and tags it with its contact, which mItemListener reads
		 * back on click.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mms_contact_listitem,
						null);
			}
			SimpleContact contact = null;
			contact = mContactList
					.get(position);
			Button common = (Button) convertView
					.findViewById(R.id.contact_common_use);
			contact.getPinyinMatchId();
			final TextView number = (TextView) convertView
					.findViewById(R.id.contact_number);
			final TextView name = (TextView)convertView
					.findViewById(R.id.contact_name);
			number.setText(contact.getNumber(),
					TextView.BufferType.SPANNABLE);

			name.setText(contact.getName(),
					TextView.BufferType.SPANNABLE);
			// The common-use marker shows for a major number; otherwise the main address is
			// compared with this number and the result is stored back on the contact for later
			// binds.
			if (contact.isMajorNumber()) {
				common.setVisibility(View.VISIBLE);
			} else {
				if (contact.getMainAddress() != null
						&& PhoneNumberUtils.compare(contact.getMainAddress()
								.getNumber(), contact.getNumber())) {
					contact.setMajorNumber(true);
					common.setVisibility(View.VISIBLE);
				} else {
					contact.setMajorNumber(false);
					common.setVisibility(View.GONE);
				}
			}
			convertView.setTag(contact);
			Spannable span = null;
			SpannableString nameSpan = null;
			// Highlights by match kind: a run in the name, single pinyin-matched characters, or a
			// run in the number, each run as long as the typed text.
			int length = inputText.getText().toString().length();
			int queue = contact.getNameMatchId() + length;
			int namelen = contact.getNameMatchId();
			if (contact.getSearchType() == SimpleContact.SEARCH_TYPE_NAME
					&& contact.getNameMatchId() >= 0) {
				nameSpan = new SpannableString(name.getText());

				// The end is clamped to the name length: match at 1 with 4 typed characters on a
				// 3-character name highlights [1, 3).
				nameSpan.setSpan(
						new ForegroundColorSpan(color),
						namelen,
						queue > name.getText().length() ? name
								.getText().length() : queue,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				name.setText(nameSpan);

			} else if (contact.getSearchType() == SimpleContact.SEARCH_TYPE_PINYIN) {
				String str = name.getText().toString();

				nameSpan = new SpannableString(name.getText());
				// Each weight-light index counts non-space characters; the inner scan counts
				// spaces up to that character so the highlight lands on it. For "A B C" and index
				// 2 it finds two spaces and highlights position 4, the C.
				for (int num =0;num<contact.getWeightLight().size();num++) {
					int item = contact.getWeightLight().get(num);

	
					if (item+1 >nameSpan.length()) {
						break;
					}
					int blank = 0;
					int ex = item+1;
					int index = 0;
					for (int i = 0; i < name.length(); i++) {
						index++;
						char c = str.charAt(i);
						if (c == ' ') {
							blank++;
						} else {
							ex--;
							if (ex == 0) {
								break;
							}
						}
	
					}

					try {
						nameSpan.setSpan(new ForegroundColorSpan(
								color), item
								+ blank, item + blank + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				name.setText(nameSpan);
			} else if (contact.getSearchType() == SimpleContact.SEARCH_TYPE_NUMBER
					&& contact.getNumberMatchId() >= 0) {

				int num = contact.getNumberMatchId();

				// The cast holds because the number was set with BufferType.SPANNABLE; the
				// highlight is applied only when [num, num + typed length) fits inside the number.
				span = (Spannable) number
						.getText();
				if (span.length() > inputText.getText()
						.toString().length()
						+ num - 1) {
					span.setSpan(new ForegroundColorSpan(
							color), num, length + num,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				number.setText(span);
			}
			TextView area = (TextView)convertView
					.findViewById(R.id.contact_area);
			// Location and operator labels are looked up from the number for each bound row.
			String location = Jni.findLoc(contact.getNumber());
			area.setText(location);
			
			TextView serviceProvider = (TextView)convertView
					.findViewById(R.id.contact_service);
			String service = ContactsUtils.queryMobileOperators(contact.getNumber());
			serviceProvider.setText(service);
			return convertView;
		}

		/**
		 * One filter is created lazily and reused.
		 */
		@Override
		public Filter getFilter() {
			if (mContactsFilter == null) {
				mContactsFilter = new ContactsFilter();
			}
			return mContactsFilter;
		}

		/*
		 * Sets the search results shown in the list
		 */
		public void setData(com.chinamobile.contacts.im.contacts.data.ContactList contactData) {
			// Passing null empties the list without hiding it; a non-empty list is also made
			// visible.
			mContactList = contactData;
			notifyDataSetChanged();
			if (mContactList != null && mContactList.size() > 0) {
				setSearchListVisibility(View.VISIBLE, false);
			}
		}

	} 
	
	/**
	 * Handles action when key is pressed
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// DEL key-down sees the text before deletion, key-up sees it after. A key-down on one
		// character sets isLastChar and clears suggestions; its key-up, now on an empty field,
		// only resets the flag and tells the host, so erasing the last character never also
		// deletes a chip. A key-up on an already empty field removes the last chip; Enter clears
		// focus, leading to convertToText. Returning false lets the EditText handle the key too.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_UP
				&& inputText.length() == 0) {
			if (isLastChar) { // 删除完最后一个字符时
				if (mLayoutChanged != null) {
					mLayoutChanged.onRecipientItemClick(false);
				}
				isLastChar = false;
			} else {
				removeLastContact();
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (inputText.length() == 1) { // 当删除完最后一个字符时
				isLastChar = true;
				mSearchAdapter.setData(null);
			} else {
				isLastChar = false;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_UP) {
			inputText.clearFocus();
		}
		return false;
	}

	/**
	 * True asks for the soft keyboard implicitly and focuses the input; false clears focus, which
	 * fires onFocusChange(false).
	 */
	public void requestInputFocus(boolean focus) {
		if (focus) {
			InputMethodManager manager = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
			inputText.requestFocus();
		} else {
			inputText.clearFocus();
			InputMethodManager manager = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	RecipicentsLayoutChanged mLayoutChanged;


	public void setOnRecipicentsLayoutChanged(RecipicentsLayoutChanged adapter) {
		mLayoutChanged = adapter;
	}

	public void setAdapter(RecipientsAdapter adapter) {
	}

	/**
	 * Creates the suggestion adapter and wires it and mItemListener to the host's list; must run
	 * before chip clicks or DEL presses, which use mSearchAdapter unchecked.
	 */
	public void setListView(ListView list) {
		mSearchAdapter = new ContactSearchAdpater();
		mSearchList = list;
		mSearchList.setOnItemClickListener(mItemListener);
		mSearchList.setAdapter(mSearchAdapter);
	}
	
	public void setContactNumberView(TextView contactNumbers) {
	    mContactNumbers = contactNumbers;
	}
	
	public void setOnRecipientsEditorChanged(RecipientsEditorChanged l) {
		onChangeListener = l;
	}

	/**
	 * Picking a suggestion adds that contact by its first address, clears the typed text, keeps
	 * focus and hides the list.
	 */
	public AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SimpleContact contact = null;
			contact = (SimpleContact)view.getTag();
			onScrollViewIfNeedChange(true);
			Contact c = inputRecipient(contact);
			if (c != null) {
				addContact(c);
			}
			setText("");
			requestInputFocus(true);
			if (mLayoutChanged != null) {
				mLayoutChanged.onRecipientItemClick(false);
			}
			setSearchListVisibility(View.GONE, false);
		}

	};
    
	public Editable getText() {
		return inputText.getText();
	}

    /**
     * 设置输入框内容
     *
     * @param text 输入内容
     */
	public void setText(String text) {
		inputText.setText(text);
	}

    /**
     * 获取联系人数目
     *
     */
	public int getRecipientCount() {
		return mContactsMap.size();
	}

	/**
	 *
	 * @return the contact list on the recipient view
	 */
	public ContactList constructContactsFromInput() {
		// Returns the current contacts in insertion order.
		ContactList contactList = new ContactList();
		contactList.addAll(mContactsMap.values());
		return contactList;
	}

	/**
	 * Resolves the first address of a picked contact, reusing a contact already keyed by that
	 * number or storing a new one in mContactsMap without a chip, which addContact builds
	 * afterwards. The picked number is written onto the contact. Returns null when the first
	 * address is missing or empty.
	 */
	public Contact inputRecipient(SimpleContact contact) {
		onScrollViewIfNeedChange(true);
		String number = null;
		Contact c = null;
		if (contact != null && contact.getAddress(0) != null 
				&& !TextUtils.isEmpty(contact.getAddress(0).getValue())) {
			number = contact.getAddress(0).getValue();
			c = mContactsMap.get(number.hashCode());
			if (c == null) {
				c = Contact.get(number);
                putCacheHash(c);
			}
			c.setNumber(number);
		}
		return c;
	}

	/**
	 * An existing recipient skips validation; a new number must pass isPhoneNumber or null is
	 * returned. Focused, it goes through addContact; unfocused, its chip is created and attached,
	 * then hidden again by convertToText, which refreshes the summary.
	 */
	public Contact inputRecipient(String number) {
		onScrollViewIfNeedChange(true);
		number = CommonTools.getInstance().moveSpace(number);
		Contact contactShow = mContactsMap.get(number.hashCode());
		if (contactShow == null) {
			contactShow = Contact.get(number);
			if (!isPhoneNumber(contactShow.getNumber())) {
				return null;
			}
		}
		if (isFocus) {
			addContact(contactShow);
		} else {
			putCacheHash(contactShow);
			putCacheViews(contactShow, true);
			setText("");
			convertToText();
		}
		
		return contactShow;
	}

	public boolean ishasRecipient(String number) {
		return mContactsMap.get(number.hashCode()) == null ? false : true;
	}

	/*
	 * Returns true if any recipient has a valid address
	 *
	 * @param isMmsEnabled
	 *
	 * @return boolean
	 */
	public boolean hasValidRecipient(boolean isMmsEnabled) {
		// True as soon as one number is valid; false with no recipients.
		for (String number : (List<String>) getNumbers()) {
			if (isValidAddress(number, isMmsEnabled)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Returns true if any recipient has an invalid address that is not an alias
	 *
	 * @param isMmsEnabled
	 *
	 * @return boolean
	 */
	public boolean hasInvalidRecipient(boolean isMmsEnabled) {
		// An invalid number counts unless an email gateway is configured and the number is an
		// alias.
		for (String number : (List<String>) getNumbers()) {
			if (!isValidAddress(number, isMmsEnabled)) {
				if (MmsConfig.getEmailGateway() == null
						|| !MessageUtils.isAlias(number)) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     *
     * @return invalid numbers joined with commas
     */
	public String formatInvalidNumbers(boolean isMmsEnabled) {
		// Joins invalid numbers with ", ": invalid "abc" and "x" give "abc, x"; all valid gives an
		// empty string.
		StringBuilder sb = new StringBuilder();
		for (String number : (List<String>) getNumbers()) {
			if (!isValidAddress(number, isMmsEnabled)) {
				if (sb.length() != 0) {
					sb.append(", ");
				}
				sb.append(number);
			}
		}
		return sb.toString();
	}

    /**
     *
     * @return list of phone numbers
     */
	public List getNumbers() {
		// Numbers in insertion order, one per contact.
		List numbers = new ArrayList();
		Iterator it = mContactsMap.values().iterator();
		while (it.hasNext()) {
			Contact contact = (Contact) it.next();
			numbers.add(contact.getNumber());
		}
		return numbers;
	}

    /**
     * @return true when a recipient is an email address
     */
	public boolean containsEmail() {
		// Recipients are checked only when the input text itself contains '@'; otherwise the
		// result is false whatever the recipients are.
		if (TextUtils.indexOf(getText(), '@') != -1) {
			for (String number : (List<String>) getNumbers()) {
				if (Telephony.Mms.isEmailAddress(number)) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Fills the editor with the given contacts.
     */
	public void populate(ContactList contactList) {
		// Replaces mContactsMap with the given contacts but keeps the chip cache, creating chips
		// only for hashes not yet cached and attaching them through onDrawViews. When unfocused
		// the summary text is refreshed.
		onScrollViewIfNeedChange(true);
		final ContactList list = contactList;
		mContactsMap.clear();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Contact c = (Contact) it.next();
			mContactsMap.put(c.hashCode(), c);
			putCacheViews(c, false);
		}
		onDrawViews();
		if (!isFocus) convertToText();
	}
	
	/**
	 * Attaches each cached chip without a parent just before the EditText, in cache order.
	 */
	private void onDrawViews() {
		Set entrys = mCacheViews.entrySet();
		Iterator iterator = entrys.iterator();
		while (iterator.hasNext()) {
			View v = (View) ((Map.Entry) iterator.next()).getValue();
			if (v.getParent() == null) {
				addView(v, getChildCount() - 1);
			}
		}
	}
	
	public boolean isFocus() {
        return isFocus;
    }

	/**
	 * Host callbacks: a requested height (width passed as 0), content growing or shrinking,
	 * whether suggestions are showing, and the background for focused or unfocused state.
	 */
	public interface RecipicentsLayoutChanged {
		public void onRecipientsLayoutChanged(int w, int h);

		public void onScrollChanged(boolean isAdd);
		
		public void fullScroll(int direction);

		public void onRecipientItemClick(boolean isChange);

		public void onChangedParentBackgroundResource(int resId);
	}
	
	/**
	 * Fired after each recipient add or remove, once the count label is updated.
	 */
	public interface RecipientsEditorChanged {
		public void onRecipientsEditorChanged(RecipientsEditor recipientsEditor);
	}
}
