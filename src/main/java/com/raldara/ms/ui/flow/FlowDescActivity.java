/*
 * Shows a single full-size explanatory image under a fixed title, with no data or interaction.
 */
package com.raldara.ms.ui.flow;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;

public class FlowDescActivity extends BjBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("流量家族大解析", false);
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		// The image fills the content area because both layout dimensions are MATCH_PARENT.
		iv.setImageResource(R.drawable.flowdesc);
		addContentView(iv); // 添加到内容层
	}
}
