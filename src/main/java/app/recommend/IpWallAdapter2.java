/*
 * Shows a column's image blocks in one of five layouts, chosen from flags on the RecommendCItem:
 * one grid cell per block (33), three fixed covers (34), a nested grid (50, 51), or a
 * RecommendDalteNixNRecyclerView list (35). The constructor fixes columnCount, edge padding and
 * gutter from the item and from landscape mode; these set the span size and the paddings applied
 * while binding. Every click handler opens the block's link in the current activity and sends
 * tracking with the block's 1-based index. A resource slot, when the item has one, is bound below
 * the blocks; otherwise its container is hidden.
 */
package app.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.home.floating.HomeTracker;
import app.navigation.SchemeRouter;
import app.util2.LandModeHelper;
import app.util3.VipBarBinder;
import app.util4.ImageUtil;
import app.util4.ResourceUtils;

import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.adapter.recommend.RecommendDalteNixNAdapter;
import com.ximalaya.ting.kid.container.recommend.RecommendDalteNixMultiColumnAdapter;
import com.ximalaya.ting.kid.domain.model.ComponentVipBarBean;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.ImageBlockInfo;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.listener.OnItemClickListener;
import com.ximalaya.ting.kid.widget.recommend.RecommendDalteNixNRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recycler.decor.GridSpacingDecoration;

import util2.DisplayUtils;

public class IpWallAdapter2 extends BaseColumnListAdapter<ImageBlockInfo, IpWallAdapter2.IpWallViewHolder> {

    public final int columnCount;
    public float aspectRatio;

    public final ComponentVipBarBean vipBar;

