/*
 * Shows recommended physical books four at a time in a panel with change, close and buy-QR
 * controls. setData stores the list and renders page 1. The change button advances currentPage,
 * and renderCurrentPage then fills four reused item views, wrapping back to page 1 past the end.
 * Tapping a book asks BookCoverProvider for a bitmap from its buyUrl and shows it, with the price,
 * in the buyQrCode overlay. setVisibility is overridden so the panel shows only when books exist
 * and visibleFlag is set.
 */
package com.ximalaya.ting.vt.preview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.book.recommend.BookRecommend
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity
import com.ximalaya.ting.kid.widget.AlbumTagImageView
import com.ximalaya.ting.vt.R
import vision.talk.PhysicalBookBinding
import app.util4.ImageUtil
import app.util4.ScreenUtils

class PhysicalBookLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), View.OnClickListener {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val viewMapLazy: Lazy<SparseArray<View>> = lazy { SparseArray<View>() }
    private val books: MutableList<BookRecommend> = arrayListOf()
    private var callback: BookCoverProvider? = null

    private val pageSize = 4
    var currentPage = 1

    private var curBookPage = 1
    private var totalBookPage = 0
    private var pageType = 0


    private var visibleFlag = false

    private var book: BookInfoEntity? = null
    /**
     * Inflated and attached to this layout during construction, before init wires the listeners
     * through mBind.
     */
    private var binding: PhysicalBookBinding? = PhysicalBookBinding.inflate(inflater, this, true)

    init {
        bindClickListeners()
    }

    private fun ensureItemViews() {
        if (mViewMap.size() != 0) {
            return
        }
        // Builds pageSize item views once, each with weight 1 and 5 dp side margins, so the four
        // split the space of physicalBook evenly.
        repeat(pageSize) {
            val view = inflater.inflate(R.layout.recycle_item_physical_book, this, false)
            view.setOnClickListener(this)
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            param.marginStart = ScreenUtils.dpToPx(5.0f)
            param.marginEnd = ScreenUtils.dpToPx(5.0f)
            param.weight = 1F
            view.layoutParams = param
            mBind.physicalBook.addView(view)
            mViewMap.put(it, view)
        }
    }

    private fun buildPriceText(book: BookRecommend): Spannable {
        val priceText = "限时¥" + book.price
        val text = SpannableString(priceText)
        // The size span starts after the yen sign. A price of 39.8 gives 限时¥39.8, with the span
        // over indices 3 to 7, which covers 39.8. AbsoluteSizeSpan takes pixels here, hence
        // dpToPx.
        val start = priceText.indexOf("¥") + 1
        text.setSpan(
            AbsoluteSizeSpan(ScreenUtils.dpToPx(25f)),
            start,
            priceText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    private fun bindClickListeners() {
        visibleFlag = false
        mBind.change.setOnClickListener {
            currentPage++
            renderCurrentPage()
        }
        mBind.close.setOnClickListener {
            currentPage = 0
            visibility = View.INVISIBLE
        }
        // An empty listener still makes the overlay clickable, so taps on it are consumed rather
        // than reaching the items underneath.
        mBind.buyQrCode.setOnClickListener {

        }
        mBind.qrCodeClose.setOnClickListener {
            mBind.buyQrCode.visibility = View.INVISIBLE
        }
    }


    fun isLastPage(): Boolean {
        // For example, totalBookPage 10 with curBookPage 9 counts as last, as does any pageType of
        // 6 or more.
        return curBookPage == this.totalBookPage - 1 || pageType >= 6
    }

    private fun hideAllItems() {
        for (i in 0 until mViewMap.size()) {
            val key = mViewMap.keyAt(i)
            mViewMap[key].visibility = View.INVISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun renderCurrentPage() {
        ensureItemViews()
        // Slots left unfilled on a short final page stay invisible.
        hideAllItems()
        // Pages are 1-based. With 10 books, page 2 covers indices 4 to 7 and page 3 covers 8 and
        // 9. Page 4 would start at 12, which is past the end, so it wraps back to page 1.
        var start = pageSize * (currentPage - 1)
        if (start >= books.size) {
            start = 0
            currentPage = 1
        }
        val end = pageSize * currentPage
        for ((i, book) in books.subList(start, books.size.coerceAtMost(end)).withIndex()) {
            val view = mViewMap[i]
            view.visibility = View.VISIBLE
            view.tag = book
            val ivCover = view.findViewById<AlbumTagImageView>(R.id.iv_book_cover)
            ImageUtil.loadImage(ivCover, book.imageUrl, R.mipmap.fmxos_loading_img_1_to_1)
            view.findViewById<TextView>(R.id.tv_book_title).text = book.bookName
            view.findViewById<TextView>(R.id.tv_press).text = book.publisher

            view.findViewById<TextView>(R.id.tv_price).text = "¥" + book.price
            view.findViewById<TextView>(R.id.tv_origin_price).apply {
                text = "原价" + book.originPrice
                // Assigning flags replaces the paint's other flags, leaving only strike-through
                // and anti-aliasing.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        }
    }


    override fun onClick(v: View?) {
        val book = v?.tag
        if (book is BookRecommend) {
            // With no provider set, the bitmap is null and the QR image is cleared.
            mBind.qrCode.setImageBitmap(callback?.getCoverBitmap(book.buyUrl))
            mBind.qrCodePrice.text = buildPriceText(book)
            mBind.buyQrCode.visibility = View.VISIBLE
        }
    }

    fun setBook(book: BookInfoEntity) {
        this.book = book
    }

    fun setCurBookPage(curBookPage: Int) {
        this.curBookPage = curBookPage
    }

    fun setData(mutableList: List<BookRecommend>) {
        books.clear()
        books.addAll(mutableList)
        currentPage = 1
        // An empty list hides the panel and skips rendering.
        if (books.isEmpty()) {
            visibility = View.INVISIBLE
            return
        }
        // The change button appears only when there is more than one page, that is, more than four
        // books.
        if (books.size <= pageSize) {
            mBind.change.visibility = View.INVISIBLE
        } else {
            mBind.change.visibility = View.VISIBLE
        }
        renderCurrentPage()
    }

    fun setOnBookRecommendCallback(callback: BookCoverProvider) {
        this.callback = callback
    }

    fun setTotalBookPage(totalBookPage: Int) {
        this.totalBookPage = totalBookPage
    }

    fun setPageType(pageType: Int) {
        this.pageType = pageType
    }


    override fun setVisibility(visibility: Int) {
        // Failing this check always yields INVISIBLE, not GONE. A panel that is shown starts with
        // the buyQrCode overlay hidden, so it opens on the book list.
        if (visibility == INVISIBLE || books.isEmpty() || !visibleFlag) {
            super.setVisibility(INVISIBLE)
            return
        }
        mBind.buyQrCode.visibility = INVISIBLE
        super.setVisibility(visibility)
    }

    private val mBind: PhysicalBookBinding
        get() = binding!!

    private val mViewMap: SparseArray<View>
        get() = viewMapLazy.value

    fun getPageType(): Int {
        return pageType
    }

    interface BookCoverProvider {
        /**
         * Receives a book's buyUrl. The returned bitmap fills the qrCode image view.
         */
        fun getCoverBitmap(uri: String): Bitmap?
    }
}
