/*
 * Declares an activity that receives HTTP load callbacks but ignores both errors and completion.
 */
package com.raldara.ms.ui.business;

import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService;

public class MapAllActivity extends BjBaseActivity implements HttpService.DataListener{

	@Override
	public void loadDataError(int code, String msg) {
		
	}

	@Override
	public void loadDataFinish() {
		
	}

}
