/*
 * Shows one task card at a time out of a list, with a horizontal inner list of the card's tasks, a
 * header action that switches to another card, and a child view on each task that opens a reward
 * page. The card index and card count live in the shared LoopCounter. The init block resets or
 * keeps the index and stores the count. getItem reads the index, and onChangeClick advances it and
 * rebinds the existing holder in place. createViewHolder builds each holder's layout manager and
 * inner adapter once, and bindCard attaches them and fills them with the chosen card's tasks.
 */
package bobo.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListPanelBinding
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import app.navigation.SchemeRouter
import app.util2.LandModeHelper
import app.util4.ClickGuard
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ToastUtil
import accompany.web.BoboHomeManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.bobotask.BoboTaskItemAdapter
import com.ximalaya.ting.kid.domain.model.bobotask.BoboTaskCard
import com.ximalaya.ting.kid.domain.model.bobotask.ListenTaskInfo
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem

class BoboTaskCardAdapter(
    context: Context?,
    private val card: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    taskCardList: List<BoboTaskCard>
) :
    BaseColumnListAdapter<BoboTaskCard, BoboTaskCardAdapter.BoboTaskCardViewHolder>(
        context, card, recommendCItem
    ) {

    /**
     * Indexed only through LoopCounter.index, so the shared index must stay below this list's
     * size.
     */
    private val mDatas: List<BoboTaskCard> = taskCardList


    /**
     * Keeps the inner list's layout manager and adapter so that each rebind reuses them instead of
     * creating new ones.
     */
    inner class BoboTaskCardViewHolder(val binding: ListPanelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var layoutManager: LinearLayoutManager? = null
        var itemAdapter: BoboTaskItemAdapter? = null
    }

    /**
     * When the shuffle flag is set, the flag is cleared and the current index is kept; otherwise
     * the index restarts at 0. The stored size is read later by createViewHolder, so this block
     * must run first.
     */
    init {
        //设置一下最大index
        if(LoopCounter.isShuffling){
            LoopCounter.isShuffling = false;
        }else{
            LoopCounter.index = 0
        }
        LoopCounter.size = mDatas.size;
    }

    /**
     * Rebinds the same holder directly rather than notifying the adapter, so the card content
     * swaps in place. The tracking event always reports position 0.
     */
    private fun onChangeClick(holder: BoboTaskCardViewHolder, view: View){
        val oldIndex = LoopCounter.index
        val newIndex = LoopCounter.advance()
        ToastUtil.showToast("点击了换一换：oldIndex = $oldIndex ， newIndex =$newIndex ")
        bindCard(holder,mDatas[newIndex])
        HomeTracker.trackReadingElementClick(
            item,
            card,
            0,
            "换一换"
        )
    }


    /**
     * Rapid repeat clicks are dropped before anything else. When the home setting is off, a dialog
     * is shown instead of navigating.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int){
        if (ClickGuard.isLastClickTimeTooShort()) {
            return
        }
        if(!BoboHomeManager.isBoboHomeSettingOn() && context is KidActivity){
            //弹出窗提示
            BoboHomeManager.showClosedDialog(context as KidActivity,"160")
            return;
        }
        // The clicked item of the inner adapter is cast to ListenTaskInfo, and its task id becomes
        // the last query parameter of the route.
        val listenTaskInfo = adapter.getItem(position) as ListenTaskInfo
        SchemeRouter.openUrl(context as KidActivity, "itingkid://wireless/open_bo_bo_tab_page?source=160&toPage=dress_up_layer&taskId=" +
                listenTaskInfo.taskRule?.baseTask?.taskId)

        HomeTracker.trackReadingElementClick(
            item,
            card,
            position,
            "奖励"
        )

    }


    /**
     * Visibility is set in both branches of every condition, so a holder reused for another card
     * does not keep the previous card's images.
     */
    @Suppress("INVISIBLE_SETTER")
    fun bindCard(holder: BoboTaskCardViewHolder, taskInfos: BoboTaskCard){
        val binding = holder.binding;
        binding.statusText.text = taskInfos.mainTitle
        binding.countText.text = taskInfos.subTitle

        ImageUtil.loadRequest(binding.rivAlbumCover, taskInfos.coverPath, placeholderRes = R.drawable.bobo_config_item_default)
        // The head icon is hidden when it has no URL or in landscape mode.
        if(taskInfos.cardSkinIcon.isNullOrBlank() || LandModeHelper.isLandscapeMode()){
            binding.ivCardHeadImg.visibility = View.GONE
        }else{
            binding.ivCardHeadImg.visibility = View.VISIBLE
            ImageUtil.loadRequest(binding.ivCardHeadImg, taskInfos.cardSkinIcon)
        }
        // The skin image is shown only when the flag is set, a URL exists and the screen is not in
        // landscape mode. In every other case the gradient background is used.
        if(taskInfos.cardSkinFlag){
            if(taskInfos.cardSkinUrl.isNullOrBlank() || LandModeHelper.isLandscapeMode()){
                binding.ivBoboCardSkin.visibility = View.GONE;
                binding.headerLayout.setBackgroundResource(R.drawable.app_bg_bobo_task_gradient)
            }else{
                binding.ivBoboCardSkin.visibility = View.VISIBLE;
                // Clears the old drawable before loading, so the previous card's skin does not
                // show while the new one loads.
                binding.ivBoboCardSkin.setImageDrawable(null)
                // Removes the gradient so that it does not draw behind the skin image.
                binding.headerLayout.setBackgroundResource(0);
                ImageUtil.loadRequest(binding.ivBoboCardSkin, taskInfos.cardSkinUrl)
            }
        }else{
            binding.ivBoboCardSkin.visibility = View.GONE;
            binding.headerLayout.setBackgroundResource(R.drawable.app_bg_bobo_task_gradient)
        }
        holder.binding.itemList.layoutManager = holder.layoutManager;
        holder.binding.itemList.adapter = holder.itemAdapter;
        // A null taskList throws here. The list is copied into a mutable list before it becomes
        // the inner adapter's data.
        holder.itemAdapter?.data = taskInfos.taskList!!.toMutableList()
    }

    override fun bindViewHolder(
        holder: BoboTaskCardViewHolder,
        i: Int,
        taskList: BoboTaskCard
    ) {
        LogUtil.logDebug("BoboTaskCardAdapter", "onCreateViewHolder onBindViewHolder=");
        // Replaces any earlier listener on each bind, so only one change handler is active per
        // holder.
        holder.binding.nameText.setOnClickListener {
            onChangeClick(holder,it)
        }
        bindCard(holder,taskList)
    }

    override fun createViewHolder(viewGroup: ViewGroup, i: Int): BoboTaskCardViewHolder {
        val binding = ListPanelBinding.inflate(
            LayoutInflater.from(context),
            viewGroup,
            false
        )
        // With an empty title the whole action bar, including the change button, is hidden. For
        // example, with 3 cards and a title the button shows, and with 1 card it is gone.
        if(item.title.isNullOrEmpty()){
            binding.actionBar.visibility = View.GONE
        }else{
            binding.actionBar.visibility = View.VISIBLE
            binding.timeText.text = item.title;
            binding.nameText.visibility = if(LoopCounter.size > 1) View.VISIBLE else View.GONE
        }


        val holder = BoboTaskCardViewHolder(binding)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val itemAdapter = BoboTaskItemAdapter(recommendCItem,card);
        holder.layoutManager = layoutManager;
        holder.itemAdapter = itemAdapter;

        // Child clicks are reported only for the item_mask view.
        itemAdapter.addChildClickViewIds(R.id.item_mask)
        itemAdapter.setOnItemChildClickListener { adapter, v, pos ->
            onItemChildClick(adapter, v, pos)
        }
        return holder;
    }

    override fun getItemViewType(i: Int): Int {
        return 52;
    }

    /**
     * The adapter always exposes exactly one row, and which card fills it depends on
     * LoopCounter.index.
     */
    override fun getItemCount2(): Int {
        return 1;
    }

    /**
     * Ignores i and returns the card at the shared index. With an empty list this lookup throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(i: Int): BoboTaskCard {
        return this.mDatas[LoopCounter.index];
    }


}
