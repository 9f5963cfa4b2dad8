/*
 * Opens the package detail screen for a tapped item after the base click reporting, passing
 * everything as intent extras.
 */
package com.raldara.ms.ui.entity.a;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.util.FileLogger;

public class ComboDetailItem extends OperateDataBaseEntity {
    @Override
    public void onClick(View v) {
        super.onClick(v);
        FileLogger.debug("tagdd", "进入套餐详情");
        Context context = v.getContext();

        Intent intent = new Intent(context, PackagesDetailActivity.class);
        // Fixed values 3 for packType and 2 for servtype go along with this item's code, detail
        // url and its order, cancel, change and resubscribe flags.
        intent.putExtra("packType", 3);
        intent.putExtra("bizcode", bizCode);
        intent.putExtra("detailurl", detailUrl);
        intent.putExtra("isorder", isOrder);
        intent.putExtra("iscancel", isCancel);
        intent.putExtra("ischange", isChange);
        intent.putExtra("servtype", 2);
        intent.putExtra("isresub", isResub);
        context.startActivity(intent);
    }
}
