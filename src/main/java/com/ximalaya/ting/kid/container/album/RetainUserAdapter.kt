/*
 * Binds AlbumRecommendBean items into item_album_recommend rows. BaseQuickAdapter calls convert
 * for each bound row, which sets the level frame and grade label, the cover with its tag info, the
 * title, and a horizontal list of up to three labels shown through a nested TagAdapter.
 */
package com.ximalaya.ting.kid.container.album

import app.album.DrawableResolver
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import app.util4.ResourceUtils

class RetainUserAdapter : BaseQuickAdapter<AlbumRecommendBean, BaseViewHolder>(R.layout.item_album_recommend) {

    override fun convert(holder: BaseViewHolder, item: AlbumRecommendBean) {
        // A level of 0 or less hides both the frame and the grade. Otherwise the frame stroke and
        // grade colour come from the level through DrawableResolver.
        if(item.getLevelInt() <= 0){
            holder.setGone(R.id.iv_frame,true)
            holder.setGone(R.id.tv_grade,true)
        }else {
            holder.setGone(R.id.iv_frame, false)
            holder.setImageResource(R.id.iv_frame, DrawableResolver.INSTANCE.getStrokeRes(item.getLevelInt()))
            holder.setTextColor(R.id.tv_grade, ResourceUtils.getColor(DrawableResolver.INSTANCE.getFillColor(item.getLevelInt())))
            val levelLabels = item.levelLabels
            // The grade text appears only when there are level labels; ["A", "B"] is shown as "A ｜
            // B".
            if(levelLabels.isNullOrEmpty()) {
                holder.setGone(R.id.tv_grade,true)
            }else{
                holder.setGone(R.id.tv_grade,false)
                holder.setText(
                    R.id.tv_grade,
                    levelLabels.joinToString(" ｜ ")
                )
            }
        }
        holder.getView<AlbumTagImageLayout>(R.id.iv_cover).setAlbumInfo(
            AlbumTagInfo(
                item.coverPath,
                item.isPicture,
                0,
                -1L,
                labelType = item.labelType,
                isRead = item.isRead,
            )
        )

        holder.setText(R.id.tv_title, item.title)

        // Each bind creates a new TagAdapter, so a recycled row never keeps the previous item's
        // tags.
        val tagRv = holder.getView<RecyclerView>(R.id.rv_tag)
        if (item.labels.isNullOrEmpty()) {
            tagRv.visibility = View.GONE
        } else {
            tagRv.visibility = View.VISIBLE

            val tagAdapter = TagAdapter()
            item.labels?.run {
                // Only the first three labels are shown; with five labels, indices 0 to 2 appear.
                if (size > 3) {
                    tagAdapter.addData(this.subList(0, 3))
                } else {
                    tagAdapter.addData(this)
                }

            }


            tagRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            tagRv.adapter = tagAdapter
        }


    }
}
