/*
 * Walks the account flows through real activities against the test backend: phone login with SMS
 * codes read back from the backend, WeChat answers delivered through WeChat's SDK into
 * WXEntryActivity, inviter binding, a forced logout on an expired token, and the personal info
 * screen. Before each test the backend is reset, the stored user is cleared and an Events
 * subscriber is registered on the default EventBus. After each test the subscriber is
 * unregistered, the user is cleared and the skipped update version goes back to 0. Helpers open
 * the phone screen from login, send and type codes, and make WeChat appear installed.
 */
package com.belnofen.handbag.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.belnofen.handbag.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Phone and WeChat login, inviter code, forced re-login and the personal info screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** LoginStatusEvents posted while a test runs. */
    public static class Events {
        /**
         * Holds each event's login flag in the order posted, so a test can assert the whole
         * sequence, such as exactly one true.
         */
        final List<Boolean> logins = new ArrayList<>();

        @Subscribe
        public void on(LoginStatusEvent event) {
            logins.add(event.getLogin());
        }
    }

    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private final Events events = new Events();

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        // Fresh users and codes, so a binding or login from an earlier test can't change the flow.
        TestBackend.reset();
        AccountUtil.getInstance().cleanUserInfo();
        // Registered after the user is cleared, so anything posted while clearing isn't counted.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Each test registers its own subscriber; if this one stayed registered it would keep
        // receiving events during later tests.
        EventBus.getDefault().unregister(events);
        AccountUtil.getInstance().cleanUserInfo();
        // Undoes the Integer.MAX_VALUE set by the expired-token test, so later tests see the
        // default.
        ConfigUtil.getInstance().setSkipVersionCode(0);
    }

    private static Activity phoneScreenFromLogin(Activity login) {
        login.findViewById(R.id.login_phone_view).performClick();
        // Login must start the phone screen for a result with request code 100; the same intent
        // then builds that screen.
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PhoneBindActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(100, next.requestCode);
        return Robolectric.buildActivity(PhoneBindActivity.class, next.intent).setup().get();
    }

    private static void sendCode(Activity phone, String number) {
        // Without clearing, an identical toast from an earlier send would satisfy the wait at
        // once.
        ShadowToast.reset();
        ((EditText) phone.findViewById(R.id.phone_ev)).setText(number);
        phone.findViewById(R.id.send_code_bnt).performClick();
        TestBackend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Typing the sixth digit submits the code. */
    private static void typeCode(Activity phone, String code) {
        ((EditText) phone.findViewById(R.id.code_view).findViewById(R.id.editText)).setText(code);
    }

    public static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the package makes the app's check for an installed WeChat succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's part: its answer to the authorization request, sent to WXEntryActivity as WeChat's SDK sends it. */
    private static void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle answer = new Bundle();
        // The response fields go into the bundle the way the SDK serialises them, next to the
        // token key added below.
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to the app's own package, so the message reaches its WXEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = answer;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // sent through a PendingIntent: on both of Robolectric's lists of started activities
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Also dropped from the for-result list, so later peekNextStartedActivityForResult calls
        // see only starts made by the app.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        assertEquals(WXEntryActivity.class.getName(), sent.getComponent().getClassName());
        // Building the entry activity from the sent intent makes it handle the answer.
        Robolectric.buildActivity(WXEntryActivity.class, sent).setup();
    }

    @Test
    public void phoneLoginWithSmsCodeStoresUserAndClosesLogin() throws Exception {
        // the push alias another test's login left
        Field alias = PushAgent.class.getDeclaredField("alias");
        // Cleared so that the final alias check proves this login set it.
        alias.setAccessible(true);
        alias.set(PushAgent.getInstance(RuntimeEnvironment.getApplication()), null);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity phone = phoneScreenFromLogin(login);

        phone.findViewById(R.id.send_code_bnt).performClick();
        // Sending with an empty number only asks for the number.
        TestBackend.await(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));

        sendCode(phone, "13800000001");
        Button send = phone.findViewById(R.id.send_code_bnt);
        assertFalse(send.isEnabled());
        // After a send, the button stays off and shows a countdown such as "(N)后重发", where N is
        // one or more digits.
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\(\\d+\\)后重发"));

        // Picks a code sure to be wrong: if the backend's last code is 000000 it types 111111,
        // otherwise 000000.
        typeCode(phone, "000000".equals(BackendServer.lastCode("13800000001")) ? "111111" : "000000");
        TestBackend.await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountUtil.getInstance().getUser());
        // A wrong code leaves nobody logged in and the screen open.
        assertFalse(phone.isFinishing());

        // The real code, read back from the backend for this number.
        typeCode(phone, BackendServer.lastCode("13800000001"));
        TestBackend.await(phone::isFinishing);
        // The phone screen finishes with 100, the result code that login waits for.
        assertEquals(100, shadowOf(phone).getResultCode());
        UserInfoModel user = AccountUtil.getInstance().getUser();
        assertEquals("10001", user.getUser().getUserId());
        assertEquals(10001, AccountUtil.getInstance().getUserId());
        assertTrue(AccountUtil.getInstance().isLogin());
        Field prefs = AccountUtil.class.getDeclaredField("mAppPreferences");
        prefs.setAccessible(true);
        String stored = ((AppPreferences) prefs.get(AccountUtil.getInstance())).getString("USER_INFO", "");
        // The stored value must exist, yet contain neither the user id nor the token as plain
        // text.
        assertFalse(stored.isEmpty() || stored.contains("10001") || stored.contains(user.getToken()));
        // The push alias becomes the user's id.
        assertEquals("10001", alias.get(PushAgent.getInstance(phone)));

        // Hands the phone screen's result back to login; getNextStartedActivity yields the same
        // start from the plain list.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 100, null);
        assertTrue(login.isFinishing());
        assertEquals(100, shadowOf(login).getResultCode());
        // One successful login posts exactly one true event.
        assertEquals(List.of(true), events.logins);
    }

    @Test
    public void phoneLoginGoesOnToTheMissingBinding() throws Exception {
        // no inviter yet: the inviter-code screen follows, for the logged-in user
        Activity phone = phoneScreenFromLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());
        sendCode(phone, "13800000005");
        typeCode(phone, BackendServer.lastCode("13800000005"));
        // This user has no inviter yet, so after the login reply the inviter screen is started for
        // a result.
        TestBackend.await(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(phone).getNextStartedActivityForResult();
        assertEquals(BindCodeActivity.class.getName(), next.intent.getComponent().getClassName());
        // The inviter screen receives the user's id, and the user counts as logged in only after
        // binding.
        assertEquals("10005", next.intent.getStringExtra("BUNDLE_ID"));
        assertFalse(AccountUtil.getInstance().isLogin());
    }

    @Test
    public void newPhoneUserBindsWechatThenTheInviterAndIsRegistered() throws Exception {
        installWechat();
        Activity phone = phoneScreenFromLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());
        sendCode(phone, "13900000009");
        typeCode(phone, BackendServer.lastCode("13900000009"));
        // A number the backend doesn't know brings up the bind-WeChat dialog, found by its
        // fragment tag.
        TestBackend.await(() -> phone.getFragmentManager().findFragmentByTag("BindWxDialog") != null);
        android.app.DialogFragment bind = (android.app.DialogFragment) phone.getFragmentManager().findFragmentByTag("BindWxDialog");
        bind.getView().findViewById(R.id.bind_bnt).performClick();
        // The code sent here reappears in the nickname checked below.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "13900000009");
        TestBackend.await(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(phone).getNextStartedActivityForResult();
        assertEquals(BindCodeActivity.class.getName(), next.intent.getComponent().getClassName());
        // The user is stored with WeChat bound before any inviter is given.
        assertTrue(AccountUtil.getInstance().getUser().isBindWx());
        assertEquals("微信13900000009", AccountUtil.getInstance().getUser().getUser().getWxNick());

        Activity inviter = Robolectric.buildActivity(BindCodeActivity.class, next.intent).setup().get();
        ((EditText) inviter.findViewById(R.id.invitation_id_ev)).setText("LIN520");
        inviter.findViewById(R.id.ok_bnt).performClick();
        // A known inviter code closes the screen, and the user is then logged in with registration
        // complete.
        TestBackend.await(inviter::isFinishing);
        assertTrue(AccountUtil.getInstance().isLogin());
        assertTrue(AccountUtil.getInstance().getUser().isCompleteRegister());
    }

    @Test
    public void wechatLoginWithoutWechatOnlyTellsSo() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wx_view).performClick();
        TestBackend.await(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started and the login screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(AccountUtil.getInstance().getUser());
    }

    /** Cancelled: nobody; a WeChat user the backend doesn't know: logged in, on to the phone; a known one: logged in, login closes. */
    @Test
    public void wechatAnswerLogsTheWechatUserIn() {
        installWechat();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wx_view).performClick();
        // A cancelled answer only shows a toast and stores nobody.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        TestBackend.await(() -> "微信授权已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountUtil.getInstance().getUser());

        login.findViewById(R.id.login_wx_view).performClick();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "new1");
        // An unknown WeChat user is stored at once but must still add a phone, so login opens the
        // phone screen for a result and stays open.
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PhoneBindActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("微信new1", AccountUtil.getInstance().getUser().getUser().getWxNick());
        assertTrue(AccountUtil.getInstance().getUser().isBindWx());
        assertFalse(login.isFinishing());

        // Cleared so the known user's login starts from nobody.
        AccountUtil.getInstance().cleanUserInfo();
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_wx_view).performClick();
        // A code the backend knows as user 10001 logs straight in and closes login.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "10001");
        TestBackend.await(again::isFinishing);
        assertEquals("10001", AccountUtil.getInstance().getUser().getUser().getUserId());
        assertTrue(AccountUtil.getInstance().isLogin());
        // The whole test yields one true event, so the unknown user's stored login posted none.
        assertEquals(List.of(true), events.logins);
    }

    @Test
    public void inviterCodeShowsTheInviterAndBindsIt() throws Exception {
        // The screen needs a logged-in user as well as the id extra.
        TestBackend.login(10005);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindCodeActivity.class).putExtra("BUNDLE_ID", "10005");
        Activity screen = Robolectric.buildActivity(BindCodeActivity.class, intent).setup().get();
        EditText code = screen.findViewById(R.id.invitation_id_ev);
        code.setText("LIN52");
        // Types the partial code first, then the full one; the inviter's info is awaited only
        // after the full code.
        code.setText("LIN520");
        TestBackend.await(() -> screen.findViewById(R.id.info_view).getVisibility() == View.VISIBLE);
        assertEquals("小林", ((TextView) screen.findViewById(R.id.name_tv)).getText().toString());

        code.setText("ZZZZZZ");
        screen.findViewById(R.id.ok_bnt).performClick();
        // An unknown code is refused with a toast, and the screen stays open with the button
        // enabled for another try.
        TestBackend.await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.ok_bnt).isEnabled());

        code.setText("LIN520");
        screen.findViewById(R.id.ok_bnt).performClick();
        TestBackend.await(screen::isFinishing);
        // Binding finishes with result 100 and leaves the user counted as logged in.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertTrue(AccountUtil.getInstance().isLogin());
    }

    @Test
    public void expiredTokenLogsOutAndOpensLoginFromTheAskingScreen() throws Exception {
        UserInfoModel user = TestBackend.login(10001);
        user.setToken("expired");
        // Saves the user with a token the backend will reject.
        AccountUtil.getInstance().saveUserInfo(user);
        // no update prompt over the main screen
        ConfigUtil.getInstance().setSkipVersionCode(Integer.MAX_VALUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the me tab sends a request with the rejected token.
        main.findViewById(R.id.navigation_me).performClick();
        // The rejection clears the stored user, starts login from the main screen, posts a false
        // event and resets the name to the login prompt.
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(AccountUtil.getInstance().getUser());
        TestBackend.await(() -> events.logins.contains(false));
        TestBackend.await(() -> "立即登录".equals(((TextView) main.findViewById(R.id.name_tv)).getText().toString()));
    }

    @Test
    public void personalInfoShowsTheUserAndLogsOut() throws Exception {
        TestBackend.login(10001);
        Activity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("小林", right(screen, R.id.user_name_view));
        assertEquals("13800000001", right(screen, R.id.phone_num_view));
        assertEquals("xiaolin_88", right(screen, R.id.wx_view));

        CompoundButton taobao = screen.findViewById(R.id.tb_authorize_switch_view).findViewById(R.id.item_switch_bnt);
        taobao.performClick();
        // showedToast matches any toast shown, not only the latest.
        TestBackend.await(() -> ShadowToast.showedToast("登录失败:淘宝登录不可用"));
        // The failed authorization turns the switch back off.
        assertFalse(taobao.isChecked());

        screen.findViewById(R.id.out_login_bnt).performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Here the negative button of the confirm dialog is the one that logs out.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the logout posted before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(AccountUtil.getInstance().getUser());
        assertEquals(0, AccountUtil.getInstance().getUserId());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Logging out posts a single false event.
        assertEquals(List.of(false), events.logins);
    }

    private static String right(Activity screen, int item) {
        // The text on the right side of a settings row.
        return ((TextView) screen.findViewById(item).findViewById(R.id.item_right_tv)).getText().toString();
    }
}
