/*
 * Builds and drives a recharge-card form: two tabs choose between the logged-in number and another
 * number, with a number field, a card password field, a scan icon and a recharge button.
 * onCreateView inflates the layout, loads the selected and unselected tab drawables and finds
 * every view, then calls setupViews, which sizes and styles each view from ScreenDimens.scaleTable
 * and wires the listeners. TabClickListener swaps the two drawables between the tabs and resets
 * the fields; the other-number tab also shows a contact icon. onActivityResult fills the number
 * from a picked contact (request 1) or passes a scanned string on (request 666).
 */
package com.raldara.ms.ui.service;

import android.util.TypedValue;
import android.graphics.Color;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;

public class RechargeFragment extends Fragment
{
  /**
   * Assigned in onCreateView; every findViewById lookup in setupViews goes through it, so
   * setupViews must not run before onCreateView.
   */
  private View rootView;
  /**
   * Index 0 holds the selected tab drawable (rechangeon) and index 1 the unselected one
   * (rechangeoff); whichever tab is active carries index 0.
   */
  private Drawable[] drawables;
  private TextView currentTab;
  private TextView otherTab;
  /**
   * numberBox and passwordBox are not looked up by id but taken as the parents of numberIcon and
   * passwordInput; FocusChangeListener switches their backgrounds between gray and green.
   */
  private LinearLayout numberBox;
  private LinearLayout passwordBox;
  private ImageView numberIcon;
  /**
   * The two inputs are package-visible, unlike the other view fields.
   */
  EditText numberInput;
  EditText passwordInput;
  private ImageView scanIcon;

