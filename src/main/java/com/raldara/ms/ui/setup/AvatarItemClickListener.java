/*
 * Handles a tap on one of the avatar grid cells. It reports a product code for that position,
 * records the position as the activity's selection, shows the matching avatar in the preview and
 * asks the adapter to redraw.
 */
package com.raldara.ms.ui.setup;

import android.view.View;
import android.widget.AdapterView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class AvatarItemClickListener implements AdapterView.OnItemClickListener
{
	final ModifyAvatarActivity activity;

	AvatarItemClickListener(ModifyAvatarActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Only positions 0 to 7 report a code. Any other position is still selected below, but
			// nothing is reported for it.
			if(position ==0){
				BjApplication.sendMessageAlt(ProductCodes.code511810);
			}else if(position ==1){
				BjApplication.sendMessageAlt(ProductCodes.code511811);
			}else if(position ==2){
				BjApplication.sendMessageAlt(ProductCodes.code511812);
			}else if(position ==3){
				BjApplication.sendMessageAlt(ProductCodes.code511813);
			}else if(position ==4){
				BjApplication.sendMessageAlt(ProductCodes.code511814);
			}else if(position ==5){
				BjApplication.sendMessageAlt(ProductCodes.code511815);
			}else if(position ==6){
				BjApplication.sendMessageAlt(ProductCodes.code511816);
			}else if(position ==7){
				BjApplication.sendMessageAlt(ProductCodes.code511817);
			}
			// The index is stored first because the image lookup on the next line reads it back.
			// Position must be a valid index into avatarResIds.
			activity.selectedIndex = position;
			activity.replacedAvatar.setImageResource(ModifyAvatarActivity.avatarResIds[activity.selectedIndex]);
			activity.adapter.notifyDataSetChanged();
		}
}
