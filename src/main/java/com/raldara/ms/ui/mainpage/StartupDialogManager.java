/*
 * Sequences the start-up pop-ups on the main page and shows reminder and upgrade dialogs.
 * DialogQueueThread and UpdateCheckThread poll every 200 ms on their own thread and share the
 * static BjApplication.dialogStep and dialogShowing fields with the rest of the app: a step is
 * acted on only while dialogShowing is false, and showing a dialog sets it true, so other code
 * must clear it before polling goes on. Steps that need UI post an empty message (what 0, 1, 2 or
 * 4) to the handler rather than touching views from the polling thread. Reminder entries come from
 * AppState.flowRemindHolder and are throttled by a last-shown time stored in UserPrefs under
 * "dialog" plus the entry name.
 */
package com.raldara.ms.ui.mainpage;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.entity.ArrayHolder;
import com.raldara.ms.ui.entity.ConfigEntry;
import com.raldara.ms.ui.flow.FlowDialogFactory;
import com.raldara.ms.ui.flow.WebDialog;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.openshare.download.util.DateUtils;
import com.raldara.ms.ui.view.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StartupDialogManager {
	final String tag = this.getClass().getSimpleName();
	Context context = null;

	com.raldara.ms.ui.baseactivity.ContentLoader host = null;
	
	public StartupDialogManager(Context context) {
		this.context = context;
	}


	Handler handler = new MainPageHandler(this);

	WebDialog.Callback flowListener = new UpdateDismissCallback(this);

    /**
     * Button listeners for checkUpgrade(): installListener when the upgrade file is already
     * downloaded and upgradeListener otherwise, with laterListener as the second button for type 1
     * and exitListener for type 2.
     */
    View.OnClickListener exitListener = new MainActivityClickListener( this);	
    View.OnClickListener installListener = new InstallApkClickListener(this); 
    View.OnClickListener upgradeListener = new DownloadUpdateClickListener(this);
    View.OnClickListener laterListener = new CancelUpdateClickListener(this);

	/**
	 * Checks only the entry after pos. Its start value picks the schedule: 0 always records the
	 * current time and shows the entry when end is 0 and it is not yet enabled, while 1, 2 and 3
	 * need end 0 and at least 1, 7 or 30 days since it was last shown.
	 */
	final void showNextDialog(int pos) {
		ArrayHolder holder = AppState.flowRemindHolder;
		String startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis()));
		if (pos + 1 < holder.list.size()) {
			ConfigEntry nextEntry = (ConfigEntry) holder.list.get(pos + 1);
			if (nextEntry.start == 0) {
				UserPrefs.putString(context, "dialog"
						+ nextEntry.name, startDate);
				if ((nextEntry.end == 0) && (!nextEntry.enabled)) {
					((ConfigEntry) holder.list.get(pos + 1)).enabled = true;
					pendingUrl = nextEntry.label;
					this.showUpdateDialog(nextEntry.label, pos + 1);
				}
			} else if (nextEntry.start == 1) {
				showDialogIfDue(nextEntry, holder, startDate, pos + 1, 0, 1);
			} else if (nextEntry.start == 2) {
				showDialogIfDue(nextEntry, holder, startDate, pos + 1, 0, 7);
			} else if (nextEntry.start == 3) {
				showDialogIfDue(nextEntry, holder, startDate, pos + 1, 0, 30);
			}
		}
	}

	/**
	 * Shows entry pos when its end equals endFlag (or it is the first entry) and at least
	 * requiredDays days have passed since its stored date, then records startDate as the new
	 * last-shown time. Example: requiredDays 7 with six days elapsed shows and saves nothing. If
	 * daysBetween throws ParseException, the entry is skipped.
	 */
	private void showDialogIfDue(ConfigEntry secondConfig, ArrayHolder list,
			String startDate, int pos, int endFlag, int requiredDays) {
		String lastShown = UserPrefs.getString(BjApplication.currentActivity, "dialog" + secondConfig.name);
		try {
			if (((secondConfig.end == endFlag) || (pos == 0))
					&& (DateUtils.daysBetween(lastShown, startDate) >= requiredDays)) {
				UserPrefs.putString(BjApplication.currentActivity, "dialog"
						+ secondConfig.name, startDate);
				if (!secondConfig.enabled) {
					((ConfigEntry) list.list.get(pos)).enabled = true;
					this.pendingUrl = secondConfig.label;
					showUpdateDialog(secondConfig.label, pos);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private String pendingUrl = "";

	/**
	 * Sets dialogShowing so the polling threads pause, then builds the reminder dialog for url and
	 * shows it as a drop-down from the main activity's logo view, offset by scaleTable[20] on both
	 * axes; currentActivity must be a BjMainActivity for the cast.
	 */
	private void showUpdateDialog(String url, int position) {
		BjApplication.dialogShowing = true;
		FlowDialogFactory.createDialog(BjApplication.currentActivity, url, confirmListener, cancelListener, ScreenDimens.scaleTable[20], position)
				.showAsDropDown(((BjMainActivity)BjApplication.currentActivity).getLogoView(), ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
	}

    View.OnClickListener confirmListener = new TagClickListener(this);

	/**
	 * Walks every reminder entry and shows each one that is due, so one pass can open several
	 * dialogs. Unlike showNextDialog it expects end 1 rather than 0. Example: start 2 and end 1,
	 * last shown eight days ago, is shown because 8 >= 7; with end 0 it is shown only at index 0.
	 */
	final void showAllDialogs() {
		ArrayHolder holder = AppState.flowRemindHolder;
		FileLogger.info("vendor-log", "list is"+ holder.list.size());
		if(holder.list.size()>0){
			for (int i = 0; i < holder.list.size(); i++) {
				ConfigEntry configEntry = (ConfigEntry) holder.list.get(i);
				String startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date(System.currentTimeMillis()));
				if (configEntry.start == 0) {
					UserPrefs.putString(BjApplication.currentActivity, "dialog"
							+ configEntry.name, startDate);
					if (((configEntry.end == 1) || (i == 0))
							&& (!configEntry.enabled)) {
						((ConfigEntry) holder.list.get(i)).enabled = true;
						this.pendingUrl = configEntry.label;
						this.showUpdateDialog(configEntry.label, i);
					}
				} else if (configEntry.start == 1) {
					showDialogIfDue(configEntry, holder, startDate, i, 1, 1);
				} else if (configEntry.start == 2) {
					showDialogIfDue(configEntry, holder, startDate, i, 1, 7);
				} else if (configEntry.start == 3) {
					showDialogIfDue(configEntry, holder, startDate, i, 1, 30);
				}
			}
		}

	}

    View.OnClickListener cancelListener = new NoOpClickListener(this);

	/**
	 * Walks steps 0 to 4 of the start-up sequence and returns once dialogStep reaches 5, an
	 * unknown step appears, or the 200 ms sleep is interrupted.
	 */
	public class DialogQueueThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (BjApplication.dialogStep < 5) {
				if (!BjApplication.dialogShowing) {
					switch (BjApplication.dialogStep) {
					// Step 0 does nothing until refreshPending is true; then a non-null topNotice
					// posts message 0 and a null one moves on to step 1.
					case 0:
						FileLogger
								.info(tag,"***************enter if urgent dialog!!!");
						// 紧急停用弹窗
						if (BjApplication.refreshPending) {
							if (BjApplication.topNotice != null) {
								BjApplication.dialogShowing = true;
								handler.sendEmptyMessage(0);
							} else {
								BjApplication.dialogShowing = false;
								BjApplication.dialogStep++;
							}
						}
						// 紧急停用弹窗结束

						break;
					case 1:
						FileLogger
						.info(tag,
								"***************enter if outurl dialog!!!"
										+ BjApplication.isFirstDataLoading());
						// When isFirstDataLoading() is true the step never advances here. Something outside this
						// loop has to move dialogStep on.
						if (!BjApplication.isFirstDataLoading()) {
							if( BjApplication.isLoggedIn()){
								BjApplication.dialogShowing = true;
								handler.sendEmptyMessage(1);
							}else{
								BjApplication.dialogShowing = false;
								BjApplication.dialogStep++;
							}
						}
						break;
					case 2:
						FileLogger
								.info(tag,"***************enter if version dialog!!!");
						// Step 2 waits on versionState: 1 posts message 2, -1 skips the step, and
						// any other value keeps polling.
						if (BjApplication.versionState == 1) {
							BjApplication.dialogShowing = true;
							handler.sendEmptyMessage(2);
						} else if (BjApplication.versionState == -1) {
							BjApplication.dialogShowing = false;
							BjApplication.dialogStep++;
						}
						break;
					case 3:
						// dialogShowing is set before the check, so unless gestureSkipFlag is 1
						// the loop stays paused, with gestureDialogPending raised, until other
						// code clears it.
						BjApplication.dialogShowing = true;
						if (BjApplication.gestureSkipFlag == 1) {
							BjApplication.dialogShowing = false;
							BjApplication.dialogStep++;
						} else {
							BjApplication.gestureDialogPending = true;
						}
						break;

					case 4:
						FileLogger
								.info(tag,"***************enter if warn dialog!!!");
						// As in step 1, isFirstDataLoading() leaves the step unchanged.
						if (BjApplication.isFirstDataLoading()) {
						} else {
							if( BjApplication.isLoggedIn()){
								// Here the step is advanced together with posting message 4, so
								// dialogStep becomes 5 and the loop exits without waiting for the
								// warning to be dismissed.
								if (BjApplication.warnState == 1) {
									handler.sendEmptyMessage(4);
									BjApplication.dialogShowing = true;
									BjApplication.dialogStep++;
								} else if (BjApplication.warnState == -1) {
									// 弹窗结束，全局变量归位
									BjApplication.dialogShowing = false;
									BjApplication.dialogStep++;
								}
							}else{
								BjApplication.dialogShowing = false;
								BjApplication.dialogStep++;
							}
						}
						break;

					default:
						return;
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}

			}
		}
	}

	/**
	 * Resets both shared fields before starting a thread; a queue or update thread that is still
	 * running would act on the same fields.
	 */
	public void startDialogQueue() {
		BjApplication.dialogStep = 0;
		BjApplication.dialogShowing = false;
		new DialogQueueThread().start();
	}

	public void startUpdateCheck() {
		BjApplication.dialogStep = 0;
		BjApplication.dialogShowing = false;
		new UpdateCheckThread().start();
	}

	/**
	 * Step 0 posts message 1 and pauses. Step 1 waits on warnState: 1 posts message 4, and -1
	 * posts nothing; either way dialogStep jumps to 5, ending the loop. Reaching step 1 depends on
	 * other code advancing dialogStep.
	 */
	public class UpdateCheckThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (BjApplication.dialogStep < 5) {
				if (!BjApplication.dialogShowing) {
					switch (BjApplication.dialogStep) {
					case 0:
						BjApplication.dialogShowing = true;
						handler.sendEmptyMessage(1);
						break;
					case 1:
						if (BjApplication.warnState == 1) {
							handler.sendEmptyMessage(4);
							BjApplication.dialogShowing = true;
							BjApplication.dialogStep = 5;
						} else if (BjApplication.warnState == -1) {
							BjApplication.dialogShowing = false;
							BjApplication.dialogStep = 5;
						}
						break;
					default:
						return;
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	/**
	 * Shows the upgrade prompt from BjApplication.configInfo.upgrade, or skips the version step
	 * when checkTimestamp() fails or no prompt applies. Type 1 with promptFlag "1" offers install
	 * or upgrade plus a later button, and type 2 offers install or upgrade plus exit. Example:
	 * type 1 with promptFlag "0" falls to the last branch and advances the step.
	 */
	public void checkUpgrade(){
		if (!BjApplication.checkTimestamp()) {
			BjApplication.dialogShowing = false;
			BjApplication.dialogStep++;
			return;
		}
		if ((BjApplication.configInfo.upgrade.type == 1)
				&& (BjApplication.configInfo.upgrade.promptFlag.equals("1"))) {
			if (DownloadManager.getDownloadedFile(BjApplication.configInfo.upgrade.url) != null)
				DialogUtil
						.showDialog(BjApplication.currentActivity,
								"升级提示",
								BjApplication.configInfo.upgrade.message,
								"马上安装",installListener,
								"以后再说",laterListener);
			else
				DialogUtil.showDialog(BjApplication.currentActivity,
						"升级提示", BjApplication.configInfo.upgrade.message,
						"马上升级",upgradeListener, "以后再说",laterListener);

		} else if (BjApplication.configInfo.upgrade.type == 2) {
			if (DownloadManager.getDownloadedFile(BjApplication.configInfo.upgrade.url) != null)
				DialogUtil
						.showDialog(BjApplication.currentActivity,
								"升级提示",
								BjApplication.configInfo.upgrade.message,
								"立即安装",installListener,
								"退出",exitListener);
			else
				DialogUtil.showDialog(BjApplication.currentActivity,
						"升级提示", BjApplication.configInfo.upgrade.message,
						"立即升级", upgradeListener,"退出",exitListener);

		} else {
			BjApplication.dialogShowing = false;
			BjApplication.dialogStep++;
			return;
		}
		
	}
}
