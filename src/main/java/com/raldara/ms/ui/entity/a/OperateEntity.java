/*
 * Title entity whose tap rebinds the view to the listener stored first in items; that listener is
 * not called now, only on later taps.
 */
package com.raldara.ms.ui.entity.a;

import android.view.View;

import com.raldara.ms.ui.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class OperateEntity extends OperateBaseEntity {
    public String key;
    public int index;
    public int count;
    public int status = -1;
    public boolean enabled = false;
    public int actionCode = -1;
    public int sequence = -1;
    public int priority = -1;
    public boolean checked2 = false;
    public List<Object> items = new ArrayList<Object>();

    @Override
    public void onClick(View v) {
        FileLogger.debug("OperateEntity", "此处是标题的实体点击后的处理的默认解法，可派生 重新onclick");
        // items must hold a View.OnClickListener at index 0, or get or the cast throws.
        View.OnClickListener listener = (View.OnClickListener) items.get(0);

        v.setOnClickListener(listener);

    }
}
