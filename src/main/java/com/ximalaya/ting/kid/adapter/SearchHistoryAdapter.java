/*
 * Shows search-history keywords as clickable rows, which setData replaces as a whole. One click
 * listener is attached when each row is created, and binding tags the row with its current
 * keyword. A tap therefore reports whichever keyword is bound at that moment to
 * SearchHistoryOnItemClickListener, which is also told about each bind. One reserved keyword
 * renders an arrow icon instead of text.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {
    public Context context;
    public SearchHistoryOnItemClickListener listener;
    public List<String> keywords;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SearchHistoryOnItemClickListener listener) {
        this.listener = listener;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            listener.onItemClick((String) v.getTag());
        }
    };

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        HistoryViewHolder holder = new HistoryViewHolder(LayoutInflater.from(context).inflate(2131559016, parent, false));
        // The listener is attached once per created row rather than on each bind, because it reads
        // the keyword from the tag at click time.
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int i) {
        String keyword = keywords.get(i);
        if (listener != null) {
            listener.onBindView(keyword);
        }

        // Set on every bind, including for the arrow marker, so tapping the arrow reports the
        // marker string itself.
        holder.itemView.setTag(keyword);

        // Marker entry shows only the arrow instead of text
        if (keyword.equals("xxm_search_history_arrow")) {
            holder.text.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
            holder.text.setText(keyword);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, whether before setData or after setData(null), counts as empty.
        return keywords == null ? 0 : keywords.size();
    }

    public void setData(List<String> keywords) {
        this.keywords = keywords;
        // Refreshes every row, since no finer change information is kept.
        notifyDataSetChanged();
    }

    public interface SearchHistoryOnItemClickListener {
        void onItemClick(String keyword);

        void onBindView(String keyword);
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrow;
        public TextView text;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(2131365156);
            arrow = (ImageView) itemView.findViewById(2131363363);
        }
    }
}
