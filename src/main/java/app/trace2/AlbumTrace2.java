/*
 * Sends tracking events for the new track play page, with album and track context. Each method
 * builds one XmTraceApi event, adds albumId, albumType and albumPaymentType from the AlbumDetail,
 * the trackId and a fixed currPage label, then sends it at once. The events come in pairs: a
 * data-meta form (68073, 68075) and a slipPage service form (68074, 68076) that carry the same
 * properties. Any argument may be null; a null detail or id leaves that property null rather than
 * throwing.
 */
package app.trace2;

import kotlin.text.StringsKt;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;

public final class AlbumTrace2 {

    /**
     * Shared instance; every method here is static, so it is not needed to call them.
     */
    public static final AlbumTrace2 instance = new AlbumTrace2();

    /**
     * Play-page data event 68073; commentNumber goes out as its decimal string, or null when
     * absent.
     */
    public static void trackAlbumPlayPage(
            AlbumDetail detail,
            Long trackId,
            Long commentNumber) {
        // albumPaymentType is whatever detail.getTracePaymentType() returns, unconverted, while
        // albumId and albumType go through String.valueOf.
        new XmTraceApi.EventBuilder()
                .setDataMeta(68073)
                .putProp("albumId", detail != null ? String.valueOf(detail.id) : null)
                .putProp("albumType", detail != null ? String.valueOf(detail.albumType) : null)
                .putProp("albumPaymentType", detail != null ? detail.getTracePaymentType() : null)
                .putProp("trackId", trackId != null ? trackId.toString() : null)
                .putProp("commentNumber", commentNumber != null ? commentNumber.toString() : null)
                .putProp("currPage", "（新）声音播放页")
                .send();
    }

    /**
     * Same properties as trackAlbumPlayPage, but sent through setMetaId(68074) with the slipPage
     * service id instead of as a data-meta event.
     */
    public static void trackAlbumSlipPage(
            AlbumDetail detail,
            Long trackId,
            Long commentNumber) {
        new XmTraceApi.EventBuilder()
                .setMetaId(68074)
                .setServiceId("slipPage")
                .putProp("albumId", detail != null ? String.valueOf(detail.id) : null)
                .putProp("albumType", detail != null ? String.valueOf(detail.albumType) : null)
                .putProp("albumPaymentType", detail != null ? detail.getTracePaymentType() : null)
                .putProp("trackId", trackId != null ? trackId.toString() : null)
                .putProp("commentNumber", commentNumber != null ? commentNumber.toString() : null)
                .putProp("currPage", "（新）声音播放页")
                .send();
    }

    /**
     * cardstatus has two fixed values. "无评论内容" (no comment content) is sent when commentContent is
     * null or StringsKt.isBlank(commentContent) holds; otherwise "有评论内容" is sent.
     */
    public static void trackAlbumCommentCard(
            AlbumDetail detail,
            Long trackId,
            String commentContent) {
        // Only whether text is present is reported; the comment text itself is never put into the
        // event.
        new XmTraceApi.EventBuilder()
                .setDataMeta(68075)
                .putProp("albumId", detail != null ? String.valueOf(detail.id) : null)
                .putProp("albumType", detail != null ? String.valueOf(detail.albumType) : null)
                .putProp("albumPaymentType", detail != null ? detail.getTracePaymentType() : null)
                .putProp("trackId", trackId != null ? trackId.toString() : null)
                .putProp("cardstatus", commentContent == null || StringsKt.isBlank(commentContent) ? "无评论内容" : "有评论内容")
                .putProp("currPage", "（新）声音播放页")
                .send();
    }

    /**
     * Slip-page form (68076) of trackAlbumCommentCard, with the same cardstatus rule, so
     * whitespace-only text such as "  " counts as no comment.
     */
    public static void trackAlbumSlipCommentCard(
            AlbumDetail detail,
            Long trackId,
            String commentContent) {
        new XmTraceApi.EventBuilder()
                .setMetaId(68076)
                .setServiceId("slipPage")
                .putProp("albumId", detail != null ? String.valueOf(detail.id) : null)
                .putProp("albumType", detail != null ? String.valueOf(detail.albumType) : null)
                .putProp("albumPaymentType", detail != null ? detail.getTracePaymentType() : null)
                .putProp("trackId", trackId != null ? trackId.toString() : null)
                .putProp("cardstatus", commentContent == null || StringsKt.isBlank(commentContent) ? "无评论内容" : "有评论内容")
                .putProp("currPage", "（新）声音播放页")
                .send();
    }
}
