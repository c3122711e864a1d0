package com.ximalaya.ting.kid.container.album;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * J07: an album link opens the album page with the album's title, intro, cover and track list from
 * the stand-in; a paid album's purchase panel shows its price in yuan.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AlbumDetailFragmentTest {

    @Test
    public void albumLinkShowsTitleIntroAndTracks() throws Exception {
        AgreedApp app = new AgreedApp();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof AlbumDetailFragment
                && app.find("小熊晚安故事") != null && app.find("每晚一个温柔的小故事，陪宝宝安心入睡。") != null
                && app.find("月亮船") != null));
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView()
                .findViewById(R.id.img_album_cover), ImageView.class).getDrawable() instanceof BitmapDrawable));
        // 1003 costs 1990 fen, 1592 for members
        app.open("itingkid://wireless/album_detail?albumId=1003");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("开通VIP尊享价 ¥15.92") != null));
    }
}
