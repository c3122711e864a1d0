/*
 * Shows keyword suggestions in a RecyclerView, and colors each occurrence of a highlight string
 * within each row's text. setKeywords replaces the list and refreshes every row.
 * setHighlightKeyword only stores the term, so it takes effect on rows bound later, for example
 * after the next setKeywords. Each row carries its bound keyword as the view tag, and one shared
 * click handler reads that tag and forwards it to the listener.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.search.AutomatedKeyword;
import com.ximalaya.ting.kid.listener.OnItemClickListener;
import app.util3.SpanTextFactory;

import java.util.List;

public class AutomatedKeywordAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AutomatedKeyword> keywords;
    private OnItemClickListener<AutomatedKeyword> onItemClickListener;
    private String highlightKeyword;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates KeywordViewHolder instances.
        bindViewHolder((KeywordViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createKeywordViewHolder(parent, viewType);
    }

    public AutomatedKeywordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every row shares this one handler. The clicked keyword comes from the view's tag, which is
     * rewritten on each bind, so a recycled row reports the keyword it currently shows.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set.
            if (AutomatedKeywordAdapter.this.onItemClickListener == null) {
                return;
            }
            AutomatedKeywordAdapter.this.onItemClickListener.onItemClick((AutomatedKeyword) v.getTag());
        }
    };

    public void setOnItemClickListener(OnItemClickListener<AutomatedKeyword> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setKeywords(List<AutomatedKeyword> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
        // A null argument is stored as an empty string. Before the first call, however, the field
        // is still null.
        if (this.highlightKeyword == null) {
            this.highlightKeyword = "";
        }
    }

    @NonNull
    public KeywordViewHolder createKeywordViewHolder(@NonNull ViewGroup parent, int viewType) {
        KeywordViewHolder holder = new KeywordViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_automated_keyword, parent, false));
        // The click listener is attached once, when the holder is created, not on every bind.
        holder.itemView.setOnClickListener(itemClickHandler);
        return holder;
    }

    public void bindViewHolder(@NonNull KeywordViewHolder holder, int position) {
        // This relies on keywords being non-null, which holds whenever rows exist, because
        // getItemCount reports 0 for a null list.
        AutomatedKeyword keyword = keywords.get(position);
        bindKeyword(holder, keyword);
    }

    private void bindKeyword(KeywordViewHolder holder, AutomatedKeyword keyword) {
        // The tag must be reset on every bind because holders are reused for other positions.
        holder.itemView.setTag(keyword);
        holder.keywordText.setText(
                SpanTextFactory.highlightKeywords(
                        keyword.name,
                        ContextCompat.getColor(context, R.color.xn_yellow),
                        highlightKeyword
                )
        );
    }

    @Override
    public int getItemCount() {
        // A null list, meaning setKeywords has not been called or was given null, shows zero rows.
        return keywords == null ? 0 : keywords.size();
    }

    public static class KeywordViewHolder extends RecyclerView.ViewHolder {

        public TextView keywordText;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            keywordText = (TextView) itemView.findViewById(R.id.tv_key_word);
        }
    }
}
