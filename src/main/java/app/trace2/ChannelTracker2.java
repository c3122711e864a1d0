/*
 * Sends XmTraceApi tracking events for a channel page: a page view for a page card, and a show and
 * a click event for a knowledge book card in that channel. Each static method starts a fresh
 * EventBuilder, adds the channel title and page id as string props, adds book fields when a card
 * is given, then sets currPage and calls send. No state is kept between calls.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookCardBean;
import org.jetbrains.annotations.Nullable;

public final class ChannelTracker2 {

    /**
     * Single shared instance; the private constructor stops other code from creating more, and
     * every report method here is static.
     */
    public static final ChannelTracker2 instance = new ChannelTracker2();

    private ChannelTracker2() {

    }

    /**
     * A null card sends nothing. Otherwise the page id is turned into text with String.valueOf, so
     * an id of 12 is sent as "12".
     */
    public static void reportChannelCardShow(@Nullable AgePageView.PageCard pageCard) {
        if (pageCard == null) return;
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(16380, "channelPage")
                .putProp("channelTitle", pageCard.getTitle())
                .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                .putProp("currPage", "channelPage")
                .send();

    }

    public static void reportChannelBookShow(@Nullable String channelTitle,
                                            @Nullable Integer channelPageId,
                                            @Nullable KnowledgeBookCardBean bookCardBean) {

        // The show event uses setMetaId with the slipPage service id rather than a page-view or
        // click meta. A null channelPageId is sent as null, not as the text "null".
        XmTraceApi.EventBuilder builder = new XmTraceApi.EventBuilder()
                .setMetaId(54995)
                .setServiceId("slipPage")
                .putProp("channelTitle", channelTitle)
                .putProp("channelPageId", channelPageId == null ? null : channelPageId.toString());

        // Without a card the event still goes out, carrying only the channel and currPage props.
        if (bookCardBean != null) {
            builder.putProp("albumTitle", bookCardBean.getTitle())
                    .putProp("albumId", String.valueOf(bookCardBean.getAlbumId()))
                    .putProp("albumType",Album.getAlbumTypeContent(bookCardBean.getAlbumType()))
                    .putProp("albumPaymentType",Album.getTracePaymentType(bookCardBean.getVipType()));
        }

        // exploreType is added only on this show event, not on the click event below.
        builder
                .putProp("currPage", "channelPage")
                .putProp("exploreType", "channelPage")
                .send();

    }

    public static void reportChannelBookClick(@Nullable String channelTitle,
                                             @Nullable Integer channelPageId,
                                             @Nullable KnowledgeBookCardBean bookCardBean) {

        // Click counterpart of reportChannelBookShow: it sets the same channel and book props but
        // has no service id and no exploreType.
        XmTraceApi.EventBuilder builder = new XmTraceApi.EventBuilder()
                .setClickMeta(54996)
                .putProp("channelTitle", channelTitle)
                .putProp("channelPageId", channelPageId == null ? null : channelPageId.toString());

        if (bookCardBean != null) {
            builder.putProp("albumTitle", bookCardBean.getTitle())
                    .putProp("albumId", String.valueOf(bookCardBean.getAlbumId()))
                    .putProp("albumType",Album.getAlbumTypeContent(bookCardBean.getAlbumType()))
                    .putProp("albumPaymentType",Album.getTracePaymentType(bookCardBean.getVipType()));
        }

        builder
                .putProp("currPage", "channelPage")
                .send();

    }

}
