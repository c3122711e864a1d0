package com.ximalaya.ting.kid.container.ipdetails;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * J04: a character's link opens its page: its name, its albums and its picture entry (the page's extras, which
 * the character's data names); 收藏 subscribes the account to the character (another account's page still offers 收藏).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "ipdetailspagefragmenttest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class IpDetailsPageFragmentTest {

    @Test
    public void characterLinkShowsItsAlbumsAndPicture() throws Exception {
        AgreedApp app = new AgreedApp();
        app.logIn();
        app.open("itingkid://wireless/album_pack_page?ipDetail=1&contentsId=401");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof IpDetailsPageFragment
                && AgreedApp.find(app.main.getTopFragment().getView(), "小熊晚安故事") != null));
        View page = app.main.getTopFragment().getView();
        assertTrue(AgreedApp.find(page, "小熊一家") != null && page.findViewById(R.id.id_7f0a050d).isShown());
        AgreedApp.ui(() -> page.findViewById(R.id.collectCl).performClick());
        assertTrue(AgreedApp.waitFor(5, () -> AgreedApp.find(page, "已收藏") != null));
        app.open("itingkid://wireless/logout");
        assertTrue(AgreedApp.waitFor(5, () -> !TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()));
        app.logIn("13900139000");
        app.open("itingkid://wireless/album_pack_page?ipDetail=1&contentsId=401");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof IpDetailsPageFragment
                && AgreedApp.find(app.main.getTopFragment().getView(), "收藏") != null));
    }
}
