package app.trace2;

import com.ximalaya.ting.android.xmtrace.j_2.m;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookCardBean;
import org.jetbrains.annotations.Nullable;

/**
 * Channel page events. Show methods add "exploreType" equal to currPage; click methods do not.
 */
public final class ChannelTracker2 {

    public static final ChannelTracker2 instance = new ChannelTracker2();

    private ChannelTracker2() {

    }

    public final void reportChannelCardShow(@Nullable AgePageView.PageCard pageCard) {
        // A null card reports nothing, because the title and page id both come from it.
        if (pageCard == null) return;
        new m()
                .n(16380, "channelPage")
                .p("channelTitle", pageCard.getTitle())
                .p("channelPageId", String.valueOf(pageCard.getPageId()))
                .p("currPage", "channelPage")
                .g();

    }

    public final void reportChannelBookShow(@Nullable String channelTitle,
                                            @Nullable Integer channelPageId,
                                            @Nullable KnowledgeBookCardBean bookCardBean) {

        // A null channelPageId is sent as null, not as the text "null".
        m builder = new m()
                .r(54995)
                .s("slipPage")
                .p("channelTitle", channelTitle)
                .p("channelPageId", channelPageId == null ? null : channelPageId.toString());

        // Without a book card the event is still reported, carrying only the channel keys and
        // currPage. The four album keys are left out.
        if (bookCardBean != null) {
            builder.p("albumTitle", bookCardBean.getTitle())
                    .p("albumId", String.valueOf(bookCardBean.getAlbumId()))
                    .p("albumType",Album.getAlbumTypeContent(bookCardBean.getAlbumType()))
                    .p("albumPaymentType",Album.getTracePaymentType(bookCardBean.getVipType()));
        }

        builder
                .p("currPage", "channelPage")
                .p("exploreType", "channelPage")
                .g();

    }

    public final void reportChannelBookClick(@Nullable String channelTitle,
                                             @Nullable Integer channelPageId,
                                             @Nullable KnowledgeBookCardBean bookCardBean) {

        m builder = new m()
                .b(54996)
                .p("channelTitle", channelTitle)
                .p("channelPageId", channelPageId == null ? null : channelPageId.toString());

        // Follows the same rule as the show method: album keys are added only when a card is
        // present.
        if (bookCardBean != null) {
            builder.p("albumTitle", bookCardBean.getTitle())
                    .p("albumId", String.valueOf(bookCardBean.getAlbumId()))
                    .p("albumType",Album.getAlbumTypeContent(bookCardBean.getAlbumType()))
                    .p("albumPaymentType",Album.getTracePaymentType(bookCardBean.getVipType()));
        }

        builder
                .p("currPage", "channelPage")
                .g();

    }

}
