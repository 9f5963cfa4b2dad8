/*
 * Handles a per-row button that sends a setFhm request through OpenCloseFhmService and changes the
 * button's image at once, without waiting for the reply. The view tag is the row index into
 * owner.list.items. Each click puts a new ValueEntity in owner.bindings before building the
 * service with it.
 */
package com.raldara.ms.ui.business;

import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.ValueEntity;
import com.raldara.ms.ui.request.OpenCloseFhmService;

final class AuxiliaryNumberToggleListener implements View.OnClickListener {
    final AuxNumToggleListener listener;

    AuxiliaryNumberToggleListener(AuxNumToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        FlowUsage usage = (FlowUsage) this.listener.owner.list.items.get(((Integer) v.getTag()).intValue());
        this.listener.owner.bindings = new ValueEntity();
        OpenCloseFhmService service = new OpenCloseFhmService(this.listener.owner.context, this.listener.owner.bindings, this.listener.owner.listener);
        // A total of 1 sends 2 and shows the off image, a total of 2 sends 1 and shows the on
        // image, and any other total sends nothing and shows the off image.
        if (usage.total == 1) {
            service.setFhm(usage.name, 2);
        } else if (usage.total == 2) {
            service.setFhm(usage.name, 1);
        }
        if (usage.total == 1) {
            v.setBackgroundResource(R.drawable.business_auxi_num_turn_off);
        } else if (usage.total == 2) {
            v.setBackgroundResource(R.drawable.business_auxi_num_turn_on);
        } else {
            v.setBackgroundResource(R.drawable.business_auxi_num_turn_off);
        }
        // When owner.hidden is set, a short toast shows the tapped index, for example "button3"
        // for tag 3.
        if (this.listener.owner.hidden) {
            Toast.makeText(this.listener.owner.context, "button" + Integer.toString(((Integer) v.getTag()).intValue()), Toast.LENGTH_SHORT).show();
        }
    }
}
