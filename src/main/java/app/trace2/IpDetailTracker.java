package app.trace2;

import com.ximalaya.ting.android.xmtrace.j_2.m;
import org.jetbrains.annotations.Nullable;

/**
 * Tracking calls for the IP detail page. Each method starts a new m chain with a fixed numeric id
 * and adds string key/value pairs. Nullable arguments are passed on as null, not skipped, unless
 * the method checks them.
 */
public final class IpDetailTracker {

    /**
     * Single shared instance. The private constructor makes this the only one.
     */
    public static final IpDetailTracker instance = new IpDetailTracker();

    private IpDetailTracker() {

    }

    /**
     * The IP id fills both "ipId" and "contentQueryID", so the two keys always carry the same
     * value here. A null id leaves both null.
     */
    public final void reportIpPageShow(@Nullable Long ipId, @Nullable String ipName, @Nullable String source, @Nullable String originalSource) {
        new m()
                .n(63150, "ipDetailPageNew")
                .p("ipId", ipId == null ? null : ipId.toString())
                .p("ipName", ipName)
                .p("contentQueryID", ipId == null ? null : ipId.toString())
                .p("currPage", "ipDetailPageNew")
                .p("originalSource", originalSource)
                .p("source", source)
                .g();
    }

    public final void reportIpAlbumClick(@Nullable String ipId, @Nullable Long albumId, @Nullable String albumTitle, @Nullable Long contentQueryId,
                                         @Nullable String ipName, @Nullable String source, boolean consumeClick, @Nullable String item, @Nullable Integer isNewAlbum,
                                         @Nullable String originalSource) {
        // consumeClick chooses between two event ids. Every key added after that is the same for
        // both.
        m builder = new m().b(
                consumeClick ? 63163 : 63154)
                .p("ipId", ipId)
                .p("albumId", albumId == null ? null : albumId.toString())
                .p("albumTitle", albumTitle)
                .p("source", source)
                .p("ipName", ipName)
                .p("item", item);

        // A null isNewAlbum leaves the key out entirely. Only the value 1 maps to "上新专辑"; 0 or any
        // other number maps to "非上新专辑".
        if (isNewAlbum != null) {
            builder.p("isNewAlbum", isNewAlbum == 1 ? "上新专辑" : "非上新专辑");
        }

        builder.p("contentQueryID", contentQueryId == null ? null : contentQueryId.toString())
                .p("originalSource", originalSource)
                .p("currPage", "ipDetailPageNew")
                .g();

    }

    public final void reportIpAlbumShow(@Nullable String ipId, @Nullable Long albumId, @Nullable String albumTitle, @Nullable Long contentQueryId,
                                        @Nullable String ipName, @Nullable String source, boolean consumeShow, @Nullable String item, @Nullable Integer isNewAlbum,
                                        @Nullable String originalSource) {
        // Takes the same keys as reportIpAlbumClick plus "exploreType", with consumeShow choosing
        // between two ids.
        m builder = new m().r(
                consumeShow ? 63164 : 63155)
                .s("slipPage")
                .p("ipId", ipId)
                .p("albumId", albumId == null ? null : albumId.toString())
                .p("albumTitle", albumTitle)
                .p("source", source)
                .p("ipName", ipName)
                .p("item", item);

        // Uses the same mapping as the click method: null leaves the key out, 1 gives "上新专辑",
        // anything else gives "非上新专辑".
        if (isNewAlbum != null) {
            builder.p("isNewAlbum", isNewAlbum == 1 ? "上新专辑" : "非上新专辑");
        }

        builder.p("contentQueryID", contentQueryId == null ? null : contentQueryId.toString())
                .p("currPage", "ipDetailPageNew")
                .p("originalSource", originalSource)
                .p("exploreType", "ipDetailPageNew")
                .g();

    }

    /**
     * The albumId argument is recorded under "ipId", not "albumId", so whatever is passed here
     * appears as the ipId value.
     */
    public final void reportRelatedIpShow(@Nullable String albumId,
                                          @Nullable Long contentQueryId,
                                          @Nullable String item,
                                          @Nullable String source,
                                          @Nullable String ipName,
                                          @Nullable String relatedIpId,
                                          @Nullable String originalSource) {
        new m()
                .r(63153)
                .s("slipPage")
                .p("ipId", albumId)
                .p("source", source)
                .p("item", item)
                .p("relatedIpId", relatedIpId)
                .p("contentQueryID", contentQueryId == null ? null : contentQueryId.toString())
                .p("ipName", ipName)
                .p("originalSource", originalSource)
                .p("currPage", "ipDetailPageNew")
                .p("exploreType", "ipDetailPageNew")
                .g();
    }

