/*
 * Reports XmTraceApi events for the favorites page and the play history page. It covers page views
 * and exits, show/click events for favorited albums, tracks and picture books, history items, and
 * the history edit entry. Every method first writes a debug line with LogUtil under one tag, and
 * methods that take a model object then return early on null. Numeric ids are sent as
 * String.valueOf text, and type and vip codes pass through Album helper methods. Track events also
 * read the album play id held by PlayStoreAccessor at the moment of the call.
 */
package app.trace2;

import fennoren.AlbumPlayIdInfo;
import fennoren.PlayStoreAccessor;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.model.userdata.Subscription;
import org.jetbrains.annotations.Nullable;
import app.util4.LogUtil;

public final class PlayRecordTracker {

    /**
     * Log tag used by every debug call below.
     */
    private static final String TAG = "PlayRecordFragment";
    /**
     * Shared instance; every report method is static.
     */
    public static final PlayRecordTracker instance = new PlayRecordTracker();

    private PlayRecordTracker() {
    }

    /**
     * Page view for the favorites page; reportCollectionPageExit reports its exit.
     */
    public static void reportCollectionPageShow() {
        LogUtil.INSTANCE.debug(TAG, "------collectionPageShow");
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(46891, "favoritesPage")
                .putProp("currPage", "favoritesPage")
                .send();
    }

    public static void reportCollectionAlbumShow(@Nullable Subscription subscription) {
        LogUtil.INSTANCE.debug(TAG, "------collectionAlbumItemOnShow");
        // The debug line is written before the null check, so a null subscription is still logged
        // but sends nothing.
        if (subscription == null) return;
        // Show events use setMetaId with the slipPage service id and add exploreType. The matching
        // click below uses setClickMeta and drops exploreType.
        new XmTraceApi.EventBuilder()
                .setMetaId(46894)
                .setServiceId("slipPage")
                .putProp("albumId", String.valueOf(subscription.albumId))
                .putProp("sourceId", String.valueOf(subscription.sourceId))
                .putProp("albumTitle", subscription.albumName)
                .putProp("albumType", Album.getAlbumTypeContent(subscription.albumType))
                .putProp("albumPaymentType", Album.getTracePaymentType(subscription.vipType))
                .putProp("currPage", "favoritesPage")
                .putProp("exploreType", "favoritesPage")
                .send();
    }

    /**
     * Click counterpart of reportCollectionAlbumShow. sourceId is sent as text, so a sourceId of 7
     * becomes "7".
     */
    public static void reportCollectionAlbumClick(@Nullable Subscription subscription) {
        LogUtil.INSTANCE.debug(TAG, "------collectionAlbumItemOnClick");
        if (subscription == null) return;
        new XmTraceApi.EventBuilder()
                .setClickMeta(46893)
                .putProp("albumId", String.valueOf(subscription.albumId))
                .putProp("sourceId", String.valueOf(subscription.sourceId))
                .putProp("albumTitle", subscription.albumName)
                .putProp("albumType", Album.getAlbumTypeContent(subscription.albumType))
                .putProp("albumPaymentType", Album.getTracePaymentType(subscription.vipType))
                .putProp("currPage", "favoritesPage")
                .send();
    }

    public static void reportCollectionTrackClick(@Nullable SubscribeTrack subscribeTrack) {
        LogUtil.INSTANCE.debug(TAG, "------collectionTrackItemOnClick");
        if (subscribeTrack == null) return;
        XmTraceApi.EventBuilder builder = new XmTraceApi.EventBuilder()
                .setClickMeta(46895);
        // Reads whatever play id info PlayStoreAccessor holds right now. The value may be null,
        // which the next step checks.
        AlbumPlayIdInfo albumPlayIdInfo = PlayStoreAccessor.INSTANCE
                .getAlbumPlayIdInfo().getValue();
        builder
                .putProp("albumPlayId", String.valueOf(albumPlayIdInfo != null ? albumPlayIdInfo.getCurrentId() : null))
                .putProp("trackId", String.valueOf(subscribeTrack.getTrackId()))
                .putProp("trackName", subscribeTrack.getRecordTitle())
                .putProp("trackType", Album.getTracePaymentType(subscribeTrack.getVipType()))
                .putProp("albumId", String.valueOf(subscribeTrack.getAlbumId()))
                .putProp("sourceId", String.valueOf(subscribeTrack.getSourceId()))
                .putProp("albumTitle", subscribeTrack.getTitle())
                .putProp("albumType", Album.getAlbumTypeContent(subscribeTrack.albumType))
                .putProp("albumPaymentType", Album.getTracePaymentType(subscribeTrack.getVipType()))
                .putProp("currPage", "favoritesPage")
                .send();
    }


    public static void reportCollectionTrackShow(@Nullable SubscribeTrack subscribeTrack) {
        LogUtil.INSTANCE.debug(TAG, "------collectionTrackItemOnShow");
        if (subscribeTrack == null) return;
        // Show counterpart of reportCollectionTrackClick. It does the same play id lookup and adds
        // the slipPage service id and exploreType.
        XmTraceApi.EventBuilder builder = new XmTraceApi.EventBuilder()
                .setMetaId(46896)
                .setServiceId("slipPage");
        AlbumPlayIdInfo albumPlayIdInfo = PlayStoreAccessor.INSTANCE
                .getAlbumPlayIdInfo().getValue();
        builder
                .putProp("albumPlayId", String.valueOf(albumPlayIdInfo != null ? albumPlayIdInfo.getCurrentId() : null))
                .putProp("trackId", String.valueOf(subscribeTrack.getTrackId()))
                .putProp("trackName", subscribeTrack.getRecordTitle())
                .putProp("trackType", Album.getTracePaymentType(subscribeTrack.getVipType()))
                .putProp("albumId", String.valueOf(subscribeTrack.getAlbumId()))
                .putProp("sourceId", String.valueOf(subscribeTrack.getSourceId()))
                .putProp("albumTitle", subscribeTrack.getTitle())
                .putProp("albumType", Album.getAlbumTypeContent(subscribeTrack.albumType))
                .putProp("albumPaymentType", Album.getTracePaymentType(subscribeTrack.getVipType()))
                .putProp("currPage", "favoritesPage")
                .putProp("exploreType", "favoritesPage")
                .send();
    }

