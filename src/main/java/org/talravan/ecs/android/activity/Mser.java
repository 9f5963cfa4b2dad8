package org.talravan.ecs.android.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the floating shopping-cart window (TableShowView) while the chat runs; ChatActivity starts
 * it and stops it on leaving.
 */
public class Mser extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		new TableShowView(this).showFloatingCart();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
