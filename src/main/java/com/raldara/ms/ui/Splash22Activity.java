/*
 * Shows a splash screen whose background is a downloaded start image when one is recorded in
 * preferences and exists on disk, and a bundled drawable otherwise, with a loading icon animating
 * near the bottom. onCreate also stores this activity in BjApplication.splashActivity and
 * registers splashReceiver for one broadcast action. onDestroy unregisters it, so the two calls
 * must stay paired.
 */
package com.raldara.ms.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.flow.BitmapLoader;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.util.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class Splash22Activity extends Activity
{
  private final String tag = getClass().getSimpleName();
  private boolean mGetNotice = false;
  /**
   * Built once at class load from the external storage path.
   */
  public static final String baseDir = Environment.getExternalStorageDirectory().getPath() + "/bmcc";
  public static final String logoPath = baseDir + "/logo/logo.png";
  public static Splash22Activity instance = null;
  private BroadcastReceiver splashReceiver = new SplashReceiver(this);

  /**
   * Needs both a cache directory and a stored URL, which DownloadManager maps to a local file
   * path. RGB_565 uses 2 bytes per pixel, half of ARGB_8888. A successful decode returns early so
   * the fallback cannot overwrite it, and any exception while opening or decoding falls through to
   * the bundled image.
   */
  private void setBackground(View view)
  {
    String startImageUrl = getSharedPreferences("logo_startimg_url", Context.MODE_PRIVATE).getString("startimg_url", null);
    if ((getCacheDir() != null) && (startImageUrl != null))
    {
      File imageFile = new File("" + DownloadManager.getFilePath(startImageUrl));
      if ((imageFile != null) && (imageFile.exists()))
      {
        try
        {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          options.inPurgeable = true;
          options.inInputShareable = true;
          BufferedInputStream input = new BufferedInputStream(new FileInputStream(imageFile));
          view.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeStream(input, null, options)));
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          System.out.println("==========file not found======");
        }
      }
    }
    view.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.load(this, R.drawable.splash2_loading)));
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Removes the title bar. This must come before setContentView or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    View contentView = getLayoutInflater().inflate(R.layout.loginsplash, null);
    setContentView(contentView);
    // A static reference, set before the background and animation are prepared.
    BjApplication.splashActivity = this;
    this.mGetNotice = getIntent().getBooleanExtra("mGetNotice", false);
    AppLog.debug("222", "Splash22Activity");
    setBackground(contentView);
    ImageView waitIcon = (ImageView)findViewById(R.id.loginwaiticon);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)waitIcon.getLayoutParams();
    // The rules centre the icon horizontally and pin it to the bottom. The margin lifts it 150
    // scaled pixels.
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams.setMargins(0, 0, 0, Dimens.scaledPx[150]);
    waitIcon.setLayoutParams(layoutParams);
    waitIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.raldara.ms.ui.SplashChoose22Activity");
    // The overload taking an export flag exists from API 33, and RECEIVER_NOT_EXPORTED stops other
    // apps from delivering this action; older versions use the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    {
      registerReceiver(this.splashReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    else
    {
      registerReceiver(this.splashReceiver, filter);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Matches the registration in onCreate; unregistering a receiver that was never registered
    // throws IllegalArgumentException.
    unregisterReceiver(this.splashReceiver);
  }
}