    /**
     * Picture-book favorites have their own meta ids but send the same Subscription fields as
     * albums.
     */
    public static void reportCollectionPicBookShow(@Nullable Subscription subscription) {
        LogUtil.INSTANCE.debug(TAG, "------collectionPicBookItemOnShow");
        if (subscription == null) return;
        new XmTraceApi.EventBuilder()
                .setMetaId(48503)
                .setServiceId("slipPage")
                .putProp("albumId", String.valueOf(subscription.albumId))
                .putProp("albumTitle", subscription.albumName)
                .putProp("albumPaymentType", Album.getTracePaymentType(subscription.vipType))
                .putProp("albumType", Album.getAlbumTypeContent(subscription.albumType))
                .putProp("sourceId", String.valueOf(subscription.sourceId))
                .putProp("currPage", "favoritesPage")
                .putProp("exploreType", "favoritesPage")
                .send();
    }

    public static void reportCollectionPicBookClick(@Nullable Subscription subscription) {
        LogUtil.INSTANCE.debug(TAG, "------collectionPicBookItemOnClick");
        if (subscription == null) return;
        new XmTraceApi.EventBuilder()
                .setClickMeta(48502)
                .putProp("albumId", String.valueOf(subscription.albumId))
                .putProp("albumTitle", subscription.albumName)
                .putProp("albumPaymentType", Album.getTracePaymentType(subscription.vipType))
                .putProp("albumType", Album.getAlbumTypeContent(subscription.albumType))
                .putProp("sourceId", String.valueOf(subscription.sourceId))
                .putProp("currPage", "favoritesPage")
                .send();

    }

    /**
     * This page exit sends no props, not even currPage, unlike the page view.
     */
    public static void reportCollectionPageExit() {
        LogUtil.INSTANCE.debug(TAG, "------collectionPageExit");
        new XmTraceApi.EventBuilder()
                .setPageExitMeta(46892)
                .send();

    }

    /**
     * The edit entry events take no arguments and only tag the play history page.
     */
    public static void reportPlayRecordEditShow() {
        LogUtil.INSTANCE.debug(TAG, "------playRecordEditOnShow");
        new XmTraceApi.EventBuilder()
                .setMetaId(48501)
                .setServiceId("slipPage")
                .putProp("currPage", "playHistorypage")
                .putProp("exploreType", "playHistorypage")
                .send();

    }

    public static void reportPlayRecordEditClick() {
        LogUtil.INSTANCE.debug(TAG, "------playRecordEditOnClick");
        new XmTraceApi.EventBuilder()
                .setClickMeta(48500)
                .putProp("currPage", "playHistorypage")
                .send();

    }

    /**
     * History items read the album type from record.type. A null record is logged and the method
     * returns without sending.
     */
    public static void reportPlayRecordItemShow(@Nullable PlayRecord record) {
        LogUtil.INSTANCE.debug(TAG, "------playRecordItemShow");
        if (record == null) return;
        new XmTraceApi.EventBuilder()
                .setMetaId(48499)
                .setServiceId("slipPage")
                .putProp("albumId", String.valueOf(record.albumId))
                .putProp("albumTitle", record.albumName)
                .putProp("albumType", Album.getAlbumTypeContent(record.type))
                .putProp("albumPaymentType", Album.getTracePaymentType(record.vipType))
                .putProp("sourceId", String.valueOf(record.sourceId))
                .putProp("currPage", "playHistorypage")
                .putProp("exploreType", "playHistorypage")
                .send();

    }

    /**
     * Click counterpart of reportPlayRecordItemShow with the same props minus exploreType.
     */
    public static void reportPlayRecordItemClick(@Nullable PlayRecord record) {
        LogUtil.INSTANCE.debug(TAG, "------playRecordItemOnClick");
        if (record == null) return;
        new XmTraceApi.EventBuilder()
                .setClickMeta(48498)
                .putProp("albumId", String.valueOf(record.albumId))
                .putProp("albumTitle", record.albumName)
                .putProp("albumType", Album.getAlbumTypeContent(record.type))
                .putProp("albumPaymentType", Album.getTracePaymentType(record.vipType))
                .putProp("sourceId", String.valueOf(record.sourceId))
                .putProp("currPage", "playHistorypage")
                .send();

    }

    /**
     * Page view for the play history page; reportTrackPlayRecordPageExit below reports its exit.
     */
    public static void reportTrackPlayRecordPageShow() {
        LogUtil.INSTANCE.debug(TAG, "------trackPlayRecordPageShow");
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(46885, "playHistorypage")
                .putProp("currPage", "playHistorypage")
                .send();

    }

    public static void reportTrackPlayRecordPageExit() {
        LogUtil.INSTANCE.debug(TAG, "------trackPlayRecordPageExit");
        new XmTraceApi.EventBuilder()
                .setPageExitMeta(46886)
                .send();

    }

}
