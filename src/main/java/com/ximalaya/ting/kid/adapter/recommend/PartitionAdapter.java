/*
 * Shows home-page partitions as icon-and-name cells, each with an optional new or hot badge. The
 * list is handed in by the constructor. Each bind loads the icon, sets the name, and installs a
 * click listener that reports the position and partition to the registered listener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapter;
import com.ximalaya.ting.kid.domain.model.column.HomePartition;

import java.util.List;

public class PartitionAdapter extends DelegateAdapter {

    private List<HomePartition> partitions;
    private Context context;
    private OnPartitionClickListener clickListener;

    public PartitionAdapter(Context context, List<HomePartition> partitions) {
        this.context = context;
        this.partitions = partitions;
    }

    public void setOnPartitionClickListener(OnPartitionClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindPartition((PartitionViewHolder) holder, position, (HomePartition) item);
    }

    @Override
    protected Object getItem(int position) {
        return getPartition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PartitionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_partition, parent, false));
    }

    public void bindPartition(PartitionViewHolder holder, int position, HomePartition partition) {
        if (!TextUtils.isEmpty(partition.getUrl())) {
            // The icon URL is loaded as given, with no placeholder while loading and a circular
            // placeholder only if the load fails.
            Picasso.get().load(partition.getUrl())
                    .error(R.drawable.bg_place_holder_circle).config(Bitmap.Config.RGB_565).fit().into(holder.partitionImage);
        } else {
            // With no URL, any pending load left from a recycled cell is cancelled and the icon
            // cleared, so no earlier partition's icon shows.
            Picasso.get().cancelRequest(holder.partitionImage);
            holder.partitionImage.setImageDrawable(null);
        }
        holder.nameText.setText(partition.getName());
        holder.itemView.setTag(partition);
        // A new listener is built on each bind and captures this bind's position and partition;
        // clickListener is read only at click time, so a listener set later still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onPartitionClick(position, partition);
            }
        });

        // Label 0 clears the badge, 1 shows the new icon and 2 the hot icon; any other label
        // also clears the badge.
        switch (partition.getLabel()) {
            case 0:
                holder.tagImage.setImageDrawable(null);
                break;
            case 1:
                holder.tagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_home_new));
                break;
            case 2:
                holder.tagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_home_hot));
                break;
            default:
                holder.tagImage.setImageDrawable(null);
                break;
        }
    }

    @Override
    protected int getItemCount() {
        // A null list yields zero cells.
        return partitions == null ? 0 : partitions.size();
    }

    protected HomePartition getPartition(int position) {
        return partitions.get(position);
    }

    @Override
    protected int getSpanSize() {
        // The span value equals the partition count, so 5 partitions give 5; a null list falls
        // back to 4.
        return partitions == null ? 4 : partitions.size();
    }

    static class PartitionViewHolder extends RecyclerView.ViewHolder {

        ImageView partitionImage;
        TextView  nameText;
        ImageView tagImage;

        public PartitionViewHolder(View view) {
            super(view);

            partitionImage = (ImageView) view.findViewById(R.id.img_partition);
            nameText = (TextView) view.findViewById(R.id.tv_partition);
            tagImage = (ImageView) view.findViewById(R.id.img_tag);
        }
    }

    public interface OnPartitionClickListener {
        void onPartitionClick(int position, HomePartition partition);
    }
}
