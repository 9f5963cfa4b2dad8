/*
 * Forwards a click on a channel icon to its owner's callback with the owner's channel, and does
 * nothing when no callback is set.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	final ChannelIconView owner;

	ItemClickListener(ChannelIconView channelIcon) {
		owner = channelIcon;
	}

	@Override 
	public void onClick(View view) {
		// The callback is read at click time, so one set after construction still receives taps.
		if (owner.callback != null) {
			owner.callback.onEntryOpen(owner.channel);
		}
	}
}
