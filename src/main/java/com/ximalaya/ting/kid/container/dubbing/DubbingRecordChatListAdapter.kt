/*
 * Multi-type RecyclerView adapter that draws dubbing chat messages from TypeTaggedEntity items.
 * The init block ties two view types to two layouts. convert picks a binder from the holder's view
 * type. Both binders delegate to bindStageInfo, which fills the avatar, sender name and message
 * text. The only difference between the two types is the layout they inflate.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingStageInfo
import app.dubbing.TypeTaggedEntity
import app.util3.ViewUtils
import app.util4.ImageUtil

class DubbingRecordChatListAdapter : BaseMultiItemQuickAdapter<TypeTaggedEntity, BaseViewHolder>() {

    companion object {
        /**
         * These values must match the item types that the TypeTaggedEntity items report, or the
         * adapter cannot map an item to its layout.
         */
        private const val DUBBING_DEFAULT_CHAT_MESSAGE = 0
        private const val DUBBING_DEFAULT_CHAT_MESSAGE_NO_AUTO_PLAY = 1
    }

    init {
        addItemType(DUBBING_DEFAULT_CHAT_MESSAGE, R.layout.layout_dubbing_default_message)
        addItemType(DUBBING_DEFAULT_CHAT_MESSAGE_NO_AUTO_PLAY, R.layout.layout_dubbing_default_message_no_auto_play)
    }


    /**
     * When an item's data is not a DubbingStageInfo, nothing is bound, so a recycled view keeps
     * the content it showed last.
     */
    override fun convert(holder: BaseViewHolder, item: TypeTaggedEntity) {
        when (holder.itemViewType) {
            DUBBING_DEFAULT_CHAT_MESSAGE -> {
                (item.data as? DubbingStageInfo)?.also {
                  bindStageInfoType0(holder, it)
                }
            }
            DUBBING_DEFAULT_CHAT_MESSAGE_NO_AUTO_PLAY -> {
                (item.data as? DubbingStageInfo)?.also {
                    bindStageInfoType1(holder, it)
                }
            }
        }
    }

    /**
     * When roleInfo is null, null is passed both as the avatar source and as the sender text.
     */
    fun bindStageInfo(holder: BaseViewHolder, it: DubbingStageInfo) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        ImageUtil.loadRequest(ivAvatar, it.roleInfo?.roleAvatar)
        holder.setText(R.id.tv_sender, it.roleInfo?.roleName)
        ViewUtils.setCornerRadius(holder.getView<ImageView>(R.id.iv_avatar), 360F)
        holder.setText(R.id.tv_content, it.content)
    }

    fun bindStageInfoType0(holder: BaseViewHolder, it: DubbingStageInfo) {
        bindStageInfo(holder, it)
    }

    fun bindStageInfoType1(holder: BaseViewHolder, it: DubbingStageInfo) {
        bindStageInfo(holder, it)
    }

}
