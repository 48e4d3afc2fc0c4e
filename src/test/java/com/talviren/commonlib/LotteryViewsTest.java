/*
 * Checks what each lottery result view paints by laying it out at a fixed size, drawing it onto a
 * recording Canvas and comparing the recorded sequence with an expected list. draw() measures with
 * exact specs and lays the view out before drawing, so views that place their content in onMeasure
 * or onLayout work with real sizes. Because Rec keeps calls in order, each assertion fixes both
 * what is drawn and in which order.
 */
package com.talviren.commonlib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talviren.commonlib.weight.lotteryhistory.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** What each lottery result view draws, recorded by a Canvas. */
@RunWith(RobolectricTestRunner.class)
public class LotteryViewsTest {
    /**
     * Used both to build the views and to load the drawables they paint, so the expected bitmaps
     * come from the same resources.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Records texts, "box" + paint colour and bitmaps in order. */
    static class Rec extends Canvas {
        /**
         * Texts, box markers and Bitmap objects share one list so that a single comparison covers
         * all three.
         */
        final List<Object> ops = new ArrayList<>();
        @Override public void drawText(String text, float x, float y, Paint p) { ops.add(text); }
        /**
         * Plain and rounded rectangles record the same marker, so the tests see the paint colour
         * but not the shape or position.
         */
        @Override public void drawRect(float l, float t, float r, float b, Paint p) { ops.add("box" + p.getColor()); }
        @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint p) { ops.add("box" + p.getColor()); }
        @Override public void drawBitmap(Bitmap bitmap, float l, float t, Paint p) { ops.add(bitmap); }
        /**
         * NaN means no translate has happened yet; only the first x offset is kept, so later
         * translates cannot overwrite the value the centring check reads.
         */
        float dx = Float.NaN;
        @Override public void translate(float x, float y) { if (Float.isNaN(dx)) dx = x; }
    }

    /**
     * EXACTLY specs force the view to w by h whatever size it asks for, and layout at the origin
     * fixes its bounds before drawing.
     */
    private static List<Object> draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Rec c = new Rec();
        v.draw(c);
        return c.ops;
    }

    private Bitmap art(int id) {
        return ((BitmapDrawable) ContextCompat.getDrawable(ctx, id)).getBitmap();
    }

    /**
     * parseColor yields the same ARGB int that Paint.getColor returns, so this matches what Rec
     * records for a box of that colour.
     */
    private static String box(String colour) {
        return "box" + Color.parseColor(colour);
    }

    @Test
    public void resultViewsDrawNumbersInTheirColours() {
        He6View he6 = new He6View(ctx);
        // The "x" entry is missing from the expected output, so it draws nothing, and the last
        // number comes after a separate "+": 1, 3, 5, 12, 20, 49, then + and 8.
        he6.setHe6Num(asList("1", "3", "5", "x", "12", "20", "49", "8"));
        Bitmap red = art(R.drawable.he6_ball_red), blue = art(R.drawable.he6_ball_blue), green = art(R.drawable.he6_ball_green);
        assertEquals(asList(red, "1", blue, "3", green, "5", red, "12", blue, "20", green, "49", "+", red, "8"), draw(he6, 700, 50));

        Pk10TextView pk = new Pk10TextView(ctx);
        pk.setPkText(asList("06", "05", "03", "04", "01", "02", "07", "08", "09", "10"));
        // Each number is drawn after its coloured box; only the first two pairs are compared.
        assertEquals(asList(box("#4804f7"), "06", box("#60d5d7"), "05"), draw(pk, 700, 60).subList(0, 4));
        pk.setTvMode(Pk10TextView.PkMode.BIG);
        // With the numbers 1 to 10, "06" shows as 大 and "05" as 小, each on its own colour.
        assertEquals(asList(box("#ce0319"), "大", box("#13a4e5"), "小"), draw(pk, 700, 60).subList(0, 4));
        pk.setTvMode(Pk10TextView.PkMode.SINGLE);
        // The window starts at the third entry: "03" shows as 单 in red and "04" as 双 in blue.
        assertEquals(asList(box("#ce0319"), "单", box("#13a4e5"), "双"), draw(pk, 700, 60).subList(4, 8));

        DiceView dice = new DiceView(ctx);
        dice.setDiceNum(asList("6", "1", "4"));
        // A list of two is rejected, so the three faces set first are still drawn.
        dice.setDiceNum(asList("2", "2")); // too short: ignored
        assertEquals(asList(art(R.drawable.k3_dice_6), art(R.drawable.k3_dice_1), art(R.drawable.k3_dice_4)), draw(dice, 300, 48));

        LotteryInfo info = new LotteryInfo(ctx);
        info.setLotteryInfo(asList("双", "小", "龙", "虎", "大"));
        String r = box("#ce0319"), g = box("#333333");
        // Each label's text comes before its box; 双, 龙 and 大 get the red box, while 小 and 虎 get
        // the grey one.
        assertEquals(asList("双", r, "小", g, "龙", r, "虎", g, "大", r), draw(info, 700, 50));

        LotteryGrayBall gray = new LotteryGrayBall(ctx);
        draw(gray, 400, 40);
        // Setting the balls after layout must still recentre them: the two balls span 90, so the
        // first translate is (400 − 90) / 2 = 155.
        gray.setLotteryBall(asList("3", "9")); // after layout: still centred, (400 - 90) / 2
        Rec c = new Rec();
        gray.draw(c);
        assertEquals(asList(box("#dedede"), "3", box("#dedede"), "9"), c.ops);
        assertEquals(155, c.dx, 0);
    }
}
