/*
 * Receives connection events and results from CinDownloader: file info after getFileInfo(), and
 * each package or its failure by index after download().
 */
package com.dalnetix.cinclient;

public interface ICinDownloaderCallback {

    public void onConnected();
    public void onConnectFailed();
    public void onDisconnected();
    
    public void onGetInfoOk(int blockSize, int fileSize, int packageTotalCount);
    public void onGetInfoFailed();
    public void onPackageReceived(int index, byte[] data);
    public void onPackageReceivedFailed(int index);
}
