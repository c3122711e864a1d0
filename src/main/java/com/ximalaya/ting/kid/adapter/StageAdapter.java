/*
 * Shows age groups as a single-selection list of text labels. Clicking a row makes its group the
 * selected one and redraws all rows, so only the group equal to selectedGroup appears selected,
 * with the highlight colour. It then notifies OnItemClickListener. The groups list is public and
 * starts empty, so its contents come from code outside this adapter.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.domain.model.account.AgeGroup;

import java.util.ArrayList;
import java.util.List;

public class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageViewHolder> {

    public Context context;
    public List<AgeGroup> groups;
    public AgeGroup selectedGroup;
    public OnItemClickListener listener;

    public StageAdapter(Context context) {
        this.context = context;
        // Starts empty with room for six entries; a null list is still reported as zero items.
        groups = new ArrayList<>(6);
    }

    public final void setSelectedGroup(AgeGroup selectedGroup) {
        this.selectedGroup = selectedGroup;

        // Redraws every row because the previously selected row's position is not tracked.
        notifyDataSetChanged();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AgeGroup tag = (AgeGroup) v.getTag();
            // Selection is updated before the listener runs, so the callback sees the adapter
            // already showing the new choice.
            setSelectedGroup(tag);
            if (listener != null) {
                listener.onItemClick(tag);
            }
        }
    };

    @NonNull
    @Override
    public StageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        StageViewHolder viewHolder = new StageViewHolder(LayoutInflater.from(context).inflate(2131559020, viewGroup, false));
        viewHolder.itemView.setOnClickListener(clickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StageViewHolder stageViewHolder, int i) {
        AgeGroup group = groups.get(i);
        stageViewHolder.itemView.setTag(group);
        stageViewHolder.label.setText(group.getDisplayName());
        // Selection is matched with equals, so an equal group from another source still
        // highlights, and a null selectedGroup highlights nothing.
        stageViewHolder.label.setSelected(group.equals(selectedGroup));
        stageViewHolder.label.setTextColor(group.equals(selectedGroup)? ContextCompat.getColor(context, 2131101202) : ContextCompat.getColor(context, 2131100944));
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public static class StageViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public StageViewHolder(View itemView) {
            super(itemView);
            // The inflated root must itself be a TextView; the cast throws otherwise.
            label = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AgeGroup item);
    }
}
