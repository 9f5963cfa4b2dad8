/*
 * Handles a tap on a row of the line-type list: the tapped row's map gives an id under idKey,
 * parsed into the activity's chargeType, and a label under textKey, shown in lineTypeText.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

final class BroadItemSelectListener implements android.widget.AdapterView.OnItemClickListener {

	BroadItemSelectListener(MyBroadBizQueryActivity myBroadBizQueryActivity, ArrayList arraylist) {
		activity = myBroadBizQueryActivity;
		namelist = arraylist;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Position i indexes namelist directly; a non-numeric id makes parseInt throw
		// NumberFormatException.
		activity.chargeType = Integer.parseInt(((String) ((HashMap) namelist.get(i)).get(activity.idKey)).toString());
		activity.lineTypeText.setText((CharSequence) ((HashMap) namelist.get(i)).get(activity.textKey));
	}

	final MyBroadBizQueryActivity activity;
	final ArrayList namelist;
}
