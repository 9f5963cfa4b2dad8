/*
 * Delivers the outcome of a file-picking or camera activity to a waiting web callback. onResult
 * takes a Uri from the returned intent, or falls back to the camera output file when the result is
 * OK without an intent. It then hands that Uri to the single-value callback, or hands a resolved
 * path array to the array callback.
 */
package com.raldara.ms.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.aspire.util.AspLog;
import com.raldara.ms.ui.util.CommonUtils;

import java.io.File;

public class UploadHandler {
    /**
     * When both callbacks are set, only this one receives the result; uploadArrayCallback is then
     * ignored.
     */
    private ValueCallback uploadCallback;
    private ValueCallback uploadArrayCallback;
    /**
     * Read only for an OK result with a null intent; File's constructor throws on null, outside
     * the try.
     */
    private String cameraFilePath;
    private boolean resultPosted;
    private boolean pendingCancel;
    private Activity activity;

    public UploadHandler(Activity activity, ValueCallback uploadCallback,
            ValueCallback uploadArrayCallback, String cameraFilePath) {
        this.activity = activity;
        this.uploadCallback = uploadCallback;
        this.uploadArrayCallback = uploadArrayCallback;
        this.cameraFilePath = cameraFilePath;
    }

    public void onResult(int resultCode, Intent intent) {
        // A cancel while pendingCancel is set only clears the flag: neither callback is notified
        // and resultPosted stays unchanged.
        if (resultCode == Activity.RESULT_CANCELED && pendingCancel) {
            pendingCancel = false;
            return;
        }
        // Only RESULT_OK with an intent yields data; any other code gives null.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                : intent.getData();
        // no data returned: the camera may have written the file directly
        if (result == null && intent == null
                && resultCode == Activity.RESULT_OK) {
            File cameraFile = new File(cameraFilePath);
            if (cameraFile.exists()) {
                result = Uri.fromFile(cameraFile);
                // Asks the media scanner to index the captured file.
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            }
        }
        AspLog.i("UploadHandler", "UploadHandler onResult result=" + result);
        try {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
            } else if (uploadArrayCallback != null) {
                if (result != null) {
                    // The array callback gets a path string, not a Uri; an unresolvable Uri
                    // delivers null.
                    String path = CommonUtils.getPath(activity, result);
                    AspLog.i("UploadHandler", "UploadHandler onResult path="
                            + path);
                    if (path != null) {
                        uploadArrayCallback.onReceiveValue(new String[] { path });
                    } else {
                        uploadArrayCallback.onReceiveValue(null);
                    }
                } else {
                    uploadArrayCallback.onReceiveValue(null);
                }

            }
        } catch (Exception exception) {
            // Callback or path failures are logged and swallowed, so the flags below still update.
            AspLog.e("UploadHandler", "onResult->call onReceiver errof,reason="
                    + exception);
        }
        resultPosted = true;
        pendingCancel = false;
    }
}
