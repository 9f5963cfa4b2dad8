/*
 * Receives connection events and results from CinDownloaderWithAuth. Each file result is tagged
 * with its token, and each failure carries the response body text, which may be null.
 */
package com.dalnetix.cinclient;

public interface ICinDownloaderWithAuthCallback {
    public void onConnected();

    public void onConnectFailed();

    public void onDisconnected();

    /**
     * Image width and height are -1 when the index omits them.
     */
    public void onGetInfoOk(String fileToken, int fileSize,
                            byte imageTypeValue, int imageWidth, int imageHeight);

    public void onGetInfoFailed(String fileToken, String err);

    public void onPackageReceived(String fileToken, int index, byte[] data);

    public void onPackageReceivedFailed(String fileToken, int index, String err);

    public void onChallengeOk(byte[] credentialWithRandomKey);

    public void onChallengeFailed(String err);

    public void onAuthenticateOk();

    public void onAuthenticateFailed(String err);

}
