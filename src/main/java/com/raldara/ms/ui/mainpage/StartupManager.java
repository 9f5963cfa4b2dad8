/*
 * Runs startup work on a background thread: after a two-second pause it fetches the start image,
 * then requests the share template and the configuration. The image comes from the download cache
 * when the URL saved under "logo_startimg_url" equals the configured one. Otherwise a fresh
 * download goes through a StartImageUrlObserver.
 */
package com.raldara.ms.ui.mainpage;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.openshare.download.DownloadNotifier;
import com.raldara.ms.ui.request.TempletService;
import com.raldara.ms.ui.request.CachedTempletService;
import com.raldara.ms.ui.util.FileLogger;

public class StartupManager {
	
	
	private final String className = getClass().getSimpleName();
	Context context = null;
	private StartupThread startupThread = null;


	public StartupManager(Context context){
		this.context = context;
	}

	public void start(){
		// Each call creates and starts a new thread.
		startupThread = new StartupThread();
		startupThread.start();
	}

	/**
<p>主题		加载logo</p>
	 */
	private void loadStartImage(){
		String startImageurl 	 = BjApplication.startConfig.startImageUrl;
		FileLogger.info("startimg", startImageurl);
		String path = context.getSharedPreferences("logo_startimg_url", Context.MODE_PRIVATE).getString("logo_startimg_url", null);
		try {
				FileLogger.info("startimg", "获取启动logo图片  startImageurl="+path);
				//加载图片
				if(path != null && path.equals(startImageurl)) {
					DownloadManager.downloadCached(startImageurl, new DownloadNotifier(), true);
				} else {
					DownloadManager.download(startImageurl, new StartImageUrlObserver(this, startImageurl));
				}

		} catch (Exception e) {

			e.printStackTrace();
		}		


	}


	/**
<p>主题		启动加载数据</p>
	 */
	private void loadStartupData(){
		// Both requests start one after the other, and each reports to its own listener built with
		// this manager.
		new CachedTempletService(context, BjApplication.bsSingleton,
				new ShareTempletLoadListener(this)).requestTemplet(0);	
		new TempletService(context, BjApplication.getBsSingleton(),
				new ConfigLoadListener(this)).load();
		
	}

	private class StartupThread extends Thread{
		
		@Override
		public void run(){
			super.run();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return ;
			}
			loadStartImage();
			loadStartupData();
		}
	}
}
