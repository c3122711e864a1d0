/*
 * Lays out courses as grid rows, each bound into a GrowthItemView inflated from one fixed layout
 * under view type 24. The span size reported to the grid equals spanCount, and bindViewHolder uses
 * the same spanCount to set side margins. Each row stores its Course as the view tag and shares
 * one ClickDebounceListener-wrapped listener. That listener reads the tag back and forwards it to
 * the OnCourseClickListener set through setCourseClickListener.
 */
package app.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickDebounceListener;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.adapter.CourseListAdapter;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.course.Course;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.widget.course.GrowthItemView;

import java.util.List;

import recycler.AdapterDelegate;

import util2.DisplayUtils;

public class GrowthCourseAdapter extends AdapterDelegate<Course, GrowthCourseAdapter.GrowthItemViewHolder> {

    public final List<? extends Course> courses;
    public final int spanCount;
    public final Context context;

    /**
     * Stays null until setCourseClickListener is called, and clicks before then are dropped by the
     * null check in clickListener.
     */
    public CourseListAdapter.OnCourseClickListener courseClickListener;

    public final RecommendCItem item;

    public GrowthCourseAdapter(Context context, int spanCount, RecommendCItem item, List<? extends Course> courses) {
        this.context = context;
        this.spanCount = spanCount;
        this.item = item;
        this.courses = courses;
    }

    @Override
    public void bindViewHolder(GrowthItemViewHolder holder, int position, final Course item) {
        AutoTraceHelper.b(holder.itemView, "default", new AlbumPointWrapper(item, this.item));
        int spacing = DisplayUtils.dp2px(context, 10.0F);
        // With one column, both sides get the 10dp inset. With two columns, position % 2 picks the
        // side: position 3 gives column 1, so it gets an end margin and a start margin of 0. Any
        // other span count keeps the inflated margins.
        if (spanCount == 1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.setMarginStart(spacing);
            params.setMarginEnd(spacing);
            holder.itemView.setLayoutParams(params);
        } else if (spanCount == 2) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            int columnIndex = position % spanCount;
            if (columnIndex == 0) {
                params.setMarginStart(spacing);
                params.setMarginEnd(0);
            } else if (columnIndex == spanCount - 1) {
                params.setMarginStart(0);
                params.setMarginEnd(spacing);
            }
            holder.itemView.setLayoutParams(params);
        }
        // The click listener casts this tag back to Course. Recycled views keep their old tag, so
        // the tag must be set again on every bind.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
        holder.growthItemView.setData(item);
    }

    @Override
    public int getSpanSize2() {
        return spanCount;
    }

    @Override
    public int getItemCount2() {
        // A null list counts as zero rows. getItem has no null check, so it relies on this count
        // being zero when courses is null.
        return null == courses ? 0 : courses.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131559473, parent, false);
        return new GrowthItemViewHolder(view);
    }

    @Override
    public Course getItem(int position) {
        return courses.get(position);
    }

    public final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == courseClickListener) {
                return;
            }
            courseClickListener.onCourseClick((Course) v.getTag());
        }
    });

    public void setCourseClickListener(CourseListAdapter.OnCourseClickListener courseClickListener) {
        this.courseClickListener = courseClickListener;
    }

    public static class GrowthItemViewHolder extends RecyclerView.ViewHolder {

        public GrowthItemView growthItemView;

        public GrowthItemViewHolder(View itemView) {
            super(itemView);
            growthItemView = (GrowthItemView) itemView;
        }
    }
}
