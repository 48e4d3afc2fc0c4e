/*
 * Runs ChessCardGameActivity through its lifecycle with an ActivityController. It checks that the
 * WebView the activity builds loads the trial-play URL and is paused, resumed and destroyed along
 * with the activity. It also drives the WebChromeClient's full-screen callbacks, which swap the
 * container's single child. Last, it checks that the back key goes through a DialogCancelConfirm
 * before the activity finishes.
 */
package com.talviren.ttzclib.module.chessgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.view.*;
import android.webkit.WebView;
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm;
import com.talviren.ttzclib.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChessCardGameActivityTest extends TtzTestBase {
    @Test
    public void gamePageFollowsLifecycleAndBackAsksBeforeLeaving() {
        ActivityController<ChessCardGameActivity> controller = Robolectric.buildActivity(ChessCardGameActivity.class).setup();
        ChessCardGameActivity activity = controller.get();
        ViewGroup container = activity.findViewById(R.id.webViewContainer);
        // The WebView sits inside the container's first child, and that wrapper, not the WebView
        // itself, is what full-screen mode swaps out.
        WebView web = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals("http://play.example/tryPlay.do?proxy_id=7", shadowOf(web).getLastLoadedUrl());
        controller.pause();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());

        // The wrapper is kept so the test can check that the same instance comes back after
        // onHideCustomView.
        View page = container.getChildAt(0), fullScreen = new View(activity);
        shadowOf(web).getWebChromeClient().onShowCustomView(fullScreen, null);
        assertEquals(1, container.getChildCount());
        assertSame(fullScreen, container.getChildAt(0));
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertSame(page, container.getChildAt(0));
        assertEquals(1, container.getChildCount());

        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DialogCancelConfirm && ask.isShowing());
        assertEquals("您确定要退出房间并返回主应用吗？", text(ask.getWindow().getDecorView(), R.id.tvDialogMessage));
        // The left button only closes the dialog, and the activity stays open.
        ask.findViewById(R.id.btnDialogLeft).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        // The second back press shows the same dialog object again, so the activity reuses one
        // instance.
        activity.onBackPressed();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btnDialogRight).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the activity must also destroy the WebView.
        controller.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
