/*
 * Send callbacks for a file, with a success and failure pair each for the index, the thumbnail and
 * every numbered package, plus picture-verification and over-quota failures that hand back the
 * file.
 */
package com.dalnetix.cinclient.dialog;

public interface Event4SendFile {
    void onSendIndexOK(ClientFile file);
    void onSendIndexFailed(ClientFile file);
	void onSendThumbOK(ClientFile file);
	void onSendThumbFailed(ClientFile file);
	void onSendPackageOK(ClientFile file, int index);
	void onSendPackageFailed(ClientFile file, int index);
    void onSendFileFailedNeedPicVerify(ClientFile file);
    void onSendFileFailedOverQuota(ClientFile file);
}
