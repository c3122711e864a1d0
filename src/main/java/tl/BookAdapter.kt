package tl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.book.recommend.SimilarBook
import app.util4.ImageUtil
import com.ximalaya.ting.vt.R

/**
 * The versions of a recognized book. selectedPosition holds the book id of the selected version
 * (-1 for none), not a list index.
 */
class BookAdapter : RecyclerView.Adapter<BookAdapter.ViewHolder>() {

    val data: MutableList<SimilarBook> = ArrayList()

    var selectedPosition: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var callback: BookVersionCallback? = null

    fun setCallback(callback: BookVersionCallback) {
        this.callback = callback
    }

    fun setBooks(books: List<SimilarBook>) {
        data.clear()
        data.addAll(books)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycle_item_book_version, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val book = data[position]
        ImageUtil.loadImage(holder.cover, book.thumbnailUrl ?: book.coverImage)
        holder.title.text = book.name
        holder.author.text = book.author
        holder.isbn.text = book.isbn
        holder.publisher.text = book.publisher
        holder.selectedVersion.visibility = if (book.bookId == selectedPosition) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            selectedPosition = book.bookId
            callback?.onBookSelected(book)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_book_cover)
        val title: TextView = view.findViewById(R.id.tv_book_title)
        val author: TextView = view.findViewById(R.id.tv_book_author)
        val isbn: TextView = view.findViewById(R.id.tv_book_isbn)
        val publisher: TextView = view.findViewById(R.id.tv_book_publisher_date)
        val selectedVersion: TextView = view.findViewById(R.id.tv_book_selected_version)
    }
}
