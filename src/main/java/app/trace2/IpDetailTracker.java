/*
 * Reports IP detail page events: one page view, show/click pairs for albums, related IPs, images
 * and toasts, and a show/click pair for the child IP question entry. Show events use setMetaId
 * with the slipPage service id, while click events use setClickMeta. Album events choose between
 * two meta ids from a boolean, and optional flags become text props only when they are non-null.
 * The question pair sets currPage to childIpDetailPage; every other method uses ipDetailPageNew.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import org.jetbrains.annotations.Nullable;

/**
 * Tracking calls for the IP detail page. Each method starts a new XmTraceApi.EventBuilder chain with a fixed numeric id
 * and adds string key/value pairs. Nullable arguments are passed on as null, not skipped, unless
 * the method checks them.
 */
public final class IpDetailTracker {

    /**
     * Shared instance; every report method is static.
     */
    public static final IpDetailTracker instance = new IpDetailTracker();

    private IpDetailTracker() {

    }

    /**
     * ipId fills both the ipId and contentQueryID props, each as its decimal text, or null when
     * ipId is null. For example, ipId 305 sends "305" under both keys.
     */
    public static void reportIpPageShow(@Nullable Long ipId, @Nullable String ipName, @Nullable String source, @Nullable String originalSource) {
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(63150, "ipDetailPageNew")
                .putProp("ipId", ipId == null ? null : ipId.toString())
                .putProp("ipName", ipName)
                .putProp("contentQueryID", ipId == null ? null : ipId.toString())
                .putProp("currPage", "ipDetailPageNew")
                .putProp("originalSource", originalSource)
                .putProp("source", source)
                .send();
    }

    public static void reportIpAlbumClick(@Nullable String ipId, @Nullable Long albumId, @Nullable String albumTitle, @Nullable Long contentQueryId,
                                         @Nullable String ipName, @Nullable String source, boolean consumeClick, @Nullable String item, @Nullable Integer isNewAlbum,
                                         @Nullable String originalSource) {
        // consumeClick picks the click meta id: true gives 63163 and false gives 63154. The props
        // sent are the same either way.
        XmTraceApi.EventBuilder builder = new XmTraceApi.EventBuilder().setClickMeta(
                consumeClick ? 63163 : 63154)
                .putProp("ipId", ipId)
                .putProp("albumId", albumId == null ? null : albumId.toString())
                .putProp("albumTitle", albumTitle)
                .putProp("source", source)
                .putProp("ipName", ipName)
                .putProp("item", item);

        // isNewAlbum has three cases: null leaves the isNewAlbum prop out, 1 sends 上新专辑, and any
        // other value, such as 0 or 2, sends 非上新专辑.
        if (isNewAlbum != null) {
            builder.putProp("isNewAlbum", isNewAlbum == 1 ? "上新专辑" : "非上新专辑");
        }

        // Here contentQueryID comes from its own argument, unlike reportIpPageShow, where it
        // copies ipId.
        builder.putProp("contentQueryID", contentQueryId == null ? null : contentQueryId.toString())
                .putProp("originalSource", originalSource)
                .putProp("currPage", "ipDetailPageNew")
                .send();

    }

    public static void reportIpAlbumShow(@Nullable String ipId, @Nullable Long albumId, @Nullable String albumTitle, @Nullable Long contentQueryId,
                                        @Nullable String ipName, @Nullable String source, boolean consumeShow, @Nullable String item, @Nullable Integer isNewAlbum,
                                        @Nullable String originalSource) {
        // Show counterpart of reportIpAlbumClick. consumeShow true gives meta id 63164 and false
        // gives 63155, and the event goes to the slipPage service.
        XmTraceApi.EventBuilder builder = new XmTraceApi.EventBuilder().setMetaId(
                consumeShow ? 63164 : 63155)
                .setServiceId("slipPage")
                .putProp("ipId", ipId)
                .putProp("albumId", albumId == null ? null : albumId.toString())
                .putProp("albumTitle", albumTitle)
                .putProp("source", source)
                .putProp("ipName", ipName)
                .putProp("item", item);

        // Same isNewAlbum rule as the click event, so a show and a click for one album carry the
        // same text.
        if (isNewAlbum != null) {
            builder.putProp("isNewAlbum", isNewAlbum == 1 ? "上新专辑" : "非上新专辑");
        }

        // exploreType is added only on the show side of this pair.
        builder.putProp("contentQueryID", contentQueryId == null ? null : contentQueryId.toString())
                .putProp("currPage", "ipDetailPageNew")
                .putProp("originalSource", originalSource)
                .putProp("exploreType", "ipDetailPageNew")
                .send();

    }

    /**
     * Null string arguments are sent as null. Only contentQueryId is converted, from Long to its
     * decimal text.
     */
    public static void reportRelatedIpShow(@Nullable String albumId,
                                          @Nullable Long contentQueryId,
                                          @Nullable String item,
                                          @Nullable String source,
                                          @Nullable String ipName,
                                          @Nullable String relatedIpId,
                                          @Nullable String originalSource) {
        new XmTraceApi.EventBuilder()
                .setMetaId(63153)
                .setServiceId("slipPage")
                .putProp("ipId", albumId)
                .putProp("source", source)
                .putProp("item", item)
                .putProp("relatedIpId", relatedIpId)
                .putProp("contentQueryID", contentQueryId == null ? null : contentQueryId.toString())
                .putProp("ipName", ipName)
                .putProp("originalSource", originalSource)
                .putProp("currPage", "ipDetailPageNew")
                .putProp("exploreType", "ipDetailPageNew")
                .send();
    }

