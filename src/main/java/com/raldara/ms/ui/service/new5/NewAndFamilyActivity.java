/*
 * Entry step of the family-package flow, which opens NewAndFamilyEndActivity with seven values.
 * With no extras, it fetches those values through FirstFamilyFusionService, and
 * NewAndFamilyHandler forwards the result. With extras, it copies them straight into the intent,
 * starts the end screen and finishes without becoming visible. The window starts fully transparent
 * for that reason.
 */
package com.raldara.ms.ui.service.new5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.view.DialogUtil;

public class NewAndFamilyActivity
  extends BjBaseActivity
{
  private String bizCode;
  private String detailUrl;
  private FirstFamilyFusionService loader = null;
  private final HttpService.DataListener loadCallback = new NewAndFamilyLoadCallback(this);
  private String mainFree;
  private String subCount;
  private String subFree;
  final Handler resultHandler = new NewAndFamilyHandler(this);
  private int status;
  private int subscribeStatus;
  private View.OnClickListener closeListener = new CloseClickListener(this);
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Assigning the flag rather than OR-ing it replaces all other window flags with just
    // keep-screen-on.
    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    params.alpha = 0.0F;
    window.setAttributes(params);
    Bundle extras = getIntent().getExtras();
    // An empty bundle counts as no extras, so only a caller that actually passed values skips the
    // network fetch.
    if ((extras == null) || (extras.size() == 0))
    {
      params.alpha = 1.0F;
      
      DialogUtil.showLoading(this, null, null);
      // The result arrives through loadCallback at resultHandler, which either starts the end
      // screen or shows a toast and finishes.
      this.loader = new FirstFamilyFusionService(this, BjApplication.familyResult, this.loadCallback);
      this.loader.requestFirstFamilyFusion();
    }
    else
    {
      this.status = extras.getInt("status");
      this.subscribeStatus = extras.getInt("subscribe_status");
      this.bizCode = extras.getString("bizcode");
      this.detailUrl = extras.getString("detailurl");
      this.subCount = extras.getString("subcount");
      this.mainFree = extras.getString("mainfree");
      this.subFree = extras.getString("subfree");
      
      // The intent uses the same keys that NewAndFamilyHandler writes, so the end screen gets
      // identical input from either path.
      Intent intent = new Intent();
      intent.putExtra("status", this.status);
      intent.putExtra("subscribe_status", this.subscribeStatus);
      intent.putExtra("subcount", this.subCount);
      intent.putExtra("mainfree", this.mainFree);
      intent.putExtra("subfree", this.subFree);
      intent.putExtra("bizcode", this.bizCode);
      intent.putExtra("detailurl", this.detailUrl);
      intent.setClass(this, NewAndFamilyEndActivity.class);
      startActivity(intent);
      finish();
    }
  }
  
  protected void onResume()
  {
    super.onResume();
  }
}
