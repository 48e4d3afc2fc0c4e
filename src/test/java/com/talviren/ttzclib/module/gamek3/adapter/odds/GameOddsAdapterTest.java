/*
 * Checks how GameOddsAdapter and MultiImgsOddsDelegate draw and select odds rows inside real
 * RecyclerViews laid out off-screen. Selections live in the shared maps field under the key
 * "<left>*T". The adapter reads that key to highlight cells and reports taps through its select
 * listener. The test's listener records each tap in reports and writes it back into maps. The
 * first test covers per-type drawing and highlight toggling, and the other two cover the ball
 * numbers of picture rows for a year gap and after view recycling.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talviren.commonlib.weight.hyrecyclerview.MultiItemTypeAdapter;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.gamek3.K3GameResponse.Menu.MenuItem;
import com.talviren.ttzclib.entity.gamek3.K3GameResponse.Menu.MenuItem.MenuItemPlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOddsAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Selected plays per left tab and section, keyed like "0*T"; both the adapter and the test's
     * listener use it.
     */
    private final HashMap<String, ArrayList<MenuItemPlay>> maps = new HashMap<>();
    /**
     * Every select callback as "name=selected", kept in order across all boards of one test, so
     * later indexes depend on earlier taps.
     */
    private final List<String> reports = new ArrayList<>();

    /**
     * Every play gets odds "1.980". Each call builds new objects, so lookups in maps rely on
     * MenuItemPlay's equality.
     */
    private static List<MenuItemPlay> row(String... names) {
        List<MenuItemPlay> r = new ArrayList<>();
        for (String n : names) r.add(new MenuItemPlay(n, "1.980"));
        return r;
    }

    private static RecyclerView show(RecyclerView.Adapter<?> adapter, Context ctx) {
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.setAdapter(adapter);
        // An exact measure and layout of 1080 by 6000 make the RecyclerView create and bind views
        // for every row without a running frame loop.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** The section's rows as GameOddsAdapter draws them (one section "T"). */
    private RecyclerView board(int type, int left, List<MenuItemPlay>... rows) {
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("T", Arrays.asList(rows)));
        GameOddsAdapter adapter = new GameOddsAdapter(ctx, items, left, type, maps);
        adapter.setSelectListener((play, sel) -> {
            reports.add(play.getName() + "=" + sel); // as the program keeps its choice
            ArrayList<MenuItemPlay> chosen = maps.computeIfAbsent(left + "*T", k -> new ArrayList<>());
            if (sel) chosen.add(play); else chosen.remove(play);
        });
        RecyclerView outer = show(adapter, ctx);
        // The outer adapter has one row per section, and its inner RecyclerView holds the play
        // rows checked below.
        return outer.getChildAt(0).findViewById(R.id.itemOddsRecyclerView);
    }

    private static int bg(View v) {
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    private static TextView name(RecyclerView rv, int row) {
        return rv.getChildAt(row).findViewById(R.id.odds_cell_name);
    }

    private static int resOf(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachTypeDrawsItsRowsHighlightsAndReportsTaps() {
        // Unselected cells are white and selected ones are 0xFFFFD54F, compared as plain ARGB
        // ints.
        int off = ctx.getColor(android.R.color.white), on = 0xFFFFD54F;
        maps.put("0*T", new ArrayList<>(row("01")));
        maps.put("1*T", new ArrayList<>(row("02")));
        // Type 6 with left tab 0 reads "0*T", so "01" starts highlighted.
        RecyclerView six = board(6, 0, row("01", "02", "03"), row("鼠"), row("大", "小"));
        View p0 = six.getChildAt(0).findViewById(R.id.item_play_0), p1 = six.getChildAt(0).findViewById(R.id.item_play_1);
        assertEquals(on, bg(p0));
        assertEquals(off, bg(p1)); // "02" is chosen only under another left tab
        // Odds of "1.980" are shown as "1.98".
        assertEquals("1.98", ((TextView) six.getChildAt(0).findViewById(R.id.item_odd_0)).getText().toString());
        // The single-name row is drawn with the picture layout, and the third row's names get no
        // background.
        assertNotNull(six.getChildAt(1).findViewById(R.id.item_ll_imgs));
        assertNull(name(six, 2).getBackground());
        // Each tap flips the cell and reports its new state, so two taps give true and then false.
        p1.performClick();
        assertEquals(on, bg(p1));
        p1.performClick();
        assertEquals(off, bg(p1));
        assertEquals(Arrays.asList("02=true", "02=false"), reports);
        View big = ((LinearLayout) six.getChildAt(2).findViewById(R.id.odds_ll_plays)).getChildAt(0);
        big.performClick();
        assertEquals(on, bg(big));
        assertEquals("大=true", reports.get(2));
        // a rebind draws what playItemMaps holds now
        maps.get("0*T").remove(row("01").get(0));
        // notifyDataSetChanged only marks the views; the new measure and layout that follow are
        // what rebind them here.
        six.getAdapter().notifyDataSetChanged();
        six.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY));
        six.layout(0, 0, 1080, 3000);
        assertEquals(off, bg(six.getChildAt(0).findViewById(R.id.item_play_0)));
        // "大" stays highlighted because the listener put it into "0*T".
        assertEquals(on, bg(((LinearLayout) six.getChildAt(2).findViewById(R.id.odds_ll_plays)).getChildAt(0)));

        assertNull(name(board(1, 0, row("3", "4")), 0).getBackground()); // text, numbers too
        // Type 1 under left tab 2 gives the names a solid 0xFFFFBE00 background instead.
        assertEquals(0xFFFFBE00, ((ColorDrawable) name(board(1, 2, row("1", "2")), 0).getBackground()).getColor());
        RecyclerView two = board(2, 0, row("01", "02"), row("单", "双"), row("龙")); // no picture delegate here
        // Type 2 puts number names on the red ball, leaves "单" bare and shows "龙" as plain text.
        assertEquals(R.mipmap.k3_foorball_red, resOf(name(two, 0)));
        assertNull(name(two, 1).getBackground());
        assertEquals("龙", name(two, 2).getText().toString());
        ((View) name(two, 2).getParent()).performClick();
        assertEquals("龙=true", reports.get(3));
        // Types 3 and 4 mark numbers with a red ball and with red text respectively.
        assertEquals(R.mipmap.k3_foorball_red, resOf(name(board(3, 0, row("5", "6")), 0)));
        assertEquals(ctx.getColor(R.color.k3_text_red), name(board(4, 0, row("11", "12")), 0).getCurrentTextColor());
        // TYPE_CQ_NC stacks its cells vertically and puts numbers on the blue ball.
        RecyclerView nc = board(GameOddsAdapter.Companion.getTYPE_CQ_NC(), 0, row("东", "南"), row("18", "19"));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) name(nc, 0).getParent()).getOrientation());
        assertEquals(R.mipmap.k3_foorball_blue, resOf(name(nc, 1)));
    }

    /**
     * Joins the visible ball texts of a picture row with spaces, leaving out hidden spare ball
     * views.
     */
    private static String balls(View row) {
        LinearLayout imgs = row.findViewById(R.id.item_ll_imgs);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < imgs.getChildCount(); i++)
            if (imgs.getChildAt(i).getVisibility() == View.VISIBLE) s.append(((TextView) imgs.getChildAt(i)).getText()).append(' ');
        return s.toString().trim();
    }

    @SuppressWarnings("unchecked")
    private View zodiac(int yearGap, String name) {
        MultiImgsOddsDelegate d = new MultiImgsOddsDelegate("0*T", maps);
        d.setYearGap(yearGap);
        List<List<MenuItemPlay>> rows = new ArrayList<>();
        rows.add(row(name));
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(ctx, rows);
        adapter.addItemViewDelegate(d);
        return show(adapter, ctx).getChildAt(0);
    }

    @Test
    public void zodiacNumbersShiftByTheYearsSince2016() {
        // With gap 0, "鼠" holds 09 and every twelfth number after it up to 49: 09, 21, 33, 45.
        View rat = zodiac(0, "鼠");
        assertEquals("09 21 33 45", balls(rat));
        assertEquals(R.mipmap.k3_foorball_blue, resOf(rat.findViewById(R.id.item_img_1)));
        assertEquals("11 23 35 47", balls(zodiac(2, "鼠"))); // two years on, 鼠 has 狗's numbers
        // Gap 12 is a whole cycle of twelve; "猴" gets five numbers, from 01 to 49 in steps of 12.
        assertEquals("01 13 25 37 49", balls(zodiac(12, "猴"))); // a full cycle, back to the start
        // Tail rows list the numbers ending in that digit, so "0尾" gives 10 to 40 and "3尾" gives
        // 03 to 43.
        assertEquals("10 20 30 40", balls(zodiac(0, "0尾")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRecycledPictureRowShowsAllItsNumbers() {
        MultiImgsOddsDelegate d = new MultiImgsOddsDelegate("0*T", maps);
        d.setYearGap(0);
        // Row sizes run 4, 5, 4, 4, so one holder must both show a fifth ball and hide it again.
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(ctx, Arrays.asList(row("鼠"), row("3尾"), row("0尾"), row("鼠")));
        adapter.addItemViewDelegate(d);
        // One holder is bound to each position in turn, as recycling would do; the parent only
        // serves inflation.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(ctx), adapter.getItemViewType(0));
        String[] shown = {"09 21 33 45", "03 13 23 33 43", "10 20 30 40", "09 21 33 45"};
        for (int i = 0; i < 4; i++) {
            adapter.onBindViewHolder(holder, i);
            assertEquals(shown[i], balls(holder.itemView));
        }
    }
}
