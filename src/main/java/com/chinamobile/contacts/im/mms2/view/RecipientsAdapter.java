package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Suggestions for the recipients editor, one number a row.
 */
public class RecipientsAdapter extends ArrayAdapter<String> {

    public RecipientsAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }
}
