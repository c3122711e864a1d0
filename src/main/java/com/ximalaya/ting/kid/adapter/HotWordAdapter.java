/*
 * Shows search hot words in a RecyclerView, each row with its text and a rank icon that appears
 * only on the first three positions. A single click wrapper is attached to each holder when it is
 * created and reads the word from the row's tag, which every bind refreshes, so recycled rows
 * report their current word. The listener also receives onBindView for each word as it is bound.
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

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.search.HotWord;

import java.util.List;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder> {

    public Context context;
    public List<HotWord> hotWords;
    public HotWordOnItemClickListener itemClickListener;
    /**
     * One instance serves every row. It checks itemClickListener when the click happens, so a
     * listener set after the rows exist still receives clicks.
     */
    public View.OnClickListener itemClickWrapper = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == itemClickListener) return;
            itemClickListener.onItemClick((HotWord) v.getTag());
        }
    };

    public interface HotWordOnItemClickListener {
        void onItemClick(HotWord hotWord);
        void onBindView(HotWord hotWord);
    }

    /**
     * hotWords stays null until setData runs, and getItemCount reports zero until then.
     */
    public HotWordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull HotWordViewHolder holder, int position) {
        HotWord hotWord = hotWords.get(position);
        // The listener hears about a word every time its row binds, so a word scrolled back into
        // view is reported again.
        if (null != itemClickListener) {
            itemClickListener.onBindView(hotWord);
        }
        holder.itemView.setTag(hotWord);
        // Example: positions 0, 1 and 2 show the icon, and from position 3 on it is removed from
        // the layout.
        holder.rankIcon.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
        holder.title.setText(hotWord.value);
    }

    @NonNull
    @Override
    public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HotWordViewHolder holder = new HotWordViewHolder(
                LayoutInflater.from(context).inflate(R.layout.kid_item_hot_word, parent, false));
        // The listener is attached once per holder rather than per bind, because the tag set on
        // each bind carries the current word.
        holder.itemView.setOnClickListener(this.itemClickWrapper);
        return holder;
    }

    public void setData(List<HotWord> hotWords) {
        this.hotWords = hotWords;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(HotWordOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return hotWords == null ? 0 : hotWords.size();
    }

    public static class HotWordViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView rankIcon;

        public HotWordViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_hot_word_title);
            rankIcon = itemView.findViewById(R.id.iv_hot_word_rank_icon);
        }
    }
}
