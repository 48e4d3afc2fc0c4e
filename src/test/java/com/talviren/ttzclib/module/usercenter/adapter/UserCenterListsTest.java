/*
 * Robolectric tests of two user-center adapters. Recharge record rows are checked for their
 * placeholders and description height, and user thumbs must fetch their image from the mock
 * server.
 */
package com.talviren.ttzclib.module.usercenter.adapter;

import static org.junit.Assert.*;
import android.app.Activity;
import android.view.*;
import android.widget.FrameLayout;
import com.talviren.commonlib.weight.recycleview.CommonViewHolder;
import com.talviren.TestSupport;
import com.talviren.commonlib.utils.DateUtils;
import com.talviren.ttzclib.*;
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UserCenterListsTest extends TtzTestBase {
    @Test
    public void rechargeRecordsShowDashAndNoInfo() {
        // Time 0 and null text are the empty cases; the third record has three lines of text.
        RechargeRecordAdapter records = new RechargeRecordAdapter(app, Arrays.asList(
                new RechargeRecordResp("R1", "100.00", "成功", 0, null), new RechargeRecordResp("R2", "50.00", "处理中", 1577851200, "网银"),
                new RechargeRecordResp("R3", "9.00", "成功", 0, "一\n二\n三")));
        View first = row(records, 0);
        // Time 0 shows a dash, and null text shows 无.
        assertEquals("-", text(first, R.id.tvTime));
        assertEquals("无", text(first, R.id.tvDesc));
        View second = row(records, 1);
        // Compared against the same formatter, so the time zone of the run does not matter.
        assertEquals(DateUtils.INSTANCE.int2Str(1577851200, "HH:mm"), text(second, R.id.tvTime));
        assertEquals("网银", text(second, R.id.tvDesc));

        CommonViewHolder holder = records.onCreateViewHolder(new FrameLayout(app), 0);
        // Put into an activity window so the bound row is laid out.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(holder.itemView);
        records.onBindViewHolder(holder, 1);
        idle();
        View desc = holder.itemView.findViewById(R.id.tvDesc);
        // One line of text gets a fixed height of 50.
        assertEquals(50, desc.getLayoutParams().height);
        records.onBindViewHolder(holder, 2); // recycled for three lines
        idle();
        // Rebinding the same holder for three lines resets the height to WRAP_CONTENT.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, desc.getLayoutParams().height);
    }

    @Test
    public void userThumbsFetchTheirImages() {
        row(new UserThumbAdapter(app, new ArrayList<>(Arrays.asList(server.url("/t/1.png").toString()))), 0);
        // Passes once the image URL has been requested from the mock server.
        TestSupport.idleUntil(() -> request("/t/1.png") != null);
    }
}
