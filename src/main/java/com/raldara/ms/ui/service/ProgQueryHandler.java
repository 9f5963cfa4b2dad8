/*
 * Handles the results of MyBroadProgActivity's broadband progress query: message -1 is an error,
 * message 1 is finished. The loading dialog is dismissed before the switch for every message. On
 * success it reads AppState.broadBandInfo. Result 0 with no items shows an alert and clears both
 * inputs. Result 0 with items adds up to three order tables plus a link for more. Any other result
 * shows the remark in a toast.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

final class ProgQueryHandler extends Handler {
final MyBroadProgActivity activity;

ProgQueryHandler(MyBroadProgActivity activity) {
        super();
        this.activity = activity;
        }

public void handleMessage(Message message) {
        // obj is cast for every message, although only message -1 uses it. A non-String obj would
        // throw here.
        String errtext = (String) message.obj;
        DialogUtil.dismissLoading();
        switch (message.what) {
default:
        break;

case -1:
        activity.showMessage(message.arg1, errtext);
        break;

case 1:
        // Only result 0 counts as success; any other value goes to the toast below.
        if (AppState.broadBandInfo.result == 0) {
        if (AppState.broadBandInfo.items.size() == 0) {
        // The alert says no broadband information was found.
        DialogUtil.showAlert(activity, "提示", "未查询到宽带信息", "确定", null, "", null);
        activity.userEdit.setText("");
        activity.phoneEdit.setText("");
        return;
        }
        // Indices 0 to 2 add a table and index 3 adds the link. For example, 5 items give 3 tables
        // and one link, and the item at index 4 is skipped; exactly 3 items give no link.
        for (int i = 0; i < AppState.broadBandInfo.items.size(); i++)
        if (i < 3) {
        // Every item must be a BroadBandItem, or this cast throws.
        com.raldara.ms.ui.entity.BroadBandInfo.BroadBandItem item = (com.raldara.ms.ui.entity.BroadBandInfo.BroadBandItem) AppState.broadBandInfo.items.get(i);
        // preOrderId and opId are turned into text by appending them to an empty StringBuilder;
        // the code fields go through the activity's name helpers.
        View view = activity.getLayoutInflater().inflate(R.layout.broad_progtablelayout, null);
        ((TextView) view.findViewById(R.id.jylsh)).setText((new StringBuilder()).append("").append(item.preOrderId).toString());
        ((TextView) view.findViewById(R.id.yhxm)).setText(item.userName);
        ((TextView) view.findViewById(R.id.lxdh)).setText(item.contactPhone);
        ((TextView) view.findViewById(R.id.lxyx)).setText(item.contactMail);
        ((TextView) view.findViewById(R.id.qtlxfs)).setText(item.otherContact);
        ((TextView) view.findViewById(R.id.khdz)).setText(item.custAddress);
        ((TextView) view.findViewById(R.id.ywbllx)).setText(activity.serviceTypeName(item.busiType));
        ((TextView) view.findViewById(R.id.jfzqllx)).setText(activity.businessTypeName(item.chargeType));
        ((TextView) view.findViewById(R.id.kddw)).setText(activity.speedName(item.rateType));
        ((TextView) view.findViewById(R.id.yyazsj)).setText(item.preDate);
        ((TextView) view.findViewById(R.id.slsj)).setText(item.createDate);
        ((TextView) view.findViewById(R.id.bgsj)).setText(item.doneDate);
        ((TextView) view.findViewById(R.id.czygh)).setText((new StringBuilder()).append("").append(item.opId).toString());
        ((TextView) view.findViewById(R.id.zt)).setText(activity.orderStatusName(item.dealState));
        // Rows are appended to allLayout; this handler does not clear it first.
        activity.allLayout.addView(view);
        } else
        if (i == 3) {
        // The link text reads view more installation orders.
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText("查看更多报装单");
        textView.setTextSize(16F);
        textView.setTextColor(activity.getResources().getColor(R.color.broad_more));
        // The click listener receives this handler, not the activity.
        textView.setOnClickListener(new ProgMoreClickListener(this));
        activity.allLayout.addView(textView);
        }
        return;
        }
        // The remark goes through BjApplication.orDefaultMsg before being shown.
        Toast.makeText(activity, BjApplication.orDefaultMsg(AppState.broadBandInfo.remark), Toast.LENGTH_SHORT).show();
        return;
        }
        }
}
