/*
 * Shows a single cover image whose height depends on a level from 1 to 5. createViewHolder
 * inflates the cover layout, and each bind resizes the image view to the height that
 * getCoverHeight picks. The delegate always reports one row of view type 106 and carries no
 * per-row data, so bindViewHolder ignores its String item and getItem returns null.
 */
package app.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import app.util4.ResourceUtils;

public class DalteNixCoverAdapter extends BaseColumnListAdapter<String, DalteNixCoverAdapter.CoverViewHolder> {
    public static boolean enabled;

    public final Context layoutContext;
    public final int level;

    public DalteNixCoverAdapter(Context layoutContext, AgePageView.PageCard card, RecommendCItem item, @IntRange(from = 1, to = 5) int level) {
        super(layoutContext, card, item);
        this.layoutContext = layoutContext;
        this.level = level;
    }

    public final int getCoverHeight() {
        switch (level) {
            case 1:
                return ResourceUtils.INSTANCE.getDimensionPixelSize(2131165971);
            case 2:
                return ResourceUtils.INSTANCE.getDimensionPixelSize(2131166410);
            case 3:
                return ResourceUtils.INSTANCE.getDimensionPixelSize(2131165930);
            case 4:
                return ResourceUtils.INSTANCE.getDimensionPixelSize(2131165937);
            case 5:
                return ResourceUtils.INSTANCE.getDimensionPixelSize(2131165955);
            default:
                return ResourceUtils.INSTANCE.getDimensionPixelSize(2131165943);
        }
    }

    @Override
    public void bindViewHolder(CoverViewHolder holder, int position, String item) {
        // Only the height is changed, and the inflated width is kept. The params must be set again
        // for the new height to apply, and then the row is asked to lay out.
        ViewGroup.LayoutParams lp = holder.coverImage.getLayoutParams();
        lp.height = getCoverHeight();
        holder.coverImage.setLayoutParams(lp);
        holder.itemView.requestLayout();
    }

    @Override
    public int getItemCount2() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 106;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(layoutContext).inflate(2131559479, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    public static class CoverViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;

        public CoverViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
        }
    }
}
