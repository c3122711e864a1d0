// Stands in for the live UI SDK's emoji panel (its SDK is not served by any registry): a grid of
// the presenter's emoji images; tapping one hands it to the callback.
package com.baijiayun.livebase.widgets.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class EmojiFragment extends Fragment {

    private static final int SPAN_COUNT = 8;

    public interface EmojiSelectCallBack {
        void onEmojiSelected(IExpressionModel emoji);
    }

    private EmojiPresenter presenter;
    private EmojiSelectCallBack callBack;

    public static EmojiFragment newInstance() {
        return new EmojiFragment();
    }

    public void setPresenter(EmojiPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCallBack(EmojiSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), SPAN_COUNT));
        recyclerView.setAdapter(new EmojiAdapter());
        return recyclerView;
    }

    private class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<IExpressionModel> emojis() {
            return presenter == null ? java.util.Collections.<IExpressionModel>emptyList() : presenter.getEmojiList();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            int size = parent.getMeasuredWidth() / SPAN_COUNT;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IExpressionModel emoji = emojis().get(position);
            Glide.with(holder.itemView).load(emoji.getUrl()).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(v -> {
                if (callBack != null) {
                    callBack.onEmojiSelected(emoji);
                }
            });
        }

        @Override
        public int getItemCount() {
            return emojis().size();
        }
    }
}
