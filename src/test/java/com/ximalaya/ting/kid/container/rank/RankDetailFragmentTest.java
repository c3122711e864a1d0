package com.ximalaya.ting.kid.container.rank;

import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** J03 rank list: /rank_list?content_id=301 opens the rank page with the stand-in's rank, its name and update-time line; an unknown rank shows 暂无内容. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "rankdetailfragmenttest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class RankDetailFragmentTest {

    @Test
    public void rankLinkShowsTheRankAndItsUpdateTime() throws Exception {
        AgreedApp app = new AgreedApp();
        AgreedApp.waitFor(15, () -> app.main.getTopFragment() instanceof MainFragment);
        app.open("itingkid://wireless/rank_list?content_id=301");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof RankDetailFragment
                && app.main.getTopFragment().requireView().findViewById(R.id.toolbar_container).isShown()));
        assertTrue(AgreedApp.waitFor(10, () -> app.find("每周一更新") != null && app.find("热播榜") != null));
        app.open("itingkid://wireless/rank_list?content_id=9999"); // a rank the server doesn't know: the page says so
        assertTrue(AgreedApp.waitFor(10, () -> app.find("暂无内容") != null));
    }
}
