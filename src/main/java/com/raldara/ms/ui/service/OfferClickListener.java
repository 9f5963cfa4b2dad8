/*
 * Click listener bound to one OfferIdInfoEntity when it is built; every click hands that same
 * offer to PackOrBusListActivity.onOfferClicked.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.entity.new5.OfferIdInfoEntity;

final class OfferClickListener implements View.OnClickListener {

	final PackOrBusListActivity activity;
	final OfferIdInfoEntity offer;

	OfferClickListener(PackOrBusListActivity activity, OfferIdInfoEntity offer) {
		this.activity = activity;
		this.offer = offer;
	}

	@Override
	public void onClick(View view) {
        activity.onOfferClicked(offer);
	}

}
