/*
 * Operations for selecting all, none or the inverse of the listed contacts.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.util.SparseBooleanArray;

public interface ContactsMassSelection {

	public void selectInverse();

	public void selectAll();

	public void selectNone();

	public SparseBooleanArray getSelectionStates();
}
