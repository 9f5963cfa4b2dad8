/*
 * Opens WebActivity titled "我的星级" on the address that BjApplication.urlConfig returns for entry
 * 33.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;

final class CurrentBillStarLevelClickListener implements View.OnClickListener {

    final CurrentBillFragment fragment;

    CurrentBillStarLevelClickListener(CurrentBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	Intent intent2 = new Intent(fragment.getActivity(), WebActivity.class);
        intent2.putExtra("title", "我的星级");
        // The url is looked up again on every click rather than kept.
        intent2.putExtra("url", BjApplication.urlConfig.urlFor(33));
        fragment.startActivity(intent2);
    }
}
