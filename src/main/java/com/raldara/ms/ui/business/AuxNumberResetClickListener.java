package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ValueEntity;

/**
 * Replaces the shared value entity with a new, empty one.
 */
final class AuxNumberResetClickListener implements View.OnClickListener {
	final AuxNumberAddMessageHandler holder;

	AuxNumberResetClickListener(AuxNumberAddMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Holders of the old entity keep it; only later reads of the shared field see the new one.
		BjApplication.valueEntity = new ValueEntity();
	}

}
