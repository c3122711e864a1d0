/*
 * Adapter delegate for the section title row of a recommend column. It contributes one row when
 * the item has a non-empty title and none otherwise, shows the title between middle dots, and
 * colours the row background from the item's home background settings.
 */
package app.recommend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;

import recycler.AdapterDelegate;

public class RecommendTitleAdapter2 extends AdapterDelegate<String, RecommendTitleAdapter2.TitleViewHolder> {

    public final Context context;
    public final String title;
    public final HomeBg homeBg;
    public AlbumPointWrapper pointWrapper;
    public RecommendCItem item;

    public RecommendTitleAdapter2(Context context, RecommendCItem item) {
        this(context, item, null);
    }

    public RecommendTitleAdapter2(Context context, RecommendCItem item, AlbumPointWrapper pointWrapper) {
        this.context = context;
        this.item = item;
        // Captured once here, so a title set on the item later is not shown.
        title = item.title;
        homeBg = item.getHomeBg();
        this.pointWrapper = pointWrapper;
    }

    @Override
    public int getItemCount2() {
        // Zero rows for a null or empty title, so no empty header is drawn.
        return TextUtils.isEmpty(title) ? 0 : 1;
    }

    @Override
    public void bindViewHolder(TitleViewHolder holder, int position, String s) {
        AutoTraceHelper.b(holder.itemView, "标题", item);
        // For example, the title News is shown as "· News ·".
        holder.titleView.setText("· " + title + " ·");

        // Only background type 1 with a colour string sets a colour. Color.parseColor throws on a
        // string it cannot parse.
        if (homeBg != null && homeBg.getBgType() == 1 && !TextUtils.isEmpty(homeBg.getBgInvoke())) {
            holder.itemView.setBackgroundColor(Color.parseColor(homeBg.getBgInvoke()));
        } else {
            // Resource 0 clears any colour left over from an earlier bind of a recycled holder.
            holder.itemView.setBackgroundResource(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_title_view, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 14;
    }

    @Override
    public String getItem(int position) {
        // Binding ignores the item value, so null is returned for the single row.
        return null;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
