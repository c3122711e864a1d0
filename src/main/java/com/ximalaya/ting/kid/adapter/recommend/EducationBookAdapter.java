/*
 * Renders a single textbook card in a recommend column. The count is always one, and getItem
 * returns the book given at construction. Binding reports exposure, attaches trace data from
 * pointWrapper and tags the view with the book. It then fills the title, the last-study line, a
 * rotating badge, the cover and the intro. Clicks are debounced and reported, and passed on only
 * when a listener is set and the tag holds an EducationBook.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.EducationBook;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;

import app.click.ClickDebounceListener;
import app.recommend.BaseColumnListAdapter;
import app.core.ImageUrlResizer;
import util2.DisplayUtils;
import app.home.floating.HomeTracker;
import app.util4.ImageUtil;
import app.util3.ViewUtils;

/**
 * 教材教辅频道
 */
public class EducationBookAdapter extends BaseColumnListAdapter<EducationBook, EducationBookAdapter.BookViewHolder> {

    private final EducationBook book;
    private final TextBookGradeTermAndBook gradeTerm;
    private final AlbumPointWrapper pointWrapper;

    private OnEducationBookClickListener listener;

    public EducationBookAdapter(Context context, AgePageView.PageCard card, RecommendCItem item,
                                EducationBook book, TextBookGradeTermAndBook gradeTerm, AlbumPointWrapper pointWrapper) {
        super(context, card, item);
        this.book = book;
        this.gradeTerm = gradeTerm;
        this.pointWrapper = pointWrapper;
    }

    @Override
    public int getItemCount2() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 12, registered by DelegateAdapterManager against this delegate's index.
        return 12;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.
                from(context).
                inflate(2131559000, parent, false));
    }

    @Override
    public EducationBook getItem(int position) {
        return book;
    }

    @Override
    public void bindViewHolder(BookViewHolder holder, int position, EducationBook item) {
        HomeTracker.INSTANCE.trackCommonModuleExposure(this.item, card);
        // Trace data is bound to the pointWrapper, not to the book.
        AutoTraceHelper.bindData(holder.itemView, "教材教辅频道", pointWrapper);
        // The tag lets the shared click listener recover the book for this row.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
        holder.titleView.setText(formatTitle(item.title));
        // An empty name clears the text, so a recycled holder doesn't keep another book's line;
        // otherwise the name fills a string resource's format argument.
        if (TextUtils.isEmpty(item.lastStudyInstructionName)) {
            holder.studyView.setText(null);
        } else {
            String formatStudy = context.getString(2131953161, item.lastStudyInstructionName);
            holder.studyView.setText(formatStudy);
        }
        // 按序号轮换角标背景
        int bgId;
        // index % 3 equal to 1 picks one drawable, while 0 or 2 picks the other: index 4 gives 1
        // and index 3 gives 0. A negative index gives a negative remainder and falls to default.
        switch (item.index % 3) {
            case 1:
                bgId = 2131231744;
                break;
            default:
                bgId = 2131231743;
                break;
        }
        holder.badgeView.setImageResource(bgId);

        String coverUrl = ImageUrlResizer.INSTANCE.resizeFull(item.coverPath);
        ImageUtil.instance.loadUrlWithPlaceholders(holder.coverView, coverUrl, 2131231828, 0);

        ViewUtils.INSTANCE.setCornerRadius(holder.coverView, DisplayUtils.dp2px(context, 8.0F));
        holder.introView.setText(item.intro);
    }

    /**
     * Appends the grade name and the first character of the term name when gradeTerm is present
     * and validate() passes. For example, title Math, grade Grade 3 and term Autumn give Math ·
     * Grade 3A. An empty term name adds nothing, and a failing check returns the title unchanged.
     */
    private String formatTitle(String title) {
        if (gradeTerm != null && gradeTerm.validate()) {
            return title + " · " + gradeTerm.grade.getName() +
                    (!TextUtils.isEmpty(gradeTerm.term.getName()) ? gradeTerm.term.getName().substring(0, 1) : "");
        }
        return title;
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {

        public ImageView badgeView;
        public ImageView coverView;
        public TextView titleView;
        public TextView introView;
        public TextView studyView;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            badgeView = itemView.findViewById(R.id.iv_education_book_badge);
            coverView = itemView.findViewById(R.id.iv_education_book_cover);
            titleView = itemView.findViewById(R.id.tv_education_book_title);
            introView = itemView.findViewById(R.id.tv_education_book_intro);
            studyView = itemView.findViewById(R.id.tv_education_book_last_study);
        }
    }

    public void setListener(OnEducationBookClickListener listener) {
        this.listener = listener;
    }

    private final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTracker.INSTANCE.trackCommonModuleClick(item, card);
            // The click is reported even when it is not forwarded.
            if (listener == null || !(v.getTag() instanceof EducationBook)) {
                return;
            }
            listener.onItemClick(item, (EducationBook) v.getTag());
        }
    });

    public interface OnEducationBookClickListener {

        void onItemClick(RecommendCItem item, EducationBook book);
    }
}
