package com.ximalaya.ting.kid.fragment.download;

import static com.ximalaya.ting.kid.AgreedApp.idle;
import static com.ximalaya.ting.kid.AgreedApp.ui;
import static com.ximalaya.ting.kid.AgreedApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.util.AsyncMainUtil;

import downloader.DownloadManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The native batch-download page of an album (opened as startAlbumDownloadPage opens it when the
 * config names it): a reload while the tracks are shown builds its rows in the background and
 * hands them to the main thread, leaving the rows on screen untouched until then. A download added
 * while the downloading list shows rows comes in as a row of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "downloadmorealbumtest.own.sandbox"})
public class DownloadMoreAlbumFragmentTest {

    @Test
    public void reloadLeavesTheShownRowsToTheMainThread() throws Exception {
        AgreedApp app = new AgreedApp();
        AgreedApp.homeWithChild(app.main);
        ui(() -> app.main.startIntentForResult(new Intent(app.main, DownloadMoreAlbumFragment.class).putExtra("arg.album_id", 1001L)));
        DownloadMoreAlbumFragment[] page = new DownloadMoreAlbumFragment[1];
        assertTrue(waitFor(10, () -> app.main.getTopFragment() instanceof DownloadMoreAlbumFragment
                && (page[0] = (DownloadMoreAlbumFragment) app.main.getTopFragment()).adapter.getItemCount() == 4));
        DownloadMoreAlbumFragment f = page[0];
        assertTrue(waitFor(5, () -> f.chooseLayout.recyclerView.getChildCount() == 1));
        // The background thread is held while the user taps the page tag "1~4", which reloads it.
        Semaphore held = new Semaphore(0);
        AsyncMainUtil.executeAsync(() -> {
            held.acquireUninterruptibly();
            return null;
        }, null);
        Object oldLoader = f.pageLoader;
        ui(() -> f.chooseLayout.recyclerView.getChildAt(0).performClick());
        assertTrue(waitFor(10, () -> f.pageLoader != oldLoader && f.pageLoader.getData().size() == 4));
        idle(1);
        List<?>[] shown = new List<?>[1];
        DownloadTrack[] first = new DownloadTrack[2];
        ui(() -> {
            shown[0] = f.adapter.tracks;
            first[0] = f.adapter.tracks.get(0);
            // The reload's rows are built while the main thread is here.
            Semaphore built = new Semaphore(0);
            held.release();
            AsyncMainUtil.executeAsync(() -> {
                built.release();
                return null;
            }, null);
            built.acquireUninterruptibly();
            first[1] = f.adapter.tracks.get(0);
        });
        assertSame("the shown rows changed off the main thread", first[0], first[1]);
        // Then the main thread shows the reload's rows.
        assertTrue(waitFor(5, () -> f.adapter.tracks != shown[0] && f.adapter.tracks == f.downloadTracks));
        assertEquals(4, f.adapter.getItemCount());
    }

    @Test
    public void downloadAddedToAShownListGetsItsOwnRow() throws Exception {
        AgreedApp app = new AgreedApp();
        AgreedApp.homeWithChild(app.main);
        app.open("itingkid://wireless/to_downloading");
        DownloadingFragment[] page = new DownloadingFragment[1];
        assertTrue(waitFor(15, () -> (page[0] = (DownloadingFragment) app.main.getTopFragment().getChildFragmentManager()
                .getFragments().stream().filter(DownloadingFragment.class::isInstance).findFirst().orElse(null)) != null));
        // The list shows a download under way, as the page's query finds one; the manager then adds another (paused).
        ui(() -> page[0].adapter.setData(new ArrayList<>(List.of(track(10011, "月亮船")))));
        assertTrue(waitFor(5, () -> app.find("月亮船") != null));
        ui(() -> DownloadManager2.getInstance().enqueue(track(10012, "小星星"), false));
        assertTrue(waitFor(5, () -> app.find("小星星") != null && app.find("月亮船") != null));
    }

    private static DownloadTrack track(long id, String title) {
        DownloadTrack track = new DownloadTrack();
        track.setAlbumId(1001);
        track.setTrackId(id);
        track.setTitle(title);
        return track;
    }
}
