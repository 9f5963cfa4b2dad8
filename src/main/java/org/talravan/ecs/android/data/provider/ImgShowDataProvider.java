/*
 * Downloads a list of image URLs one after another with HTTP GET on a worker thread. It hands the
 * bytes to a listener, wrapped in a new GetImgsResponse, through a Handler on the calling thread.
 * getImage opens each connection and readStream copies its body into a byte array. The current
 * stream and connection live in static fields shared by every instance and thread, and each
 * getImage call first closes whatever they hold.
 */
package org.talravan.ecs.android.data.provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.talravan.dev.framework.android.core.ThreadManager;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.ws.dto.GetImgsResponse;

public class ImgShowDataProvider extends DataProvider
{
	public static String DATA_KEY_IMG_SHOW = "imgShow";

	private Activity activity;
	
	private GetImgsResponse getImgsResponse;	
	/**
	 * Set from the last getImg call; the download loop counts with its own local kk.
	 */
	public static int kk=0;
	public static InputStream in=null;
	public static  HttpURLConnection httpURLconnection=null;
	
	public ImgShowDataProvider(Activity activity)
	{
		this.activity = activity;
	}

	public void getImg(final String[] imagePaths,final int kk, final IDataListener<GetImgsResponse> eventCallback)
	{
		ImgShowDataProvider.kk=kk;
		Handler h = new Handler()
		{
			public void handleMessage(Message msg)
			{
				eventCallback.onDataResponse(DATA_KEY_IMG_SHOW, msg.what, getImgsResponse);
				super.handleMessage(msg);
			}
		};

		Thread t = new Thread()
		{
			public void run()
			{
				Looper.prepare();
				try
				{
					getImgsResponse = new GetImgsResponse();
					List<byte[]> imgShowDataList=new ArrayList<byte[]>();
					// Images are fetched in order; the first null result posts RESULT_CODE_FAIL
					// and ends the thread, so the listener gets a response whose list was never
					// set.
					for(int kk=0;kk < imagePaths.length;kk++){
						Log.d("imgShowData kk:",kk+"");
						byte[] imgShowData = getImage(imagePaths[kk]);
						if(imgShowData==null){
							h.obtainMessage(RESULT_CODE_FAIL).sendToTarget();
							return;
						}
						imgShowDataList.add(imgShowData);
					}
					getImgsResponse.setImgShowDataList(imgShowDataList);
					
					if(getImgsResponse != null)
					{
						h.obtainMessage(RESULT_CODE_SUCCESS).sendToTarget();
					}
					else
					{
						h.obtainMessage(RESULT_CODE_FAIL).sendToTarget();
					}
				} catch (Exception e)
				{
					Log.d(TAG, e.getMessage(), e);
					h.obtainMessage(RESULT_CODE_FAIL).sendToTarget();
				}
				finally
				{
					ThreadManager.unregister(this);
				}
			}
		};
		t.start();
		ThreadManager.register(t);
	}
    /**
	 * 通过url从网络读取一张图片，并返回此图片的字节数组
	 * 获取失败时返回null
	 */
	public  byte[] getImage(String path) throws Exception {
		
		// Closing the previous stream and connection first also covers one left open by a non-200
		// return; on the first call both are null, and the NullPointerException is caught and
		// ignored.
		try {
			in.close();
		} catch (Exception e) {
		}
		try {
			httpURLconnection.disconnect();
		} catch (Exception e) {
		}
		byte[] result;
		try
		{
			URL url = new URL(path);	
			httpURLconnection = (HttpURLConnection) url.openConnection();
			httpURLconnection.setRequestMethod("GET");//设置请求方法为 GET
			httpURLconnection.setReadTimeout(20000);// 设置读取超时
			int code = httpURLconnection.getResponseCode();
			// Any status other than 200, e.g. 404 or 500, gives null.
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
				
			in = httpURLconnection.getInputStream();
			//需要返回byte数组，而不是直接返回输入流
			result = readStream(in);
		}
		catch(Exception e)
		{
			try {
				in.close();
			} catch (Exception e1) {
			}
			try {
				httpURLconnection.disconnect();
			} catch (Exception e1) {
			}
			return null;
		}
		
		try {
			in.close();
		} catch (Exception e) {
		}
		try {
			httpURLconnection.disconnect();
		} catch (Exception e) {
		}
		return result;
	}
	
	
	

	/**
	 * Copies the stream in chunks of up to 1024 bytes until read returns -1, e.g. a 2500-byte body
	 * might arrive as 1024, 1024 and 452. It closes both streams before returning, which
	 * toByteArray still allows.
	 */
	public  byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len = in.read(buffer)) != -1){
			outputStream.write(buffer, 0, len);
		}
		
		try {
			outputStream.close();
		} catch (Exception e) {
		}
		try {
			in.close();
		} catch (Exception e) {
		}
		return outputStream.toByteArray();
		
	}
	
}