  /**
   * Precondition: onCreateView has already filled rootView, drawables and all the view fields,
   * because they are dereferenced here without checks. Every padding, size and text size is read
   * from ScreenDimens.scaleTable by index. The form starts on tab 0: the current-number tab
   * carries drawables[0] and numberIcon is hidden.
   */
  public void setupViews()
  {
    LinearLayout boundaryLayout = (LinearLayout)this.rootView.findViewById(R.id.boundary);
    int boundaryLeft = ScreenDimens.scaleTable[20];
    int boundaryTop = ScreenDimens.scaleTable[20];
    int boundaryRight = ScreenDimens.scaleTable[20];
    int boundaryBottom = ScreenDimens.scaleTable[20];
    boundaryLayout.setPadding(boundaryLeft, boundaryTop, boundaryRight, boundaryBottom);
    LinearLayout innerLayout = (LinearLayout)boundaryLayout.getChildAt(0);
    int innerLeft = ScreenDimens.scaleTable[20];
    int innerTop = ScreenDimens.scaleTable[20];
    int innerRight = ScreenDimens.scaleTable[20];
    int innerBottom = ScreenDimens.scaleTable[20];
    innerLayout.setPadding(innerLeft, innerTop, innerRight, innerBottom);
    TextView titleView = (TextView)this.rootView.findViewById(R.id.title);
    Drawable titleIcon = getResources().getDrawable(R.drawable.rechange);
    int iconWidth = ScreenDimens.scaleTable[44];
    int iconHeight = ScreenDimens.scaleTable[44];
    titleIcon.setBounds(0, 0, iconWidth, iconHeight);
    titleView.setCompoundDrawables(titleIcon, null, null, null);
    titleView.setText("充值卡充值");
    titleView.setTextColor(ScreenDimens.colorDarkGrey);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
    int titleLeft = ScreenDimens.scaleTable[20];
    int titleTop = ScreenDimens.scaleTable[20];
    int titleRight = ScreenDimens.scaleTable[20];
    titleView.setPadding(titleLeft, titleTop, titleRight, 0);
    MyMobileFragment.setWidth(this.currentTab, ScreenDimens.scaleTable[340]);
    // This matches the state TabClickListener sets for tab 0, so a later click on tab 0 leaves the
    // look unchanged.
    this.currentTab.setCompoundDrawables(this.drawables[0], null, null, null);
    this.currentTab.setText("为当前登录号码充值");
    this.currentTab.setTextColor(ScreenDimens.colorDarkGrey);
    this.currentTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
    int currentLeft = ScreenDimens.scaleTable[20];
    int currentTop = ScreenDimens.scaleTable[20];
    int currentRight = ScreenDimens.scaleTable[0];
    int currentBottom = ScreenDimens.scaleTable[40];
    this.currentTab.setPadding(currentLeft, currentTop, currentRight, currentBottom);
    this.currentTab.setOnClickListener(new TabClickListener(0));
    this.otherTab.setCompoundDrawables(this.drawables[1], null, null, null);
    this.otherTab.setText("为其他移动号码充值");
    this.otherTab.setTextColor(ScreenDimens.colorDarkGrey);
    this.otherTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
    int otherTop = ScreenDimens.scaleTable[20];
    int otherRight = ScreenDimens.scaleTable[20];
    int otherBottom = ScreenDimens.scaleTable[40];
    this.otherTab.setPadding(0, otherTop, otherRight, otherBottom);
    this.otherTab.setOnClickListener(new TabClickListener(1));
    MyMobileFragment.setSize(this.numberBox, ScreenDimens.scaleTable[640], ScreenDimens.scaleTable[87]);
    this.numberBox.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
    int numberBoxLeft = ScreenDimens.scaleTable[9];
    this.numberBox.setPadding(numberBoxLeft, 0, 0, 0);
    MyMobileFragment.setSize(this.numberInput, ScreenDimens.scaleTable[570], ScreenDimens.scaleTable[48]);
    this.numberInput.setBackgroundColor(Color.WHITE);
    // A logged-in user's number is prefilled; otherwise the field starts empty.
    if (BjApplication.isLoggedIn())
      this.numberInput.setText(BjApplication.currentUser.misdn);
    else
      this.numberInput.setText("");
    // This places the caret after the prefilled text, for example at position 11 for an 11-digit
    // number, or at 0 when the field is empty.
    this.numberInput.setSelection(this.numberInput.getText().toString().length());
    this.numberInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24b);
    int numberInputLeft = ScreenDimens.scaleTable[20];
    this.numberInput.setPadding(numberInputLeft, 0, 0, 0);
    this.numberInput.setFocusable(true);
    // Input type 3 is InputType.TYPE_CLASS_PHONE, so the phone keypad is shown.
    this.numberInput.setInputType(3);
    // A 0 by 0 size hides the contact icon until the other-number tab enlarges it.
    MyMobileFragment.setSize(this.numberIcon, 0, 0);
    MyMobileFragment.setHeight((LinearLayout)this.rootView.findViewById(R.id.spacelayout1), ScreenDimens.scaleTable[40]);
    MyMobileFragment.setSize(this.passwordBox, ScreenDimens.scaleTable[640], ScreenDimens.scaleTable[87]);
    this.passwordBox.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
    int passwordBoxLeft = ScreenDimens.scaleTable[9];
    this.passwordBox.setPadding(passwordBoxLeft, 0, 0, 0);
    MyMobileFragment.setSize(this.passwordInput, ScreenDimens.scaleTable[482], ScreenDimens.scaleTable[48]);
    this.passwordInput.setBackgroundColor(Color.WHITE);
    this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24b);
    int passwordInputLeft = ScreenDimens.scaleTable[20];
    this.passwordInput.setPadding(passwordInputLeft, 0, 0, 0);
    // The listener is registered only on passwordInput, so the box colours change only when the
    // password field gains or loses focus. For example, moving focus from password to number fires
    // it while numberInput has focus, and the number box turns green.
    this.passwordInput.setOnFocusChangeListener(new FocusChangeListener());
    this.passwordInput.setInputType(16);
    // A non-empty scan_result extra on the host activity's intent prefills the password field;
    // fillPassword also moves the caret and focus there.
    if (!(TextUtils.isEmpty(getActivity().getIntent().getStringExtra("scan_result"))))
      fillPassword(getActivity().getIntent().getStringExtra("scan_result"));
    MyMobileFragment.setSize(this.scanIcon, ScreenDimens.scaleTable[130], ScreenDimens.scaleTable[87]);
    this.scanIcon.setImageResource(R.drawable.icon_scan_recharge);
    // The capture listener is handed this fragment.
    this.scanIcon.setOnClickListener(new CaptureClickListener(this));
    MyMobileFragment.setHeight((LinearLayout)this.rootView.findViewById(R.id.spacelayout2), ScreenDimens.scaleTable[40]);
    TextView rechargeButton = (TextView)this.rootView.findViewById(R.id.recharge);
    MyMobileFragment.setSize(rechargeButton, ScreenDimens.scaleTable[640], ScreenDimens.scaleTable[87]);
    rechargeButton.setBackgroundResource(R.drawable.loginbtn);
    rechargeButton.setText("充    值");
    rechargeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
    // RechargeClickListener is also handed this fragment.
    rechargeButton.setOnClickListener(new RechargeClickListener(this));
  }

  /**
   * password must be non-null, since its length is read. The caret goes to the end, for example to
   * 16 for a 16-character code, and focus moves to the field. Focus gained this way triggers
   * FocusChangeListener.
   */
  public void fillPassword(String password)
  {
    this.passwordInput.setText(password);
    this.passwordInput.setSelection(password.length());
    this.passwordInput.requestFocus();
  }

  /**
   * resultCode is never checked; each branch relies only on data being non-null. Request codes
   * other than 1 and 666 are ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    // A contact was picked: fill in its phone number
    case 1:
      // A cancelled pick normally returns null data, so nothing is changed in that case.
      if (data != null)
      {
        try
        {
          Uri contactUri = data.getData();
          FileLogger.info("RechargeFragment", "Uri=" + contactUri);
          ContentResolver resolver = getActivity().getContentResolver();
          Cursor contactCursor = resolver.query(contactUri, null, null, null, null);
          // The result of moveToFirst is ignored. An empty or null cursor makes the next call
          // throw, and the catch below leaves both inputs as they were.
          contactCursor.moveToFirst();
          // "_id" is the contact's row id. It then selects that contact's phone rows.
          String contactId = contactCursor.getString(contactCursor.getColumnIndexOrThrow("_id"));
          contactCursor.close();
          ContentResolver phoneResolver = getActivity().getContentResolver();
          Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
          // The id is bound to the ? placeholder. Only the first matching row is read, so for a
          // contact with several numbers, whichever row comes first is used. "data1" is the
          // Phone.NUMBER column.
          Cursor phoneCursor = phoneResolver.query(phoneUri, null, "contact_id = ?", new String[] { contactId }, null);
          phoneCursor.moveToFirst();
          String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow("data1"));
          phoneCursor.close();
          this.numberInput.setText(phoneNumber);
          // The password is cleared because it was entered for the previous number. It is cleared
          // only after the number is set, so a failure earlier leaves both fields untouched.
          this.passwordInput.setText("");
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
      }
      break;
    // A code was scanned
    case 666:
      // Both a non-null intent and a non-empty scan_result are needed; the string goes to
      // CommonUtils.handleScanResult together with the host activity.
      if ((data != null) && !(TextUtils.isEmpty(data.getStringExtra("scan_result"))))
      {
        String scanResult = data.getStringExtra("scan_result");
        CommonUtils.handleScanResult(getActivity(), scanResult);
      }
      break;
    default:
      break;
    }
  }

  /**
   * The layout is inflated with a null parent, so the container argument is not used. Order
   * matters: the drawables and all view fields must be assigned before setupViews, which
   * dereferences them.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = LayoutInflater.from(getActivity()).inflate(R.layout.recharge, null);
    this.drawables = new Drawable[2];
    Drawable[] selectedDrawables = this.drawables;
    Drawable selectedDrawable = getResources().getDrawable(R.drawable.rechangeon);
    selectedDrawables[0] = selectedDrawable;
    Drawable[] unselectedDrawables = this.drawables;
    Drawable unselectedDrawable = getResources().getDrawable(R.drawable.rechangeoff);
    unselectedDrawables[1] = unselectedDrawable;
    // setCompoundDrawables draws a drawable within its bounds, so both get the same square size
    // here, scaleTable[35], before either is put on a tab.
    this.drawables[0].setBounds(0, 0, ScreenDimens.scaleTable[35], ScreenDimens.scaleTable[35]);
    this.drawables[1].setBounds(0, 0, ScreenDimens.scaleTable[35], ScreenDimens.scaleTable[35]);
    this.currentTab = ((TextView)this.rootView.findViewById(R.id.current));
    this.otherTab = ((TextView)this.rootView.findViewById(R.id.other));
    this.numberIcon = ((ImageView)this.rootView.findViewById(R.id.numberselect));
    // The cast requires numberIcon's parent to be a LinearLayout, and passwordInput's parent
    // likewise; otherwise a ClassCastException is thrown here.
    this.numberBox = ((LinearLayout)this.numberIcon.getParent());
    this.numberInput = ((EditText)this.rootView.findViewById(R.id.number));
    this.passwordInput = ((EditText)this.rootView.findViewById(R.id.password));
    this.passwordBox = ((LinearLayout)this.passwordInput.getParent());
    this.scanIcon = ((ImageView)this.rootView.findViewById(R.id.tv_scan_recharge));
    setupViews();
    return this.rootView;
  }

  /**
   * It reads the current focus of both inputs rather than the hasFocus argument. The number field
   * wins if it has focus, then the password field; with neither focused, both boxes go gray.
   */
  private class FocusChangeListener
    implements View.OnFocusChangeListener
  {
    private FocusChangeListener()
    {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
      if (RechargeFragment.this.numberInput.hasFocus())
      {
        RechargeFragment.this.numberBox.setBackgroundResource(R.drawable.setup_modify_edt_bk_green);
        RechargeFragment.this.passwordBox.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
        return;
      }
      if (RechargeFragment.this.passwordInput.hasFocus())
      {
        RechargeFragment.this.numberBox.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
        RechargeFragment.this.passwordBox.setBackgroundResource(R.drawable.setup_modify_edt_bk_green);
        return;
      }
      RechargeFragment.this.numberBox.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
      RechargeFragment.this.passwordBox.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
    }
  }

  /**
   * tabIndex 0 is the current-number tab; any other value is treated as the other-number tab. Each
   * click first calls BjApplication.sendMessageAlt with a ProductCodes value and then resets the
   * form. Tab 0 swaps the drawables back, hides the contact icon, refills the login number and
   * clears the password.
   */
  class TabClickListener
    implements View.OnClickListener
  {
    private final int tabIndex;

    public TabClickListener(int index)
    {
      this.tabIndex = index;
    }

    @Override
    public void onClick(View view)
    {
      if (this.tabIndex == 0)
      {
        BjApplication.sendMessageAlt(ProductCodes.code512510);
        RechargeFragment.this.currentTab.setCompoundDrawables(RechargeFragment.this.drawables[0], null, null, null);
        RechargeFragment.this.otherTab.setCompoundDrawables(RechargeFragment.this.drawables[1], null, null, null);
        MyMobileFragment.setSize(RechargeFragment.this.numberIcon, ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0]);
        RechargeFragment.this.numberInput.setText(BjApplication.currentUser.misdn);
        RechargeFragment.this.numberInput.setFocusable(true);
        RechargeFragment.this.passwordInput.setText("");
        return;
      }
      // On the other-number tab, the icon grows to scaleTable[42] square and opens the contact
      // picker. Both inputs are cleared, and focus moves to the number field.
      BjApplication.sendMessageAlt(ProductCodes.code512511);
      RechargeFragment.this.currentTab.setCompoundDrawables(RechargeFragment.this.drawables[1], null, null, null);
      RechargeFragment.this.otherTab.setCompoundDrawables(RechargeFragment.this.drawables[0], null, null, null);
      MyMobileFragment.setSize(RechargeFragment.this.numberIcon, ScreenDimens.scaleTable[42], ScreenDimens.scaleTable[42]);
      RechargeFragment.this.numberIcon.setImageResource(R.drawable.recharge_tel);
      // Each click on this tab attaches a new ContactPickClickListener, which replaces the one set
      // before.
      RechargeFragment.this.numberIcon.setOnClickListener(new ContactPickClickListener(RechargeFragment.this));
      RechargeFragment.this.numberInput.setText("");
      RechargeFragment.this.numberInput.setFocusable(true);
      // In touch mode, requestFocus only succeeds on a view that is focusable in touch mode, so
      // this is set just before requesting focus.
      RechargeFragment.this.numberInput.setFocusableInTouchMode(true);
      RechargeFragment.this.numberInput.requestFocus();
      RechargeFragment.this.passwordInput.setText("");
    }
  }
}
