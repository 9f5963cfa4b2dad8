/*
 * Holds one OfferIdInfoEntity and, on any click, passes that entity to the list activity's
 * onEntityClick, whichever view was clicked.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.entity.new5.OfferIdInfoEntity;

final class SubTypeOfferClickListener implements android.view.View.OnClickListener {

	final SubTypeInfoEntityListActivity activity;
	final OfferIdInfoEntity entity;
	
	@Override
	public void onClick(View v) {
		activity.onEntityClick(entity);
	}

	SubTypeOfferClickListener(SubTypeInfoEntityListActivity listActivity, OfferIdInfoEntity offer) {
		activity = listActivity;
		entity = offer;
	}
}
