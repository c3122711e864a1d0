package com.ximalaya.ting.kid.container.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.download.DownloadMoreFlutterFragment;
import com.ximalaya.ting.kid.container.historyAndCollection.CollectionContainerFragment;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.subscribe.SubscribeTrackFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.player.popup.PlayerPopupManager;
import listener.PlayerStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Tapping a track of the album page opens the player page, and the player service plays the
 * album from that track on the stand-in's audio, its time reading the position: paused and resumed by its play/pause button
 * (its sold-out notice, closed, holds no other popup back), its 2-second tones play through,
 * one after another, to the album's last track (the player's all-complete state); then a track picked in the page's
 * play list plays, and so does the next one picked there, and its 返回 closes the list; a sleep timer picked from its
 * list is set; 播完当前 and a ten-minute timer that runs out as a track starts stop playback for good.
 * On a tablet the landscape player's two tabs say 播放列表 and 推荐, its 推荐 lists albums (a card opens its album), and its
 * 收藏 collects the album. A favourite track
 * that is off the shelf says 已下架 and opens nothing from the favourites, and the player's list marks it and refuses its
 * download; the favourites play on from one to the next; the player's 收藏 lists its album in the favourites, and stays
 * on for the album's next track; that track, picked from the play history, plays on from where its record stopped.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, so that no earlier
