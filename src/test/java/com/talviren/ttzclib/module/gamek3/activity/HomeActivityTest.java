/*
 * Checks HomeActivity against a mock server whose reply override answers the message list only for
 * session key "sk-1". It always offers version 99, with is_must taken from mustVersion. The first
 * test walks the bottom tabs: the first fragment, and the short delay before tab 1 becomes
 * clickable. It goes on to fragment switching by tag, the tabs that launch another activity and
 * fall back to tab 0, newIntent, and the first back press. The other two tests cover the message
 * dialog after login and the update dialog in the station build.
 */
package com.talviren.ttzclib.module.gamek3.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.talviren.TestSupport;
import com.talviren.commonlib.base.CommonLib;
import com.talviren.commonlib.weight.update.UpdateDialog;
import com.talviren.ssczlib.module.game.fragment.HomeFragment;
import com.talviren.ttzclib.*;
import com.talviren.ttzclib.module.gamek3.utils.ACONST;
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryFragment;
import java.util.Map;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TtzTestBase {
    /**
     * Sent as is_must in the version reply, where 99 makes the update forced and 0 makes it
     * optional.
     */
    private int mustVersion;

    @Override
    protected MockResponse reply(RecordedRequest request, Map<String, String> form) {
        if (request.getPath().equals("/api/lottery/msg/myMsg")) {
            // The middle message is empty, yet the dialog counts only two pages, so empty contents
            // are skipped.
            return "sk-1".equals(request.getHeader("session_key"))
                    ? result(200, "ok", "[{\"content\":\"第一条\"},{\"content\":\"\"},{\"content\":\"第二条\"}]")
                    : super.reply(request, form);
        }
        if (request.getPath().equals("/api/lottery/app/version")) {
            return result(200, "ok", "{\"versionCode\":99,\"versionName\":\"新版本\",\"android_download\":\"http://dl.example/a.apk\",\"is_must\":" + mustVersion + "}");
        }
        return super.reply(request, form);
    }

    /**
     * The tabs are the RadioGroup's children by position, 0 to 3.
     */
    private static RadioButton tab(HomeActivity activity, int index) {
        return (RadioButton) ((RadioGroup) activity.findViewById(R.id.radioGroup)).getChildAt(index);
    }

    @Test
    public void tabsSwitchPagesRestAndGuardMine() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("0") instanceof HomeFragment);
        // Tab 1 stays unclickable until 300 ms have passed after setup.
        assertFalse(tab(activity, 1).isClickable());
        idleFor(300);
        assertTrue(tab(activity, 1).isClickable());

        tab(activity, 1).setChecked(true);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1") instanceof LotteryHistoryFragment);
        // Switching hides the previous fragment, found by its tag, rather than removing it.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("0").isHidden());

        tab(activity, 2).setChecked(true);
        // Tab 2 opens NewWebKeFuActivity instead of a page, and within 100 ms the selection goes
        // back to tab 0.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("NewWebKeFuActivity"));
        idleFor(100);
        assertTrue(tab(activity, 0).isChecked());

        tab(activity, 3).setChecked(true);
        // Without a login, tab 3 starts LoginActivity for a result with REQUEST_LOGIN. It then
        // returns to tab 0 the same way.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(login.intent.getComponent().getClassName().endsWith("LoginActivity"));
        assertEquals(ACONST.REQUEST_LOGIN, login.requestCode);
        idleFor(100);
        assertTrue(tab(activity, 0).isChecked());

        tab(activity, 1).setChecked(true);
        // A new intent resets the selection to tab 0, even while tab 1 is checked.
        controller.newIntent(new Intent(activity, HomeActivity.class));
        assertTrue(tab(activity, 0).isChecked());
        activity.onBackPressed();
        // The first back press only shows the hint toast, and the activity keeps running.
        assertTrue(ShadowToast.showedToast("再按一次退出！"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedInItPagesMyMessagesInADialog() {
        login("alice");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's layout is reached through the root view of its ViewPager.
        View root = activity.dialog.findViewById(R.id.viewPager).getRootView();
        assertEquals("1/2", text(root, R.id.tvPages));
        assertEquals("下一条", text(root, R.id.btnConfirm));
        // Each press of btnConfirm moves one page on. On the last page its label changes, and a
        // press dismisses the dialog.
        root.findViewById(R.id.btnConfirm).performClick();
        assertEquals("2/2", text(root, R.id.tvPages));
        assertEquals("确定", text(root, R.id.btnConfirm));
        root.findViewById(R.id.btnConfirm).performClick();
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void stationBuildOffersHigherVersionForcedWhenMust() {
        // The update check is exercised here only in the station build.
        CommonLib.INSTANCE.setIS_IN_THE_STATION(true);
        mustVersion = 99;
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals("新版本", text(forced.getWindow().getDecorView(), R.id.tvUpdateMessage));
        // With is_must 99 the dialog can't be cancelled.
        assertFalse(shadowOf(forced).isCancelable());
        mustVersion = 0;
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for the second activity's dialog, which is a different instance. With is_must 0
        // that dialog can be cancelled.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != forced);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