    public IpWallAdapter2(Context context, AgePageView.PageCard card, RecommendCItem item) {
        super(context, card, item);
        moreUrl = item.getIpWallMoreUrl();
        blockInfos = item.getImageBlockInfoList();
        vipBar = item.getResourceSlot();
        // In landscape, the 1_2 style spans 4 columns instead of 2, and the 1_n style drops the
        // edge padding. All other styles use a span of 1.
        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
            columnCount = item.isDalteNix1_2() ? 4 : 1;
            if (item.isDalteNix1_n()) {
                edgePadding = 0;
            } else {
                edgePadding = (int) context.getResources().getDimension(2131165978);
            }
        } else {
            columnCount = item.isDalteNix1_2() ? 2 : 1;
            edgePadding = (int) context.getResources().getDimension(2131165937);
        }
        gutter = DisplayUtils.dp2px(context, 13.0F);
        aspectRatio = item.getPicAspectRatio();
    }

    /**
     * Click handler for the nested grid (types 50 and 51). The tracked position is indexOf + 1, so
     * a block missing from blockInfos is reported as 0.
     */
    private void onBlockClick(ImageBlockInfo block) {
        HomeTracker.INSTANCE.trackModuleOrderClick(item, card, getBlockIndex(block) + 1);
        SchemeRouter.openUrl((KidActivity) TingApplication.getInstance().getCurrentActivity(), block.getLink());
    }

    public final View.OnClickListener clickListener = new ClickDebounceListener(this::onCoverClick);

    private void onCoverClick(View v) {
        ImageBlockInfo block = (ImageBlockInfo) v.getTag();
        HomeTracker.INSTANCE.trackModuleOrderClick(item, card, getBlockIndex(block) + 1);
        SchemeRouter.openUrl((KidActivity) TingApplication.getInstance().getCurrentActivity(), block.getLink());
    }

    public final String moreUrl;

    public final int edgePadding;
    public final int gutter;

    public final List<ImageBlockInfo> blockInfos;

    /**
     * indexOf compares with equals, so if two blocks are equal, both report the first one's index.
     */
    public final int getBlockIndex(ImageBlockInfo block) {
        return blockInfos.indexOf(block);
    }

    /**
     * Used by the type 35 list. Unlike the other handlers, it opens the link before tracking, and
     * it sends hasNew and dataSource extras with the flag set to false, while onBlockItemBind
     * sends the same extras with true.
     */
    public final OnItemClickListener<ImageBlockInfo> itemClickListener = IpWallAdapter2.this::onBlockItemClick;

    private void onBlockItemClick(ImageBlockInfo block) {
        SchemeRouter.openUrl((KidActivity) TingApplication.getInstance().getCurrentActivity(), block.getLink());
        Map<String, String> extras = new HashMap<>();
        extras.put("hasNew", String.valueOf(block.getHasNew()));
        extras.put("dataSource", block.getDataSource());
        HomeTracker.INSTANCE.trackModuleWithExtras(item, card, getBlockIndex(block) + 1, false, extras);
    }


    /**
     * Uses the index passed in plus one, instead of looking the block up in blockInfos.
     */
    private void onBlockItemBind(int index, ImageBlockInfo blockInfo) {
        Map<String, String> extras = new HashMap<>();
        extras.put("hasNew", String.valueOf(blockInfo.getHasNew()));
        extras.put("dataSource", blockInfo.getDataSource());
        HomeTracker.INSTANCE.trackModuleWithExtras(item, card, index + 1, true, extras);
    }

    @Override
    public void bindViewHolder(IpWallViewHolder holder, int position, ImageBlockInfo item) {
        // Type 33 lays cells out in pairs. An even position gets edgePadding on the left and
        // gutter / 2 on the right, and an odd one gets the reverse. For example, a 13dp gutter at
        // density 2 is 26px, so each side of the gap gets 13px.
        int type = getItemViewType(position);
        if (type == 33) {
            if (position % 2 == 0) {
                holder.firstContainer.setPadding(edgePadding, 0, gutter / 2,
                        holder.firstContainer.getPaddingBottom());
            } else {
                holder.firstContainer.setPadding(gutter / 2, 0, edgePadding,
                        holder.firstContainer.getPaddingBottom());
            }
            // A type 33 row binds only the block at its own position. Type 34 binds blocks 0 to 2
            // into one row, so it needs at least three blocks, or get(2) throws.
            bindCover(position, holder.coverOne);
        } else if (type == 34) {
            bindCover(0, holder.coverOne);
            bindCover(1, holder.coverTwo);
            bindCover(2, holder.coverThree);
        } else if (type == 50 || type == 51) {
            bindDalteNixPanel(holder);
        }else {
            RecommendDalteNixNRecyclerView pbnView = (RecommendDalteNixNRecyclerView) holder.firstContainer;
            // This appends the placeholder to blockInfos itself, so getItem and getBlockIndex see
            // the extra block afterwards. The check on the last block keeps a rebind from
            // appending a second placeholder.
            if (blockInfos.size() >= RecommendDalteNixNAdapter.threshold &&
                    !TextUtils.isEmpty(moreUrl)) {
                List<ImageBlockInfo> allBlocks = blockInfos;
                ImageBlockInfo lastInfoBlock = allBlocks.get(allBlocks.size() - 1);
                // Append an empty trailing block when the last one is not already a placeholder
                if (lastInfoBlock.getIpWallType() != -1 || !TextUtils.isEmpty(lastInfoBlock.getUrl()) ||
                        !TextUtils.isEmpty(lastInfoBlock.getLink())) {
                    allBlocks.add(new ImageBlockInfo("", "", "", -1, 0, ""));
                }
                pbnView.setData(allBlocks);
            } else {
                pbnView.setData(blockInfos);
            }
            pbnView.setPadding(edgePadding, pbnView.getPaddingTop(),
                    pbnView.getPaddingRight(), pbnView.getPaddingBottom());
            pbnView.setOnItemClickListener(itemClickListener);
            pbnView.setOnItemBindListener( this::onBlockItemBind);
        }
        // For layouts without container_vip_bar, findViewById returned null, and the resource slot
        // is skipped.
        if (null != holder.vipBarContainer) {
            if (null != vipBar) {
                VipBarBinder.INSTANCE.bind(holder.vipBarContainer, vipBar, this.item.itemId, "IP墙组件下挂资源位");
            } else {
                holder.vipBarContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void setupMultiColumn(IpWallViewHolder holder, int type) {
        // Type 50 gets 2 grid columns and type 51 gets 3. The spacing decoration uses the same
        // count, so the gaps line up with the columns. This runs only from createViewHolder, so
        // each holder gets one decoration.
        int spanCount = type == 50 ? 2 : 3;
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        RecommendDalteNixMultiColumnAdapter adapter = new RecommendDalteNixMultiColumnAdapter(context);

        int gutter = ResourceUtils.INSTANCE.getDimensionPixelSize(2131166331);
        holder.recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, gutter, false));
        holder.recyclerView.setAdapter(adapter);
        // bindDalteNixPanel reads holder.adapter, so this must run before any type 50 or 51 bind.
        holder.adapter = adapter;
    }

    @Override
    public int getItemCount2() {
        // The 1_2 style gives one row per block; every other style puts all blocks in a single
        // row.
        if(null == blockInfos || blockInfos.isEmpty()){
            return 0;
        }
        if (item.isDalteNix1_2()) {
            return blockInfos.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so an item with several flags takes the first match, and an
        // item with none falls to 35. Every position gets the same type.
        if (item.isDalteNix1_2()) {
            return 33;
        } else if (item.isDalteNix1_3()) {
            return 34;
        } else if(item.isLanreVan_n()){
            return 50;
        }else if(item.isDalteNix3_n()){
            return 51;
        }else {
            return 35;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutRes(viewType);
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        IpWallViewHolder holder = new IpWallViewHolder(view);
        if (viewType == 50 || viewType == 51) {
            setupMultiColumn(holder, viewType);
        } else if (viewType == 35) {
            RecyclerView recyclerView = (RecyclerView) holder.firstContainer;
            // Passes the larger of the last block index and the threshold. For example, 8 blocks
            // with a threshold of 6 give max(7, 6) = 7. The count is read when the holder is
            // created, before any placeholder is appended during a bind.
            ScrollHelper.INSTANCE.attachScrollListener(recyclerView, Math.max(blockInfos.size() - 1,
                    RecommendDalteNixNAdapter.threshold), moreUrl);
        }
        return holder;
    }

    public final void bindCover(int index, ImageView cover) {
        ImageBlockInfo block = blockInfos.get(index);
        String url = block.getUrl();
        // A null or empty result from resizeThumb is passed on as an empty string, so no null path
        // reaches ImageUtil.
        String postfix = ImageUrlResizer.INSTANCE.resizeThumb(url);
        String finalPath = TextUtils.isEmpty(postfix) ? "" : postfix;
        ImageUtil.INSTANCE.loadUrlWithPlaceholder(cover, finalPath, 2131231682);
        cover.setTag(block);
        cover.setOnClickListener(clickListener);
        HomeTracker.INSTANCE.trackModuleOrderExposure(item, card, index + 1);
    }

    public final void bindDalteNixPanel(IpWallViewHolder holder) {
        holder.adapter.setDimensionRatio(aspectRatio);
        holder.adapter.setData(blockInfos);
        holder.adapter.setOnItemClickListener(this::onBlockClick);
        holder.adapter.setOnItemBindListener(this::onBlockExposed);
    }
    private void onBlockExposed(ImageBlockInfo block ) {
        HomeTracker.INSTANCE.trackModuleOrderExposure(item, card, getBlockIndex(block) + 1);
    }

    /**
     * Depends only on viewType. Types 50 and 51 share one layout, and type 35 or any other type
     * falls to the last layout.
     */
    public static int getLayoutRes(int viewType) {
        if (viewType == 33) {
            return 2131559484;
        } else if (viewType == 34) {
            return 2131559485;
        } else if(viewType == 50 || viewType == 51){
            return 2131559487;
        }else {
            return 2131559486;
        }
    }

    @Override
    public int getSpanSize2() {
        return columnCount;
    }

    @Override
    public ImageBlockInfo getItem(int position) {
        return blockInfos.get(position);
    }

    public static class IpWallViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup firstContainer;
        public ViewGroup vipBarContainer;

        public ImageView coverOne;
        public ImageView coverTwo;
        public ImageView coverThree;

        public RecyclerView recyclerView;
        public RecommendDalteNixMultiColumnAdapter adapter;

        public IpWallViewHolder(View itemView) {
            super(itemView);
            firstContainer = itemView.findViewById(R.id.fl_first_container);
            vipBarContainer = itemView.findViewById(R.id.container_vip_bar);

            coverOne = itemView.findViewById(R.id.iv_cover_one);
            coverTwo = itemView.findViewById(R.id.iv_cover_two);
            coverThree = itemView.findViewById(R.id.iv_cover_three);

            recyclerView = itemView.findViewById(R.id.recycler_view);

        }
    }
}
