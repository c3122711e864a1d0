/*
 * Shows a list of items of any type in a RecyclerView, asking the ShopWindow for each item's label
 * type, cover address, caption and selected state. Each row view carries its item as its tag, so
 * the one shared click listener can pass the tapped item to the OnItemClickListener. setData
 * replaces the whole list and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.listener.OnItemClickListener;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.ShopWindow;

import java.util.List;

import app.core.ImageUrlResizer;
import app.util3.SubscriptionHelper;
import app.util4.ImageUtil;

public class ShopWindowAdapter<T> extends RecyclerView.Adapter<ShopWindowAdapter.ItemHolder> {

    private Context mContext;
    private List<T> items;
    private ShopWindow shopWindow;
    private OnItemClickListener itemClickListener;

    public ShopWindowAdapter(Context context, ShopWindow shopWindow) {
        this.mContext = context;
        this.shopWindow = shopWindow;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped until a listener has been set.
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onItemClick(v.getTag());
        }
    };

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        T item = items.get(position);
        // Set on every bind because holders are reused, so a click always reports the item now on
        // screen.
        holder.itemView.setTag(item);

        AlbumTagImageView thumb = holder.cover;
        thumb.setLabelInfo(shopWindow.getItemType(item), SubscriptionHelper.isEnabled());
        // The cover address comes from getItemTitle and goes through resizeThumb before loading;
        // the caption below comes from getItemSubtitle.
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(thumb, ImageUrlResizer.INSTANCE.resizeThumb(shopWindow.getItemTitle(item)), R.drawable.host_default_cover_recommend, 0);
        holder.title.setText(shopWindow.getItemSubtitle(item));
        // Both branches set the out-of-stock mark and the alpha, so a reused holder does not keep
        // its previous item's look; selected items show the mark, with the caption at half
        // opacity.
        if (shopWindow.isItemSelected(item)) {
            thumb.setOutOfStock(true);
            holder.title.setAlpha(0.5f);
        } else {
            thumb.setOutOfStock(false);
            holder.title.setAlpha(1.0f);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.mkz_include_shop_window_item, parent, false);
        ItemHolder holder = new ItemHolder(item);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Zero until setData has been given a list.
        return items == null ? 0 : items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private AlbumTagImageView cover;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup group = (ViewGroup) itemView;
            title = group.findViewById(R.id.title);
            cover = group.findViewById(R.id.cover);
        }
    }
}
