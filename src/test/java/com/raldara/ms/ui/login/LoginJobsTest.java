package com.raldara.ms.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.raldara.ms.ui.MsCoreTestSupport.clickInDialog;
import static com.raldara.ms.ui.MsCoreTestSupport.dialogText;
import static com.raldara.ms.ui.MsCoreTestSupport.passwordLogin;
import static com.raldara.ms.ui.MsCoreTestSupport.tap;
import static com.raldara.ms.ui.MsCoreTestSupport.tapAfterASecond;
import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static com.raldara.ms.ui.MsCoreTestSupport.waitForStart;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.service.ManagePasswordActivity;
import com.raldara.ms.ui.view.DialogUtil;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Login, registration and password retrieval against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class LoginJobsTest {
    static {
        MsCoreTestSupport.SERVER.port();
    }

    /** No code from an earlier case stands on the stand-in, so a wait for a code waits for this case's own. */
    @Before
    public void loggedOut() {
        MsCoreTestSupport.SERVER.reset();
        BjApplication.userInfo.clear();
        BjApplication.setLoggedIn(false);
        DialogUtil.dismissDialog();
    }

    /** Registration and retrieval change the password of 13800000002; other classes share the stand-in. */
    @After
    public void seededPassword() {
        MsCoreTestSupport.SERVER.reset();
    }

    @Test
    public void theRightPasswordLogsIn() throws Exception {
        LoginDialogActivity login = passwordLogin("13800000001", "123456");

        waitFor(login::isFinishing);
        assertEquals("13800000001", BjApplication.userInfo.misdn);
        assertFalse(BjApplication.userInfo.token.isEmpty());
        assertEquals(BjMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginDialogActivity login = passwordLogin("13800000001", "000000");

        waitFor(() -> dialogText().contains("服务密码错误"));
        assertFalse(login.isFinishing());
        assertTrue(BjApplication.userInfo.token.isEmpty());
    }

    @Test
    public void anEmptyNumberIsRefusedBeforeAnyRequest() throws Exception {
        LoginDialogActivity login = passwordLogin("", "123456");

        assertTrue(dialogText().contains(login.getString(R.string.client_msg_phone_empty)));
        assertNull("no request was started", DialogUtil.dialog);
    }

    @Test
    public void theSmsCodeFromAnIncomingSmsLogsIn() throws Exception {
        LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginedtuser2)).setText("13800000002");
        login.findViewById(R.id.logingetsmsbtn).performClick();
        waitFor(() -> sentCode("13800000002").length() == 6);

        receiveSms(login, "10086", "您的动态密码:" + sentCode("13800000002") + ",5分钟内有效");
        EditText code = (EditText) login.findViewById(R.id.loginedtpwd2);
        assertEquals(sentCode("13800000002"), code.getText().toString());

        tapAfterASecond(login.findViewById(R.id.loginbtn2));
        waitFor(login::isFinishing);
        assertEquals("13800000002", BjApplication.userInfo.misdn);
        assertFalse(BjApplication.userInfo.token.isEmpty());
    }

    @Test
    public void registrationSetsAPasswordThatLogsIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        ((EditText) register.findViewById(R.id.et_phone_number)).setText("13800000002");
        register.findViewById(R.id.img_getVerificationcode).performClick();
        waitFor(() -> sentCode("13800000002").length() == 6);
        ((EditText) register.findViewById(R.id.et_verificationcode)).setText(sentCode("13800000002"));
        register.findViewById(R.id.register_next).performClick();
        Intent next = waitForStart(register);
        assertEquals(RegisterCompleteActivity.class.getName(), next.getComponent().getClassName());

        RegisterCompleteActivity complete = Robolectric.buildActivity(RegisterCompleteActivity.class, next).setup().get();
        ((EditText) complete.findViewById(R.id.et_pwd)).setText("246810");
        ((EditText) complete.findViewById(R.id.et_other_pwd)).setText("246810");
        complete.findViewById(R.id.register_complete).performClick();
        waitFor(() -> dialogText().contains(complete.getString(R.string.tip_direct_login)));

        clickInDialog(complete.getString(R.string.tip_direct_login));
        waitFor(() -> "13800000002".equals(BjApplication.userInfo.misdn) && BjApplication.userInfo.token.length() > 0);
        assertEquals("13800000002", BjApplication.userInfo.misdn);
    }

    @Test
    public void aRetrievedPasswordLogsIn() throws Exception {
        LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
        login.findViewById(R.id.tv_seting).performClick();
        Intent start = shadowOf(login).getNextStartedActivity();
        WebRetrievePasswordActivity retrieve = Robolectric.buildActivity(WebRetrievePasswordActivity.class, start).setup().get();
        ((EditText) retrieve.findViewById(R.id.EditText_phone_number)).setText("13800000002");
        tapAfterASecond(retrieve.findViewById(R.id.imageView_require_pwd));
        waitFor(() -> sentCode("13800000002").length() == 6);
        receiveSms(retrieve, "10086", "您的验证码:" + sentCode("13800000002") + ",请勿泄露");
        tapAfterASecond(retrieve.findViewById(R.id.textView_identify));
        Intent next = waitForStart(retrieve);

        WebNextRetrievePasswordActivity reset = Robolectric.buildActivity(WebNextRetrievePasswordActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.EditText_password)).setText("abc_2468");
        ((EditText) reset.findViewById(R.id.EditText_password_vertify)).setText("abc_2468");
        tapAfterASecond(reset.findViewById(R.id.textView_identify));
        waitFor(() -> dialogText().contains(reset.getString(R.string.tip_retrieve_success)));

        clickInDialog(reset.getString(R.string.tip_direct_login));
        waitFor(() -> "13800000002".equals(BjApplication.userInfo.misdn) && BjApplication.userInfo.token.length() > 0);
        assertEquals("13800000002", BjApplication.userInfo.misdn);
    }

    @Test
    public void aServicePasswordRetrievalReachesTheResetScreenOfTheNumbersBrand() throws Exception {
        Intent next = waitForStart(retrieveServicePassword("13800000002"));
        assertEquals(MZonePasswordResetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sentCode("13800000002"), next.getStringExtra("validatecode"));
        Robolectric.buildActivity(MZonePasswordResetActivity.class, next).setup();

        // A GOTONE number finds its password by the holder's name and ID number; the new one comes by SMS.
        RetrievePasswordActivity retrieve = retrieveServicePassword("13800000001");
        waitFor(() -> dialogText().contains(retrieve.getString(R.string.tip_selectpassword)));
        clickInDialog(retrieve.getString(R.string.tip_findpassword));
        GoTongPasswordResetActivity reset = Robolectric.buildActivity(GoTongPasswordResetActivity.class,
                shadowOf(retrieve).getNextStartedActivity()).setup().get();
        reset.nameView.setText("张三");
        reset.identifyCardView.setText("110101198502030028");
        tap(reset.findViewById(R.id.textView_commit));
        waitFor(() -> "姓名或身份证号码与登记信息不符".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        reset.identifyCardView.setText("110101198001010037");
        tap(reset.findViewById(R.id.textView_commit));
        waitFor(() -> dialogText().contains("密码重置成功，新密码已通过短信发送到您的手机"));
        MsCoreTestSupport.login("13800000001", MsCoreTestSupport.SERVER.lastSms("13800000001").replaceAll("\\D", ""));
        assertEquals("13800000001", BjApplication.userInfo.misdn);
    }

    /** Asks for a number's service password reset from password management, with the code the stand-in sent. */
    private static RetrievePasswordActivity retrieveServicePassword(String misdn) throws Exception {
        ManagePasswordActivity manage = Robolectric.buildActivity(ManagePasswordActivity.class).setup().get();
        manage.findViewById(R.id.rl_reset_passw).performClick();
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) retrieve.findViewById(R.id.EditText_phone_number)).setText(misdn);
        tapAfterASecond(retrieve.findViewById(R.id.imageView_require_pwd));
        waitFor(() -> sentCode(misdn).length() == 6);
        ((EditText) retrieve.findViewById(R.id.textView_random_pwd)).setText(sentCode(misdn));
        tapAfterASecond(retrieve.findViewById(R.id.textView_identify));
        return retrieve;
    }

    /** The code the stand-in last sent to a number by SMS. */
    static String sentCode(String misdn) {
        return (String) MsCoreTestSupport.serverUser(misdn, "dynamicCode");
    }

    /** Broadcasts an incoming SMS (a GSM SMS-DELIVER PDU, UCS-2 text) from a sender to the app. */
    static void receiveSms(Context context, String from, String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[] {0x42, 0x50, 0x21, 0x21, 0x43, 0x65, 0x00});
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(text.length);
        pdu.write(text);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        context.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
