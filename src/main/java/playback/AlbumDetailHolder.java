/*
 * Keeps one album detail in a static field shared by the whole process; the singleton's getter and
 * setter both read and write that one slot.
 */
package playback;

import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;

public final class AlbumDetailHolder {


    public static final AlbumDetailHolder INSTANCE = new AlbumDetailHolder();

    public static AlbumDetail albumDetail;

    public final AlbumDetail getAlbumDetail() {
        return albumDetail;
    }

    public final void setAlbumDetail(AlbumDetail detail) {
        albumDetail = detail;
    }

}
