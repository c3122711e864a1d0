package com.ximalaya.ting.kid.fragment.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.service.scene.SceneController;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.PlayerStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Scenes: /ting_list?sceneId=2 shows its scene (哄睡, 睡前故事); its play button plays the sub scene's
 * list from the stand-in in order (2001: 10011, 10012, …), and at the list's end the scene goes on, also after a scene
 * track ended before any scene was kept. Opened again for scene 1, the page shows 玩耍.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the player plays in its looper, with no earlier test's app left behind.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "scenesfragmenttest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ScenesFragmentTest {

    @Test
    public void scenePlaysItsListFromTheStandIn() throws Exception {
        AgreedApp app = new AgreedApp();
        List<String> played = new CopyOnWriteArrayList<>();
        AgreedApp.ui(() -> PlayerHelper.getInstance().getPlayerHandle().addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPlayingMedia(Media media) {
                played.add(((ConcreteTrack) media).getScenePlaylistId() + ":" + ((ConcreteTrack) media).getTrackId());
            }
        }));
        // A scene track that ends before any scene is kept resumes nothing, and leaves the next resume free.
        SceneController scenes = TingApplication.getTingApplication().getSceneController();
        ConcreteTrack ended = new ConcreteTrack();
        ended.source = 5;
        AgreedApp.ui(() -> {
            scenes.playerStateListener.onMediaChanged(ended);
            scenes.playerStateListener.onAllComplete();
        });
        app.open("itingkid://wireless/ting_list?sceneId=2");
        assertTrue(AgreedApp.waitFor(15, () -> scene(app) != null && app.find("睡前故事") != null));
        assertEquals("哄睡", scene(app).scene.name);
        AgreedApp.ui(() -> scene(app).requireView().findViewById(R.id.btnPlay).performClick());
        assertTrue(AgreedApp.waitFor(15, () -> played.size() >= 2));
        assertEquals(List.of("2001:10011", "2001:10012"), played.subList(0, 2));
        // The scene's list, played to its end, goes on with the scene.
        AgreedApp.ui(scenes.playerStateListener::onAllComplete);
        assertTrue(AgreedApp.waitFor(15, () -> scenes.goingOnTask != null && !scenes.isGoingOn));
        app.open("itingkid://wireless/ting_list?sceneId=1");
        assertTrue(AgreedApp.waitFor(15, () -> scene(app) != null && app.find("认识动物") != null));
        assertEquals("玩耍", scene(app).scene.name);
    }

    private static SceneFragment scene(AgreedApp app) {
        if (!(app.main.getTopFragment() instanceof ScenesFragment)) {
            return null;
        }
        ScenesFragment page = (ScenesFragment) app.main.getTopFragment();
        if (page.viewPager == null || page.viewPager.getAdapter() == null) {
            return null;
        }
        Object shown = page.viewPager.getAdapter().instantiateItem(page.viewPager, page.viewPager.getCurrentItem());
        return shown instanceof SceneFragment && ((SceneFragment) shown).getView() != null ? (SceneFragment) shown : null;
    }
}
