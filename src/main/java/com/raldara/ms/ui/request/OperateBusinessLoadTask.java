/*
 * Runnable that serves an OperateBusinessTask according to operateType. Type 0 uses the cache when
 * present and otherwise the network. Type 2 uses only the cache. Type 3 shows the cache and then
 * always asks the network. Any other value goes straight to the network. The owner's pending field
 * is 1 while cached content is delivered and 0 before a network request.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;

final class OperateBusinessLoadTask implements Runnable {
	OperateBusinessLoadTask(OperateBusinessTask owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	public void run() {
		String content = "";
		FileLogger.info("test","requestType=" + this.owner.operateEntity.actionCode
				 + ",key=" + this.owner.serviceKey
				+ "mFlash=" + this.owner.operateType);
		// The cache is read only for types 0, 2 and 3; for any other type content stays empty.
		if (this.owner.operateType == 0 || this.owner.operateType == 2 || this.owner.operateType == 3) {
			 content = DataCache.get(this.owner.context).getAsString(this.owner.serviceKey);
		}
		if (this.owner.operateType == 2) {
			// With type 2 and no cached content, nothing is delivered and no request is made.
			if (content != null && !content.equals("")) {
				this.owner.pending = 1;
				ByteArrayInputStream bais = new ByteArrayInputStream(
						content.getBytes());
				this.owner.readCachedBusiness(bais);
			}
		} else if (this.owner.operateType == 3) {
			// cached data is shown first, then the network request still runs
			if (content != null && !content.equals("")) {
				this.owner.pending = 1;
				ByteArrayInputStream bais = new ByteArrayInputStream(
						content.getBytes());
				this.owner.readCachedBusiness(bais);
			}
			this.owner.pending = 0;
			new HttpService(this.owner).doGet(this.url);
		} else if (this.owner.operateType == 0) { // 先取上一次缓存数据，如果没有数据，去网络拿
			if (content != null && !content.equals("")) {
				this.owner.pending = 1;
				ByteArrayInputStream bais = new ByteArrayInputStream(
						content.getBytes());
				// Type 0 passes cached text to onData, the same path as a network reply, while
				// types 2 and 3 use readCachedBusiness.
				this.owner.onData(bais);
			}else {
				this.owner.pending = 0;
				new HttpService(this.owner).doGet(this.url);
			}
		} else {
			this.owner.pending = 0;
			new HttpService(this.owner).doGet(this.url);
		}

	}

	final OperateBusinessTask owner;
	final String url;
}
