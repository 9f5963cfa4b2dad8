/*
 * Handles a pick from the contact number list. It stores the chosen entry's "number" value as
 * contactNumber, fills the phone field with contactName, and puts the cursor at the end of that
 * text, capped at 11.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

final class NumberItemClickListener implements AdapterView.OnItemClickListener {

	final AndFamilyAddVActivity activity;
	final ArrayList entries;
	
	@Override
	public void onItemClick(AdapterView parent, View v, int index, long id) {
		activity.contactNumber = (String)((HashMap)entries.get(index)).get("number");
		activity.phoneEdit.setText(activity.contactName);
		// Example: a 14-character name gives cursor position 11, and a 7-character name gives 7.
		// contactName must not be null here.
		if(activity.contactName.length() > 11)
			activity.phoneEdit.setSelection(11);
		else
			activity.phoneEdit.setSelection(activity.contactName.length());
	}

	NumberItemClickListener(AndFamilyAddVActivity addActivity, ArrayList list) {
		activity = addActivity;
		entries = list;
	}
}
