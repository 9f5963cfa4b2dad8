/*
 * A click calls startLoad on the outer object of the LifeServiceMessageHandler passed in.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener
{

    final LifeServiceMessageHandler owner;

    RefreshClickListener(LifeServiceMessageHandler handler)
    {
        owner = handler;
    }

    public void onClick(View view)
    {
        owner.outer.startLoad();
    }
}
