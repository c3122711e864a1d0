package com.ximalaya.ting.kid.container.album.land;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * J07 on a tablet: the album link opens the landscape album page, whose track list shows the album's
 * tracks; the title bar's collect button subscribes, and the subscriptions page lists the album (J25): the account's,
 * which another account's page does not list.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app keeps its first landscape-or-portrait answer for the whole process.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "albumdetailslandfragmenttest.own.sandbox"}, qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AlbumDetailsLandFragmentTest {

    @Test
    public void albumLinkShowsTracksOnTheLandscapePage() throws Exception {
        AgreedApp app = new AgreedApp();
        // The first-run child form closes a moment after consent (MainFragment is not always on top here).
        AgreedApp.waitFor(5, () -> app.main.getTopFragment() instanceof MainFragment);
        app.logIn();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof AlbumDetailsLandFragment
                && app.find("小熊晚安故事") != null && app.find("小熊不想睡觉") != null && app.find("月亮船") != null));
        AgreedApp.ui(() -> app.main.getTopFragment().getView().findViewById(R.id.titleBar).findViewById(R.id.btnCollect).performClick());
        AgreedApp.idle(2);
        app.open("itingkid://wireless/subscriptions");
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView(), "小熊晚安故事") != null));
        app.open("itingkid://wireless/logout");
        AgreedApp.idle(2);
        app.logIn("13900139000");
        app.open("itingkid://wireless/subscriptions");
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView(), "去听听") != null));
        assertNull(AgreedApp.find(app.main.getTopFragment().getView(), "小熊晚安故事"));
    }
}
