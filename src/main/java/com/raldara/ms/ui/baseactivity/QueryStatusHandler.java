/*
 * Applies the results of the package and business status query to the detail screen. Every message
 * first closes the progress dialog and stores any text it carries as the activity's title. On
 * success (what 2) the order buttons are shown from packageEntity, failure (what -2) shows the
 * network error tip or sends the user to login, and what 0 loads cached data. Any other value
 * checks the application's three stored query results.
 */
package com.raldara.ms.ui.baseactivity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.view.DialogUtil;

final class QueryStatusHandler extends Handler {
	final PackagesDetailActivity activity;

	QueryStatusHandler(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// A message without text keeps the previous title, so a later toast or dialog may show
		// older text.
		if (msg.obj != null) {
			this.activity.title = (String) msg.obj;
		}
		DialogUtil.dismissProgress();

		switch (msg.what) {
		case 0:
			this.activity.loadFromCaches();
			break;
		case 2:
			this.activity.stopRefresh();
			this.activity.setNetworkErrorVisible(false);
			// With no entity there is nothing to read, so only the refresh state and the error tip
			// are reset.
			if (this.activity.packageEntity == null) {
				return;
			}

			FileLogger.info("QueryPKAndBizStatus", "success  isorder=="
					+ this.activity.packageEntity.depth + " bizcode="
					+ this.activity.packageEntity.cols);
			this.activity.packageInfo.isOrder = this.activity.packageEntity.depth;

			// 8 is View.GONE, so a primary button hidden by an earlier failure is shown again
			// before updateButtons runs.
			if (this.activity.primaryButton.getVisibility() == 8) {
				this.activity.primaryButton.setVisibility(View.VISIBLE);
			}

			this.activity.updateButtons();
			// The recommend button applies only when intoType is 0 and bizCode is one of
			// productIds.
			if (this.activity.intoType != 0) {
				return;
			}

			if (!PackagesDetailActivity.arrayContains(
					this.activity.productIds, this.activity.bizCode)) {
				return;
			}

			// Built once and kept on the activity so later successes reuse it: 82 by 32 dp, white
			// centred text, with the size in pixels taken from ScreenDimens.dimen26.
			if (this.activity.recommendButton == null) {
				this.activity.recommendButton = new TextView(
						this.activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ScreenDimens.dp2px(82.0F),
						ScreenDimens.dp2px(32.0F));
				this.activity.recommendButton
						.setLayoutParams(params);
				this.activity.recommendButton
						.setBackgroundResource(R.drawable.monthon);
				this.activity.recommendButton
						.setTextColor(Color.WHITE);
				this.activity.recommendButton.setGravity(Gravity.CENTER);
				this.activity.recommendButton
						.setTextSize(0,
								ScreenDimens.dimen26);
			}
			this.activity.updateRecommendButton();
			break;
		case -2:
			this.activity.stopRefresh();
			this.activity.setNetworkErrorVisible(true);

			this.activity.networkErrorItem
					.setOnTipClickListener(new PackagesLoadingClickListener(this));

			FileLogger.info("QueryPKAndBizStatus", "result=="
					+ this.activity.packageEntity.rows);
			// A rows value of -99999 opens the login screen instead of a toast and leaves the
			// buttons as they were.
			if (this.activity.packageEntity.rows == -99999) {
				new LoginLauncher(this.activity).launchLogin(
						"PackagesDetailActivity", true);
				break;
			}

			// Uses the common message when the failure carried no text.
			if (TextUtils.isEmpty(this.activity.title)) {
				this.activity.title = this.activity.getResources()
						.getString(R.string.client_msg_common);
			}
			Toast.makeText(this.activity, this.activity.title, Toast.LENGTH_SHORT).show();

			FileLogger.info("QueryPKAndBizStatus", "error");
			this.activity.primaryButton.setVisibility(View.GONE);
			this.activity.secondaryButton.setVisibility(View.GONE);
			if (this.activity.intoType != 0) {
				break;
			}

			if (!PackagesDetailActivity.arrayContains(
					this.activity.productIds, this.activity.bizCode)) {
				break;
			}
			this.activity.updateRecommendButton();
			break;
		
		default:
			// Any of the three application query results at -99999 hides both buttons instead of
			// calling showErrorDialog.
			if ((BjApplication.firstQueryResult.resultCode != -99999)
					&& (BjApplication.secondQueryResult.resultCode != -99999)
					&& (BjApplication.thirdQueryResult.resultCode != -99999)) {
				this.activity.showErrorDialog(msg.arg1, this.activity.title);
			} else {
				this.activity.primaryButton.setVisibility(View.GONE);
				this.activity.secondaryButton.setVisibility(View.GONE);

				if ((this.activity.intoType == 0)
						&& (PackagesDetailActivity.arrayContains(
								this.activity.productIds,
								this.activity.bizCode))) {
					// With both buttons hidden, the recommend area is also emptied under the same
					// intoType and productIds condition.
					this.activity.recommendLayout
							.removeAllViews();
				}
			}
			break;
		}
	}
}
