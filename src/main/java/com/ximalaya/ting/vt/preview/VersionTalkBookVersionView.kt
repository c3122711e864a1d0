/*
 * Lists similar book versions horizontally in a RecyclerView backed by a lazily created
 * BookAdapter, which init creates by wiring the list. updateBooks records the source book id and
 * replaces the adapter's books. setSelectedBookId stores a book id in the adapter's
 * selectedPosition, and getSelectedBook looks that id up among the adapter data. isSelectedBook
 * compares against the id from updateBooks, not against the adapter selection.
 */
package com.ximalaya.ting.vt.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.book.recommend.SimilarBook
import com.ximalaya.ting.vt.R
import tl.BookAdapter
import tl.BookVersionCallback

class VersionTalkBookVersionView(context: Context, attr: AttributeSet?) :
    FrameLayout(context, attr) {

    private val mBookAdapter by lazy {
        BookAdapter()
    }
    var bookId: Int = -1

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vision_talk_book_version, this)
        initRecyclerView()
    }

    /**
     * 获取选择的书籍：在列表中查找 id 与当前选中 id 相同的书籍，未选中或找不到时返回 null
     */
    fun getSelectedBook(): SimilarBook? {
        // selectedPosition holds a book id here, written by setSelectedBookId, so the filter
        // matches on bookId, and with several matches the first wins.
        if (mBookAdapter.selectedPosition != -1) {
            val arr = mBookAdapter.data?.filter {
                it.bookId == mBookAdapter.selectedPosition
            }
            arr?.run {
                return if (isEmpty()) {
                    null
                } else {
                    get(0)
                }
            }
            return null
        } else {
            return null
        }
    }

    fun setCallback(callback: BookVersionCallback) {
        mBookAdapter.setCallback(callback)
    }

    fun initRecyclerView() {
        val rvBookList: RecyclerView = findViewById(R.id.rv_book_version)
        rvBookList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvBookList.adapter = mBookAdapter
    }

    fun updateBooks(bookId: Int, similarBooks: List<SimilarBook>) {
        this.bookId = bookId
        mBookAdapter.setBooks(similarBooks)
    }

    fun clearBooks() {
        mBookAdapter.clear()
    }

    fun isSelectedBook(bookId: Int): Boolean {
        return this.bookId == bookId
    }

    fun isEmpty(): Boolean {
        // Counts the adapter's items, so a list cleared by clearBooks or filled with an empty list
        // reports true.
        return mBookAdapter.itemCount == 0
    }

    fun setSelectedBookId(bookId: Int) {
        mBookAdapter.selectedPosition = bookId
    }

}
