/*
 * Drives the ssczlib screens in Robolectric against a MockWebServer that logs every request and
 * answers it from reply(). Each test starts an activity, idles the main looper or waits with
 * idleUntil for server answers, then inspects fragments, views, started intents and toasts.
 * Replacing the serverOpen latch with one of count one holds every answer back, so a test can see
 * what the home page shows before the server replies; tearDown releases it. rankCount lets a test
 * shorten the ranks answer.
 */
package com.talviren.ssczlib;

import static android.os.Looper.getMainLooper;
import static com.talviren.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talviren.TestSupport;
import com.talviren.commonlib.base.CommonLib;
import com.talviren.commonlib.base.CommonLibModel;
import com.talviren.commonlib.weight.verticalviewpager.VerticalViewPager;
import com.talviren.ssczlib.module.chongzhi.activity.ChongZhiActivity;
import com.talviren.ssczlib.module.game.activity.GameActivity;
import com.talviren.ssczlib.module.game.fragment.HomeFragment;
import com.talviren.ssczlib.module.game.utils.Sconst;
import com.talviren.ssczlib.module.tikuan.activity.SheZhiMiMaActivity;
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity;
import com.talviren.ssczlib.module.tikuan.dialog.TiShiDialogFragment;
import com.talviren.ttzclib.module.gamek3.fragment.ServiceFragment;
import com.talviren.ttzclib.module.gamek3.fragment.MineFragment;
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryFragment;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The ssczlib screens as SsczActivity joins them. */
@RunWith(RobolectricTestRunner.class)
public class SsczActivityTest {
    /**
     * Each entry is the path, a space and the body, e.g. "/api/lottery/index/ranks " for an empty
     * body; it is copy-on-write because the server thread appends while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * A count of zero lets answers go out at once; it is volatile so the server thread sees a
     * latch installed by the test.
     */
    private volatile CountDownLatch serverOpen = new CountDownLatch(0);
    private MockWebServer server;
    /**
     * Number of entries in the ranks answer; three uses every argument the format call supplies.
     */
    private volatile int rankCount = 3;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server(request -> {
            // The body is read and logged before the wait, so a request shows up in requests even
            // while its answer is held.
            String body = request.getBody().readUtf8();
            requests.add(request.getPath() + " " + body);
            try {
                // After ten seconds the answer goes out even if the latch was never released.
                serverOpen.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return TestSupport.json(reply(request.getPath(), body));
        });
        // Points CommonLib at this test's server, so every screen's requests land here.
        CommonLib.INSTANCE.init(RuntimeEnvironment.getApplication(),
                new CommonLibModel("Lottery", server.url("/").toString(), false));
    }

    @After
    public void tearDown() throws Exception {
        // Releases any held answer so the server's handler thread is not left blocked while it
        // shuts down.
        serverOpen.countDown();
        server.shutdown();
        // Undoes scheduler hooks a test installed, such as the trampoline io scheduler.
        RxJavaPlugins.reset();
    }

