/*
 * Shows the static help layout and closes the screen when the back view, wired in initUI, is
 * tapped.
 */
package org.talravan.ecs.android.activity;

import android.os.Bundle;
import android.view.View;

import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.ecs.android.R;

public class HelpActivity extends AbstractBaseActivity implements
		View.OnClickListener {

	private View vBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ecs_lib_layout_help);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initUI() {
		vBack = findViewById(R.id.back);

		vBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
