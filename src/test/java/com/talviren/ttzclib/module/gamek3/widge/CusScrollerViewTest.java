/*
 * Checks CusScrollerView's dragging, clamping, tapping and flinging, using a 100 by 300 child laid
 * out in a 100 by 1000 view. Touches go through dispatchTouchEvent at x 50, and dragging down
 * makes scrollY negative. fly advances the clock frame by frame while calling computeScroll.
 */
package com.talviren.ttzclib.module.gamek3.widge;

import static org.junit.Assert.*;
import android.view.*;
import android.widget.LinearLayout;
import com.talviren.ttzclib.TtzTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CusScrollerViewTest extends TtzTestBase {
    private int clicks;

    private CusScrollerView view() {
        CusScrollerView view = new CusScrollerView(app);
        view.addView(new View(app), new LinearLayout.LayoutParams(100, 300));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 1000);
        // Counts listener calls, which the view makes for a tap.
        view.setListener(() -> clicks++);
        return view;
    }

    private static boolean touch(CusScrollerView view, int action, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }

    @Test
    public void dragStaysWithinBoundsAndATapOnTheChildClicks() {
        CusScrollerView view = view();
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 500)); // below the child: not ours
        touch(view, MotionEvent.ACTION_DOWN, 100);
        // A 300 px drag down gives a scrollY of -300.
        touch(view, MotionEvent.ACTION_MOVE, 400);
        assertEquals(-300, view.getScrollY());
        // The finger would reach -1000, but scrolling stops at -700, which is the 1000 px height
        // less the 300 px child.
        touch(view, MotionEvent.ACTION_MOVE, 1100);
        assertEquals(-700, view.getScrollY());
        // Moving back up past the start clamps at 0.
        touch(view, MotionEvent.ACTION_MOVE, 0);
        assertEquals(0, view.getScrollY());
        assertEquals(0, clicks);

        CusScrollerView tapped = view();
        touch(tapped, MotionEvent.ACTION_DOWN, 100);
        // A 5 px movement still counts as a tap.
        touch(tapped, MotionEvent.ACTION_UP, 105);
        assertEquals(1, clicks);

        // a drag flies on after the release; a tap after it stays put
        CusScrollerView flung = view();
        touch(flung, MotionEvent.ACTION_DOWN, 100);
        touch(flung, MotionEvent.ACTION_MOVE, 250);
        touch(flung, MotionEvent.ACTION_MOVE, 251);
        touch(flung, MotionEvent.ACTION_UP, 251);
        fly(flung);
        int rest = flung.getScrollY();
        // After the release the content moves on past the 151 px that were dragged, yet stays
        // within the -700 limit.
        assertTrue(rest < -151 && rest > -700);
        touch(flung, MotionEvent.ACTION_DOWN, 100);
        touch(flung, MotionEvent.ACTION_UP, 100);
        fly(flung);
        assertEquals(rest, flung.getScrollY());
    }

    private static void fly(CusScrollerView view) {
        // Runs 100 frames of 16 ms each, and each computeScroll advances the fling by the time
        // that has passed.
        for (int frame = 0; frame < 100; frame++) {
            idleFor(16);
            view.computeScroll();
        }
    }
}
