/*
 * A page card whose adapter is built without a textbook, and which adds an item decoration to the
 * recycler view when attached. The decoration converts two spacings from dp to pixels when the
 * card is constructed. Its offsets come from the default ItemDecoration behaviour.
 */
package app.home.floating;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.AppBaseFragment;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.widget.loadmore.RecommendCLoadMoreManager;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import util2.DisplayUtils;

public class SpacedPageCardItem extends PageCardItem {

    public SpacedPageCardItem(AgePageView.PageCard card, long pageId, int type) {
        super(card, pageId, type);
    }

    @Override
    public void attach(AppBaseFragment fragment, XRecyclerView recyclerView) {
        super.attach(fragment, recyclerView);
        // RecyclerView keeps every decoration it is given, so attaching this card to the same view
        // twice registers the decoration twice.
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public RecommendCLoadMoreManager createAdapter(ContentService service) {
        // Uses the card's own page id and title together with the outer pageId and the type chosen
        // in create.
        return new RecommendCLoadMoreManager(service, card.getPageId(), card.getTitle(), this.pageId, type);
    }

    /**
     * Created during construction, so the application context must already be available for the dp
     * conversions.
     */
    public final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        public final int largeSpacing = DisplayUtils.dp2px(TingApplication.getAppContext(), 18.0F);
        public final int smallSpacing = DisplayUtils.dp2px(TingApplication.getAppContext(), 8.0F);

        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {

            parent.getChildLayoutPosition(view);

            // The default implementation sets all four offsets of outRect to zero.
            super.getItemOffsets(outRect, view, parent, state);
        }

    };

}
