/*
 * Lists PepGrade entries as expandable sections, each holding a nested PepBooksAdapter with that
 * grade's books. The set of open positions lives in expandedPositions: bind reads it and header
 * clicks update it. Grade id 1 is always open, with no header click and no arrow. A header click
 * toggles the section with animation, appends or removes the grade name in
 * PepBookShelfFragment.defaultGrade, notifies the optional OnGradeClickListener and animates the
 * arrow. The caller supplies data with setGrades and may preset open rows with markExpanded before
 * binding; neither call notifies the adapter.
 */
package com.ximalaya.ting.kid.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.peplearn.PepBookShelfFragment;
import com.ximalaya.ting.kid.widget.ExpandableLayout;
import com.galnevex.peplearn.bean.PepGrade;

import java.util.HashSet;
import java.util.List;

public class PepGradeAdapter extends RecyclerView.Adapter<PepGradeAdapter.GradeViewHolder> {

    public Context context;
    public List<PepGrade> grades;
    /**
     * Positions that bind as expanded; a position added by markExpanded or by a click stays until
     * a click collapses it.
     */
    public HashSet<Integer> expandedPositions;
    public PepBooksAdapter.OnBookClickListener bookClickListener;
    public OnGradeClickListener gradeClickListener;

    public PepGradeAdapter(Context context) {
        this.context = context;
        expandedPositions = new HashSet<>();
    }

    @NonNull
    @Override
    public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pep_grade, parent, false);
        GradeViewHolder viewHolder = new GradeViewHolder(view);


        // Each holder gets its own vertical LinearLayoutManager once, at creation, and nested
        // scrolling is disabled on the inner list.
        viewHolder.bookList.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.bookList.setNestedScrollingEnabled(false);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GradeViewHolder holder, int position) {
        PepGrade grade = grades.get(position);
        int gradeId = grade.getGradeId();

        // Grade id 1 opens without animation, and the null listener clears any header click left
        // on a recycled holder.
        if (gradeId == 1) {
            holder.expandable.expand(false);
            holder.header.setOnClickListener(null);
            holder.arrow.setVisibility(View.INVISIBLE);
        } else {
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleGradeClick(holder, position, grade, v);
                }
            });

            // Passing false skips the animation, so a rebound row just shows its stored state; the
            // arrow shows the close icon when open and the open icon when closed.
            if (expandedPositions.contains(position)) {
                holder.expandable.expand(false);
                holder.arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_arrow_close));
            } else {
                holder.expandable.collapse(false);
                holder.arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_arrow_open));
            }
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // 年级名称
        holder.title.setText(grade.getGradeName());
        // 教材列表
        PepBooksAdapter adapter = new PepBooksAdapter(context, grade.getBooks());
        // A new PepBooksAdapter is built on every bind, using whatever book listener was set
        // before this row was bound.
        adapter.setGradeType(grade.getGradeId());
        adapter.setBookClickListener(bookClickListener);
        holder.bookList.setAdapter(adapter);


    }

    private void handleGradeClick(GradeViewHolder holder, int position, PepGrade grade, View v) {
        // The state is read before toggling, so expanded holds the old state and animateArrow
        // receives its negation, the new state.
        boolean expanded = holder.expandable.isExpanded();
        if (expanded) {
            expandedPositions.remove(position);
            holder.expandable.collapse();
            // Collapsing removes the grade name from defaultGrade; expanding appends it with no
            // separator.
            PepBookShelfFragment.defaultGrade = PepBookShelfFragment.defaultGrade.replaceAll(grade.getGradeName(), "");
        } else {
            expandedPositions.add(position);
            holder.expandable.expand();
            PepBookShelfFragment.defaultGrade += grade.getGradeName();
        }

        if (gradeClickListener != null) {
            // The listener gets isExpanded() as read after the toggle.
            gradeClickListener.onGradeClick(grade, holder.expandable.isExpanded());
        }
        animateArrow(holder.arrow, !expanded);
    }


    /**
     * Spins the arrow from 0 to 180 degrees over 150 ms, then resets the rotation to 0 and swaps
     * in the close or open drawable, so the final look comes from the drawable and not from the
     * rotation.
     */
    public final void animateArrow(ImageView arrow, boolean expanded) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                arrow.setRotation(0f);
                arrow.setImageDrawable(expanded ? ContextCompat.getDrawable(context, R.drawable.icon_arrow_close) : ContextCompat.getDrawable(context, R.drawable.icon_arrow_open));
            }
        });
        animator.setDuration(150);
        animator.start();
    }

    /**
     * Only records the position, so it affects rows bound afterwards.
     */
    public void markExpanded(int position) {
        expandedPositions.add(position);
    }

    public void setGrades(List<PepGrade> grades) {
        this.grades = grades;
    }

    @Override
    public int getItemCount() {
        return grades == null? 0: grades.size();
    }

    public void setBookClickListener(PepBooksAdapter.OnBookClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    public void setGradeClickListener(OnGradeClickListener gradeClickListener) {
        this.gradeClickListener = gradeClickListener;
    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ExpandableLayout expandable;
        public RecyclerView bookList;
        public ConstraintLayout header;
        public ImageView arrow;

        public GradeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_grade_name);
            expandable = itemView.findViewById(R.id.expandable_group);
            bookList = itemView.findViewById(R.id.rv_books);
            header = itemView.findViewById(R.id.cl_grade_header);
            arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    public interface OnGradeClickListener {

        void onGradeClick(PepGrade grade, boolean expanded);
    }
}