    /**
     * Mirrors reportRelatedIpShow without "exploreType". albumId is again recorded under "ipId".
     */
    public final void reportRelatedIpClick(@Nullable String albumId,
                                           @Nullable Long contentQueryId,
                                           @Nullable String item,
                                           @Nullable String source,
                                           @Nullable String ipName,
                                           @Nullable String relatedIpId,
                                           @Nullable String originalSource) {
        new m()
                .b(63152)
                .p("ipId", albumId)
                .p("item", item)
                .p("relatedIpId", relatedIpId)
                .p("source", source)
                .p("originalSource", originalSource)
                .p("contentQueryID", contentQueryId == null ? null : contentQueryId.toString())
                .p("ipName", ipName)
                .p("currPage", "ipDetailPageNew")
                .g();
    }

    /**
     * Uses currPage "childIpDetailPage" instead of "ipDetailPageNew". The item argument is sent
     * under "contentQueryID".
     */
    public final void reportChildIpQuestionShow(boolean hasQuestion, @Nullable String item,
                                             @Nullable String ipName,
                                             @Nullable String ipId) {
        new m()
                .r(65370)
                .s("slipPage")
                .p("ipHasQuestion", hasQuestion ? "是":"否")
                .p("ipName", ipName)
                .p("ipId", ipId)
                .p("contentQueryID", item)
                .p("currPage", "childIpDetailPage")
                .g();
    }

    /**
     * Click counterpart of reportChildIpQuestionShow with the same keys. hasQuestion becomes "是"
     * or "否".
     */
    public final void reportChildIpQuestionClick(boolean hasQuestion, @Nullable String item,
                                                @Nullable String ipName,
                                                @Nullable String ipId) {
        new m()
                .b(65369)
                .p("ipHasQuestion", hasQuestion ? "是":"否")
                .p("ipName", ipName)
                .p("ipId", ipId)
                .p("contentQueryID", item)
                .p("currPage", "childIpDetailPage")
                .g();
    }

    /**
     * Show counterpart of reportIpImageClick. It also always sends "isDuplicateView" as "0", which
     * the click method does not.
     */
    public final void reportIpImageShow(@Nullable String item,
                                        @Nullable String contentQueryId,
                                        @Nullable String ipName,
                                        @Nullable String ipId,
                                        @Nullable String source,
                                        @Nullable Boolean hasRedDot,
                                        @Nullable String imageName) {
        m builder = new m()
                .r(63422)
                .s("slipPage")
                .p("item", item)
                .p("contentQueryID", contentQueryId)
                .p("ipName", ipName)
                .p("imageName", imageName)
                .p("ipId", ipId)
                .p("source", source)
                .p("currPage", "ipDetailPageNew")
                .p("isDuplicateView", "0");

        // A null hasRedDot leaves out "hasReddot" (note the key's casing). true maps to "是" and
        // false to "否".
        if (hasRedDot != null) {
            builder.p("hasReddot", hasRedDot ? "是" : "否");
        }

        builder.g();
    }

    public final void reportIpImageClick(@Nullable String item,
                                         @Nullable String contentQueryId,
                                         @Nullable String ipName,
                                         @Nullable String ipId,
                                         @Nullable String source,
                                         @Nullable Boolean hasRedDot,
                                         @Nullable String imageName) {
        m builder = new m()
                .b(63421)
                .p("item", item)
                .p("contentQueryID", contentQueryId)
                .p("ipName", ipName)
                .p("imageName", imageName)
                .p("ipId", ipId)
                .p("source", source)
                .p("currPage", "ipDetailPageNew");

        // Follows the same rule as the show method: a null hasRedDot leaves the key out.
        if (hasRedDot != null) {
            builder.p("hasReddot", hasRedDot ? "是" : "否");
        }

        builder.g();
    }

    /**
     * Toast show and click send the same keys. Only the id and the extra "slipPage" step differ.
     */
    public final void reportIpToastShow(@Nullable String item,
                                        @Nullable String contentQueryId,
                                        @Nullable String ipName,
                                        @Nullable String ipId,
                                        @Nullable String source,
                                        @Nullable String toastType) {
        new m()
                .r(63430)
                .s("slipPage")
                .p("contentQueryID", contentQueryId)
                .p("ipName", ipName)
                .p("ipId", ipId)
                .p("source", source)
                .p("currPage", "ipDetailPageNew")
                .p("item", item)
                .p("toastType", toastType)
                .g();
    }

    public final void reportIpToastClick(@Nullable String item,
                                         @Nullable String contentQueryId,
                                         @Nullable String ipName,
                                         @Nullable String ipId,
                                         @Nullable String source,
                                         @Nullable String toastType) {
        new m()
                .b(63429)
                .p("contentQueryID", contentQueryId)
                .p("ipName", ipName)
                .p("ipId", ipId)
                .p("source", source)
                .p("currPage", "ipDetailPageNew")
                .p("toastType", toastType)
                .p("item", item)
                .g();
    }

}
