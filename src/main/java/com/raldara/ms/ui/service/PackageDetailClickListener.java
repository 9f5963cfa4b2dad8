/*
 * Click handler that opens PackagesDetailActivity with packType 2, passing the section's subtitle
 * as "bizcode".
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;

final class PackageDetailClickListener implements View.OnClickListener {
	final ComboSection holder;

	PackageDetailClickListener(ComboSection holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Without a context, the click is ignored.
		if(this.holder.context!=null){

			Intent intent = new Intent(this.holder.context, PackagesDetailActivity.class);
			intent.putExtra("bizcode", this.holder.subtitle);
			intent.putExtra("packType", 2);
			this.holder.context.startActivity(intent);
		}	
	}
}
