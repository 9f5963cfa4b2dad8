/*
 * Background thread that checks whether the app's signature key matches the one recorded in a
 * local file, and otherwise asks the server through SignService, sending at most three requests.
 * run polls a small state machine every 100 ms: state 0 reads the file and state 1 sends requests.
 * The package-visible flags stopped and requestInFlight are the state the loop shares with the
 * helper objects built with this thread.
 */
package com.raldara.ms.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.data.net.SignService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.SdCardFileUtil;
import com.raldara.ms.ui.util.TripleDesUtil;

public class IdentifyThread extends Thread {
	Context context;
	private int state = 0;
	private String tag = "IdentifyThread";

	private String identifyKey;
	boolean requestInFlight;
	String identifyUrl;

	private int requestCount;
	
	public IdentifyThread(Context context) {
		this.context = context;
		requestCount = 0;
		stopped = false;
		requestInFlight = false;
		maxReached = false;
		state = 0;
		identifyKey = BjApplication.getSignatureMd5(this.context);
		// Computed once here, so every retry sends the same value.
		identifyUrl = TripleDesUtil.encryptWithSalt(CommonUtils.currentTimestamp(), identifyKey);
		// Field initializers run before this constructor body, so callback is already set when it
		// is handed over.
		requester = new SignService(this.context,callback);
		
	}

	private SignService requester;
	final Handler handler  = new StartupHandler(this);
	View.OnClickListener clickListener= new HostFinishClickListener(this);
	HttpService.DataListener callback = new LoadStatusListener(this);
	boolean stopped = false;
	boolean maxReached = false; 

	private final String identifyPath = "/bmcc/identify.txt";
	
	@Override
	public void run() {
		super.run();
		while(!stopped){
			switch(state){
			case 0: {
				FileLogger.info(tag, "验证本地保存的abstract是否一致");
				String identify_file_content = SdCardFileUtil.readFile(identifyPath);
				if(identify_file_content != null && !"".equals(identify_file_content)
						&& identify_file_content.length() >= 32 + 6){
					// the decrypted content holds the key after its first 38 characters
					if(!TripleDesUtil.decrypt(identify_file_content).substring(6+32).equals(identifyKey)){
						state = 1;
						break;
					}
					// A matching key ends the thread without any server request.
					return;
				}
				state = 1;
				break;
			}
			case 1:
				FileLogger.info(tag, "请求服务器进行验证");
				// This loop never clears requestInFlight, so after one send it only idles until
				// something else resets the flag or sets stopped.
				if(!requestInFlight && requestCount<3){
					FileLogger.info(tag, "请求次数：" + requestCount);
					requestInFlight = true;
					requestCount++;
					if(requestCount>=3){
						maxReached = true;
					}
					requester.requestSign(identifyUrl);
					requestInFlight = true;
				}
				// After the third send the thread ends at once, without waiting for that reply.
				if(requestCount>=3 && maxReached){
					return;
				}
				break;
			default:
				break;
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt during the pause ends the thread.
				return;
			}
		}
	}

}
