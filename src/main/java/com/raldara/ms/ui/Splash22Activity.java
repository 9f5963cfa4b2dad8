package com.raldara.ms.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.flow.BitmapLoader;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.util.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Splash screen. It shows a downloaded start image if one is present, otherwise the bundled one,
 * and listens for a broadcast while it is visible.
 */
public class Splash22Activity extends Activity
{
  private final String tag = getClass().getSimpleName();
  private boolean mGetNotice = false;
  /**
   * Evaluated once when the class loads, from the external storage path at that moment.
   */
  public static final String baseDir = Environment.getExternalStorageDirectory().getPath() + "/bmcc";
  public static final String logoPath = baseDir + "/logo/logo.png";
  public static Splash22Activity instance = null;
  private BroadcastReceiver splashReceiver = new SplashReceiver(this);

  private void setBackground(View paramView)
  {
    // Holds the URL of the last start image. Without it, the bundled image is used.
    String str1 = getSharedPreferences("logo_startimg_url", 0).getString("startimg_url", null);
    if ((getCacheDir() != null) && (str1 != null))
    {
      String str3 = "" + DownloadManager.getFilePath(str1);
      File localFile = new File(str3);
      // Any decode or read failure falls through to the bundled image below, so the screen always
      // gets a background.
      if ((localFile != null) && (localFile.exists()))
      {
        try
        {
          BitmapFactory.Options localOptions = new BitmapFactory.Options();
          // RGB_565 uses 2 bytes per pixel instead of 4. For example, a 1080×1920 image takes
          // about 4 MB instead of 8 MB.
          localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
          localOptions.inPurgeable = true;
          localOptions.inInputShareable = true;
          BufferedInputStream localBufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
          Bitmap localBitmap3 = BitmapFactory.decodeStream(localBufferedInputStream, null, localOptions);
          paramView.setBackgroundDrawable(new BitmapDrawable(localBitmap3));
          return;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          System.out.println("==========file not found======");
        }
      }
    }
    Bitmap localBitmap2 = BitmapLoader.load(this, R.drawable.splash2_loading);
    paramView.setBackgroundDrawable(new BitmapDrawable(localBitmap2));
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Feature 1 removes the title bar. This must come before setContentView or Android throws.
    requestWindowFeature(1);
    View localView = getLayoutInflater().inflate(R.layout.loginsplash, null);
    setContentView(localView);
    // Publishes this instance app-wide while the splash is open.
    BjApplication.splashActivity = this;
    this.mGetNotice = getIntent().getBooleanExtra("mGetNotice", false);
    AppLog.debug("222", "Splash22Activity");
    setBackground(localView);
    ImageView localImageView = (ImageView)findViewById(R.id.loginwaiticon);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localImageView.getLayoutParams();
    // Rules 14 and 12 centre the icon horizontally and pin it to the bottom. The margin lifts it
    // 150 scaled pixels.
    localLayoutParams.addRule(14);
    localLayoutParams.addRule(12);
    localLayoutParams.setMargins(0, 0, 0, Dimens.scaledPx[150]);
    localImageView.setLayoutParams(localLayoutParams);
    Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
    localImageView.startAnimation(localAnimation);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.raldara.ms.ui.SplashChoose22Activity");
    // Registered here and unregistered in onDestroy. The two calls must stay paired, or Android
    // reports a leaked receiver.
    registerReceiver(this.splashReceiver, localIntentFilter);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.splashReceiver);
  }
}
