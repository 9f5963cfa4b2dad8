/*
 * Receives AOI SDK callbacks and passes registration results, post replies and pushed data to the
 * AOEServiceHelper obtained from this callback and the context stored at construction. Pushed data
 * is also rebroadcast to receivers inside the app's own package.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cmcc.aoe.sdk.AoiCallback;

/**
 * AOI callback <br/>
 * Implement this class to receive data from AOI.
 * <p/>
 * 
 * @see AoiCallback
 * 
 */
public class AOECallback extends AoiCallback{
    private Context mContext;
    
    public AOECallback(Context ctx) {
        mContext = ctx;
    }
    
    @Override
    public void onInit(int statusCode, String statusMsg) {
        // The helper is looked up again on every callback, always with this same callback object.
        AOEServiceHelper.getInstance(mContext,this).onRegister(statusCode,
                statusMsg);
    }

    /**
     * Unregister results are ignored.
     */
    @Override
    public void onUnregister(int statusCode) {

    }

    @Override
    public void onPostData(int statusCode, byte[] statusMsg) {
        AOEServiceHelper.getInstance(mContext,this).onPostData(statusCode,
                statusMsg);
    }

    @Override
    public void onNotifyData(int statusCode, byte[] statusMsg) {
        AOEServiceHelper.getInstance(mContext,this).onNotifyData(statusCode, statusMsg);
        Log.i("Caiyun", "onAoeNotifyData");
        
        // Forwarding happens before the broadcast, so the helper sees the data first; the raw
        // status code and bytes travel as resultCode and resultMsg extras.
        Intent  broadcastIntent = new Intent("com.aoe.AOESERVICE.NotifyData");
        // Restricting the intent to this package keeps the pushed bytes away from receivers in
        // other apps.
        broadcastIntent.setPackage(mContext.getPackageName());
        broadcastIntent.putExtra("resultCode", statusCode);
        broadcastIntent.putExtra("resultMsg", statusMsg);
        mContext.sendBroadcast(broadcastIntent);
    }

	/**
	 * No-op: the only context used is the one given to the constructor.
	 */
	@Override
	public void setContext(Context context) {
		
	}
}
