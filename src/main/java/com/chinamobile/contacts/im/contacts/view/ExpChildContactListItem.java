/*
 * A row view for one child contact of an expandable contact list, showing the name, first address,
 * photo and a checkbox. bind stores the contact and the owning ExpandableContactListView, then
 * fills the views. The checkbox mirrors and writes that view's selection map, keyed by raw id, and
 * reports each change to its event listener. Views are looked up in onFinishInflate, so bind has
 * to run after inflation.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;

public class ExpChildContactListItem extends LinearLayout {


    private CheckBox checkBox;
    SimpleContact mContact;
    int mPosition;

    ExpandableContactListView mExpContactsView;
    private TextView mTextNumber;
    private TextView nameTextView;
    private ImageView mIconView;
    private int groupId;
    /**
     * Checking stores true and unchecking deletes the key, so the map holds only selected ids; the
     * listener then receives the row's local position, not a flat list position.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mExpContactsView.getSelectionStates().put((int) mContact.getRawId(), isChecked);
            } else {
                mExpContactsView.getSelectionStates().delete((int) mContact.getRawId());
            }

            if (mExpContactsView.mEventListener != null) {
                mExpContactsView.mEventListener.onContactItemSelected(mPosition,
                        mExpContactsView.getSelectionStates(), ExpChildContactListItem.this);
            }
        }
    };

    public ExpChildContactListItem(Context context) {
        super(context);
    }

    public ExpChildContactListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the first address's value, with a suffix appended when the contact has more than one
     * address; when there is no first address, the text is cleared.
     */
    private void displayAddress() {
        StringBuilder builder = null;

        if (mContact.getAddress(0) != null) {
            builder = new StringBuilder();
            builder.append(mContact.getAddress(0).getValue());

            if (mContact.getAddressCount() > 1) {
                builder.append(" 多号码");
            }
        }

        if (builder != null) {
            mTextNumber.setText(builder.toString());
        } else {
            mTextNumber.setText(null);
        }
    }

    private void displayCheckBox() {
        // The listener is attached before setChecked, so setChecked fires it whenever a recycled
        // checkbox's state differs, writing the same value back and reporting
        // onContactItemSelected.
        checkBox.setOnCheckedChangeListener(mCheckListener);
        // A raw id missing from the map reads as false, so the box shows unchecked.
        boolean isChecked = mExpContactsView.getSelectionStates().get(
                (int) mContact.getRawId());
        checkBox.setChecked(isChecked);
    }

    private void displayContactPhoto() {
        // SIM contacts get a fixed icon; all others are loaded by raw id through the shared photo
        // loader.
        if (mContact.getAccountType() != null
                && mContact.getAccountType().equals("ACCOUNT_SIM_CONTACT")) {
            mIconView.setImageResource(R.drawable.sim_contact_icon);
        } else {
            ContactPhotoLoader.getInstance().loadPhoto(mIconView, mContact.getRawId(), true);
        }
    }


    private void displayData() {
        displayName();
        displayAddress();
        displayContactPhoto();
        displayCheckBox();
    }

    private void displayName() {
        nameTextView.setText(mContact.getName());
    }

    public void bind(SimpleContact contact, int groupId, int localPosition, ExpandableContactListView expContactsView) {
        this.mPosition = localPosition;

        this.mContact = contact;
        this.groupId = groupId;
        mExpContactsView = expContactsView;
        displayData();
    }

    public void clickCheckBox() {
        // performClick toggles the box and so runs mCheckListener before the adapter redraws.
        checkBox.performClick();
        mExpContactsView.getExpandableAdapter().notifyDataSetChanged();
    }

    protected void initView() {
        mTextNumber = (TextView) findViewById(R.id.contact_number);
        nameTextView = (TextView) findViewById(R.id.contact_name);
        mIconView = (ImageView) findViewById(R.id.contact_icon);
        checkBox = (CheckBox) findViewById(R.id.contact_check);
        // Forces the checkbox visible whatever the layout declares.
        checkBox.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }
}
