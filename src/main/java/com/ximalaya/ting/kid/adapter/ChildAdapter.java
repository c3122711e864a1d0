/*
 * RecyclerView adapter that shows Child accounts, one row per child with a name and an avatar, and
 * reports taps to an optional listener. At bind time each row's view gets its Child as its tag.
 * The single shared click listener reads that tag back to learn which child was tapped, so binding
 * and clicking depend on the same tag.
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

import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.listener.OnItemClickListener;

import java.util.List;

import app.core.ImageUrlResizer;
import app.util4.ImageUtil;

public class ChildAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Set directly by the caller, and null counts as an empty list. After it is replaced, the
     * adapter must be notified before the rows refresh.
     */
    public List<Child> children;

    /**
     * Optional. While it is null, a tap does nothing beyond the tracking call.
     */
    public OnItemClickListener<Child> onItemClickListener;

    public ChildAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    public ChildViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // Every holder gets the same listener instance, so the tapped row is told apart only by
        // its tag.
        ChildViewHolder holder = new ChildViewHolder(LayoutInflater.from(context).inflate(2131559021, parent, false));
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    /**
     * Although it is declared below createViewHolder, this field is set when the adapter is
     * constructed, because instance field initialisers run before the constructor body. It is
     * therefore ready before any holder is made.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginAgent.click(v);
            // The tag is the Child set in onBindViewHolder; a row that has not been bound has a
            // null tag, and the listener then receives null.
            Child child = (Child)v.getTag();
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(child);
            }
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChildViewHolder viewHolder = (ChildViewHolder)holder;
        // children is non-null here, because getItemCount returns 0 for null and no position is
        // then bound.
        Child child = children.get(position);
        viewHolder.itemView.setTag(child);
        viewHolder.nameView.setText(child.getName());
        // The avatar is loaded at thumbnail size, with the default avatar as the fallback.
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(viewHolder.avatarView, ImageUrlResizer.INSTANCE.resizeThumb(child.getAvatar()), 0, R.drawable.kid_icon_default_avatar);
    }

    @Override
    public int getItemCount() {
        return children == null ? 0 : children.size();
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView avatarView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ViewGroup viewGroup = (ViewGroup) itemView;
            nameView = (TextView) viewGroup.findViewById(2131366097);
            avatarView = (ImageView) viewGroup.findViewById(R.id.cover);
        }

    }

}
