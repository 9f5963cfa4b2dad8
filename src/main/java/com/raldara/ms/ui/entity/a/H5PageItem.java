/*
 * After base reporting, logs the item's url and title and opens the url with the inherited
 * openWebPage.
 */
package com.raldara.ms.ui.entity.a;

import android.view.View;

import com.raldara.ms.ui.util.FileLogger;

public class H5PageItem extends OperateDataBaseEntity {
    @Override
    public void onClick(View v) {
        super.onClick(v);
        FileLogger.debug("tagdd", "进入H5  url==" + url + " title==" + title);
        openWebPage(v);
    }
}
