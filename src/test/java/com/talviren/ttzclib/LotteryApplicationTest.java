/*
 * Starts the application that the test manifest declares and checks that it has set up CommonLib
 * from its resources and installed the crash handler. It then queries the package manager for
 * launcher activities, expecting exactly HomeActivity and SsczActivity, and starts each one to
 * check that it opens with its home fragment under tag "0".
 */
package com.talviren.ttzclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talviren.commonlib.base.CommonLib;
import com.talviren.commonlib.base.CrashHandler;
import com.talviren.ssczlib.SsczActivity;
import com.talviren.ssczlib.module.game.fragment.HomeFragment;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application fills CommonLib from the settings; both launchers open their main screen. */
@RunWith(RobolectricTestRunner.class)
public class LotteryApplicationTest {
    @Test
    public void applicationFillsCommonLibAndLaunchersOpenTheirHome() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LotteryApplication);
        // The application is what CommonLib holds as its context, so CommonLib has been set up
        // before any test code runs.
        assertSame(app, CommonLib.ctx);
        assertEquals(app.getString(R.string.app_name), CommonLib.INSTANCE.getAPP_NAME());
        assertEquals("http://localhost:8360/", CommonLib.INSTANCE.getBASE_SERVER_URL());
        assertEquals(app.getResources().getBoolean(R.bool.is_in_the_station), CommonLib.INSTANCE.getIS_IN_THE_STATION());
        // The application installs CrashHandler as the default handler for uncaught exceptions.
        assertSame(CrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());

        Set<String> launchers = new HashSet<>();
        // Limited to this package, so only the app's own launcher activities are collected.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            launchers.add(info.activityInfo.name);
        }
        Set<String> expected = new HashSet<>();
        expected.add(HomeActivity.class.getName());
        expected.add(SsczActivity.class.getName());
        assertEquals(expected, launchers);

        SsczActivity sscz = Robolectric.buildActivity(SsczActivity.class).setup().get();
        // Both screens open with a HomeFragment under tag "0".
        assertTrue(sscz.getSupportFragmentManager().findFragmentByTag("0") instanceof HomeFragment);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("0") instanceof HomeFragment);
    }
}
