/*
 * Shows a non-cancelable dialog that downloads a package from a URL, shows its progress, and opens
 * the package installer when the download finishes. showDialog builds the views and keeps
 * references to the progress bar, texts and buttons, then starts the download with a
 * DownloadStatusObserver. The observers post each update to the handler field, which stores the
 * task and calls updateProgress on the handler's thread. If the download fails, the continue
 * button appears; clicking it runs resetToDownloading and starts a new download through
 * DownloadClickListener. Start, finish and failure events go to BjApplication.msgSender.
 */
package com.raldara.ms.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.openshare.download.DownloadTask;
import com.raldara.ms.ui.util.FileLogger;

import java.io.File;

public class DownloadDialog{
	 Dialog dialog;
	/**
	 * Holds the same address as url and is used only to build the tag text for events and logs.
	 */
	private String baseUrl;
	/**
	 * The address that is downloaded, both the first time and on every retry.
	 */
	String url;
	/**
	 * Set by the handler on each update and replaced by DownloadClickListener on retry;
	 * DialogClickListener sets its cancelled flag.
	 */
	DownloadTask task;
	private Context context;	
	private ProgressBar progressBar;
	private TextView statusText;
	private TextView cancelButton;
	private TextView continueButton;
	private TextView percentText;
	private String cancelText;
	View.OnClickListener cancelListener;
	View.OnClickListener dismissListener;
	private boolean cancelable;
	private String title;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this object. Views are therefore updated on that thread.
     */
    Handler handler = new DownloadHandler(this);
    /**
     * Makes sure the start event is sent only once per run of 0% updates; it is cleared when
     * progress goes above 0.
     */
    private boolean started = false;

    /**
     * Attached in showDialog only when a dismiss listener was given.
     */
    private final DialogInterface.OnKeyListener keyListener = new DownloadBackKeyListener(this);	

