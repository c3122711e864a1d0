/*
 * Lists course units as collapsible cards, each with a nested CourseRecordAdapter for the unit's
 * records. Expanded state is kept per unit id in expandedUnitIds, so it survives view recycling.
 * expandFocusedUnit seeds that set once, from the focused unit id or from the first unit. Each
 * time a card is bound, it hands record states, star counts, child id and test id down to the
 * nested adapter. Record clicks go straight to the shared record listener. A unit with status 1
 * gets the record list and a clickable header; status 2 shows an update date instead.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.widget.ExpandableLayout;
import com.ximalaya.ting.kid.widget.ListDivider;
import recycler.AdapterDelegate;
import datahub.AppDataHub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CourseUnitAdapter extends AdapterDelegate<CourseUnit, CourseUnitAdapter.UnitViewHolder> {

    public Context context;
    public List<CourseUnit> units;
    public CourseRecordAdapter.onRecordClickListener recordClickListener;
    /**
     * Month-and-day pattern used for the update date of status 2 units.
     */
    public SimpleDateFormat dateFormat;
    public long childId;
    public HashMap<ResId, AppDataHub.RecordState> unitRecordStates;
    public HashMap<ResId, Integer> starCounts;
    /**
     * Passed to every nested record adapter as its focus record id.
     */
    public long testId;
    /**
     * Zero means no unit is focused.
     */
    public long focusUnitId;
    /**
     * Once true, expandFocusedUnit returns -1 without changing anything.
     */
    public boolean focusApplied;
    /**
     * Ids of expanded units, kept apart from the holders so a recycled holder gets the right
     * state.
     */
    public HashSet<Long> expandedUnitIds;
    public OnUnitClickListener unitClickListener;

    public CourseUnitAdapter(Context context) {
        this.dateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        this.context = context;
        focusApplied = false;
        expandedUnitIds = new HashSet<>();
    }

    /**
     * Returns -1 in these cases: there are no units, focus was already applied, no focus id was
     * given (the first unit is expanded then), or no unit matches. In the last case focusApplied
     * stays false, so a later call can retry. Example: units with ids 11, 12 and 13 and
     * focusUnitId 12 expand unit 12 and return 1.
     */
    public int expandFocusedUnit() {
        if (units == null || units.size() == 0) {
            return -1;
        }

        if (focusApplied) {
            return -1;
        }

        // Clearing drops expansions made earlier, even when no unit ends up matching.
        expandedUnitIds.clear();

        int pos = -1;

        // Without a focused unit the first one is expanded
        if (focusUnitId == 0) {
            CourseUnit unit = units.get(0);
            expandedUnitIds.add(unit.getId());
            focusApplied = true;
            return pos;
        }

        for (int i = 0; i < units.size(); i++) {
            CourseUnit unit = units.get(i);
            if (unit.getId() == focusUnitId) {
                expandedUnitIds.add(unit.getId());
                pos = i;
                focusApplied = true;
                break;
            }
        }
        return pos;
    }

    /**
     * Returns null for positions past the end of the list.
     */
    @Override
    public CourseUnit getItem(int position) {
        if (units == null || position >= units.size()) {
            return null;
        } else {
            return units.get(position);
        }
    }

    @Override
    public int getItemCount2() {
        return units == null ? 0 : units.size();
    }

    @NonNull
    @Override
    public UnitViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnitViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.kid_course_unit_layout, parent, false));
    }

    @Override
    public void bindViewHolder(UnitViewHolder holder, int position, CourseUnit unit) {
        // A recycled holder takes its expanded state from the set, not from the unit it showed
        // before.
        if (expandedUnitIds.contains(unit.getId())) {
            holder.expandable.expand(false);
        } else {
            holder.expandable.collapse(false);
        }

        // A unit that is neither authorized nor a try-out shows the lock. Otherwise the finished
        // label shows only for finished units. INVISIBLE rather than GONE keeps the label's space.
        if (!unit.isAuthorized() && !unit.isTryOut()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.finishedLabel.setVisibility(View.INVISIBLE);
        } else if (unit.isFinish()) {
            holder.lockIcon.setVisibility(View.GONE);
            holder.finishedLabel.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
            holder.finishedLabel.setVisibility(View.INVISIBLE);
        }


        // Zero-padded to two digits, so 3 becomes "03".
        holder.indexText.setText(String.format(Locale.getDefault(), "%02d", unit.getUnitIndex()));
        holder.titleText.setText(unit.getTitle());

        boolean expanded = holder.expandable.isExpanded();
        holder.arrow.setImageDrawable(expanded
                ? ContextCompat.getDrawable(context, R.drawable.ic_unfold_arrow)
                : ContextCompat.getDrawable(context, R.drawable.kid_ic_fold_arrow));

        // Statuses other than 1 and 2 run neither bind method.
        switch (unit.getStatus()) {
            case 1:
                bindExpanded(holder, unit);
                break;

            case 2:
                bindCollapsed(holder, unit);
                break;
        }
    }

    /**
     * Updates the id set and the layout, reports the resulting state to the unit listener, then
     * animates the arrow toward the new state.
     */
    private void toggleExpanded(UnitViewHolder holder, long unitId, CourseUnit unit, View v) {
        boolean oldExpanded = holder.expandable.isExpanded();
        if (oldExpanded) {
            expandedUnitIds.remove(unitId);
            holder.expandable.collapse();
        } else {
            expandedUnitIds.add(unitId);
            holder.expandable.expand();
        }

        if (unitClickListener != null) {
            unitClickListener.onUnitClick(unit, holder.expandable.isExpanded());
        }
        animateArrow(holder.arrow, !oldExpanded);
    }

    /**
     * Spins the arrow 180 degrees over 150 ms. At the end it resets the rotation to 0 and swaps
     * the drawable, so the final look comes from the image and not from the rotation.
     */
    public final void animateArrow(ImageView arrow, boolean expanded) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                arrow.setRotation(0f);
                arrow.setImageDrawable(expanded
                        ? ContextCompat.getDrawable(context, R.drawable.ic_unfold_arrow)
                        : ContextCompat.getDrawable(context, R.drawable.kid_ic_fold_arrow));
            }
        });
        animator.setDuration(150);
        animator.start();
    }

    public final void bindExpanded(@NonNull UnitViewHolder holder, CourseUnit unit) {
        holder.arrow.setVisibility(View.VISIBLE);

        // The nested list is set up once per holder; building it again would add one more divider
        // on every bind. Later binds reuse the same adapter, refill it and refresh it.
        if (holder.recordList.getAdapter() == null) {
            holder.recordList.setLayoutManager(new LinearLayoutManager(context));
            holder.recordList.addItemDecoration(new ListDivider(context, 0));
            CourseRecordAdapter recordAdapter = new CourseRecordAdapter(context);
            bindRecordAdapter(unit, recordAdapter);
            recordAdapter.setRecordClickListener(recordClickListener);
            holder.recordList.setAdapter(recordAdapter);
        } else {
            CourseRecordAdapter recordAdapter = (CourseRecordAdapter) holder.recordList.getAdapter();
            bindRecordAdapter(unit, recordAdapter);
            recordAdapter.notifyDataSetChanged();
        }
        holder.recordList.setNestedScrollingEnabled(false);
        holder.updateText.setVisibility(View.GONE);
        holder.footer.setBackground(ContextCompat.getDrawable(context, R.drawable.kid_course_unit_footer_bg));

        // The listener is replaced on every bind so it holds the current holder and unit.
        long unitId = unit.getId();
        holder.header.setOnClickListener(v -> {
            toggleExpanded(holder, unitId, unit, v);
        });
    }

    /**
     * setUnit runs first, then states, star counts, focus id and child id are set; the focus
     * record id given is this adapter's testId.
     */
    public final void bindRecordAdapter(CourseUnit unit, CourseRecordAdapter recordAdapter) {
        recordAdapter.setUnit(unit);
        recordAdapter.setRecordStates(unitRecordStates);
        recordAdapter.setStarCounts(starCounts);
        recordAdapter.setFocusRecordId(testId);
        recordAdapter.setChildId(childId);
    }

    /**
     * Clears the header listener so the card cannot be toggled, shows the unit's update time as a
     * date, and hides the arrow while keeping its space.
     */
    public final void bindCollapsed(@NonNull UnitViewHolder holder, CourseUnit unit) {
        holder.header.setOnClickListener(null);
        holder.updateText.setVisibility(View.VISIBLE);
        holder.updateText.setText(dateFormat.format(new Date(unit.getUpdateTime())));
        holder.footer.setBackground(ContextCompat.getDrawable(context, R.drawable.kid_course_unit_no_listening_bg));
        holder.arrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setUnits(List<CourseUnit> units) {
        this.units = units;
    }

    public List<CourseUnit> getUnits() {
        return this.units;
    }

    /**
     * Must be called before expandFocusedUnit, which reads focusUnitId.
     */
    public void setIds(long testId, long unitId, long childId) {
        this.testId = testId;
        this.focusUnitId = unitId;
        this.childId = childId;
    }

    public void setRecordClickListener(CourseRecordAdapter.onRecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    public void setUnitClickListener(OnUnitClickListener unitClickListener) {
        this.unitClickListener = unitClickListener;
    }

    public void setUnitRecordStates(HashMap<ResId, AppDataHub.RecordState> unitRecordStates) {
        this.unitRecordStates = unitRecordStates;
    }

    public void setStarCounts(HashMap<ResId, Integer> starCounts) {
        this.starCounts = starCounts;
    }

    public static class UnitViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup header;
        public ExpandableLayout expandable;
        public TextView updateText;
        public TextView indexText;
        public TextView titleText;
        public ImageView arrow;
        public RecyclerView recordList;

        public LinearLayout footer;
        public TextView finishedLabel;
        public ImageView lockIcon;

        public UnitViewHolder(View itemView) {
            super(itemView);
            updateText = itemView.findViewById(R.id.update);
            indexText = itemView.findViewById(R.id.unit_index);
            titleText = itemView.findViewById(R.id.title);
            expandable = itemView.findViewById(R.id.record_list_container);
            recordList = itemView.findViewById(R.id.record_list);
            arrow = itemView.findViewById(R.id.arrow);
            header = itemView.findViewById(R.id.cl_unit_basic_info);
            footer = itemView.findViewById(R.id.ll_unit_bottom);
            finishedLabel = itemView.findViewById(R.id.tv_all_finished);
            lockIcon = itemView.findViewById(R.id.icon_lock);
        }
    }

    /**
     * isOpen is the state after the toggle.
     */
    public interface OnUnitClickListener {
        void onUnitClick(CourseUnit unit, boolean isOpen);
    }
}
