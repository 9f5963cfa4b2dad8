/*
 * Activity with two personal settings: a push-message switch saved in the "receive_msg_push"
 * preference, which defaults to true, and a row that opens FlowWarnSetupActivity. The title comes
 * from the "subtitle" extra when it is non-empty, or a fixed default otherwise.
 */
package com.raldara.ms.ui.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.StatCodes;
import com.raldara.ms.ui.setup.FlowWarnSetupActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;

public class PersonSetUpActivity extends BjBaseActivity implements View.OnClickListener {
    private static String TAG = "PersonSetUpActivity";
    private ImageView pushSwitchImage;
    private boolean pushEnabled = true;
    private View flowWarnLayout;
    
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imageView_turn_on_person: {
            BjApplication.sendMessageAlt(StatCodes.PUSH_SWITCH_CLICK);
            FileLogger.info(TAG, "imageView_turn_on_person onClick");
            // Each tap flips pushEnabled, saves the new value and swaps the switch image, so the
            // preference and the image always move together.
            if (pushEnabled == true) {
                UserPrefs.putBoolean(this, "receive_msg_push", false);
                pushSwitchImage.setBackgroundResource(R.drawable.business_auxi_num_turn_off);
                pushEnabled = false;
            } else if (pushEnabled == false) {
                UserPrefs.putBoolean(this, "receive_msg_push", true);
                pushSwitchImage.setBackgroundResource(R.drawable.business_auxi_num_turn_on);
                pushEnabled = true;
            }
            break;
        }
        // Logs a statistic, then opens the flow warning setup screen.
        case R.id.layout_flowwarnsetup_person:
            FileLogger.info(TAG, "layout_flowwarnsetup_person onClick");
            BjApplication.sendMessageAlt(StatCodes.PERSON_FLOW_WARN_CLICK);
            Intent it = new Intent();
            it.setClass(this, FlowWarnSetupActivity.class);
            startActivity(it);
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String subTitle = getIntent().getStringExtra("subtitle");
        if (TextUtils.isEmpty(subTitle)) {
            setTitle("个人设置", false); 
        } else {
            setTitle(subTitle, false);
        }
        View rootView = getLayoutInflater().inflate(R.layout.personsetup, null);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addContentView(rootView);
        
        // Reads the saved value at start so the image matches the last choice; true is used when
        // nothing is stored yet.
        pushEnabled = UserPrefs.getBoolean(this, "receive_msg_push", true);
        pushSwitchImage = (ImageView) findViewById(R.id.imageView_turn_on_person);
        pushSwitchImage.setOnClickListener(this);
        if (pushEnabled) {
            pushSwitchImage.setBackgroundResource(R.drawable.business_auxi_num_turn_on);
        } else if (!pushEnabled) {
            pushSwitchImage.setBackgroundResource(R.drawable.business_auxi_num_turn_off);
        }
        
        flowWarnLayout = findViewById(R.id.layout_flowwarnsetup_person);
        flowWarnLayout.setOnClickListener(this);
    }
}
