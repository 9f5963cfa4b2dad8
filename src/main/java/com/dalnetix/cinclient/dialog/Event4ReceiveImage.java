/*
 * Receive callbacks for an image: each numbered package and the thumbnail report either arrival
 * with bytes or failure.
 */
package com.dalnetix.cinclient.dialog;

public interface Event4ReceiveImage {
	void onPackageReceived(ClientImage image, int index, byte[] buf);

	void onPackageReceiveFailed(ClientImage image, int index);
	
	void onThumbReceived(ClientImage image, byte[] buf);

	void onThumbReceiveFailed(ClientImage image);
}
