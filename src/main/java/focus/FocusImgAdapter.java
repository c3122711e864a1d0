package focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.recommend.FocusImgCAdapter;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import java.util.List;

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.home.floating.HomeTracker;
import app.util4.ImageUtil;

/**
 * The banner images of one grid card, one cell each. Binding a cell and tapping it are reported to
 * the focus image listener with the card's item.
 */
public class FocusImgAdapter extends RecyclerView.Adapter<FocusImgAdapter.ImageViewHolder> {

    private final Context context;
    private final AgePageView.PageCard card;
    private final RecommendCItem item;
    private List<Banner> banners;
    private FocusImgCAdapter.OnFocusImgClickListener listener;

    public FocusImgAdapter(Context context, AgePageView.PageCard card, RecommendCItem item) {
        this.context = context;
        this.card = card;
        this.item = item;
    }

    public void setListener(FocusImgCAdapter.OnFocusImgClickListener listener) {
        this.listener = listener;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.view_focus_img_b, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        Banner banner = banners.get(position);
        HomeTracker.INSTANCE.trackModuleOrderExposure(item, card, position + 1);
        if (listener != null) {
            listener.onBindView(item, banner);
        }
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(holder.imageView, ImageUrlResizer.INSTANCE.resizeFull(banner.imageUrl),
                R.drawable.default_img_square, 0);
        holder.imageView.setOnClickListener(new ClickDebounceListener(v -> {
            HomeTracker.INSTANCE.trackModuleOrderClick(item, card, holder.getBindingAdapterPosition() + 1);
            if (listener != null) {
                listener.onImgClick(item, banner);
            }
        }));
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }
}
