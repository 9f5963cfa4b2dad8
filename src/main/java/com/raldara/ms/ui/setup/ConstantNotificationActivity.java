/*
 * Shows three toggle rows whose checked states mirror one integer mode stored in user preferences
 * under "switchMode". onCreate tags each checkbox with its bit value (1, 2 or 4) and reads the
 * stored mode, defaulting to 1. It applies that mode with applyMode and only then attaches the
 * shared checkListener, so the startup setChecked calls reach no listener. The listener is created
 * with a reference to this activity, and switchMode is package-private, so classes in this package
 * can read and write it.
 */
package com.raldara.ms.ui.setup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.util.UserPrefs;

public class ConstantNotificationActivity extends BjBaseActivity {
    private CheckBox flowSwitch;
    private CheckBox phoneticSwitch;
    private CheckBox telFareSwitch;

    /**
     * Sum of the bits of the checked switches: 1 flow, 2 phonetic, 4 tel fare. It starts at 1 and
     * is replaced from preferences in onCreate.
     */
    int switchMode = 1;

    /**
     * Created during field initialization, before onCreate runs. This one instance serves all
     * three checkboxes, which carry distinct Integer tags.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new NotificationCheckListener(this);

    // 模式值按位组合(1/2/4)，同步三个开关的选中状态
    private void applyMode(int offset) {
        switch (offset) {
            case 0:
                flowSwitch.setChecked(false);
                phoneticSwitch.setChecked(false);
                telFareSwitch.setChecked(false);
                break;

            case 1:
                flowSwitch.setChecked(true);
                phoneticSwitch.setChecked(false);
                telFareSwitch.setChecked(false);
                break;
            case 2:
                flowSwitch.setChecked(false);
                phoneticSwitch.setChecked(true);
                telFareSwitch.setChecked(false);
                break;
            case 3:
                flowSwitch.setChecked(true);
                phoneticSwitch.setChecked(true);
                telFareSwitch.setChecked(false);
                break;
            case 4:
                flowSwitch.setChecked(false);
                phoneticSwitch.setChecked(false);
                telFareSwitch.setChecked(true);
                break;
            case 5:
                flowSwitch.setChecked(true);
                phoneticSwitch.setChecked(false);
                telFareSwitch.setChecked(true);
                break;
            case 6:
                flowSwitch.setChecked(false);
                phoneticSwitch.setChecked(true);
                telFareSwitch.setChecked(true);
                break;
            case 7:
                flowSwitch.setChecked(true);
                phoneticSwitch.setChecked(true);
                telFareSwitch.setChecked(true);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle("常驻通知栏设置", false);
    LayoutInflater inflater = this.getLayoutInflater();
    // Inflated with a null parent and handed to the base activity's content area. Every
    // findViewById below reads this layout, so this must come first.
    addContentView(inflater.inflate(R.layout.activity_constant_notification, null));

    RelativeLayout flowSwitchLayout = (RelativeLayout) findViewById(R.id.rl_flow);
    RelativeLayout phoneticLayout = (RelativeLayout) findViewById(R.id.rl_phonetic);
    RelativeLayout telFareLayout = (RelativeLayout) findViewById(R.id.rl_tel_fare);

    // All three rows fill the parent's width and share a height of scaleToScreen(100), with the
    // same padding on every side.
    ScreenDimens.setViewSize(flowSwitchLayout, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(100));
    ScreenDimens.setViewSize(phoneticLayout, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(100));
    ScreenDimens.setViewSize(telFareLayout, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(100));

    int padding = ScreenDimens.scaleToScreen(20);

    flowSwitchLayout.setPadding(padding, padding, padding, padding);
    phoneticLayout.setPadding(padding, padding, padding, padding);
    telFareLayout.setPadding(padding, padding, padding, padding);

    ImageView flowImage = (ImageView) findViewById(R.id.iv_flow);
    ImageView phoneticImage = (ImageView) findViewById(R.id.iv_phonetic);
    ImageView telFareImage = (ImageView) findViewById(R.id.iv_tel_fare);

    ScreenDimens.setViewSize(flowImage, ScreenDimens.scaleToScreen(64), ScreenDimens.scaleToScreen(64));
    ScreenDimens.setViewSize(phoneticImage, ScreenDimens.scaleToScreen(64), ScreenDimens.scaleToScreen(64));
    ScreenDimens.setViewSize(telFareImage, ScreenDimens.scaleToScreen(64), ScreenDimens.scaleToScreen(64));


    TextView flowTextView = (TextView) findViewById(R.id.tv_flow);
    TextView phoneticTextView = (TextView) findViewById(R.id.tv_phonetic);
    TextView telFareTextView = (TextView) findViewById(R.id.tv_tel_fare);

    flowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
    phoneticTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
    telFareTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));


    flowSwitch = (CheckBox) findViewById(R.id.cb_switch_flow);
    phoneticSwitch = (CheckBox) findViewById(R.id.cb_switch_phonetic);
    telFareSwitch = (CheckBox) findViewById(R.id.cb_switch_tel_fare);

    // Each switch is sized 160 by 50 on the ScreenDimens scale. Only flowSwitch also gets a
    // maximum width.
    ScreenDimens.setViewSize(flowSwitch, ScreenDimens.scaleToScreen(160), ScreenDimens.scaleToScreen(50));
    ScreenDimens.setViewSize(phoneticSwitch, ScreenDimens.scaleToScreen(160), ScreenDimens.scaleToScreen(50));
    ScreenDimens.setViewSize(telFareSwitch, ScreenDimens.scaleToScreen(160), ScreenDimens.scaleToScreen(50));

    flowSwitch.setMaxWidth(ScreenDimens.scaleToScreen(160));


    // These tags must match the bit positions applyMode uses. Changing a value here means changing
    // the matching cases there too.
    flowSwitch.setTag(Integer.valueOf(1));
    phoneticSwitch.setTag(Integer.valueOf(2));
    telFareSwitch.setTag(Integer.valueOf(4));

    // Falls back to 1, meaning only flow is checked, when no mode has been saved.
    switchMode = UserPrefs.getIntValue(this, "switchMode", 1);
    applyMode(switchMode);

    // Attached after applyMode so the programmatic setChecked calls above do not trigger the
    // listener.
    flowSwitch.setOnCheckedChangeListener(checkListener);
    phoneticSwitch.setOnCheckedChangeListener(checkListener);
    telFareSwitch.setOnCheckedChangeListener(checkListener);
}
}