	/**
	 * Builds an optional cancel button labelled cancelText, then always builds the continue
	 * button, which starts out hidden. A lone cancel button gets the scaleTable[130] left margin.
	 */
	private LinearLayout createButtons(Context context) {
		int padding = ScreenDimens.scaleTable[60];
		int width = ScreenDimens.scaleTable[220];
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(padding, padding / 2, padding, padding / 2);		
		// With empty cancelText, cancelButton stays null; updateProgress and resetToDownloading
		// check for that.
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton = new TextView(context);
			cancelButton.setText(cancelText);
			cancelButton.setTextColor(Color.WHITE);
			cancelButton.setGravity(Gravity.CENTER);
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenDimens.scaleTable[40]);
			LayoutParams layoutParam = new LayoutParams(width,ScreenDimens.scaleTable[60]);
			layoutParam.setMargins(ScreenDimens.scaleTable[130], 0, 0, 0);
			cancelButton.setLayoutParams(layoutParam);
			ScreenDimens.setBackgroundRadius(cancelButton,ScreenDimens.colorBlueNav, true, false);
			cancelButton.setOnClickListener(new DialogClickListener(this));
			buttons.addView(cancelButton);
		}
		continueButton = new TextView(context);
		continueButton.setText("继续下载");
		continueButton.setTextColor(Color.WHITE);
		continueButton.setGravity(Gravity.CENTER);
		continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenDimens.scaleTable[40]);
		LayoutParams layoutParam = new LayoutParams(width,ScreenDimens.scaleTable[60]);
		layoutParam.setMargins(ScreenDimens.scaleTable[20], 0, 0, 0);
		ScreenDimens.setBackgroundRadius(continueButton,ScreenDimens.colorBlueNav, true, false);
		
		continueButton.setOnClickListener(new DownloadClickListener(this));
		
		// The continue button's margin is passed here when it is added, not set on the view
		// beforehand.
		buttons.addView(continueButton, layoutParam);
		// Stays hidden until updateProgress sees a failed task.
		continueButton.setVisibility(View.GONE);

		return buttons;
	}
	
	/**
	 * Creates a new instance for each call and forwards the arguments. upUrl becomes the stored
	 * title, verizonUrl becomes the download address, and version_In_temp and version_On_temp
	 * become the header text and the cancel text.
	 */
	public static void show(Context context, String upUrl, String verizonUrl,String version_In_temp, String version_On_temp,View.OnClickListener cancelListener,View.OnClickListener dismissListener, boolean canclable) 
	{
		DownloadDialog dialog = new DownloadDialog();		
		dialog.showDialog(context, upUrl, verizonUrl, version_In_temp,
				version_On_temp, cancelListener, dismissListener,canclable);
		
	}
	
	/**
	 * Runs on the handler's thread for every posted update. A failed task shows the retry state.
	 * Otherwise the fraction from getProgress is turned into a whole percentage, and the finish
	 * case opens the installer.
	 */
	void updateProgress(DownloadTask task) {
		// This is a tag, not a path: baseUrl, then "?p=", then the user's misdn, then the network
		// type, for example ".../x.apk?p=<misdn>(wifi)". It is rebuilt, including a connectivity
		// query, on every update.
		String fileName = baseUrl+"?p="+BjApplication.userInfo.misdn+this.getNetworkType();
		if(task.isFailed())
		{
			statusText.setText("下载失败，请重试");
			continueButton.setVisibility(View.VISIBLE);
			// 重置手动添加残留的格式布局
			LayoutParams layoutParam = new LayoutParams(ScreenDimens.scaleTable[220],ScreenDimens.scaleTable[60]);
			layoutParam.setMargins(ScreenDimens.scaleTable[20], 0, 0, 0);
			if (cancelButton != null)
				cancelButton.setLayoutParams(layoutParam);
			// 添加更新应用失败MA
			BjApplication.msgSender.addClick(ProductCodes.code30002 + " | "+fileName+"---download failed!");

		} else{
		// The cast truncates, so a fraction of 0.456 becomes 45 and 0.999 becomes 99.
		int progress = (int)(task.getProgress() * 100);
		FileLogger.info("Download", "progress is :"+progress+fileName);
		// Only values from 0 to 99 update the views here; 100 is shown only by the isFinished
		// branch below.
		if (progress >= 0 && progress < 100) {
			percentText.setText(progress+"/100");	
			progressBar.setProgress(progress);
			// Example run: the first 0 sends the start event and sets started; a second 0 sends
			// nothing; 5 clears started.
			if(progress==0&&!started)
			{
		    started = true;
			BjApplication.msgSender.addClick(ProductCodes.code30000 + " | "+fileName+"---download started!");	
			}
			if(progress >0)
				started = false;
		}
		// isFinished is checked whatever the percentage, so the final progress is shown, the
		// finish event is sent, and the installer is opened.
		if (task.isFinished()) {
			percentText.setText(progress+"/100");	
			progressBar.setProgress(progress);
			// 下载完成
			BjApplication.msgSender.addClick(ProductCodes.code30001 + " | "+fileName+"---download finished!");	 
			installApk(task.getFilePath());
		}
		}

	}
	/**
	 * Opens the downloaded file as a package archive with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is
	 * needed because the stored context may not be an Activity.
	 */
	private void installApk(String fileName) {
		System.out.println("fileNmae : " + fileName);
		Uri uri = Uri.fromFile(new File(fileName));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	/**
	 * Checks mobile first, and a connecting state counts as connected. So the result is "(gprs)"
	 * whenever mobile is up, even if wifi is also up, then "(wifi)" if wifi is up, and
	 * "(disconnect)" otherwise.
	 */
	private String getNetworkType() {

		String currentNetworkType = "(disconnect)";

		// ConnectivityManager类
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context

		.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		// A device that reports no mobile network info is treated as mobile disconnected.
		State state = mobileInfo == null ? State.DISCONNECTED : mobileInfo.getState();
		State wifiState = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();

		if (state != State.CONNECTED && state != State.CONNECTING)
			if (wifiState != State.CONNECTED && wifiState != State.CONNECTING)
				;
			else
				currentNetworkType = "(wifi)";
		else {
			currentNetworkType = "(gprs)";
		}

		return currentNetworkType;
	}

	

	/**
	 * Undoes the failure state. It restores the status text, hides the continue button, and gives
	 * the cancel button its lone-button margin again.
	 */
	void resetToDownloading() {
		statusText.setText("正在下载，请稍候");
		continueButton.setVisibility(View.GONE);

		LayoutParams layoutParam = new LayoutParams(ScreenDimens.scaleTable[220],ScreenDimens.scaleTable[60]);
		layoutParam.setMargins(ScreenDimens.scaleTable[130], 0, 0, 0);
		if (cancelButton != null)
			cancelButton.setLayoutParams(layoutParam);
	}

	public void showDialog(Context context, String url, String basicUrl,String version_In_temp, String version_On_temp, View.OnClickListener cancelListener, View.OnClickListener dismissListener, boolean canclable) {
		// The parameters are remapped: url becomes the title field, basicUrl becomes both url and
		// baseUrl, version_On_temp becomes the cancel text, and version_In_temp becomes the header
		// label.
		this.cancelText = version_On_temp;
		this.cancelListener = cancelListener;
		this.dismissListener = dismissListener;
		this.cancelable = canclable;
		this.title = url;
	    this.url = basicUrl;
	    baseUrl = basicUrl;
		this.context = context;
		
		LinearLayout root = new LinearLayout(context);
		ScreenDimens.setBackgroundStyle(root, ScreenDimens.colorYellowPale, false, false);
		root.setOrientation(LinearLayout.VERTICAL);		

		LinearLayout head = new LinearLayout(context);
		head.setOrientation(LinearLayout.HORIZONTAL);
		head.setGravity(Gravity.CENTER);
		head.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[80]));
		ScreenDimens.setBackgroundRadius(head, ScreenDimens.colorBlueBright, false, false);
		
		ImageView logo = new ImageView(context);
		logo.setBackgroundResource(R.drawable.logo2);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(ScreenDimens.scaleTable[56], ScreenDimens.scaleTable[56]);
		logo.setLayoutParams(logoParams);
		head.addView(logo);

		TextView label = new TextView(context);
		label.setPadding(ScreenDimens.dimen10, 0, 0, 0);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[42]);
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		label.setTextColor(ScreenDimens.colorWhite);
		label.setText(version_In_temp);
		label.setSingleLine();
		label.setEllipsize(TruncateAt.END);
		head.addView(label);		
		root.addView(head);
		
		LinearLayout bg_ll = new LinearLayout(context);
		int width = ScreenDimens.scaleTable[600];
		bg_ll.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
		bg_ll.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		bg_ll.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// The inflated layout must contain progressBar1, textView1 and textView_tt, because the
		// lookups below are used without null checks.
		View updateProgressBar = layoutInflater.inflate(R.layout.updateprogressdialog, null);
		progressBar = (ProgressBar) updateProgressBar.findViewById(R.id.progressBar1);
	    percentText = (TextView)updateProgressBar.findViewById(R.id.textView1);
		statusText = (TextView)updateProgressBar.findViewById(R.id.textView_tt);
		// A maximum of 100 matches the whole percentages that updateProgress computes.
		progressBar.setMax(100);
		statusText.setText("正在下载，请稍候");
		percentText.setText("0/100");
		Drawable seekbarDrawable = context.getResources().getDrawable(R.drawable.progressbar);		
		progressBar.setProgressDrawable(seekbarDrawable);		
	    bg_ll.addView(updateProgressBar);	
	    root.addView(bg_ll);
	    root.addView(createButtons(context));
	    int mainWidth = ScreenDimens.scaleTable[600];
		root.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, LayoutParams.WRAP_CONTENT));
		dialog = new Dialog(context, R.style.NoTitleDialog);
		dialog.setContentView(root);
		dialog.show();
		// The back key only reaches keyListener, and only when dismissListener is non-null.
		dialog.setCancelable(false);
		if (this.dismissListener != null)
			dialog.setOnKeyListener(this.keyListener);
		// Called here so the cancel button starts with the lone-button margin.
		resetToDownloading();

		// The returned task is not stored here. task is first set when the handler receives the
		// first update, so until then DialogClickListener finds it null and only cancels the
		// dialog.
		DownloadManager.startDownload(this.url,
				new DownloadStatusObserver(this));

	}

}
