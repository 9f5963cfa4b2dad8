/*
 * Dialog subclass that only passes the peer id and event on to CinDialog.
 */
package com.dalnetix.cinclient.dialog;

public class CinFetionDialog extends CinDialog {

    public CinFetionDialog(long peerId,  Event4Dialog event){
        super(peerId,event);
    }

}