// test's app (its account, pages and player) is left behind in the looper it plays on.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "kidtrackplayerfragmenttest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class KidTrackPlayerFragmentTest {

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone whose window holds the player's header with the track's question card
    public void tappedTrackPlaysInThePlayerService() throws Exception {
        AgreedApp app = new AgreedApp();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
        tap(app.find("小熊不想睡觉"));
        PlayerHandle[] handle = new PlayerHandle[1];
        AgreedApp.ui(() -> handle[0] = PlayerHelper.getInstance().getPlayerHandle());
        PlayerHandle player = handle[0];
        assertTrue(AgreedApp.waitFor(15, () -> app.main.getTopFragment() instanceof KidTrackPlayerFragment
                && player.getPlayerState().isPlaying()));
        KidTrackPlayerFragment page = (KidTrackPlayerFragment) app.main.getTopFragment();
        // The times read the 2-second track's position and length.
        TextView position = page.requireView().findViewById(R.id.tvPosition), length = page.requireView().findViewById(R.id.tvDuration);
        assertTrue(AgreedApp.waitFor(5, () -> "00:01 | 00:02".equals(position.getText() + " | " + length.getText())));
        tap(page.requireView().findViewById(R.id.btnPlayPause));
        assertTrue(AgreedApp.waitFor(5, () -> player.getPlayerState().isPaused()));
        // The paused player's sold-out notice, shown twice and each time closed by its 知道了, holds no other popup back.
        for (int i = 0; i < 2; i++) {
            AgreedApp.ui(() -> page.popupManager().showNoticeDialog());
            tap(shown(page.getString(R.string.ximalaya_kid_ok)));
            assertTrue(AgreedApp.waitFor(5, () -> !PlayerPopupManager.Companion.shouldSuppressPopups()));
        }
        tap(page.requireView().findViewById(R.id.btnPlayPause));
        assertTrue(AgreedApp.waitFor(30, () -> playing(10014) && player.getPlayerState().isFirstStateOrdinal()));
        List<Long> played = new CopyOnWriteArrayList<>();
        AgreedApp.ui(() -> player.addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPlayingMedia(Media media) {
                played.add(((ConcreteTrack) media).getTrackId());
            }
        }));
        tap(page.requireView().findViewById(R.id.btnTrackList));
        View list = page.popupManager().getPlayListDialog().getContentView();
        assertTrue(AgreedApp.waitFor(5, () -> AgreedApp.find(list, "星星的被子") != null));
        AgreedApp.ui(() -> click(AgreedApp.find(list, "星星的被子")));
        assertTrue(AgreedApp.waitFor(10, () -> played.contains(10013L)));
        assertTrue(AgreedApp.waitFor(5, () -> playing(10014) && player.getPlayerState().isFirstStateOrdinal()));
        AgreedApp.ui(() -> click(AgreedApp.find(list, "月亮船")));
        assertTrue(AgreedApp.waitFor(10, () -> played.contains(10012L)));
        // The list's 返回 closes it.
        View back = list.findViewById(R.id.btn_back);
        assertEquals("返回", back.getContentDescription());
        AgreedApp.ui(back::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> !page.popupManager().getPlayListDialog().isShowing()));
        // The sleep timer's list: 10分钟 sets a ten-minute timer in the player service.
        pickTimer(page, "10分钟");
        assertTrue(AgreedApp.waitFor(5, () -> player.getTimer() != null && player.getTimer().getValue() == 600));
        // 播完当前, offered while a timer runs, stops playback at the end of the playing track, for good.
        pickTimer(page, "播完当前");
        assertTrue(AgreedApp.waitFor(5, () -> player.getTimer() == null && player.getPlayerState().isPaused()));
        assertFalse(AgreedApp.waitFor(3, () -> !player.getPlayerState().isPaused()));
        // 10分钟 again, run down while paused; its last second passes as 上一首's track loads: the page's
        // play info for that track comes after the timer's pause, which must hold.
        pickTimer(page, "10分钟");
        assertTrue(AgreedApp.waitFor(5, () -> player.getTimer() != null));
        long paused = ((ConcreteTrack) player.getCurrentMedia()).getTrackId();
        do {
            AgreedApp.idle(1);
            Thread.sleep(5);
        } while (player.getTimer().getCurrent() > 1);
        AgreedApp.ui(() -> player.addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onChannelLoaded(Media media, Channel channel) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            }
        }));
        AgreedApp.ui(() -> page.requireView().findViewById(R.id.btnTrackBackward).performClick());
        assertTrue(AgreedApp.waitFor(5, () -> playing(paused - 1) && player.getTimer() == null && player.getPlayerState().isPaused()));
        assertFalse(AgreedApp.waitFor(3, () -> !player.getPlayerState().isPaused()));
        // ⋯ → 倍速播放 → 1.5x: the player plays at one and a half times.
        tap(page.requireView().findViewById(R.id.ivMore));
        tap(shown("倍速播放"));
        tap(shown("1.5x"));
        assertTrue(AgreedApp.waitFor(5, () -> player.getConfiguration().getSpeed() == 1.5f));
    }

    /**
     * Album 1003's free 石猴出世 plays on into 大闹天宫, which the new parent has not bought: the player's payment
     * error opens the payment dialog; closed, play on the player page plays 石猴出世 again, to its end (the paid
     * track's error is not the free one's).
     */
    @Test
    public void paidNextTrackLeavesTheFreeOnePlayable() throws Exception {
        AgreedApp app = new AgreedApp();
        app.logIn("13900139081");
        AgreedApp.homeWithChild(app.main);
        List<Long> ended = new CopyOnWriteArrayList<>();
        List<Long> refused = new CopyOnWriteArrayList<>();
        AgreedApp.ui(() -> PlayerHelper.getInstance().getPlayerHandle().addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onComplete(Media media) {
                ended.add(((ConcreteTrack) media).getTrackId());
            }

            @Override
            public void onError(Media media, com.ximalaya.ting.kid.playerservice.model.PlayerError error) {
                refused.add(((ConcreteTrack) media).getTrackId());
            }
        }));
        app.open("itingkid://wireless/album_detail?albumId=1003");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("石猴出世") != null));
        AgreedApp.ui(() -> click(app.find("石猴出世")));
        assertTrue(AgreedApp.waitFor(30, () -> refused.contains(10032L) && payment(app) != null));
        KidTrackPlayerFragment page = (KidTrackPlayerFragment) app.main.getTopFragment();
        AgreedApp.ui(() -> payment(app).getDialog().cancel());
        AgreedApp.ui(() -> page.requireView().findViewById(R.id.btnPlayPause).performClick());
        assertTrue(AgreedApp.waitFor(15, () -> ended.stream().filter(id -> id == 10031L).count() == 2));
    }

    /** The album's payment dialog the player page opened, while it shows. */
    private static androidx.fragment.app.DialogFragment payment(AgreedApp app) {
        for (androidx.fragment.app.Fragment f : app.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()
                    && AgreedApp.find(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), "19.9元购买") != null) {
                return (androidx.fragment.app.DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    // A sandbox of its own: the app keeps its first landscape-or-portrait answer for the whole process.
    @Config(instrumentedPackages = "kidtrackplayerfragmenttest.land.sandbox", qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletPlayerShowsItsTabsAndCollects() throws Exception {
        AgreedApp app = new AgreedApp();
        AgreedApp.waitFor(5, () -> app.main.getTopFragment() instanceof MainFragment);
        app.logIn();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
        AgreedApp.ui(() -> click(app.find("小熊不想睡觉")));
        assertTrue(AgreedApp.waitFor(15, () -> app.main.getTopFragment() instanceof KidTrackPlayerLandFragment
                && ((KidTrackPlayerLandFragment) app.main.getTopFragment()).currentAlbum() != null));
        View page = app.main.getTopFragment().requireView();
        assertNotNull(AgreedApp.find(page.findViewById(R.id.tabLayout), "播放列表"));
        assertNotNull(AgreedApp.find(page.findViewById(R.id.tabLayout), "推荐"));
        View collect = page.findViewById(R.id.txtAlbumCollect);
        if (collect.isSelected()) { // collected by an earlier test of this JVM (AlbumDetailsLandFragmentTest): cancelled first
            AgreedApp.ui(collect::performClick);
            assertTrue(AgreedApp.waitFor(5, () -> !collect.isSelected() && toasted("取消订阅成功")));
        }
        AgreedApp.ui(collect::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> collect.isSelected() && toasted("订阅成功")));
        // 推荐 lists albums that the track's listeners also like; a card opens its album.
        GlobalHintLayout tip = AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class);
        if (tip != null) { // the home's tip, where it came, goes at the first touch
            tap(tip);
            AgreedApp.idle(1);
        }
        // 播放列表 shows the album's rows in the window; a touched row plays.
        View[] row = new View[1];
        int[] rowAt = new int[2];
        assertTrue(AgreedApp.waitFor(10, () -> (row[0] = AgreedApp.find(page.findViewById(R.id.viewPager), "星星的被子")) != null));
        AgreedApp.ui(() -> row[0].getLocationInWindow(rowAt));
        assertTrue(rowAt[1] + row[0].getHeight() <= page.getRootView().getHeight());
        tap(row[0]);
        assertTrue(AgreedApp.waitFor(10, () -> playing(10013)));
        tap(AgreedApp.find(page.findViewById(R.id.tabLayout), "推荐"));
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(page, "恐龙探险队") != null));
        View card = AgreedApp.find(page, "恐龙探险队");
        int[] at = {-1, 0};
        int[] was = new int[1];
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1280, 800, android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(AgreedApp.waitFor(5, () -> { // the pager slides to the tab as frames are drawn
            page.getRootView().draw(frame);
            was[0] = at[0];
            card.getLocationInWindow(at);
            return at[0] == was[0];
        }));
        tap(card);
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().requireView(), "霸王龙来了") != null));
    }

    @Test
    // A sandbox of its own, as the tests above.
    @Config(instrumentedPackages = "kidtrackplayerfragmenttest.soldout.sandbox")
    public void soldOutFavouriteSaysSoInThePlayer() throws Throwable {
        AgreedApp app = new AgreedApp();
        app.logIn();
        // The account's favourite tracks, collected earlier on another phone: 石猴出世, and 三打白骨精, since taken off the shelf.
        app.open("itingkid://wireless/subscriptions");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("声音") != null));
        tap(AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class)); // the home's tip goes at the first touch
        AgreedApp.idle(1); // a touch within 250 ms of the last is dropped
        tap(app.find("声音"));
        assertTrue(AgreedApp.waitFor(10, () -> app.find("三打白骨精") != null));
        Object favourites = app.main.getTopFragment();
        // The off-shelf row says 已下架; the list, dragged up, ends as a list that loaded; a row's ⋯ opens its sheet, whose 取消 closes it.
        View sold = app.find("三打白骨精");
        while (sold.findViewById(R.id.img_upload_more) == null) {
            sold = (View) sold.getParent();
        }
        assertNotNull(AgreedApp.find(sold, "已下架"));
        drag(sold, -300);
        assertTrue(AgreedApp.waitFor(5, () -> app.find(app.main.getString(R.string.no_more_loading)) != null));
        AgreedApp.idle(1); // the drag's touch was the last one
        tap(sold.findViewById(R.id.img_upload_more));
        SubscribeTrackFragment tracks = androidx.fragment.app.FragmentManager.findFragment(sold);
        assertTrue(AgreedApp.waitFor(5, () -> tracks.moreWindow.isShowing()));
        tap(AgreedApp.find(tracks.moreWindow.getContentView(), "取消")); // the sheet's 取消 closes it
        assertTrue(AgreedApp.waitFor(5, () -> !tracks.moreWindow.isShowing()));
        tap(app.find("三打白骨精")); // off the shelf: it opens nothing
        assertFalse(AgreedApp.waitFor(3, () -> app.main.getTopFragment() != favourites));
        List<Long> played = new CopyOnWriteArrayList<>();
        AgreedApp.ui(() -> PlayerHelper.getInstance().getPlayerHandle().addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPlayingMedia(Media media) {
                played.add(((ConcreteTrack) media).getTrackId());
            }
        }));
        tap(app.find("播放全部")); // plays the favourites from the first, 石猴出世
        assertTrue(AgreedApp.waitFor(15, () -> app.main.getTopFragment() instanceof KidTrackPlayerFragment));
        assertTrue(AgreedApp.waitFor(10, () -> played.contains(10031L)));
        // The player's 收藏 collects its album, 西游记儿童版.
        KidTrackPlayerFragment page = (KidTrackPlayerFragment) app.main.getTopFragment();
        tap(page.requireView().findViewById(R.id.txtAlbumCollect));
        assertTrue(AgreedApp.waitFor(5, () -> toasted("订阅成功")));
        // The player's list of the favourites marks it sold off; its download says it can't be heard or downloaded.
        AgreedApp.ui(() -> page.requireView().findViewById(R.id.btnTrackList).performClick());
        View list = page.popupManager().getPlayListDialog().getContentView();
        assertTrue(AgreedApp.waitFor(5, () -> AgreedApp.find(list, "三打白骨精") != null));
        View row = AgreedApp.find(list, "三打白骨精");
        while (row.findViewById(R.id.cpb_player_playlist_download_progress) == null) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.tv_sold_off).isShown());
        View download = row.findViewById(R.id.cpb_player_playlist_download_progress);
        AgreedApp.ui(download::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> toasted(app.main.getString(R.string.ximalaya_kid_sound_piece_is_soldout))));
        // 石猴出世 plays on into the next favourite, 三打白骨精.
        assertTrue(AgreedApp.waitFor(10, () -> playing(10033)));
        // The album the player collected shows under the favourites' albums.
        app.open("itingkid://wireless/subscriptions");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof CollectionContainerFragment
                && AgreedApp.find(app.main.getTopFragment().requireView(), "西游记儿童版") != null));
        // The 声音 tab's 批量下载 opens the batch download page.
        View again = app.main.getTopFragment().requireView();
        tap(AgreedApp.find(again, "声音"));
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(again, "批量下载") != null));
        tap(AgreedApp.find(again, "批量下载"));
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof DownloadMoreFlutterFragment));
    }

    /**
     * The player's 收藏 looks apart on and off and stays on for the album's next track (下一首); its comment card has
     * words; the history's row resumes that track.
     */
    @Test
    // A sandbox of its own, as the tests above.
    @Config(instrumentedPackages = "kidtrackplayerfragmenttest.collect.sandbox", qualifiers = "w360dp-h800dp") // as above
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn: the history's rows lie where a user sees them
    public void collectStaysOnForTheNextTrack() throws Exception {
        AgreedApp app = new AgreedApp();
        app.logIn();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
        AgreedApp.ui(() -> click(app.find("小熊不想睡觉")));
        assertTrue(AgreedApp.waitFor(15, () -> app.main.getTopFragment() instanceof KidTrackPlayerFragment
                && ((KidTrackPlayerFragment) app.main.getTopFragment()).currentAlbum() != null));
        KidTrackPlayerFragment page = (KidTrackPlayerFragment) app.main.getTopFragment();
        tap(page.requireView().findViewById(R.id.btnPlayPause)); // paused, so that the track collected on stays
        View collect = page.requireView().findViewById(R.id.txtAlbumCollect);
        android.graphics.Bitmap off = android.graphics.Bitmap.createBitmap(collect.getWidth(), collect.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Bitmap on = off.copy(off.getConfig(), true);
        AgreedApp.ui(() -> collect.draw(new android.graphics.Canvas(off)));
        AgreedApp.idle(1); // a touch within 250 ms of the last is dropped
        tap(collect);
        assertTrue(AgreedApp.waitFor(5, () -> collect.isSelected() && toasted("订阅成功")));
        AgreedApp.ui(() -> collect.draw(new android.graphics.Canvas(on)));
        assertFalse(on.sameAs(off)); // 收藏 on looks apart from off
        // The comment card of a track with no comment: each of its shown texts has words.
        android.view.ViewGroup card = page.requireView().findViewById(R.id.player_comment_layout);
        for (int i = 0; i < card.getChildCount(); i++) {
            assertFalse(card.getChildAt(i).isShown() && card.getChildAt(i) instanceof TextView && ((TextView) card.getChildAt(i)).length() == 0);
        }
        long collectedOn = page.currentTrack().getTrackId();
        AgreedApp.idle(1);
        tap(page.requireView().findViewById(R.id.btnTrackForward));
        assertTrue(AgreedApp.waitFor(10, () -> page.currentTrack().getTrackId() != collectedOn));
        assertTrue(collect.isSelected());
        // That track stopped past its start (the seek bar's middle), and 霸王龙来了 then held by the player, the
        // history's row 小熊晚安故事 plays that track on from where its record stopped.
        long next = page.currentTrack().getTrackId();
        PlayerHandle player = page.playerHandle();
        assertTrue(AgreedApp.waitFor(10, () -> player.getPlayerState().isPlaying()));
        tap(page.requireView().findViewById(R.id.btnPlayPause));
        assertTrue(AgreedApp.waitFor(5, () -> player.getPlayerState().isPaused()));
        tap(page.requireView().findViewById(R.id.seekBar)); // the paused track plays on from there
        assertTrue(AgreedApp.waitFor(5, () -> player.getPlayerState().isPlaying()));
        tap(page.requireView().findViewById(R.id.btnPlayPause));
        assertTrue(AgreedApp.waitFor(5, () -> player.getPlayerState().isPaused() && player.getSnapshot().offset > 0));
        int stopped = player.getSnapshot().offset;
        app.open("itingkid://wireless/album_detail?albumId=1002");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("霸王龙来了") != null));
        tap(app.find("霸王龙来了"));
        assertTrue(AgreedApp.waitFor(15, () -> playing(10021) && player.getPlayerState().isPlaying()));
        tap(app.main.getTopFragment().requireView().findViewById(R.id.btnPlayPause));
        List<Integer> from = new CopyOnWriteArrayList<>();
        AgreedApp.ui(() -> player.addProgressListener((at, length) -> {
            if (((ConcreteTrack) player.getCurrentMedia()).getTrackId() == next) {
                from.add(at);
            }
        }));
        app.open("itingkid://wireless/history_list");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊晚安故事") != null));
        View row = app.find("小熊晚安故事");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        tap(row);
        assertTrue(AgreedApp.waitFor(10, () -> !from.isEmpty()));
        assertEquals(stopped, (int) from.get(0));
    }

    /** The view showing this text in the shown dialog that holds it. */
    private static View shown(String text) throws InterruptedException {
        View[] found = new View[1];
        assertTrue(text, AgreedApp.waitFor(5, () -> ShadowDialog.getShownDialogs().stream().filter(android.app.Dialog::isShowing)
                .anyMatch(d -> (found[0] = AgreedApp.find(d.getWindow().getDecorView(), text)) != null)));
        return found[0];
    }

    private static boolean toasted(String text) {
        return ShadowToast.getLatestToast() != null && text.contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    private static void pickTimer(KidTrackPlayerFragment page, String label) throws InterruptedException {
        tap(page.requireView().findViewById(R.id.btnTimer));
        View[] list = new View[1];
        assertTrue(AgreedApp.waitFor(5, () -> page.popupManager().getTimerPopup().getDialog() != null
                && AgreedApp.find(list[0] = page.popupManager().getTimerPopup().getDialog().getWindow().getDecorView(), label) != null));
        AgreedApp.ui(() -> click(AgreedApp.find(list[0], label)));
    }

    private static boolean playing(long trackId) {
        PlayerHandle[] handle = new PlayerHandle[1];
        AgreedApp.ui(() -> handle[0] = PlayerHelper.getInstance().getPlayerHandle());
        PlayerHandle player = handle[0];
        return player.getCurrentMedia() instanceof ConcreteTrack && ((ConcreteTrack) player.getCurrentMedia()).getTrackId() == trackId;
    }

    /** The main clock at the last tap's touch. */
    private static long lastTouch = Long.MAX_VALUE;

    /**
     * A finger's tap at the view's middle, sent through its window as a user's touch arrives (not performClick): it
     * reaches the view only where the page lays it out within the window and nothing covers it.
     */
    private static void tap(View view) {
        long since = SystemClock.uptimeMillis() - lastTouch;
        if (since >= 0 && since <= 250) { // the activity drops a touch within 250 ms of the last (BaseActivity.isFastClick)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(251 - since));
        }
        lastTouch = SystemClock.uptimeMillis();
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            View root = view.getRootView();
            long t = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
            root.dispatchTouchEvent(down);
            root.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
        });
        AgreedApp.ui(() -> { }); // the view performs the click it posted on the touch's end
    }

    /** A finger's drag from the view's middle by dy, in ten moves. */
    private static void drag(View view, float dy) {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            View root = view.getRootView();
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        });
    }

    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * A track of the read-aloud album 601 shows the player's 配套跟读 card, its label over its lessons; a finger on
     * the first lesson opens that text's read-aloud page.
     */
    @Test
    @Config(instrumentedPackages = "kidtrackplayerfragmenttest.reading.sandbox")
    public void readingCardOpensItsLesson() throws Exception {
        AgreedApp app = new AgreedApp();
        app.logIn();
        app.open("itingkid://wireless/album_detail?albumId=601");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("静夜思") != null));
        GlobalHintLayout tip = AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class);
        if (tip != null && tip.isShown()) {
            tap(tip);
            AgreedApp.waitFor(1, () -> false); // a touch right after another is dropped
        }
        tap(app.find("静夜思"));
        assertTrue(AgreedApp.waitFor(15, () -> app.main.getTopFragment() instanceof KidTrackPlayerFragment));
        View page = app.main.getTopFragment().requireView();
        androidx.recyclerview.widget.RecyclerView lessons = page.findViewById(R.id.openReadingVideoRv);
        assertTrue(AgreedApp.waitFor(10, () -> lessons.isShown() && lessons.getChildCount() == 3));
        assertEquals("古诗朗读", ((TextView) page.findViewById(R.id.openReadingLabelTv)).getText().toString());
        tap(lessons.getChildAt(0));
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof com.ximalaya.ting.kid.fragment.record.RecordFragment));
    }

    /**
     * The player's 卡片 entry hides the track's question card (答题卡) and a second touch brings it back; a finger on
     * an option of the card shows, 1.5 s later, the right answer.
     */
    @Test
    // A sandbox of its own, as the tests above.
    @Config(instrumentedPackages = "kidtrackplayerfragmenttest.question.sandbox")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void optionTouchedOnTheQuestionCardShowsItsResult() throws Exception {
        AgreedApp app = new AgreedApp();
        app.logIn("13900139091"); // a parent of its own: no other test's answer is on the stand-in
        AgreedApp.homeWithChild(app.main);
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
        AgreedApp.ui(() -> click(app.find("小熊不想睡觉")));
        assertTrue(AgreedApp.waitFor(15, () -> playing(10011)));
        AgreedApp.ui(() -> PlayerHelper.getInstance().getPlayerHandle().pause()); // the 2-second track stays, with its question
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof KidTrackPlayerFragment
                && AgreedApp.find(app.main.getTopFragment().requireView(), "A.它还想玩") != null));
        View page = app.main.getTopFragment().requireView();
        GlobalHintLayout tip = AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class);
        if (tip != null) { // the home's tip, where it came, goes at the first touch
            tap(tip);
            AgreedApp.idle(1);
        }
        View option = AgreedApp.find(page, "A.它还想玩");
        tap(page.findViewById(R.id.stageEntry)); // the 卡片 entry hides the card, and a second touch brings it back
        assertFalse(option.isShown());
        AgreedApp.waitFor(1, () -> false); // a touch right after another is dropped
        tap(page.findViewById(R.id.stageEntry));
        assertTrue(option.isShown());
        AgreedApp.idle(1);
        Thread.sleep(600); // the card takes no touch within 500 ms of the last click (ClickThrottle)
        tap(option);
        assertTrue(AgreedApp.waitFor(5, () -> AgreedApp.find(page, "正确答案：A.它还想玩") != null));
    }
}
