package com.ximalaya.ting.kid.container.vip;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.kid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The VIP card's coupon countdown with a day and some hours left shows the day with its unit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipCardCountDownLayoutTest {

    @Test
    public void oneDayLeftShowsTheDayUnit() {
        VipCardCountDownLayout countDown = new VipCardCountDownLayout(RuntimeEnvironment.getApplication());
        countDown.setStartTime(new Fragment(), System.currentTimeMillis() + 30 * 3600_000L);
        assertEquals(View.VISIBLE, countDown.findViewById(R.id.dayLabel).getVisibility());
        assertEquals(View.GONE, countDown.findViewById(R.id.hourLabel).getVisibility());
    }
}
