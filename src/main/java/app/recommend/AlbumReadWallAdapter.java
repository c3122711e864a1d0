/*
 * Column adapter that shows a list of read walls as a two-column grid of RecommendReadWallView
 * items. Each bind reports module exposure, passes the page card, item and index to the view, sets
 * padding by column, and attaches the same kind of tracking data to the item, title and more
 * views.
 */
package app.recommend;

import app.home.floating.HomeTracker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.ReadWall;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.widget.recommend.RecommendReadWallView;

import java.util.List;

public class AlbumReadWallAdapter extends BaseColumnListAdapter<ReadWall, AlbumReadWallAdapter.ReadWallViewHolder> {

    /**
     * May be null, in which case the adapter reports no items.
     */
    public final List<ReadWall> wallList;
    public final int padding;

    public AlbumReadWallAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, List<ReadWall> readWalls) {
        super(context, card, item);
        wallList = readWalls;
        padding = (int) context.getResources().getDimension(R.dimen.common_contentMargin);
    }

    @Override
    public void bindViewHolder(ReadWallViewHolder holder, int position, ReadWall wall) {
        // Exposure positions are 1-based.
        HomeTracker.INSTANCE.trackModuleOrderExposure(item, card, position + 1);
        // The bound wall is stored as the tag of both the title and the more view.
        holder.titleView.setTag(wall);
        holder.moreView.setTag(wall);
        holder.wallView.setPageCard(card);
        holder.wallView.setRecommendCItem(item);
        holder.wallView.setIndex(position);
        holder.wallView.bind(wall);

        // 两列布局：偶数列靠左，奇数列靠右
        if (position % 2 == 0) {
            // With padding 16, even positions get 16 on the left and 8 on the right, odd positions
            // 8 and 16. The outer edges get 16 and the two columns are 8 plus 8 apart. Top padding
            // is zeroed and bottom padding is kept.
            holder.wallView.setPadding(padding, 0, padding / 2, holder.wallView.getPaddingBottom());
        } else {
            holder.wallView.setPadding(padding / 2, 0, padding, holder.wallView.getPaddingBottom());
        }

        AutoTraceHelper.b(holder.itemView, "专辑", new AlbumPointWrapper(wall, item));
        AutoTraceHelper.b(holder.titleView, "专辑", new AlbumPointWrapper(wall, item));
        AutoTraceHelper.b(holder.moreView, "专辑", new AlbumPointWrapper(wall, item));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ReadWallViewHolder(
                new RecommendReadWallView(parent.getContext(), null)
        );
    }

    @Override
    public int getSpanSize2() {
        return 2;
    }

    @Override
    public int getItemCount2() {
        return wallList == null ? 0 : wallList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 29.
        return 29;
    }

    @Override
    public ReadWall getItem(int position) {
        // There is no bounds or null check, so callers must stay within getItemCount2.
        return wallList.get(position);
    }

    public static class ReadWallViewHolder extends RecyclerView.ViewHolder {

        public RecommendReadWallView wallView;
        public View titleView;
        public View moreView;

        public ReadWallViewHolder(View itemView) {
            super(itemView);
            // The item view is the wall view itself, and the title and more views are looked up
            // inside it.
            wallView = (RecommendReadWallView)itemView;
            titleView = wallView.findViewById(2131365776);
            moreView = wallView.findViewById(R.id.iv_more);
        }
    }
}
