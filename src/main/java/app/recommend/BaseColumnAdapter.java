/*
 * Base RecyclerView adapter that holds the Context, page card and RecommendCItem for a column. The
 * constructor only stores them, and subclasses read the public fields directly.
 */
package app.recommend;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

public abstract class BaseColumnAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public RecommendCItem item;
    public AgePageView.PageCard card;

    public BaseColumnAdapter(Context context, AgePageView.PageCard card, RecommendCItem item) {
        this.context = context;
        this.card = card;
        this.item = item;
    }
}
