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

/**
 * Entry point for the family offer: with no extras it fetches the data itself, otherwise it
 * forwards the extras to the end page and closes.
 */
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
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Window localWindow = getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    localLayoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    // The window starts fully transparent so a forwarding pass shows nothing before finish.
    localLayoutParams.alpha = 0.0F;
    localWindow.setAttributes(localLayoutParams);
    Bundle localBundle = getIntent().getExtras();
    if ((localBundle == null) || (localBundle.size() == 0))
    {
      // This changes only the local params object; they are not applied to the window again
      // afterwards.
      localLayoutParams.alpha = 1.0F;
      
      DialogUtil.showLoading(this, null, null);
      this.loader = new FirstFamilyFusionService(this, BjApplication.familyResult, this.loadCallback);
      this.loader.requestFirstFamilyFusion();
    }
    else
    {
      this.status = localBundle.getInt("status");
      this.subscribeStatus = localBundle.getInt("subscribe_status");
      this.bizCode = localBundle.getString("bizcode");
      this.detailUrl = localBundle.getString("detailurl");
      this.subCount = localBundle.getString("subcount");
      this.mainFree = localBundle.getString("mainfree");
      this.subFree = localBundle.getString("subfree");
      
      // The same seven extras are copied unchanged to the end page.
      Intent localIntent = new Intent();
      localIntent.putExtra("status", this.status);
      localIntent.putExtra("subscribe_status", this.subscribeStatus);
      localIntent.putExtra("subcount", this.subCount);
      localIntent.putExtra("mainfree", this.mainFree);
      localIntent.putExtra("subfree", this.subFree);
      localIntent.putExtra("bizcode", this.bizCode);
      localIntent.putExtra("detailurl", this.detailUrl);
      localIntent.setClass(this, NewAndFamilyEndActivity.class);
      startActivity(localIntent);
      finish();
    }
  }
  
  protected void onResume()
  {
    super.onResume();
  }
}
