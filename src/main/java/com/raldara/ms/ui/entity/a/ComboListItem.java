/*
 * Opens the full subscription list for a tapped item after the base click reporting.
 */
package com.raldara.ms.ui.entity.a;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.service.MyBizAllSubActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

public class ComboListItem extends OperateDataBaseEntity {
    @Override
    public void onClick(View v) {
        super.onClick(v);
        FileLogger.debug("tagdd", "进入套餐列表");

        // The screen title travels through shared static state, while the url and IntoType 1
        // travel as extras.
        AppState.ShareState.title = title;
        Intent intent = new Intent(v.getContext(), MyBizAllSubActivity.class);
        intent.putExtra("IntoType", 1);
        intent.putExtra("url", url);
        v.getContext().startActivity(intent);
    }
}
