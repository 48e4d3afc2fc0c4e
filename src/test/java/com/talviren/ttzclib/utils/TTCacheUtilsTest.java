/*
 * Saves a LotteryTitle of two lottery names through TTCacheUtils and checks that loading returns
 * one equal to it by LotteryTitle's equals.
 */
package com.talviren.ttzclib.utils;

import static org.junit.Assert.assertEquals;
import com.talviren.ttzclib.TtzTestBase;
import com.talviren.ttzclib.entity.lotteryhistory.LotteryTitle;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTCacheUtilsTest extends TtzTestBase {
    @Test
    public void lotteryHistoryHeadIsSavedAndReadBack() {
        LotteryTitle head = new LotteryTitle(Arrays.asList("重庆时时彩", "北京赛车"));
        TTCacheUtils.INSTANCE.setLotteryHistoryHead(head);
        assertEquals(head, TTCacheUtils.INSTANCE.loadLotteryHistoryHead());
    }
}
