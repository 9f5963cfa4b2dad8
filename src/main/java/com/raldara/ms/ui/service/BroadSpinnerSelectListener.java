/*
 * Handles a tap on a bandwidth list row: the row's map gives an id under idKey, parsed into the
 * activity's rateType, and a label under textKey, shown in bandwidthText.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

final class BroadSpinnerSelectListener implements android.widget.AdapterView.OnItemClickListener {

    BroadSpinnerSelectListener(MyBroadBizQueryActivity myBroadBizQueryActivity, ArrayList arraylist) {
        activity = myBroadBizQueryActivity;
        bandWidthlist = arraylist;
    }

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Position i indexes bandWidthlist directly; a non-numeric id makes parseInt throw
		// NumberFormatException.
		activity.rateType = Integer.parseInt(((String) ((HashMap) bandWidthlist.get(i)).get(activity.idKey)).toString());
		activity.bandwidthText.setText((CharSequence) ((HashMap) bandWidthlist.get(i)).get(activity.textKey));
	}

	final MyBroadBizQueryActivity activity;
	final ArrayList bandWidthlist;
}
