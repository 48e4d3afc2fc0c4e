/*
 * Tests the hyrecyclerview load-more wrapper and RvItemClickSupport. texts builds a CommonAdapter
 * that shows each string in a one-line row. row creates and binds a single holder without any
 * RecyclerView, reading the row's text or "footer" for the plain load-more view. Click tests
 * measure and lay out a real RecyclerView so its child rows exist.
 */
package com.talviren.commonlib;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;

import com.talviren.commonlib.weight.hyrecyclerview.*;
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder;
import com.talviren.commonlib.weight.hyrecyclerview.wrapper.LoadMoreWrapperAdapter;
import com.talviren.commonlib.weight.recycleview.RvItemClickSupport;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private CommonAdapter<String> texts(List<String> items) {
        return new CommonAdapter<String>(ctx, items) {
            @Override public int layoutId() { return android.R.layout.simple_list_item_1; }
            @Override public void convert(ViewHolder holder, String s, int position) { holder.setText(android.R.id.text1, s); }
        };
    }

    /**
     * The FrameLayout serves only as the parent for inflation; the holder is never attached.
     */
    private String row(RecyclerView.Adapter a, int position) {
        RecyclerView.ViewHolder h = a.onCreateViewHolder(new FrameLayout(ctx), a.getItemViewType(position));
        a.onBindViewHolder(h, position);
        return h.itemView instanceof TextView ? ((TextView) h.itemView).getText().toString() : "footer";
    }

    /** The footer asks for more when bound; done and no-data rows; loadFailed hides the footer 500 ms. */
    @Test
    public void loadMoreWrapperRows() {
        int[] asked = {0};
        // Two items plus the load-more footer make three rows.
        LoadMoreWrapperAdapter<String> wrapper = new LoadMoreWrapperAdapter<>(texts(asList("a", "b")));
        wrapper.setLoadMoreView(new View(ctx)).setOnLoadMoreListener(() -> asked[0]++);
        assertEquals(3, wrapper.getItemCount());
        // Binding an ordinary row never asks for more.
        assertEquals("b", row(wrapper, 1));
        assertEquals(0, asked[0]);
        // Binding the footer asks for more exactly once.
        assertEquals("footer", row(wrapper, 2));
        assertEquals(1, asked[0]);

        // After a failure the footer disappears, leaving 2 rows, and returns 500 ms later.
        wrapper.loadFailed();
        assertEquals(2, wrapper.getItemCount());
        // At 499 ms the footer is still hidden; 1 ms more brings it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(2, wrapper.getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(3, wrapper.getItemCount());

        // Once loading is done, the footer row is a text row reading "all loaded!".
        wrapper.loadMoreDone(true);
        assertEquals("已全部加载完!", row(wrapper, 2));
        LoadMoreWrapperAdapter<String> empty = new LoadMoreWrapperAdapter<>(texts(new ArrayList<>()));
        empty.setLoadMoreView(new View(ctx)).setOnLoadMoreListener(() -> asked[0]++);
        // An empty list's only row reads "no data yet", and binding it does not ask for more, so
        // the count stays 1.
        assertEquals("暂无数据", row(empty, 0));
        assertEquals(1, asked[0]);
    }

    /** Click and long click report the adapter position; after removeFrom new rows report nothing. */
    @Test
    public void itemClickSupportReportsPositions() {
        RecyclerView rv = new RecyclerView(ctx);
        // Without a layout manager the RecyclerView lays out no children.
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.setAdapter(texts(asList("a", "b", "c")));
        List<String> seen = new ArrayList<>();
        RvItemClickSupport.addTo(rv)
                .setOnItemClickListener((r, v, position) -> seen.add("click" + position))
                .setOnItemLongClickListener((r, v, position) -> seen.add("long" + position));
        layout(rv);
        // A click reports the adapter position of its row, 2 here.
        rv.getChildAt(2).performClick();
        // A long click is reported as consumed.
        assertTrue(rv.getChildAt(1).performLongClick());
        assertEquals(asList("click2", "long1"), seen);

        // Rows laid out after removeFrom get no listeners, so clicks on them go unhandled.
        RvItemClickSupport.removeFrom(rv);
        rv.setAdapter(texts(asList("x", "y")));
        layout(rv);
        // performClick returns false when the row has no click listener.
        assertFalse(rv.getChildAt(0).performClick());
        assertEquals(2, seen.size());
    }

    private static void layout(RecyclerView rv) {
        // An exact 400 by 800 size is enough for every row to be laid out as a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
    }
}
