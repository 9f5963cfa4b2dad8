/*
 * Supplies a posting delay of zero for every constraint, so filtering is never postponed.
 */
package com.chinamobile.contacts.im.call.adapter;

public class CallFilterDelay implements Filter.Delayer{

    @Override
    public long getPostingDelay(CharSequence constraint) {
        
        return 0;
    }

}
