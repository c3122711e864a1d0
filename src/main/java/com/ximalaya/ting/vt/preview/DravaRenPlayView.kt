/*
 * Shows the current book's cover, title, author and publisher, with a play/pause toggle and a
 * repeat button that drive a RecognizeEngine. Clicks and the public *Later methods post the
 * matching UI update to the view's queue, while the engine call runs immediately. The toggle
 * icon's selected state doubles as the playing flag that togglePlayback reads, so each UI state
 * method keeps it in step. setBookInfo keeps the current BookInfoEntity, which getBookId,
 * isBookIdCurrent and hasBookInfo query.
 */
package com.ximalaya.ting.vt.preview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity
import com.ximalaya.ting.vt.R
import app.util4.ImageUtil
import recognize.RecognizeEngine

class DravaRenPlayView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var toggleLayout: View? = null
    private var repeatLayout: View? = null
    private var toggleIcon: ImageView? = null
    private var titleView: TextView? = null
    private var authorView: TextView? = null
    private var pressView: TextView? = null
    private var toggleText: TextView? = null
    private var coverImage: ImageView? = null

    /**
     * Stays null until setRecognizeEngine is called. Until then the click handlers skip the audio
     * call but still update the UI.
     */
    private var recognizeEngine: RecognizeEngine? = null

    private var bookInfo: BookInfoEntity? = null


    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vision_talk_play, this)
        initViews()
    }

    /**
     * Differs from showStoppedUi only in hiding the toggle, leaving just the repeat button
     * visible.
     */
    private fun resetPlayUi() {
        repeatLayout?.visibility = VISIBLE
        toggleLayout?.visibility = INVISIBLE
        toggleIcon?.isSelected = false
        toggleText?.text = "播放"
    }

    private fun onRepeatClick(view: View) {
        showPlayingUiLater()
        recognizeEngine?.replayPageAudio2()
    }

    private fun onToggleClick(view: View) {
       togglePlayback()
    }

    private fun showStoppedUi() {
        repeatLayout?.visibility = VISIBLE
        toggleLayout?.visibility = VISIBLE
        toggleIcon?.isSelected = false
        toggleText?.text = "播放"
    }

    private fun showPlayingUi() {
        repeatLayout?.visibility = VISIBLE
        toggleLayout?.visibility = VISIBLE
        toggleIcon?.isSelected = true
        toggleText?.text = "暂停"
    }

    private fun hideAllUi() {
        repeatLayout?.visibility = INVISIBLE
        toggleLayout?.visibility = INVISIBLE
        toggleIcon?.isSelected = false
        toggleText?.text = "播放"
    }

    fun initViews() {
        toggleLayout = findViewById(R.id.ll_toggle)
        repeatLayout = findViewById(R.id.ll_repeat)
        toggleIcon = findViewById(R.id.iv_toggle)
        titleView = findViewById(R.id.tv_title)
        authorView = findViewById(R.id.tv_author)
        pressView = findViewById(R.id.tv_press)
        toggleText = findViewById(R.id.tv_toggle)
        coverImage = findViewById(R.id.iv_play_cover)


        // Both controls start GONE, taking no space, until one of the state methods shows them.
        toggleLayout?.visibility = GONE
        repeatLayout?.visibility = GONE

        repeatLayout?.setOnClickListener { onRepeatClick(it) }
        toggleLayout?.setOnClickListener {
            onToggleClick(it)
        }
    }

    fun togglePlayback() {
        // Null when the icon view is missing from the layout, which falls through to the resume
        // branch just like an unselected icon.
        val ret = toggleIcon?.isSelected
        if(ret == true){
            showStoppedUiLater()
            recognizeEngine?.pauseAllAudio2()
        }else{
            showPlayingUiLater()
            recognizeEngine?.resumeAllAudio2()
        }
    }

    fun setBookInfo(book: BookInfoEntity?) {
        if (book == null) {
            // A null book only forgets the entity. The cover and texts already bound stay on
            // screen.
            this.bookInfo = null
        } else {
            // The same id as the shown book returns early, so repeated calls do not reload the
            // cover or rebind the text.
            if (isBookIdCurrent(book.bookId)) {
                return
            }

            bookInfo = book
            bindBookInfo(
                book.thumbnailCoverImage,
                book.name,
                book.author,
                book.publisher
            )
        }
    }

    fun bindBookInfo(coverUrl: String?, title: String?, author: String?, press: String?) {
        coverImage?.let {
            ImageUtil.loadImage(
                it,
                coverUrl,
                R.mipmap.fmxos_loading_img_1_to_1
            )
        }

        title?.let {
            titleView?.text = it
            titleView?.visibility = View.VISIBLE
            titleView?.ellipsize = TextUtils.TruncateAt.MARQUEE
            // Marquee scrolling only runs while the TextView is selected, and a repeat limit of -1
            // keeps it scrolling indefinitely.
            titleView?.isSelected = true
            titleView?.marqueeRepeatLimit = -1
        } ?: run {
            // A null title hides the view. A non-null title sets the text and shows the view.
            titleView?.visibility = View.GONE  // 隐藏TextView
        }

        author?.let {
            // For example, author "A" becomes "作者：A".
            authorView?.text = "作者：%s".format(it)
            authorView?.visibility = View.VISIBLE
        } ?: run {
            authorView?.visibility = View.GONE  // 隐藏TextView
        }

        press?.let {
            pressView?.text = "出版社：%s".format(it)
            pressView?.visibility = View.VISIBLE
        } ?: run {
            pressView?.visibility = View.GONE  // 隐藏TextView
        }
    }

    fun resetPlayUiLater() {
        // Posting defers the change to the view's message queue, so it runs on the UI thread after
        // the current work, even when called from another thread.
        post {
            resetPlayUi()
        }
    }

    fun getBookId(): Int {
        // Returns -1 when no book is set.
        return bookInfo?.bookId ?: -1
    }

    fun isBookIdCurrent(bookId: Int): Boolean {
        // False when no book is set, since a null id never equals an Int.
        return bookInfo?.bookId == bookId
    }

    fun hasBookInfo(): Boolean {
        return bookInfo != null
    }

    fun showStoppedUiLater() {
        post {
            showStoppedUi()
        }
    }

    fun showPlayingUiLater() {
        post {
            showPlayingUi()
        }
    }

    fun hideAllUiLater() {
        post {
            hideAllUi()
        }
    }

    fun setRecognizeEngine(engine: RecognizeEngine?) {
        recognizeEngine = engine
    }
}
