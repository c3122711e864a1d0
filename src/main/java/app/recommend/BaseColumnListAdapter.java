/*
 * AdapterDelegate base for column sections that carries the Context, page card and RecommendCItem.
 * The constructor sets them, the setters can replace them later, and subclasses read item and card
 * while binding and tracking.
 */
package app.recommend;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import recycler.AdapterDelegate;

public abstract class BaseColumnListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends AdapterDelegate<T, VH> {
    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the column item passed to the constructor or to setItem. Unlike the getItem(int)
     * overrides in subclasses, it takes no position.
     */
    public RecommendCItem getItem() {
        return item;
    }

    public RecommendCItem item;

    public void setCard(AgePageView.PageCard card) {
        this.card = card;
    }

    public AgePageView.PageCard card;

    public void setItem(RecommendCItem item) {
        this.item = item;
    }

    public BaseColumnListAdapter(Context context, AgePageView.PageCard card, RecommendCItem item) {
        this.context = context;
        this.card = card;
        this.item = item;
    }
}
