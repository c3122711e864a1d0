/*
 * Base for one card on a recommend page. The static create picks a subclass from an item type.
 * Callers then attach it to a fragment and recycler view, have it build a
 * RecommendCLoadMoreManager from a ContentService, and hand that adapter back through bindAdapter.
 * It also receives events through handleEvent and is asked to release its resources. The base
 * versions of these hooks do nothing or only store the fragment, so subclasses add their own views
 * and behaviour.
 */
package app.home.floating;

import com.ximalaya.ting.kid.AppBaseFragment;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.widget.loadmore.RecommendCLoadMoreManager;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public abstract class PageCardItem {

    /**
     * Null until attach runs. Subclasses that use the fragment depend on attach having been called
     * first.
     */
    public AppBaseFragment fragment;
    public AgePageView.PageCard card;
    public long pageId;
    public boolean enabled = false;
    public boolean refreshing = false;
    public boolean loaded = false;
    public int type;
    /**
     * Set by the page: whether the banner colour tints the page, and whether the title fades in
     * while scrolling.
     */
    public boolean bannerColorEnabled = false;
    public boolean titleAlphaEnabled = false;

    public PageCardItem(AgePageView.PageCard card, long pageId, int type) {
        this.card = card;
        this.pageId = pageId;
        this.type = type;
    }

    // Unsupported item types yield null
    public static PageCardItem create(int itemType, AgePageView.PageCard card, long pageId, boolean alternate) {
        // alternate selects type 2, otherwise 1. Subclasses pass this value on to the adapter they
        // build.
        int type = alternate ? 2 : 1;
        switch (itemType) {
            // Item types 0 and 2 both map to the spaced card, and 1 maps to the textbook picker.
            case 0:
            case 2:
                return new SpacedPageCardItem(card, pageId, type);
            case 1:
                return new TextBookPickerItem(card, pageId, type);
            default:
                return null;
        }
    }

    public abstract RecommendCLoadMoreManager createAdapter(ContentService service);

    /**
     * Returns false, meaning the event was not handled. Subclasses override it and fall back to
     * this.
     */
    public boolean handleEvent(int event, Object params) {
        return false;
    }

    public void bindAdapter(RecommendCLoadMoreManager adapter) {

    }

    public void release() {

    }

    /**
     * Subclasses override this to add decorations or header views, and call super first so the
     * fragment is stored.
     */
    public void attach(AppBaseFragment fragment, XRecyclerView recyclerView) {
        this.fragment = fragment;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