    /**
     * Answers by path; any other path gets code 0 with empty data, so screens that only need their
     * request to succeed still get a success.
     */
    private String reply(String path, String body) {
        String rank = "{\"userid\":\"s***%d\",\"money\":\"10\",\"lottery_name\":\"一号彩\"}";
        switch (path) {
            case "/api/lottery/index/slides":
                return "{\"code\":0,\"data\":{\"slides\":[{\"src\":\"/s1.png\"},{\"src\":\"/s2.png\"}]}}";
            case "/api/lottery/index/games":
                return "{\"code\":0,\"data\":{\"games\":[{\"game\":\"g1\",\"name\":\"一号彩\",\"time_desc\":\"每5分钟\"},"
                        + "{\"game\":\"g2\",\"name\":\"二号彩\",\"time_desc\":\"每天\"}]}}";
            case "/api/lottery/index/notice":
                return "{\"code\":0,\"data\":{\"domain\":\"srv.example\",\"notice\":\"server notice\"}}";
            case "/api/lottery/index/ranks":
                // nCopies joins rankCount templates, and format fills their %d in turn with 1, 2,
                // 3; with rankCount 2 the third argument is unused, giving s***1 and s***2.
                return "{\"code\":0,\"data\":{\"ranks\":[" + String.format(String.join(",", Collections.nCopies(rankCount, rank)), 1, 2, 3) + "]}}";
            case "/api/lottery/user/addPincode":
                // Only the password abc123 is accepted; anything else gets code 1 with a refusal
                // message.
                return body.contains("password1=abc123") ? "{\"code\":0,\"msg\":\"设置成功\"}" : "{\"code\":1,\"msg\":\"密码过于简单\"}";
            default:
                return "{\"code\":0,\"data\":{}}";
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent from the shadow, so successive calls see successive starts.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void submit(Activity activity, String password1, String password2) {
        ((EditText) activity.findViewById(R.id.et_draw_money_password_1)).setText(password1);
        ((EditText) activity.findViewById(R.id.et_draw_money_password_2)).setText(password2);
        activity.findViewById(R.id.btn_set_password).performClick();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static HomeFragment home(SsczActivity activity) {
        // Tab pages are added with their index as tag, "0" being the home page.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
    }

    @Test
    public void tabsShowTheirPageHideTheLastAndKeepEachAlive() {
        SsczActivity activity = Robolectric.buildActivity(SsczActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.radioGroup);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment home = home(activity);
        Class<?>[] pages = {HomeFragment.class, LotteryHistoryFragment.class, ServiceFragment.class, MineFragment.class};
        int checked = ContextCompat.getColor(activity, R.color.t_colorPrimary);
        int plain = ContextCompat.getColor(activity, R.color.textPrimary);
        // Visits the other three tabs and then returns to the first, so every page is created once
        // and home is shown again at the end.
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(tab).performClick();
            idle();
            for (int i = 0; i < 4; i++) {
                Fragment page = fm.findFragmentByTag(String.valueOf(i));
                // The clicked tab's page is shown and every other page is either not yet created
                // or hidden, never removed; each page's class matches its position, and only the
                // checked tab's text uses the primary colour.
                assertEquals(i != tab, page == null || page.isHidden());
                assertTrue(page == null || pages[i].isInstance(page));
                assertEquals(i == tab ? checked : plain, ((RadioButton) tabs.getChildAt(i)).getCurrentTextColor());
            }
        }
        // Home is the same instance after the round trip, so pages are hidden and shown rather
        // than replaced.
        assertSame(home, home(activity));
    }

    @Test
    public void homeShowsBundledDataThenTheServersAndTurnsRanks() {
        // Holds every server answer so that the bundled data can be checked first.
        serverOpen = new CountDownLatch(1);
        SsczActivity activity = Robolectric.buildActivity(SsczActivity.class).setup().get();
        idle();
        HomeFragment home = home(activity);
        View view = home.getView();
        RecyclerView grid = view.findViewById(R.id.gameRecyclerView);
        Banner banner = view.findViewById(R.id.banner);
        // bundled first
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(3, banner.getChildCount());
        assertEquals("lottery.example", text(view, R.id.tvDomain));
        // The pager adapter tags its page fragments "android:switcher:" plus the pager id and
        // position, so this finds the first rank page.
        View firstPage = home.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.rankVerticalViewPager + ":0").getView();
        assertEquals("中奖 1280.00元", text(firstPage, R.id.tv_1_2));
        assertEquals("江苏快3", text(firstPage, R.id.tv_3_3));

        // Releasing the latch sends all held answers; the test waits until the grid and the banner
        // both reflect the two-item answers.
        serverOpen.countDown();
        idleUntil(() -> grid.getChildCount() == 2 && banner.getChildCount() == 2);
        assertEquals("一号彩", text(grid.getChildAt(0), R.id.item_name));
        assertEquals("每天", text(grid.getChildAt(1), R.id.item_info));
        assertEquals("srv.example", text(view, R.id.tvDomain));
        assertEquals("server notice", text(view, R.id.tvNotice));
        // The notice view holds focus once the server's notice is shown.
        assertTrue(view.findViewById(R.id.tvNotice).isFocused());

        // a rank page every 3 s; near the end the server's ranks are fetched
        VerticalViewPager ranks = view.findViewById(R.id.rankVerticalViewPager);
        // Advancing the looper clock by three seconds moves the rank pager on by one page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ranks.getCurrentItem());
        // and cached like the rest
        idleUntil(() -> "s***1".equals(Sconst.INSTANCE.getHomeRankCache(activity).getRanks().get(0).getUserid()));
        assertEquals("一号彩", Sconst.INSTANCE.getHomeGameCache(activity).getGames().get(0).getName());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, ranks.getCurrentItem());

        NestedScrollView scroll = view.findViewById(R.id.mNestedScrollView);
        // After scrolling down and tapping the title, 60 frames of 16 ms each call computeScroll
        // so the smooth scroll can run back to the top.
        scroll.scrollTo(0, 50);
        view.findViewById(R.id.tvtitle).performClick();
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            scroll.computeScroll();
        }
        assertEquals(0, scroll.getScrollY());
        view.findViewById(R.id.tvCharge).performClick();
        assertEquals(ChongZhiActivity.class.getName(), startedClass(activity));
        view.findViewById(R.id.tvDrawMoney).performClick();
        assertEquals(TiKuanActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void aShortRanksAnswerIsNotCachedSoTheNextStartShowsTheRanksShownBefore() {
        // Two ranks instead of three, which the home page does not cache.
        rankCount = 2;
        // With the trampoline, io work runs on the calling thread, so answers are handled in order
        // as the looper runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // answers handled in turn
        Robolectric.buildActivity(SsczActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // autoShow fetches the ranks
        // The ranks request has an empty body, hence the trailing space.
        assertTrue(requests.contains("/api/lottery/index/ranks "));

        // A second start reads the caches; the bundled first rank is still shown, so the short
        // answer never replaced it.
        SsczActivity again = Robolectric.buildActivity(SsczActivity.class).setup().get();
        idle();
        View firstPage = home(again).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.rankVerticalViewPager + ":0").getView();
        assertEquals("中奖 1280.00元", text(firstPage, R.id.tv_1_2));
    }

    @Test
    public void aTappedGameOpensItsScreenWhichAsksForTheNextPeriod() {
        SsczActivity activity = Robolectric.buildActivity(SsczActivity.class).setup().get();
        RecyclerView grid = home(activity).getView().findViewById(R.id.gameRecyclerView);
        // Waits for the server's two games, then taps the second one.
        idleUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());

        // Starting GameActivity with the intent the tap produced gives it the tapped game, whose
        // name becomes the title.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertEquals("二号彩", ((TextView) game.findViewById(R.id.tvTitle)).getText().toString());
        idleUntil(() -> requests.contains("/api/lottery/game/periods/ "));
        game.findViewById(R.id.btnBack).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void rechargeAsksForPayChannelsAndBackCloses() {
        ChongZhiActivity activity = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
        assertEquals("充值", ((TextView) activity.findViewById(R.id.tvTitle007)).getText().toString());
        idleUntil(() -> requests.contains("/api/lottery/pay/channels "));
        activity.findViewById(R.id.ivBack007).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewWithdrawalPasswordIsPostedAndTheServersMessageShown() {
        TiKuanActivity tiKuan = Robolectric.buildActivity(TiKuanActivity.class).setup().get();
        // TiKuanActivity starts the password screen for a result as soon as it opens; the test
        // runs that screen itself and hands the result back.
        ShadowActivity.IntentForResult started = shadowOf(tiKuan).getNextStartedActivityForResult();
        assertEquals(SheZhiMiMaActivity.class.getName(), started.intent.getComponent().getClassName());

        SheZhiMiMaActivity setPassword = Robolectric.buildActivity(SheZhiMiMaActivity.class, started.intent).setup().get();
        submit(setPassword, "abc123", "abc123");
        idleUntil(setPassword::isFinishing);
        // The form body carries both fields; it is the first request of this test.
        assertEquals("/api/lottery/user/addPincode password1=abc123&password2=abc123", requests.get(0));

        ShadowActivity result = shadowOf(setPassword);
        // Delivers the password screen's result code and intent to TiKuanActivity as
        // onActivityResult would.
        shadowOf(tiKuan).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        idle();
        FragmentManager fm = tiKuan.getSupportFragmentManager();
        // The dialog is added with an empty tag and is gone after its confirm button is pressed.
        View dialog = ((TiShiDialogFragment) fm.findFragmentByTag("")).getView();
        assertEquals("设置成功", text(dialog, R.id.tvContent));
        dialog.findViewById(R.id.tvQueDing).performClick();
        idle();
        assertNull(fm.findFragmentByTag(""));
    }

    @Test
    public void passwordChecksAnswerInOrderAndARefusalKeepsTheScreen() {
        SheZhiMiMaActivity activity = Robolectric.buildActivity(SheZhiMiMaActivity.class).setup().get();
        // Each pair fails exactly one local check, which fixes the order: empty, then format, then
        // equality; "abc1234" has seven characters, so it fails the format.
        String[][] cases = {
                {"", "ab!", "密码不能为空"}, // empty before the format
                {"abc1234", "abc123", "密码只能是6位只能含有数字字母"}, // the format before the sameness
                {"abc123", "abc124", "两次输入的密码不正确"},
        };
        for (String[] c : cases) {
            submit(activity, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No refused input reached the server.
        assertTrue(requests.isEmpty());

        // This pair passes every local check, so it is posted, and the server answers with code 1.
        submit(activity, "zzz999", "zzz999"); // code 1: the server's message, the screen stays
        idleUntil(() -> "密码过于简单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        activity.onBackPressed(); // left with no password set: no success for TiKuanActivity
        // Without a success the result stays cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
