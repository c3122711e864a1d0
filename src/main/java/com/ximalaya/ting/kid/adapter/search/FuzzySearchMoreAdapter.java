/*
 * Supplies one "show more" row under fuzzy search suggestions. Its text is the search_show_more
 * string filled with the current keyword, with that keyword highlighted. setSearchWord sets both
 * the word reported on click and the keyword that decides whether the row exists. Tapping the row
 * sends the stored search word to the OnSearchMoreClickListener.
 */
package com.ximalaya.ting.kid.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;

import app.util3.SpanTextFactory;
import recycler.AdapterDelegate;

public class FuzzySearchMoreAdapter extends AdapterDelegate<String, FuzzySearchMoreAdapter.MoreViewHolder> {

    public Context context;

    public OnSearchMoreClickListener searchMoreClickListener;

    public AutoWord searchWord;

    public String keyword;

    public FuzzySearchMoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new MoreViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_search_suggestion, parent, false)
        );
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void bindViewHolder(MoreViewHolder holder, int position, String item) {
        holder.itemView.setTag(item);

        // The keyword is both put into the template and highlighted; for example, keyword cat
        // fills the template with cat and colours that text.
        String format = String.format(context.getString(R.string.search_show_more), item);
        holder.title.setText(SpanTextFactory.highlightKeywords(format, ContextCompat.getColor(context, R.color.colorSearch), item));
    }

    // A single "show more" row while a keyword is set
    @Override
    public int getItemCount2() {
        return TextUtils.isEmpty(keyword) ? 0 : 1;
    }

    @Override
    public String getItem(int position) {
        // Position is ignored, because the only row always shows the keyword.
        return keyword;
    }

    public void setSearchMoreClickListener(OnSearchMoreClickListener searchMoreClickListener) {
        this.searchMoreClickListener = searchMoreClickListener;
    }

    public void setSearchWord(AutoWord searchWord) {
        this.searchWord = searchWord;
        // A null word gives an empty keyword, which removes the row through getItemCount2.
        keyword = searchWord == null ? "" : searchWord.getKeyValue();
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (searchMoreClickListener != null) {
                // Sends the full AutoWord rather than the tag string, so the listener gets the
                // same object that was passed to setSearchWord.
                searchMoreClickListener.onSearchMoreClick(searchWord);
            }
        }
    };

    public interface OnSearchMoreClickListener {
        void onSearchMoreClick(AutoWord searchWord);
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public MoreViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.id_search_more_tv);
        }

    }

}
