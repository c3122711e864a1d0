/*
 * Shows up to three recommended albums in a row, followed by a fixed "more" view, and turns taps
 * into URIs passed to OnAlbumRecommendCallback. Item views are created on demand and kept in a
 * SparseArray keyed by position. Later binds reuse them, so only their text, image and tag change.
 * Each item's tag holds its AlbumRecommend, while the more view's tag is null, and onClick uses
 * that difference to tell them apart.
 */
package com.ximalaya.ting.vt.preview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.book.recommend.AlbumRecommend
import com.ximalaya.ting.kid.widget.AlbumTagImageView
import com.ximalaya.ting.vt.R
import app.util4.ImageUtil
import app.util3.NumberFormatUtils
import app.util4.ScreenUtils

class AlbumRecommendLayout(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val viewMapLazy: Lazy<SparseArray<View>> = lazy { SparseArray<View>() }
    private var albums: List<AlbumRecommend>? = null
    private var moreView: View? = null

    private var callback: OnAlbumRecommendCallback? = null


    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    fun buildAlbumUri(album: AlbumRecommend): Uri {
        var albumUrl = "itingkid://wireless/album_detail?albumId=%s&limitFreeId=%s"
        albumUrl = String.format(albumUrl, album.albumId, album.limitFreeId)
        return Uri.parse(albumUrl)
    }

    fun bindAlbums(albums: List<AlbumRecommend>) {
        this.albums = albums
        //隐藏掉所有的
        for (i in 0 until mViewMap.size()) {
            val key = mViewMap.keyAt(i)
            mViewMap[key].visibility = INVISIBLE
        }

        for ((i, album) in albums.subList(0, 3.coerceAtMost(albums.size)).withIndex()) {
            var view = mViewMap[i]
            if (view == null) {
                view = inflater.inflate(R.layout.recycle_item_album, this, false)
                view.setOnClickListener(this)
                // Inserting at index i keeps new items ahead of the more view. With one item bound
                // before, the children are [item0, more], so a later item1 goes in at index 1.
                addView(view, i)
                mViewMap.put(i, view)
            }
            view.visibility = VISIBLE
            view.tag = album
            val ivAlbumCover = view.findViewById<AlbumTagImageView>(R.id.iv_album_cover)
            ImageUtil.loadImage(ivAlbumCover, album.coverUrl, R.mipmap.fmxos_loading_img_1_to_1)
            view.findViewById<TextView>(R.id.tv_title).text = album.title
            view.findViewById<TextView>(R.id.tv_description).text = album.description
            view.findViewById<TextView>(R.id.tv_play_count).text =
                if (album.playCount == 0L) {
                    ""
                } else {
                    NumberFormatUtils.formatCount(album.playCount)
                }
        }

        if (moreView == null) {
            moreView = inflater.inflate(R.layout.view_album_recommend_more, this, false)
            moreView?.tag = null
            moreView?.setOnClickListener(this)
            addView(moreView)
        }
        val param = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The start margin grows as the album count falls. One album gives 2*273-150 = 396 dp, two
        // give 123 dp and none gives 669 dp. With three or more albums the margin is 0.
        val marginDp = (3 - albums.size) * 273.0f - 150
        param.marginStart = if (albums.size <= 2) {
            ScreenUtils.dpToPx(marginDp)
        } else {
            0
        }

        moreView?.layoutParams = param
    }

    override fun onClick(v: View?) {
        // A null view also lands in this branch and is treated like the more view. With no
        // callback set, the tap is ignored.
        if (v?.tag == null) {
            callback?.let {
                val albumUrl = String.format(
                    "itingkid://wireless/album_subject_xy?subjectId=%s",
                    "e312645382f24d2ea9c3e8c84c2b616c"
                )
                it.onAlbumUriClick(Uri.parse(albumUrl))
            }
        } else {
            callback?.onAlbumUriClick(buildAlbumUri(v.tag as AlbumRecommend))
        }
    }

    fun isAlbumListEmpty(): Boolean {
        // Returns true before the first bind as well as for an empty list.
        return albums?.isEmpty() ?: true
    }

    private val mViewMap: SparseArray<View>
        get() = viewMapLazy.value

    fun setOnAlbumRecommendCallback(callback: OnAlbumRecommendCallback?) {
        this.callback = callback
    }

    fun setData(mutableList: List<AlbumRecommend>) {
        bindAlbums(mutableList)
    }

    interface OnAlbumRecommendCallback {
        fun onAlbumUriClick(uri: Uri?)
    }
}
