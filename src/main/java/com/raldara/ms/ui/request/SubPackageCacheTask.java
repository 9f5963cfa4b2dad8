package com.raldara.ms.ui.request;

import com.raldara.ms.ui.util.FileLogger;

import java.io.ByteArrayInputStream;

import org.b.a.a;

final class SubPackageCacheTask implements Runnable {
	final MySubPackageRequest request;
	final boolean requestOnMiss;

	SubPackageCacheTask(MySubPackageRequest request, boolean requestOnMiss) {
		this.request = request;
		this.requestOnMiss = requestOnMiss;
	}

	@Override
	public void run() {
		String str = a.a(this.request.activity).a(
				this.request.serviceName);
		if ((str != null) && (str.length() != 0)) {
			// httpClient is null only on cache replay, which marks the data as cached.
			this.request.httpClient = null;
			ByteArrayInputStream stream = new ByteArrayInputStream(
					str.getBytes());
			this.request.onData(stream);
		} else if (this.requestOnMiss) {
			this.request.httpClient = new HttpService(this.request);
			// 缓存未命中,进行网络请求
			FileLogger.info("mySubPackage", this.request.path);
			FileLogger.info("mySubPackage",
							"the Url is:" + this.request.path);
			this.request.httpClient.doGet(this.request.path);
		}
	}
}
