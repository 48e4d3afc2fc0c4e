/*
 * Exercises the game module's widgets by attaching them to a bare Activity and driving them
 * through real layout and touch dispatch. RightMenuAdapter is checked through a RecyclerView with
 * nested game grids. CusScrollerView receives synthetic touches with real time between them,
 * because its fling depends on finger speed, and fly() advances its animation frame by frame.
 * CusDashView's path and paint are read directly, and CusRelativeLayout is shown to take touches
 * meant for its child.
 */
package com.talviren.ssczlib.module.game;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talviren.ssczlib.R;
import com.talviren.ssczlib.entity.GameCategoryResponse.CategoryBean;
import com.talviren.ssczlib.module.game.adapter.RightMenuAdapter;
import com.talviren.ssczlib.module.game.widget.CusDashView;
import com.talviren.ssczlib.module.game.widget.CusRelativeLayout;
import com.talviren.ssczlib.module.game.widget.CusScrollerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** RightMenuAdapter; CusScrollerView, CusDashView, CusRelativeLayout. */
@RunWith(RobolectricTestRunner.class)
public class GameViewsTest {
    /**
     * A new Activity is built for each test and serves both as the context and as the window the
     * views are attached to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static CategoryBean category(String title, String... games) {
        ArrayList<CategoryBean.GamesBean> list = new ArrayList<>();
        for (String game : games) list.add(new CategoryBean.GamesBean(game));
        return new CategoryBean(title, list);
    }

    @Test
    public void categoriesShowTheirGamesAndATapGoesToTheListener() {
        ArrayList<CategoryBean> categories = new ArrayList<>(Arrays.asList(
                category("时时彩", "重庆", "新疆", "天津"), category("快3", "江苏"), category("赛车", "北京", "幸运")));
        RightMenuAdapter adapter = new RightMenuAdapter(activity, categories);
        AtomicReference<CategoryBean.GamesBean> chosen = new AtomicReference<>();
        adapter.setChooseListener(chosen::set);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();

        // Row backgrounds depend on position (white, #F7F7F7, white), and each row lays out its
        // games in a two-column grid with one child per game.
        int[] colours = {Color.WHITE, Color.parseColor("#F7F7F7"), Color.WHITE};
        int[] games = {3, 1, 2};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(colours[i], ((ColorDrawable) row.getBackground()).getColor());
            RecyclerView grid = row.findViewById(R.id.item_recyclerView);
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(games[i], grid.getChildCount());
        }
        assertEquals("快3", ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        RecyclerView grid = list.getChildAt(2).findViewById(R.id.item_recyclerView);
        assertEquals("幸运", ((TextView) grid.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        grid.getChildAt(1).performClick();
        // The listener receives the same GamesBean object held in the category list.
        assertSame(categories.get(2).getGames().get(1), chosen.get());
    }

    /** A touch at (50, y) of the view, sent from the window. */
    private static boolean touch(View view, int action, int y) throws InterruptedException {
        Thread.sleep(20); // the scroller measures the finger's speed on the wall clock
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are dispatched from the root view, so the event reaches the view
        // through normal hit testing; the result says whether the root handled it.
        return view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 50, at[1] + y, 0));
    }

    @Test
    public void scrollerDragsWithinBoundsFlingsToTheEdgeAndClicksTheFirstChild() throws Exception {
        CusScrollerView scroller = new CusScrollerView(activity);
        scroller.addView(new View(activity), new RelativeLayout.LayoutParams(300, 100));
        FrameLayout window = new FrameLayout(activity);
        // A 400-tall window holding a 100-tall child leaves 400 − 100 = 300 of travel.
        window.addView(scroller, new FrameLayout.LayoutParams(300, 400)); // the child may move down by 300 at most
        activity.setContentView(window);
        idle();
        AtomicInteger clicks = new AtomicInteger();
        scroller.setListener(clicks::incrementAndGet);

        // A down and up two pixels apart count as a click.
        touch(scroller, ACTION_DOWN, 50);
        touch(scroller, ACTION_UP, 52);
        assertEquals(1, clicks.get());
        assertFalse(touch(scroller, ACTION_DOWN, 200)); // outside the child: declined

        touch(scroller, ACTION_DOWN, 50);
        // Moving the finger down by 100 moves the content down, shown as scrollY −100; dragging
        // back above the start clamps at 0, and dragging past the end clamps at −300.
        touch(scroller, ACTION_MOVE, 150);
        assertEquals(-100, scroller.getScrollY());
        touch(scroller, ACTION_MOVE, 20);
        assertEquals(0, scroller.getScrollY());
        touch(scroller, ACTION_MOVE, 600);
        assertEquals(-300, scroller.getScrollY());
        touch(scroller, ACTION_UP, 600);

        // a quick upward flick from the middle flies on and stops at the top edge
        touch(scroller, ACTION_DOWN, 350);
        touch(scroller, ACTION_MOVE, 250);
        touch(scroller, ACTION_MOVE, 200);
        touch(scroller, ACTION_UP, 200);
        // The flick does not count as a click.
        assertEquals(1, clicks.get());
        fly(scroller);
        assertEquals(0, scroller.getScrollY());

        // a slow drag glides a little; a tap after it stays put
        touch(scroller, ACTION_DOWN, 50);
        touch(scroller, ACTION_MOVE, 150);
        touch(scroller, ACTION_MOVE, 151);
        touch(scroller, ACTION_UP, 151);
        fly(scroller);
        // rest is where the glide stopped; with scrollY negative the child sits lower, so the tap
        // aims at 50 − rest to land on it.
        int rest = scroller.getScrollY();
        touch(scroller, ACTION_DOWN, 50 - rest);
        touch(scroller, ACTION_UP, 50 - rest);
        fly(scroller);
        // A tap without movement starts no glide.
        assertEquals(rest, scroller.getScrollY());
    }

    private static void fly(View scroller) {
        // 100 frames of 16 ms give 1.6 s of animation; computeScroll is called by hand because
        // nothing draws the view to call it.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            scroller.computeScroll();
        }
    }

    @Test
    public void dashViewDrawsADashedVerticalLineAndRelativeLayoutTakesEveryTouch() throws Exception {
        CusDashView dash = new CusDashView(activity);
        // At 20 by 200 the path is a vertical line at x = 10 running from 0 to 200, centred across
        // the width.
        dash.layout(0, 0, 20, 200);
        RectF bounds = new RectF();
        dash.getPath().computeBounds(bounds, true);
        assertEquals(new RectF(10, 0, 10, 200), bounds);
        assertTrue(dash.getPaint().getPathEffect() instanceof DashPathEffect);
        assertEquals(ContextCompat.getColor(activity, R.color.divider_color), dash.getPaint().getColor());

        CusRelativeLayout layout = new CusRelativeLayout(activity);
        View child = new View(activity);
        layout.addView(child, new RelativeLayout.LayoutParams(100, 100));
        activity.setContentView(layout); // attached: a click is posted to the main looper
        idle();
        List<View> clicked = new ArrayList<>();
        child.setOnClickListener(clicked::add);
        layout.setOnClickListener(clicked::add);
        touch(layout, ACTION_DOWN, 50);
        touch(layout, ACTION_UP, 50);
        idle();
        // Only the layout's listener fires, so the layout consumes the touch before its child sees
        // it.
        assertEquals(Arrays.asList(layout), clicked);
    }
}
