/*
 * Robolectric tests of the withdrawal-password screens, the login screen and the Mine tab of
 * HomeActivity. reply plays the server with one fixed account, uid u-7 and session key sk-7, that
 * signs in only with the password secret. pincodes holds each uid's withdrawal password, which
 * login reports as isCoinPassword and updatePincode checks. One test swaps Rx's computation
 * scheduler for the virtual clock, so the action button's two-second gap can be passed at once.
 * resetRx puts the default back after every test.
 */
package com.talviren.ttzclib.module.usercenter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.talviren.TestSupport;
import com.talviren.ttzclib.*;
import com.talviren.ssczlib.module.tikuan.activity.SheZhiMiMaActivity;
import com.talviren.ttzclib.module.account.UserAccountSupport;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivitiesTest extends TtzTestBase {
    private final TestScheduler clock = new TestScheduler();
    /**
     * A uid missing here counts as having 123456 for updatePincode but as having no password at
     * login.
     */
    private final Map<String, String> pincodes = new ConcurrentHashMap<>(); // the server's, by uid

    @After
    public void resetRx() {
        // Without this, the virtual clock would stay the computation scheduler for later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void startOpensChangeScreenOnlyWhenAPasswordIsSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no password recorded, start sends the user to the screen that sets one.
        UpdateWithdrawalPwdActivity.Companion.start(host);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // second start.
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("SheZhiMiMaActivity"));
        // Sets the flag on the client only; no server call is made.
        UserAccountSupport.INSTANCE.setWithdrawalPwd(true);
        UpdateWithdrawalPwdActivity.Companion.start(host);
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("UpdateWithdrawalPwdActivity"));
    }

    private void submit(Activity activity, String old, String pwd, String rep) {
        ((EditText) activity.findViewById(R.id.etWithdrawalPwdOld)).setText(old);
        ((EditText) activity.findViewById(R.id.etWithdrawalPwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.etWithdrawalPwdRep)).setText(rep);
        activity.findViewById(R.id.btnAction).performClick();
        clock.advanceTimeBy(2, TimeUnit.SECONDS); // the button takes one tap per 2 s
    }

    @Test
    public void checksAnswerInOrderThenServerChangesIt() {
        // Installed before the activity is built, so the button's throttle runs on the virtual
        // clock and each submit can open the next tap.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        login("alice");
        Activity activity = Robolectric.buildActivity(UpdateWithdrawalPwdActivity.class).setup().get();
        assertEquals("alice", text(activity.getWindow().getDecorView(), R.id.tvUserName));
        submit(activity, "", "", "");
        // The checks run in order and stop at the first failure, starting with the length of the
        // old password.
        assertEquals("请输入6位旧密码", ShadowToast.getTextOfLatestToast());
        submit(activity, "123456", "65432", "65432");
        // 65432 has five digits, so the new password fails next.
        assertEquals("请输入6位新密码", ShadowToast.getTextOfLatestToast());
        submit(activity, "123456", "654321", "654320");
        // Entries that differ fail next.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        submit(activity, "654321", "654321", "654321");
        // Last, the old password must differ from the new one.
        assertEquals("旧密码不能和新密码相同", ShadowToast.getTextOfLatestToast());
        // None of these reached the server.
        assertTrue(requests.isEmpty());
        // No password is stored for this uid, so the server expects 123456 and refuses 111111 with
        // code 400. The screen shows the server's msg and stays open.
        submit(activity, "111111", "654321", "654321");
        TestSupport.idleUntil(() -> ShadowToast.showedToast("旧密码错误"));
        assertFalse(activity.isFinishing());
        // The right old password gets 200. The screen finishes and shows its own text, not the
        // server's ok.
        submit(activity, "123456", "654321", "654321");
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Override
    protected MockResponse reply(RecordedRequest request, Map<String, String> form) {
        switch (request.getPath()) {
            // Any username signs in as uid u-7 with the password secret, and the username is
            // echoed back. isCoinPassword is 1 only once u-7 has a password.
            case "/api/lottery/user/login":
                return "secret".equals(form.get("password")) ? result(200, "ok", "{\"uid\":\"u-7\",\"session_key\":\"sk-7\",\"username\":\""
                        + form.get("username") + "\",\"coin\":12.5,\"isCoinPassword\":" + (pincodes.containsKey("u-7") ? 1 : 0) + "}")
                        : result(400, "密码错误", "null");
            case "/api/lottery/user/addPincode": // ssczlib's screen: success is code 0
                // Stored under the request's uid header, so the next login reports isCoinPassword
                // 1.
                pincodes.put(request.getHeader("uid"), form.get("password1"));
                return result(0, "设置成功", "null");
            case "/api/lottery/user/updatePincode":
                // Success needs two things: the old password must match the stored one, or 123456
                // when none is stored, and the two new entries must match.
                return pincodes.getOrDefault(request.getHeader("uid"), "123456").equals(form.get("oldPassword")) && form.get("password1").equals(form.get("password2"))
                        ? result(200, "ok", "{}") : result(400, "旧密码错误", "null");
            default: // logout, my messages
                return result(200, "ok", "[]");
        }
    }

    /**
     * Signs in as alice through the real screen; the screen finishing marks a completed login.
     */
    private static LoginActivity signIn(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.etLoginName)).setText("alice");
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        TestSupport.idleUntil(login::isFinishing);
        return login;
    }

    @Test
    public void aSignedInUsersFirstPasswordIsKeptForThemAndThenChanged() {
        // The server has no password for u-7 yet, so start opens the screen that sets one.
        signIn(null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateWithdrawalPwdActivity.Companion.start(host);
        // Built from the intent that start recorded, so it gets whatever extras start put there.
        Activity first = Robolectric.buildActivity(SheZhiMiMaActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) first.findViewById(R.id.et_draw_money_password_1)).setText("ab12c3");
        ((EditText) first.findViewById(R.id.et_draw_money_password_2)).setText("ab12c3");
        first.findViewById(R.id.btn_set_password).performClick();
        TestSupport.idleUntil(first::isFinishing);
        // The set-password request carries the uid from login, so the password is stored under
        // u-7.
        assertEquals("u-7", request("/api/lottery/user/addPincode").getHeader("uid"));

        // Signing in again makes the server report the stored password.
        signIn(null);
        UpdateWithdrawalPwdActivity.Companion.start(host);
        Activity change = Robolectric.buildActivity(UpdateWithdrawalPwdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The old password is the one just set, not the server's default 123456. There is only one
        // submit, so no virtual clock is needed.
        submit(change, "ab12c3", "654321", "654321");
        TestSupport.idleUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineTabSignsInThroughServerShowsUserAndLogsOut() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RadioGroup tabs = home.findViewById(R.id.radioGroup);
        ((RadioButton) tabs.getChildAt(3)).setChecked(true);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        idleFor(100);
        // Signing in through that intent ends with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn(started.intent)).getResultCode());
        // The login activity was built on its own, so its result is handed to home by hand.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Home asks for my messages after the result, and waiting on that request shows it ran.
        TestSupport.idleUntil(() -> request("/api/lottery/msg/myMsg") != null);
        ((RadioButton) tabs.getChildAt(3)).setChecked(true);
        idle();
        View mine = home.getSupportFragmentManager().findFragmentByTag("3").getView();
        assertEquals("alice", text(mine, R.id.tvMineName));
        // The coin 12.5 is shown with two decimals.
        assertEquals("余额: 12.50", text(mine, R.id.tvMineBalance));
        mine.findViewById(R.id.btnLogout).performClick();
        // Logout clears the login state and returns to the first tab at once.
        assertFalse(UserAccountSupport.INSTANCE.isLogin());
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
        // The logout request carries the session key from login.
        TestSupport.idleUntil(() -> request("/api/lottery/user/logout") != null
                && "sk-7".equals(request("/api/lottery/user/logout").getHeader("session_key")));
    }
}
