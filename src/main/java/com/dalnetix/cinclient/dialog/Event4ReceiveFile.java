/*
 * Receive callbacks for a file: each numbered package and the thumbnail report either arrival with
 * bytes or failure.
 */
package com.dalnetix.cinclient.dialog;

public interface Event4ReceiveFile {
	void onPackageReceived(ClientFile file, int index, byte[] buf);

	void onPackageReceiveFailed(ClientFile file, int index);
	void onThumbReceiveOk(ClientFile file, byte[] buf);

	void onThumbReceiveFailed(ClientFile file);
}
