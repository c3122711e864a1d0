package com.ximalaya.ting.kid.fragment.search;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.RecommendCFragment;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The home search bar opens the Flutter search route with the bar's word and the child's age group. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SearchFlutterFragmentTest {

    @Test
    public void searchBarOpensSearchWithItsWordAndAge() throws Exception {
        AgreedApp app = new AgreedApp();
        RecommendCFragment[] home = new RecommendCFragment[1];
        assertTrue(AgreedApp.waitFor(30, () -> (home[0] = home(app)) != null && !home[0].textSwitchView.getText().isEmpty()));
        AgreedApp.ui(() -> home[0].getView().findViewById(R.id.iv_vip).performClick());
        AgreedApp.idle(1);
        SearchFlutterFragment search = (SearchFlutterFragment) app.main.getTopFragment();
        // The bar shows the stand-in's carousel words (its first albums' titles) in turn.
        String route = URLDecoder.decode(search.getRoute(), "UTF-8");
        assertTrue(route, route.matches("/search\\?searchType=0&searchText=(小熊晚安故事|恐龙探险队|西游记儿童版)&ageGroupId=[0-9]+"));
    }

    private static RecommendCFragment home(AgreedApp app) {
        for (Fragment main : app.main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (f instanceof RecommendCFragment) {
                    return (RecommendCFragment) f;
                }
            }
        }
        return null;
    }
}
