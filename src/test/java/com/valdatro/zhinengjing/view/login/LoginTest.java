package com.valdatro.zhinengjing.view.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.server.ApiServer;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.server;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher: log in by phone (SMS and voice codes, a wrong code
 * refused) and log in with WeChat, binding a phone when the account has none.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The preferences outlive a test (SharedPrefUtils keeps the first application): each starts logged out. */
    @Before
    public void loggedOut() {
        SharedPrefUtils.getInstance();
        SharedPrefUtils.clear();
    }

    @After
    public void noIdentity() {
        System.clearProperty(UMShareAPI.IDENTITY_PROPERTY);
    }

    private static String pref(String key) {
        return SharedPrefUtils.getInstance().getStringValue(key, "");
    }

    private static boolean loggedIn() {
        return SharedPrefUtils.getInstance().getBooleanValue("loginSuccess", false);
    }

    /** Types the phone, asks for an SMS code, types the code the server sent and confirms. */
    private static MainActivity confirmWithSmsCode(final LoginPhoneActivity login, final String phone) throws Exception {
        final ApiServer server = server();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        tap(login.findViewById(R.id.tv_get_code));
        waitFor(() -> server.getCode(phone, "100") != null);
        ((EditText) login.findViewById(R.id.edit_code)).setText(server.getCode(phone, "100"));
        tap(login.findViewById(R.id.tv_confirm));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    @Test
    public void logsInByPhoneWithAnSmsOrVoiceCode() throws Exception {
        final ApiServer server = server();
        final String phone = "13700000001";
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(launcher.findViewById(R.id.tv_phone_login));
        final LoginPhoneActivity login = next(launcher, LoginPhoneActivity.class);
        assertEquals("验证码登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        EditText etPhone = (EditText) login.findViewById(R.id.edit_phone);
        EditText etCode = (EditText) login.findViewById(R.id.edit_code);
        final TextView getCode = (TextView) login.findViewById(R.id.tv_get_code);
        TextView confirm = (TextView) login.findViewById(R.id.tv_confirm);

        // a short code typed first: completing the phone leaves Confirm off
        etCode.setText("12345");
        etPhone.setText(phone);
        assertEquals("137 0000 0001", etPhone.getText().toString());
        assertTrue(getCode.isEnabled());
        assertFalse(confirm.isEnabled());
        // a digit deleted, or the field cleared: neither code can be asked for
        TextView voiceCode = (TextView) login.findViewById(R.id.tv_voice_code);
        etPhone.getText().delete(etPhone.length() - 1, etPhone.length());
        assertFalse(getCode.isEnabled() || voiceCode.isEnabled());
        etPhone.setText(phone);
        assertTrue(getCode.isEnabled() && voiceCode.isEnabled());
        etPhone.setText("");
        assertFalse(getCode.isEnabled() || voiceCode.isEnabled());
        etPhone.setText(phone);

        // the SMS code: the button counts down, disabled, in the countdown colour
        tap(getCode);
        waitFor(() -> server.getCode(phone, "100") != null && getCode.getText().toString().endsWith("s"));
        assertFalse(getCode.isEnabled());
        assertEquals(login.getResources().getColor(R.color.default_clickable_color), getCode.getCurrentTextColor());

        // a wrong code: the server's message as a toast, and no screen opens
        String sms = server.getCode(phone, "100");
        etCode.setText(sms.substring(0, 5) + (char) ('0' + (sms.charAt(5) - '0' + 1) % 10));
        assertTrue(confirm.isEnabled());
        tap(confirm);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(loggedIn());

        // the voice code: asked for with target type 101, and it logs in
        ShadowLog.clear();
        tap(login.findViewById(R.id.tv_voice_code));
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(
                l -> l.msg.contains("--> GET") && l.msg.contains("sms-code") && l.msg.contains("targetType=101"))
                && !sms.equals(server.getCode(phone, "100")));
        etCode.setText(server.getCode(phone, "100"));
        tap(confirm);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertTrue(loggedIn());
        assertEquals(phone, pref("phone"));
        assertFalse(pref("token").isEmpty());

        // opened again, the launcher goes straight on to MainActivity
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }

    @Test
    public void logsInWithWeChatBindingAPhoneWhenTheAccountHasNone() throws Exception {
        final String phone = "13700000002";
        server();
        final LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // no WeChat identity: the sign-in fails and nothing opens
        tap(launcher.findViewById(R.id.tv_wechat_login));
        waitFor(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(launcher).peekNextStartedActivity());

        // a WeChat account without a phone: the phone screen binds one
        System.setProperty(UMShareAPI.IDENTITY_PROPERTY,
                "openid=o" + phone + ";unionid=u" + phone + ";name=微信" + phone + ";iconurl=;gender=男");
        tap(launcher.findViewById(R.id.tv_wechat_login));
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(launcher).peekNextStartedActivity();
        assertEquals("wechat", bindIntent.getStringExtra("LOGIN_TYPE"));
        assertEquals("o" + phone, pref("weId"));
        assertFalse(loggedIn());
        LoginPhoneActivity bind = next(launcher, LoginPhoneActivity.class);
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        confirmWithSmsCode(bind, phone);
        assertTrue(loggedIn());
        assertEquals(phone, pref("phone"));
        assertEquals("微信" + phone, pref("nickname"));
        String userId = pref("userId");

        // a later WeChat log-in comes back with the phone: the profile is stored, MainActivity opens
        SharedPrefUtils.getInstance().clear();
        final LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(later).clearNextStartedActivities();
        tap(later.findViewById(R.id.tv_wechat_login));
        waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
        next(later, MainActivity.class);
        assertTrue(later.isFinishing());
        assertTrue(loggedIn());
        assertEquals(phone, pref("phone"));
        assertEquals(userId, pref("userId"));
        assertEquals("male", pref("gender"));
    }
}