    /**
     * Click counterpart of reportRelatedIpShow. It sends the same props minus exploreType, through
     * setClickMeta and with no service id.
     */
    public static void reportRelatedIpClick(@Nullable String albumId,
                                           @Nullable Long contentQueryId,
                                           @Nullable String item,
                                           @Nullable String source,
                                           @Nullable String ipName,
                                           @Nullable String relatedIpId,
                                           @Nullable String originalSource) {
        new XmTraceApi.EventBuilder()
                .setClickMeta(63152)
                .putProp("ipId", albumId)
                .putProp("item", item)
                .putProp("relatedIpId", relatedIpId)
                .putProp("source", source)
                .putProp("originalSource", originalSource)
                .putProp("contentQueryID", contentQueryId == null ? null : contentQueryId.toString())
                .putProp("ipName", ipName)
                .putProp("currPage", "ipDetailPageNew")
                .send();
    }

    /**
     * hasQuestion becomes 是 when true and 否 when false. The item argument fills contentQueryID,
     * and currPage is childIpDetailPage rather than ipDetailPageNew.
     */
    public static void reportChildIpQuestionShow(boolean hasQuestion, @Nullable String item,
                                             @Nullable String ipName,
                                             @Nullable String ipId) {
        new XmTraceApi.EventBuilder()
                .setMetaId(65370)
                .setServiceId("slipPage")
                .putProp("ipHasQuestion", hasQuestion ? "是":"否")
                .putProp("ipName", ipName)
                .putProp("ipId", ipId)
                .putProp("contentQueryID", item)
                .putProp("currPage", "childIpDetailPage")
                .send();
    }

    /**
     * Click counterpart of reportChildIpQuestionShow with the same props, so a change to one
     * usually belongs in both.
     */
    public static void reportChildIpQuestionClick(boolean hasQuestion, @Nullable String item,
                                                @Nullable String ipName,
                                                @Nullable String ipId) {
        new XmTraceApi.EventBuilder()
                .setClickMeta(65369)
                .putProp("ipHasQuestion", hasQuestion ? "是":"否")
                .putProp("ipName", ipName)
                .putProp("ipId", ipId)
                .putProp("contentQueryID", item)
                .putProp("currPage", "childIpDetailPage")
                .send();
    }

    /**
     * contentQueryId arrives as a String here and is passed through without conversion.
     * isDuplicateView is always sent as "0".
     */
    public static void reportIpImageShow(@Nullable String item,
                                        @Nullable String contentQueryId,
                                        @Nullable String ipName,
                                        @Nullable String ipId,
                                        @Nullable String source,
                                        @Nullable Boolean hasRedDot,
                                        @Nullable String imageName) {
        XmTraceApi.EventBuilder builder = new XmTraceApi.EventBuilder()
                .setMetaId(63422)
                .setServiceId("slipPage")
                .putProp("item", item)
                .putProp("contentQueryID", contentQueryId)
                .putProp("ipName", ipName)
                .putProp("imageName", imageName)
                .putProp("ipId", ipId)
                .putProp("source", source)
                .putProp("currPage", "ipDetailPageNew")
                .putProp("isDuplicateView", "0");

        // hasReddot is optional: a null hasRedDot leaves the prop out, true sends 是 and false
        // sends 否. The key is spelled hasReddot, unlike the parameter.
        if (hasRedDot != null) {
            builder.putProp("hasReddot", hasRedDot ? "是" : "否");
        }

        builder.send();
    }

    public static void reportIpImageClick(@Nullable String item,
                                         @Nullable String contentQueryId,
                                         @Nullable String ipName,
                                         @Nullable String ipId,
                                         @Nullable String source,
                                         @Nullable Boolean hasRedDot,
                                         @Nullable String imageName) {
        // Click counterpart of reportIpImageShow; it sends the same props except isDuplicateView.
        XmTraceApi.EventBuilder builder = new XmTraceApi.EventBuilder()
                .setClickMeta(63421)
                .putProp("item", item)
                .putProp("contentQueryID", contentQueryId)
                .putProp("ipName", ipName)
                .putProp("imageName", imageName)
                .putProp("ipId", ipId)
                .putProp("source", source)
                .putProp("currPage", "ipDetailPageNew");

        // Same optional hasReddot rule as the show event.
        if (hasRedDot != null) {
            builder.putProp("hasReddot", hasRedDot ? "是" : "否");
        }

        builder.send();
    }

    public static void reportIpToastShow(@Nullable String item,
                                        @Nullable String contentQueryId,
                                        @Nullable String ipName,
                                        @Nullable String ipId,
                                        @Nullable String source,
                                        @Nullable String toastType) {
        // Like the other show events here, it uses setMetaId with the slipPage service id.
        // toastType is passed through as given.
        new XmTraceApi.EventBuilder()
                .setMetaId(63430)
                .setServiceId("slipPage")
                .putProp("contentQueryID", contentQueryId)
                .putProp("ipName", ipName)
                .putProp("ipId", ipId)
                .putProp("source", source)
                .putProp("currPage", "ipDetailPageNew")
                .putProp("item", item)
                .putProp("toastType", toastType)
                .send();
    }

    public static void reportIpToastClick(@Nullable String item,
                                         @Nullable String contentQueryId,
                                         @Nullable String ipName,
                                         @Nullable String ipId,
                                         @Nullable String source,
                                         @Nullable String toastType) {
        // Click counterpart of reportIpToastShow with the same props.
        new XmTraceApi.EventBuilder()
                .setClickMeta(63429)
                .putProp("contentQueryID", contentQueryId)
                .putProp("ipName", ipName)
                .putProp("ipId", ipId)
                .putProp("source", source)
                .putProp("currPage", "ipDetailPageNew")
                .putProp("toastType", toastType)
                .putProp("item", item)
                .send();
    }

}
