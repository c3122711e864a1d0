package com.ximalaya.ting.kid.data.web.internal.wrapper.account;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ximalaya.ting.kid.domain.model.account.AntiAddictionConfiguration;

import org.junit.Test;

/**
 * Parental controls: the server's daily listening limit (minutes), read as the account service
 * reads it, becomes the limit in seconds that the anti-addiction service compares with play time.
 */
public class AntiAddictionWrapperTest {

    private static AntiAddictionConfiguration read(int period) {
        return new Gson().fromJson("{\"ret\":0,\"data\":{\"period\":" + period + "}}",
                AntiAddictionWrapper.class).convert();
    }

    @Test
    public void limitInMinutesBecomesSeconds() {
        AntiAddictionConfiguration config = read(30);

        assertEquals(30, config.getPlayingDurationLimit());
        assertEquals(1800, config.getPlayingDurationLimitInSeconds());
    }

    /** No limit, a bad value or a whole day or more all mean unlimited (-1), never 0 seconds. */
    @Test
    public void zeroNegativeAndWholeDayMeanUnlimited() {
        assertEquals(-1, read(0).getPlayingDurationLimitInSeconds());
        assertEquals(-1, read(-5).getPlayingDurationLimitInSeconds());
        assertEquals(-1, read(1440).getPlayingDurationLimitInSeconds());
        assertEquals(1439 * 60, read(1439).getPlayingDurationLimitInSeconds());
    }
}
