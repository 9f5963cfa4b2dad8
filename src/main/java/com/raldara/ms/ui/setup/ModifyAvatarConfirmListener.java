/*
 * Saves the chosen avatar index under a key built from the user's misdn. It then returns the index
 * to the caller with result code 401 and closes the avatar screen.
 */
package com.raldara.ms.ui.setup;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.UserPrefs;

final class ModifyAvatarConfirmListener implements View.OnClickListener
{
	final ModifyAvatarButtonListener owner;
	ModifyAvatarConfirmListener(ModifyAvatarButtonListener owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		// Because the key includes misdn, each user number keeps its own avatar choice.
		UserPrefs.putInt(owner.activity, "ModifyAvatarActivity"+ BjApplication.userInfo.misdn ,
				owner.activity.selectedIndex);
		Intent intent=new Intent();
		intent.putExtra("avaterPosition", owner.activity.selectedIndex);//传递给选中的序列
		owner.activity.setResult(401, intent);
		owner.activity.finish();
	}
}
