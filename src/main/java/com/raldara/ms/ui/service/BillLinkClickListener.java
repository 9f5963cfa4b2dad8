package com.raldara.ms.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;

final class BillLinkClickListener implements View.OnClickListener {

    final MyTheBillActivity activity;

    BillLinkClickListener(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reports code512712 on every click, even when there is no link to open.
        BjApplication.sendMessageAlt(ProductCodes.code512712);

        // Opens something only for a non-null link with a non-empty url. A url of one to four
        // characters cannot carry the prefix and opens inside WebActivity.
        if (activity.billData.link != null
                && !TextUtils.isEmpty(activity.billData.link.url)) {
            // a "[SYS]" prefix opens the rest of the address in the system handler
            if (activity.billData.link.url.length() >= 5
                    && activity.billData.link.url.substring(0, 5).toUpperCase().equals("[SYS]")) {
                Intent intent;
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The prefix check ignores case, so "[sys]" also matches. The five prefix
                // characters are dropped before parsing.
                intent.setData(Uri.parse(activity.billData.link.url.substring(5)));
                view.getContext().startActivity(intent);
            } else {
                // Any other url opens inside WebActivity, using the link title.
                Intent intent2 = new Intent(view.getContext(), WebActivity.class);
                intent2.putExtra("title", activity.billData.link.title);
                intent2.putExtra("url", activity.billData.link.url);
                activity.startActivity(intent2);
            }

        }
    }
}
