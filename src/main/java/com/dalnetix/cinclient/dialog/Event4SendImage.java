/*
 * Send callbacks for an image, with a success and failure pair each for the index, the thumbnail
 * and every numbered package, plus picture-verification and over-quota failures that hand back the
 * image.
 */
package com.dalnetix.cinclient.dialog;

public interface Event4SendImage {
	void onSendIndexOK(ClientImage image);
	void onSendIndexFailed(ClientImage image);
	void onSendThumbOK(ClientImage image);
	void onSendThumbFailed(ClientImage image);
	void onSendPackageOK(ClientImage image,int index);
	void onSendPackageFailed(ClientImage image,int index);
    void onSendImageFailedNeedPicVerify(ClientImage image);
    void onSendImageFailedOverQuota(ClientImage image);
}
