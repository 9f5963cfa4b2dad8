package com.raldara.ms.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.mainpage.PersonSetUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The settings screens' jobs against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class SetupJobsTest {
    static {
        MsCoreTestSupport.SERVER.port();
    }

    @Test
    public void aSuggestionIsSent() {
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) suggestion.findViewById(R.id.textView_suggestion)).setText("希望增加夜间模式");
        suggestion.findViewById(R.id.textView_confirm).performClick();

        MsCoreTestSupport.waitFor(() -> MsCoreTestSupport.dialogText().contains("意见建议已提交!"));
    }

    @Test
    public void aLongCompanyNameIsCutToWhatItsFieldHolds() {
        CooperateActivity form = Robolectric.buildActivity(CooperateActivity.class).setup().get();
        String name = "Beijing Raldara Mobile Communication Technology Company Limited";
        form.companyEdit.setText(name);
        assertEquals(name.substring(0, 50), form.companyEdit.getText().toString());
    }

    @Test
    public void aFlowWarningLevelIsSavedAndReadBack() throws Exception {
        MsCoreTestSupport.passwordLogin("13800000001", "123456");
        MsCoreTestSupport.waitFor(() -> BjApplication.userInfo.token.length() > 0);
        PersonSetUpActivity settings = Robolectric.buildActivity(PersonSetUpActivity.class).setup().get();
        settings.findViewById(R.id.layout_flowwarnsetup_person).performClick();
        FlowWarnSetupActivity first = Robolectric.buildActivity(FlowWarnSetupActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        MsCoreTestSupport.waitFor(() -> first.orderList.size() > 0);

        first.findViewById(R.id.flowwarnflowcheck1).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        first.findViewById(R.id.flowwarnsave).performClick();
        MsCoreTestSupport.waitFor(() -> "您的流量提醒已设置成功!".equals(ShadowToast.getTextOfLatestToast()));

        FlowWarnSetupActivity again = Robolectric.buildActivity(FlowWarnSetupActivity.class).setup().get();
        MsCoreTestSupport.waitFor(() -> again.orderList.contains("42"));
        ImageView level = (ImageView) again.findViewById(R.id.flowwarnflowcheck1);
        assertEquals(R.drawable.checkbox_on, shadowOf(level.getDrawable()).getCreatedFromResId());
    }
}
