/*
 * Lets the user type a suggestion and send it through FeedbackDataProvider, with the result coming
 * back to onDataResponse. On success it broadcasts an ADD_CHAT_HISTORY intent, hides the chat
 * screen's settings menu and closes. On failure it shows a toast and stays open.
 */
package org.talravan.ecs.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.R;
import org.talravan.ecs.android.data.provider.FeedbackDataProvider;
import org.talravan.ecs.android.dto.HistoryItem;
import org.talravan.ecs.android.utils.Utils;
import org.talravan.ecs.android.ws.dto.SuggestResponse;

public class FeedbackActivity extends AbstractBaseActivity implements
		View.OnClickListener, IDataListener<SuggestResponse> {

	private View vBack;

	private Button vSubmit;

	private EditText vSuggest;

	private FeedbackDataProvider feedbackDataProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ecs_lib_layout_feedback);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initUI() {
		vBack = this.findViewById(R.id.back);
		vSubmit = (Button) this.findViewById(R.id.submit);
		vSuggest = (EditText) this.findViewById(R.id.suggest);

		vBack.setOnClickListener(this);
		vSubmit.setOnClickListener(this);
		
		feedbackDataProvider = new FeedbackDataProvider(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.submit) {
			submit();
		}
	}

	private void submit() {
		String suggestion = vSuggest.getText().toString();
		// An empty suggestion sends no request.
		if (Utils.isEmpty(suggestion)) {
			showToast("意见为空");
		} else {
			feedbackDataProvider.feedback(suggestion, this);
		}
	}

	@Override
	public void onDataResponse(String dataKey, int result,
			SuggestResponse data) {
		if (result == DataProvider.RESULT_CODE_SUCCESS) {
			Intent intent = new Intent("ADD_CHAT_HISTORY");
			Bundle bundle = new Bundle();
			// A history item is attached only when the tip's tmpId is "1". Otherwise the broadcast
			// still goes out, with an empty bundle.
			if(data.getTip().getTmpId().equals("1")){
				bundle.putSerializable("historyItem", new HistoryItem(
						3, data.getTip().getDisplay()));
			}
			intent.putExtras(bundle);
			this.sendBroadcast(intent);
			// Errors from reaching the chat screen are ignored, so finish still runs.
			try {
				ChatActivity.chatActivity.settingMenuHide();
			} catch (Exception e) {

			}

			this.finish();
		} else {
			showToast("提交失败，请稍后再试。");
		}
	}

}
