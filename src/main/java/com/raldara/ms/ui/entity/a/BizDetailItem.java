/*
 * Opens the business processing screen for a tapped item after the base click reporting, and hands
 * the item's data over through static shared state rather than intent extras.
 */
package com.raldara.ms.ui.entity.a;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.service.MyBizProcActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

public class BizDetailItem extends OperateDataBaseEntity {
    @Override
    public void onClick(View v) {

        super.onClick(v);
        FileLogger.debug("tagdd", "进入业务详情");
        Context context = v.getContext();

        // Clears remark so a value left by an earlier item is not carried over; the other shared
        // fields are overwritten from this item.
        AppState.BizState.remark = "";
        AppState.BizState.pageKey = pageKey;
        AppState.BizState.bizCode = bizCode;
        AppState.BizState.detailUrl = detailUrl;
        AppState.BizState.sort = sort;
        AppState.BizState.isOrder = isOrder;

        context.startActivity(new Intent(context,
                MyBizProcActivity.class));


    }
}
