/*
 * Shows page ranges as selectable text tags. It keeps one selected index into pages and a reversed
 * flag, which flips both the list order and the way each range is written. A tag click moves the
 * selection, refreshes the old and new rows and then reports onTagClick. reverse and select change
 * the selection and report it through onSelect.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.PageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }
    }

    public Context context;

    public boolean reversed = false;

    public int selectedIndex = 0;
    public List<PageInfo> pages;

    public OnTagClickListener listener;

    public TagAdapter(Context context, List<PageInfo> pages) {
        this.context = context;
        // The list is copied, so Collections.reverse in reverse never reorders the caller's list.
        this.pages = new ArrayList<>(pages);
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    /**
     * Example: start 1 and end 20 give "1~20", or "20~1" while reversed.
     */
    public final String formatRange(PageInfo pageInfo) {
        if (reversed) {
            return pageInfo.getEnd() + "~" + pageInfo.getStart();
        } else {
            return pageInfo.getStart() + "~" + pageInfo.getEnd();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        PageInfo pageInfo = pages.get(position);
        holder.textView.setText(formatRange(pageInfo));
        holder.textView.setSelected(position == selectedIndex);

        // The lambda keeps the position and PageInfo of this bind.
        holder.textView.setOnClickListener(v -> selectTag(position, pageInfo, v));
    }

    private void selectTag(int position, PageInfo pageInfo, View view) {
        // With no listener set, a click leaves the selection unchanged.
        if (listener != null) {
            int previousIndex = selectedIndex;
            selectedIndex = position;
            // Both rows are refreshed so the previous tag loses its selected state and the new one
            // gains it.
            notifyItemChanged(previousIndex);
            notifyItemChanged(selectedIndex);
            listener.onTagClick(pageInfo);
        }
    }

    @Override
    public int getItemCount() {
        return pages == null ? 0 : pages.size();
    }

    public void reverse() {
        reversed = !reversed;
        // After reversing, the selection goes back to the first tag in the new order.
        selectedIndex = 0;
        Collections.reverse(pages);
        // An empty list returns here without a callback.
        if (selectedIndex >= pages.size()) {
            return;
        }

        if (listener != null) {
            PageInfo current = pages.get(selectedIndex);
            listener.onSelect(current, formatRange(current), true);
        }
    }

    public void select(int index) {
        if (selectedIndex == index) {
            return;
        }

        // A repeat of the current index or an out-of-range index is ignored silently.
        if (index >= pages.size() || index < 0) {
            return;
        }

        this.selectedIndex = index;
        if (listener != null) {
            PageInfo pageInfo = pages.get(index);
            listener.onSelect(pageInfo, formatRange(pageInfo), false);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onSelect(PageInfo page, String displayLabel, boolean reverse);

        void onTagClick(PageInfo pageInfo);
    }
}
