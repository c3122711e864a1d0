package com.ximalaya.ting.android.firework.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A business's operation popups: with a daily count and no interval between shows, a popup shows
 * as often in a day as the count says, and no more.
 */
public class BizLimitTest {

    @Test
    public void dailyCountHoldsWithoutAnInterval() {
        BizLimit limit = new BizLimit();
        limit.limitCount = 2;
        long now = System.currentTimeMillis();
        for (int shown = 0; shown < 2; shown++) {
            assertTrue(limit.inLimit(now));
            limit.setLastShowTime(now);
            limit.setShowCount(limit.getShowCount() + 1);
        }
        assertFalse(limit.inLimit(now));
    }
}
