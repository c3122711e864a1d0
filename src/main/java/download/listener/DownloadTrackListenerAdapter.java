/*
 * Gives DownLoadTrackListener implementations an empty default for every query and delete
 * callback, so a subclass overrides only the events it needs. The single setting it carries
 * decides what callbackOnBackgroundThread reports.
 */
package download.listener;

import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.service.listener.DownLoadTrackListener;

import java.util.List;

public abstract class DownloadTrackListenerAdapter implements DownLoadTrackListener {

    /**
     * Returned unchanged by callbackOnBackgroundThread; it stays false unless the one-argument
     * constructor sets it.
     */
    public boolean backgroundCallback;

    public DownloadTrackListenerAdapter() {
        backgroundCallback = false;
    }

    public DownloadTrackListenerAdapter(boolean backgroundCallback) {
        this.backgroundCallback = backgroundCallback;
    }

    @Override
    public boolean callbackOnBackgroundThread() {
        return backgroundCallback;
    }

    /**
     * This and every callback below has an empty body, so any event a subclass does not override
     * is dropped without effect.
     */
    @Override
    public void queryTracks(List<DownloadTrack> downloadTracks) {

    }

    @Override
    public void queryAlbum(DownloadAlbum downloadAlbum) {

    }

    @Override
    public void queryAlbums(List<DownloadAlbum> downloadAlbum) {

    }

    @Override
    public void queryTrack(DownloadTrack downloadTrack) {

    }

    @Override
    public void delAlbum(DownloadAlbum downloadAlbum) {

    }

    @Override
    public void delTracks(List<DownloadTrack> downloadTracks) {

    }

    @Override
    public void delTrack(DownloadTrack downloadTrack) {

    }

}
