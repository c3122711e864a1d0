/*
 * Receives the download-database lookup for an album track and either reports the saved local file
 * or starts a remote play-info request. It keeps the original latch and results so whichever step
 * finishes can complete the same fetch.
 */
package app.playback4;

import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import download.listener.DownloadTrackListenerAdapter;

import java.util.concurrent.CountDownLatch;

public class TryoutTrackQueryCallback extends DownloadTrackListenerAdapter {
    /**
     * Carried over from TryoutDataSource.fetchAsync for the step that completes the fetch.
     */
    public final TryoutDataSource dataSource;
    public final ConcreteTrack concreteTrack;
    public final CountDownLatch latch;
    public final Object[] results;
    public final Track playTrack;

    public TryoutTrackQueryCallback(TryoutDataSource dataSource,
                             boolean isDownload, ConcreteTrack track, CountDownLatch latch,
                             Object[] results, Track playTrack) {
        // TryoutDataSource always passes true here.
        super(isDownload);
        this.dataSource = dataSource;
        this.concreteTrack = track;
        this.latch = latch;
        this.results = results;
        this.playTrack = playTrack;
    }

    @Override
    public void queryTrack(DownloadTrack track) {
        // Play the local file when the track has already been downloaded.
        if (track != null && track.getDownloadState() == 2) {
            concreteTrack.setDownloaded(true);
            // Marked downloaded before onSuccess so the flag is already set when the result is
            // read.
            dataSource.onSuccess(DataSources.newBuilder().addChannel("local", track.getSavedFileToSdcardPath()).build(), latch, results);
        } else {
            // A missing row or any other download state goes to the remote request instead.
            dataSource.services.getTingService().getPlayInfoWithSign(playTrack, new TryoutPlayInfoCallback(this));
        }
    }
}
