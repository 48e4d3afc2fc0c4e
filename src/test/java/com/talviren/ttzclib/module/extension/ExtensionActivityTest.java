/*
 * Checks ExtensionActivity and its member adapters. The first test maps each radio tab to a
 * ViewPager page, reads the fragments' page titles, and checks that the pager refuses touch. The
 * second test binds rows of MembersListAdapter and MemBettingAdapter. It reads masked names,
 * dates, online state, the referrer line, the star count and the member type.
 */
package com.talviren.ttzclib.module.extension;

import static org.junit.Assert.*;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import com.talviren.commonlib.utils.DateUtils;
import com.talviren.ttzclib.*;
import com.talviren.ttzclib.entity.extension.*;
import com.talviren.ttzclib.module.extension.adapters.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ExtensionActivityTest extends TtzTestBase {
    @Test
    public void tabsTurnTheNonSwipingPager() {
        ExtensionActivity activity = Robolectric.buildActivity(ExtensionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vpExtension);
        // The tabs are checked out of order (tab3, tab4, tab2, tab1) so every step must move the
        // pager, to pages 2, 3, 1 and 0.
        int[] tabs = {R.id.tab3, R.id.tab4, R.id.tab2, R.id.tab1};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) activity.findViewById(tabs[i])).setChecked(true);
            assertEquals(new int[]{2, 3, 1, 0}[i], pager.getCurrentItem());
        }
        // Lets the pager attach its fragments before their views are read.
        idle();
        List<String> titles = new ArrayList<>();
        // Titles are read in fragment-manager order, which here follows the page order.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) titles.add(text(page.getView(), R.id.tvPageTitle));
        assertEquals(Arrays.asList("我的推广", "推广链接", "会员列表", "会员投注"), titles);
        // A false answer to ACTION_DOWN means the pager never starts a swipe.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void memberListsMaskNamesAndShowStates() {
        // A last-active time one minute old, formatted as text because Member takes that field as
        // a string. It must count as online.
        String justNow = DateUtils.INSTANCE.int2Str(DateUtils.INSTANCE.getCurrentTimeMillis10() - 60, "yyyy-MM-dd HH:mm:ss");
        List<MemberResp.Member> members = Arrays.asList(new MemberResp.Member("abcdefg", "", 1577836800, justNow, "xyzuvw", 3),
                new MemberResp.Member("abcd", "", 0, "2020-01-01 00:00:00", "", 1));
        View row = row(new MembersListAdapter(app, members, 2), 0);
        // Names keep the first three characters and the last one, with a star for each character
        // between. So "abcdefg" (7) gives "abc***g", while "abcd" (4) has nothing between and
        // stays as it is.
        assertEquals("abc***g", text(row, R.id.tvUserName));
        assertEquals("注册: " + DateUtils.INSTANCE.int2Str(1577836800, "yyyy-MM-dd"), text(row, R.id.regTime));
        assertEquals("在线", text(row, R.id.tvIfOnline));
        assertTrue(row.findViewById(R.id.tvIfOnline).isEnabled());
        assertEquals("推广人: xyz**w", text(row, R.id.tvReferrals));
        // The member's last value, 3, becomes the rating bar's star count.
        assertEquals(3, ((RatingBar) row.findViewById(R.id.ratingBar)).getNumStars());
        // The same members are bound again with the third constructor argument 1. The second row
        // has no referrer, and its referrer line is hidden.
        row = row(new MembersListAdapter(app, members, 1), 1);
        assertEquals("abcd", text(row, R.id.tvUserName));
        assertEquals("离线", text(row, R.id.tvIfOnline));
        assertFalse(row.findViewById(R.id.tvIfOnline).isEnabled());
        assertEquals(View.GONE, row.findViewById(R.id.tvReferrals).getVisibility());

        MemBettingAdapter betting = new MemBettingAdapter(app, Arrays.asList(
                new MemberBetting("abcdefgh", "", "100", "150.5"), new MemberBetting("abcde", "", "100", "100")));
        row = row(betting, 0);
        assertEquals("abc****h", text(row, R.id.tvUserName));
        // The amount "100" is shown with two decimals.
        assertEquals("100.00", text(row, R.id.tvMoney));
        // The two rows differ only in their last value, 150.5 against 100, and this splits them
        // into the enabled and disabled member types.
        assertEquals("彩神", text(row, R.id.tvMemberType));
        assertTrue(row.findViewById(R.id.tvMemberType).isEnabled());
        row = row(betting, 1);
        assertEquals("abc*e", text(row, R.id.tvUserName));
        assertEquals("彩民", text(row, R.id.tvMemberType));
        assertFalse(row.findViewById(R.id.tvMemberType).isEnabled());
    }
}
