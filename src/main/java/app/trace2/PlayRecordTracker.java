package app.trace2;

import fennoren.AlbumPlayIdInfo;
import fennoren.PlayStoreAccessor;
import com.ximalaya.ting.android.xmtrace.j_2.m;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.model.userdata.Subscription;
import org.jetbrains.annotations.Nullable;
import app.util4.LogUtil;

/**
 * Events for the favorites and play history pages. Every method writes a debug line under TAG
 * first, so that line appears even when a null argument causes an early return and nothing else is
 * reported.
 */
public final class PlayRecordTracker {

    /**
     * Shared by the favorites methods and the play history methods alike.
     */
    private static final String TAG = "PlayRecordFragment";
    public static final PlayRecordTracker instance = new PlayRecordTracker();

    private PlayRecordTracker() {
    }

    public void reportCollectionPageShow() {
        LogUtil.INSTANCE.debug(TAG, "------collectionPageShow");
        new m()
                .n(46891, "favoritesPage")
                .p("currPage", "favoritesPage")
                .g();
    }

    /**
     * Show methods add "exploreType" equal to currPage; the matching click methods leave it out. A
     * null subscription reports nothing.
     */
    public void reportCollectionAlbumShow(@Nullable Subscription subscription) {
        LogUtil.INSTANCE.debug(TAG, "------collectionAlbumItemOnShow");
        if (subscription == null) return;
        // Numeric ids go through String.valueOf. Album type and payment type are turned into
        // labels by the Album helpers.
        new m()
                .r(46894)
                .s("slipPage")
                .p("albumId", String.valueOf(subscription.albumId))
                .p("sourceId", String.valueOf(subscription.sourceId))
                .p("albumTitle", subscription.albumName)
                .p("albumType", Album.getAlbumTypeContent(subscription.albumType))
                .p("albumPaymentType", Album.getTracePaymentType(subscription.vipType))
                .p("currPage", "favoritesPage")
                .p("exploreType", "favoritesPage")
                .g();
    }

    public void reportCollectionAlbumClick(@Nullable Subscription subscription) {
        LogUtil.INSTANCE.debug(TAG, "------collectionAlbumItemOnClick");
        if (subscription == null) return;
        new m()
                .b(46893)
                .p("albumId", String.valueOf(subscription.albumId))
                .p("sourceId", String.valueOf(subscription.sourceId))
                .p("albumTitle", subscription.albumName)
                .p("albumType", Album.getAlbumTypeContent(subscription.albumType))
                .p("albumPaymentType", Album.getTracePaymentType(subscription.vipType))
                .p("currPage", "favoritesPage")
                .g();
    }

    public void reportCollectionTrackClick(@Nullable SubscribeTrack subscribeTrack) {
        LogUtil.INSTANCE.debug(TAG, "------collectionTrackItemOnClick");
        if (subscribeTrack == null) return;
        m builder = new m()
                .b(46895);
        // Reads the current album play id at the moment of reporting. When no value is held,
        // String.valueOf receives null and the literal text "null" is sent as "albumPlayId".
        AlbumPlayIdInfo albumPlayIdInfo = PlayStoreAccessor.INSTANCE
                .getAlbumPlayIdInfo().getValue();
        // "trackType" and "albumPaymentType" both come from the track's vip type, so they always
        // carry the same label.
        builder
                .p("albumPlayId", String.valueOf(albumPlayIdInfo != null ? albumPlayIdInfo.getCurrentId() : null))
                .p("trackId", String.valueOf(subscribeTrack.getTrackId()))
                .p("trackName", subscribeTrack.getRecordTitle())
                .p("trackType", Album.getTracePaymentType(subscribeTrack.getVipType()))
                .p("albumId", String.valueOf(subscribeTrack.getAlbumId()))
                .p("sourceId", String.valueOf(subscribeTrack.getSourceId()))
                .p("albumTitle", subscribeTrack.getTitle())
                .p("albumType", Album.getAlbumTypeContent(subscribeTrack.albumType))
                .p("albumPaymentType", Album.getTracePaymentType(subscribeTrack.getVipType()))
                .p("currPage", "favoritesPage")
                .g();
    }


    public void reportCollectionTrackShow(@Nullable SubscribeTrack subscribeTrack) {
        LogUtil.INSTANCE.debug(TAG, "------collectionTrackItemOnShow");
        if (subscribeTrack == null) return;
        m builder = new m()
                .r(46896)
                .s("slipPage");
        // Takes the same snapshot as the click method. An absent value is sent as the text "null".
        AlbumPlayIdInfo albumPlayIdInfo = PlayStoreAccessor.INSTANCE
                .getAlbumPlayIdInfo().getValue();
        builder
                .p("albumPlayId", String.valueOf(albumPlayIdInfo != null ? albumPlayIdInfo.getCurrentId() : null))
                .p("trackId", String.valueOf(subscribeTrack.getTrackId()))
                .p("trackName", subscribeTrack.getRecordTitle())
                .p("trackType", Album.getTracePaymentType(subscribeTrack.getVipType()))
                .p("albumId", String.valueOf(subscribeTrack.getAlbumId()))
                .p("sourceId", String.valueOf(subscribeTrack.getSourceId()))
                .p("albumTitle", subscribeTrack.getTitle())
                .p("albumType", Album.getAlbumTypeContent(subscribeTrack.albumType))
                .p("albumPaymentType", Album.getTracePaymentType(subscribeTrack.getVipType()))
                .p("currPage", "favoritesPage")
                .p("exploreType", "favoritesPage")
                .g();
    }

