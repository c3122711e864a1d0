/*
 * Lists PepOrderItem purchase options, each with a name, a price and a row of small cover icons
 * for the books in its combo. The price is the VIP price when the account is logged in and VIP,
 * and the normal price otherwise. Unavailable items get a grey style and no click. An available
 * item is highlighted when its content id equals selectedContentId, and clicking a different one
 * makes it the selection, rebinds every row and tells the optional OnGroupChooseListener. setItems
 * must run before binding, because it also computes itemWidth, the shared width of the icon row.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ImageUrlResizer;
import app.util4.ImageUtil;

import booklist.BookProvider;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.pep.PepOrderItem;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.galnevex.peplearn.bean.PepBook;

import util2.DisplayUtils;

import java.util.List;

public class PepOrderItemsAdapter extends RecyclerView.Adapter<PepOrderItemsAdapter.OrderItemViewHolder> {

    public Context context;
    public List<PepOrderItem> items;
    public OnGroupChooseListener groupChooseListener;
    /**
     * Content id of the chosen item, compared against each item in bind; 0 until set or clicked.
     */
    public long selectedContentId;
    public AccountService accountService;
    public BookProvider bookProvider;
    /**
     * Pixel width of one 24dp icon, computed once from the context.
     */
    public int iconSize;
    /**
     * Width given to every icon row; it is derived in setItems and stays 0 until then.
     */
    public int itemWidth;

    public PepOrderItemsAdapter(Context context, AccountService accountService, BookProvider bookProvider) {
        this.context = context;
        this.accountService = accountService;
        this.bookProvider = bookProvider;
        this.iconSize = DisplayUtils.dp2px(context, 24.0F);
    }

    @NonNull
    @Override
    public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pep_order, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderItemViewHolder holder, int position) {
        PepOrderItem item = items.get(position);
        holder.nameText.setText(item.getContentName());

        // The chosen price is a float passed to String.format with the pep_order_item_price
        // pattern.
        float price = isVipUser() ? item.getPrice().getVipPrice() : item.getPrice().getPrice();
        holder.priceText.setText(String.format(context.getString(R.string.pep_order_item_price), price));

        // Each branch sets the background and both text colours, so a recycled holder keeps no
        // colour from its previous item.
        if (!item.isAvailable()) {
            holder.itemContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pep_order_item_unavailable));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_cdcad9));
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.color_cdcad9));
        } else {
            boolean selected = selectedContentId == item.getContentId();
            holder.itemContainer.setBackground(selected? ContextCompat.getDrawable(context, R.drawable.bg_pep_order_item_selected): ContextCompat.getDrawable(context, R.drawable.bg_pep_order_item));
            holder.nameText.setTextColor(selected ? ContextCompat.getColor(context, R.color.white): ContextCompat.getColor(context, R.color.color_f5f6f8));
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.color_ff671b));
        }

        // Icons are rebuilt on every bind; removeAllViews drops those of the holder's previous
        // item.
        holder.bookIconContainer.removeAllViews();
        ViewGroup.LayoutParams layoutParams = holder.bookIconContainer.getLayoutParams();
        // Every row gets the same width, taken from the largest combo in setItems.
        layoutParams.width = itemWidth;
        holder.bookIconContainer.setLayoutParams(layoutParams);

        List<PepOrderItem.BookId> bookIds = item.getComboBooks();
        for (int i = 0; i < bookIds.size(); i++) {
            PepOrderItem.BookId bookId = bookIds.get(i);
            // Books are looked up in the BookProvider by their id as a string; an id it doesn't
            // return is skipped, leaving empty space in the fixed-width row.
            PepBook book = bookProvider.getBook(String.valueOf(bookId.getBookId()));
            if (book == null) {
                continue;
            }

            ImageView cover = new ImageView(context);
            // Each icon is 24dp wide, matching iconSize, and fills the row height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 24.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            String coverUrl = ImageUrlResizer.INSTANCE.resizeThumb(book.getIconUrl());
            ImageUtil.instance.loadUrlWithPlaceholders(cover, coverUrl, R.drawable.bg_image_placeholder, 0);

            // A 2dp left margin goes on every icon except the first one added, which is the same
            // spacing itemWidth counts.
            if (holder.bookIconContainer.getChildCount() != 0) {
                params.leftMargin = DisplayUtils.dp2px(context, 2.0F);
            }
            holder.bookIconContainer.addView(cover, params);

        }


        // Unavailable items get a null listener, which also clears one left on a recycled holder.
        if (item.isAvailable()) {
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(item, v);
                }
            });
        } else {
            holder.itemContainer.setOnClickListener(null);
        }
    }

    public final boolean isVipUser() {
        return accountService.hasLogin() && accountService.isCurrentAccountVip();
    }

    private void handleItemClick(PepOrderItem item, View v) {
        // Clicking the item that is already selected does nothing; otherwise every row is rebound,
        // so both the old and the new selection redraw.
        if (selectedContentId != item.getContentId()) {
            selectedContentId = item.getContentId();
            notifyDataSetChanged();
            if (groupChooseListener != null) {
                groupChooseListener.onGroupChoose(item);
            }

        }
    }

    public void setItems(List<PepOrderItem> items) {
        this.items = items;
        // maxNum starts at 1, so combos that are all empty still reserve one icon's width;
        // setItems sends no notify.
        int maxNum = 1;
        for (PepOrderItem item: items) {
            maxNum = Math.max(maxNum, item.getComboBooks().size());
        }
        // For example, with the largest combo at 3 books this gives 3 × 24dp + 2 × 2dp = 76dp,
        // converted to pixels.
        itemWidth = iconSize * maxNum + DisplayUtils.dp2px(context, 2.0F) * (maxNum - 1);
    }

    public void setSelectedContentId(long selectedContentId) {
        this.selectedContentId = selectedContentId;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setGroupChooseListener(OnGroupChooseListener groupChooseListener) {
        this.groupChooseListener = groupChooseListener;
    }

    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout bookIconContainer;
        public TextView nameText;
        public TextView priceText;
        public ViewGroup itemContainer;

        public OrderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            bookIconContainer = itemView.findViewById(R.id.book_icons);
            nameText = itemView.findViewById(R.id.tv_item_name);
            priceText = itemView.findViewById(R.id.tv_item_price);
            itemContainer = itemView.findViewById(R.id.cl_group);


        }
    }


    public interface OnGroupChooseListener {

        void onGroupChoose(PepOrderItem item);
    }
}
