package app.download4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ximalaya.ting.kid.StandInServer;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import download.listener.DownloadTrackListenerAdapter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Download for offline (J24): a track asked for through the app's download service is fetched from
 * the backend's play info and audio into the app's storage, listed as downloaded (also where the
 * download page sums their size and batch delete lists them), and deleting it
 * removes its file.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTrackManagerTest {

    /** Consent lives in a static service: the next test starts without it, as a first run does. */
    @After
    public void withdrawConsent() {
        PrivacyService.INSTANCE.updateGrantState(PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.UNSET);
    }

    @Test
    public void downloadedTrackIsListedWithItsFileAndDeletingRemovesIt() throws Exception {
        StandInServer.start();
        PrivacyService.INSTANCE.grant();
        DownloadTrackService downloads = ((TingApplication) RuntimeEnvironment.getApplication())
                .getServiceManager().getDownloadService();
        DownloadTrack track = new DownloadTrack();
        track.setAlbumId(1001);
        track.setTrackId(10011);
        track.setEpisodeNo(1);
        downloads.startDownloadTrack(track);

        List<DownloadTrack> done = new ArrayList<>();
        for (int i = 0; i < 40 && done.isEmpty(); i++) {
            downloads.queryCompleteTracks(new DownloadTrackListenerAdapter() {
                @Override
                public void queryTracks(List<DownloadTrack> list) {
                    done.addAll(list);
                }
            });
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(1, done.size());
        File file = new File(done.get(0).getSavedFileToSdcardPath());
        assertTrue(file.length() > 1000);
        assertEquals("小熊不想睡觉", done.get(0).getTitle());
        // The downloaded ones, as the download page sums their size and batch delete lists them.
        assertEquals(10011, downloads.queryTracks(1).get(0).getTrackId());

        downloads.delDownloadTrack(done.get(0));
        assertFalse(file.exists());
    }
}