    /**
     * Picture book items use the same keys as collection albums but different event ids.
     */
    public void reportCollectionPicBookShow(@Nullable Subscription subscription) {
        LogUtil.INSTANCE.debug(TAG, "------collectionPicBookItemOnShow");
        if (subscription == null) return;
        new m()
                .r(48503)
                .s("slipPage")
                .p("albumId", String.valueOf(subscription.albumId))
                .p("albumTitle", subscription.albumName)
                .p("albumPaymentType", Album.getTracePaymentType(subscription.vipType))
                .p("albumType", Album.getAlbumTypeContent(subscription.albumType))
                .p("sourceId", String.valueOf(subscription.sourceId))
                .p("currPage", "favoritesPage")
                .p("exploreType", "favoritesPage")
                .g();
    }

    public void reportCollectionPicBookClick(@Nullable Subscription subscription) {
        LogUtil.INSTANCE.debug(TAG, "------collectionPicBookItemOnClick");
        if (subscription == null) return;
        new m()
                .b(48502)
                .p("albumId", String.valueOf(subscription.albumId))
                .p("albumTitle", subscription.albumName)
                .p("albumPaymentType", Album.getTracePaymentType(subscription.vipType))
                .p("albumType", Album.getAlbumTypeContent(subscription.albumType))
                .p("sourceId", String.valueOf(subscription.sourceId))
                .p("currPage", "favoritesPage")
                .g();

    }

    /**
     * Exit carries only the id, with no currPage or other keys.
     */
    public void reportCollectionPageExit() {
        LogUtil.INSTANCE.debug(TAG, "------collectionPageExit");
        new m()
                .l(46892)
                .g();

    }

    /**
     * Play history methods use currPage "playHistorypage" with a lowercase final p. The spelling
     * must stay identical across these methods.
     */
    public void reportPlayRecordEditShow() {
        LogUtil.INSTANCE.debug(TAG, "------playRecordEditOnShow");
        new m()
                .r(48501)
                .s("slipPage")
                .p("currPage", "playHistorypage")
                .p("exploreType", "playHistorypage")
                .g();

    }

    public void reportPlayRecordEditClick() {
        LogUtil.INSTANCE.debug(TAG, "------playRecordEditOnClick");
        new m()
                .b(48500)
                .p("currPage", "playHistorypage")
                .g();

    }

    /**
     * Here record.type supplies the album type label.
     */
    public void reportPlayRecordItemShow(@Nullable PlayRecord record) {
        LogUtil.INSTANCE.debug(TAG, "------playRecordItemShow");
        if (record == null) return;
        new m()
                .r(48499)
                .s("slipPage")
                .p("albumId", String.valueOf(record.albumId))
                .p("albumTitle", record.albumName)
                .p("albumType", Album.getAlbumTypeContent(record.type))
                .p("albumPaymentType", Album.getTracePaymentType(record.vipType))
                .p("sourceId", String.valueOf(record.sourceId))
                .p("currPage", "playHistorypage")
                .p("exploreType", "playHistorypage")
                .g();

    }

    public void reportPlayRecordItemClick(@Nullable PlayRecord record) {
        LogUtil.INSTANCE.debug(TAG, "------playRecordItemOnClick");
        if (record == null) return;
        new m()
                .b(48498)
                .p("albumId", String.valueOf(record.albumId))
                .p("albumTitle", record.albumName)
                .p("albumType", Album.getAlbumTypeContent(record.type))
                .p("albumPaymentType", Album.getTracePaymentType(record.vipType))
                .p("sourceId", String.valueOf(record.sourceId))
                .p("currPage", "playHistorypage")
                .g();

    }

    public void reportTrackPlayRecordPageShow() {
        LogUtil.INSTANCE.debug(TAG, "------trackPlayRecordPageShow");
        new m()
                .n(46885, "playHistorypage")
                .p("currPage", "playHistorypage")
                .g();

    }

    /**
     * Like the favorites exit, this passes only the id.
     */
    public void reportTrackPlayRecordPageExit() {
        LogUtil.INSTANCE.debug(TAG, "------trackPlayRecordPageExit");
        new m()
                .l(46886)
                .g();

    }

}
