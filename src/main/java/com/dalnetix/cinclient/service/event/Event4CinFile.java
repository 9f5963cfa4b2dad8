/*
 * Callbacks reporting success or failure when fetching a file's index, its thumbnail and
 * individual numbered packages, with the data on success.
 */
package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.service.CinFile;

public interface Event4CinFile {

	void onGetFileIndexOK(CinFile cinFile);
	
	void onGetFileIndexFailed();
	
	void onGetThumbOk(byte[] thumb);
	
	void onGetThumbFailed();
	
	void onGetPackageFailed(int packageIndex);
	
	void onGetPackageOK(int packageIndex, byte[] packageData);
}
