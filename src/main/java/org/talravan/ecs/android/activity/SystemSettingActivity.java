/*
 * Shows a settings screen where the stored count of related issues appears as a button label and
 * is changed through a list dialog. initUI finds the back and count views, fills the label from
 * spu and registers this activity as their click listener. Clicking the count button opens the
 * dialog. Choosing a row parses that row's array entry as an integer, saves it through spu and
 * rereads it to refresh the label.
 */
package org.talravan.ecs.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.ecs.android.R;

public class SystemSettingActivity extends AbstractBaseActivity implements View.OnClickListener {
	
	private View vBack;
	private Button vCountOfRelatedIssues;
	
	private AlertDialog.Builder countOfRelatedIssuesDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ecs_lib_layout_system_setting);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initUI() {
		vBack = findViewById(R.id.back);
		vCountOfRelatedIssues = (Button) findViewById(R.id.count_of_related_issues);
		// The label is read from spu rather than from the dialog, so it always shows the value
		// that was actually stored.
		vCountOfRelatedIssues.setText(String.valueOf(spu.getCountOfRelatedIssues()));
		
		vBack.setOnClickListener(this);
		vCountOfRelatedIssues.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.count_of_related_issues) {
			showCountOfRelatedIssuesDialog();
		}
	}

	private void showCountOfRelatedIssuesDialog() {
		// The builder is made once and reused, so the title and items are set only on the first
		// click; each show() call then builds a new dialog from it.
		if (countOfRelatedIssuesDialog == null) {
			countOfRelatedIssuesDialog = new AlertDialog.Builder(this);
			countOfRelatedIssuesDialog.setTitle("请选择关联问题的数量");
			countOfRelatedIssuesDialog.setItems(R.array.ecs_lib_count_of_related_issues, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row's index into the same string array the dialog lists,
					// so the saved number is that row's text. An entry that is not an integer
					// string makes parseInt throw NumberFormatException.
					spu.setCountOfRelatedIssues(Integer.parseInt(getResources().getStringArray(R.array.ecs_lib_count_of_related_issues)[which]));
					vCountOfRelatedIssues.setText(String.valueOf(spu.getCountOfRelatedIssues()));
					dialog.dismiss();
				}
			});
		}
		
		countOfRelatedIssuesDialog.show();
	}

}
