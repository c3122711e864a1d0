/*
 * Builds the flat row list for the country picker: countries mixed with letter header rows, sorted
 * by pinyin, with a block of common countries placed on top. setData copies the input, derives one
 * header per first pinyin character, sorts everything with compareEntities, then prepends the
 * common countries and their heading before notifying RecyclerView. Header rows use view type 0
 * and LetterVH; country rows use type 1 and CountryVH. indexOfLetter lets the side bar find a
 * header's position, and taps on country rows go to the registered OnItemClickListener.
 */
package com.ximalaya.ting.kid.fragment.account.login

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.login.Country
import com.ximalaya.ting.kid.domain.model.login.LetterEntity
import com.ximalaya.ting.kid.domain.model.login.PyEntity
import java.util.Locale
import app.util4.LogUtil as Logger2
import app.login3.CountryViewModel

class CountryListAdapter(entities: List<PyEntity>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<PyEntity>()
    /**
     * Collects first-letter headers. Being a set, it lets many countries sharing a first letter
     * yield one header, as far as LetterEntity equality allows.
     */
    private val letterSet = HashSet<LetterEntity>()
    /**
     * Used only as the source of common countries in addCountryItems. It is a separate instance
     * from the fragment's view model.
     */
    private val pinyinConverter = CountryViewModel()

    init {
        entities?.let {
            setData(it)
        }
    }

    fun setData(entities: List<PyEntity>) {
        handleData(entities)
        notifyDataSetChanged()
    }

    private fun handleData(items: List<PyEntity>) {
        Logger2.logDebug(TAG, "handle data before:$items")
        this.items.clear()
        this.items.addAll(items)

        letterSet.clear()
        items.forEach { entity ->
            val pinyin = entity.pinyin
            // Entities with empty pinyin contribute no header.
            if (!TextUtils.isEmpty(pinyin)) {
                // The header keeps the raw first character. compareEntities lowercases it, and
                // bindLetter uppercases it for display.
                val letter = pinyin[0]
                letterSet.add(LetterEntity("$letter"))
            }
        }
        this.items.addAll(letterSet)

        // Headers sort just ahead of their countries because a one-character header is a prefix of
        // each matching pinyin; for example, "b" sorts before "baxi".
        this.items.sortWith(Comparator { o1, o2 -> compareEntities(o1, o2) })

        // Runs after sorting so the common block stays at the top instead of being merged into
        // alphabetical order.
        addCountryItems()

        Logger2.logDebug(TAG, "handle data after:$items")
    }

    private fun addCountryItems() {
        val countries = pinyinConverter.loadCommonCountries()
        if (countries.size > 0) {
            // Inserting the countries at 0 and then the heading at 0 yields the heading, the
            // common countries, then the sorted rows. With two common countries, every sorted row
            // shifts down by three.
            this.items.addAll(0, countries)
            this.items.add(0, LetterEntity(TingApplication.getAppContext().getString(R.string.country)))
        }
    }

    /**
     * Rows starting with an ASCII letter come first, ordered by lowercase pinyin, and all others
     * follow. A '#' header is placed ahead of the non-letter row it is compared with, and
     * remaining ties fall back to plain string order.
     */
    private fun compareEntities(o1: PyEntity, o2: PyEntity): Int {
        val pin1 = o1.pinyin.lowercase(Locale.getDefault())
        val pin2 = o2.pinyin.lowercase(Locale.getDefault())
        val char1 = pin1[0]
        val char2 = pin2[0]
        if (isLetter(char1) && isLetter(char2)) {
            return pin1.compareTo(pin2)
        }
        if (isLetter(char1) && !isLetter(char2)) {
            return -1
        }
        if (!isLetter(char1) && isLetter(char2)) {
            return 1
        }
        if (char1 == '#' && o1 is LetterEntity) {
            return -1
        }
        if (char2 == '#' && o2 is LetterEntity) {
            return 1
        }
        return pin1.compareTo(pin2)
    }

    private fun isLetter(char: Char): Boolean {
        // '{' follows 'z' and '[' follows 'Z', so this accepts exactly a–z and A–Z.
        return 'a' <= char && char < '{' || 'A' <= char && char < '['
    }

    override fun getItemViewType(position: Int): Int {
        // 0 marks header rows and 1 marks country rows; onCreateViewHolder relies on these same
        // values.
        return when (items[position]) {
            is LetterEntity -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> createLetterViewHolder(parent)
            else -> createCountryViewHolder(parent)
        }
    }

    private fun createCountryViewHolder(parent: ViewGroup): CountryVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
        return CountryVH(itemView)
    }

    private fun createLetterViewHolder(parent: ViewGroup): LetterVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_letter_country, parent, false)
        return LetterVH(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = items[position]
        when (entity) {
            is LetterEntity -> bindLetter(holder, entity)
            else -> bindCountry(holder, entity, position)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindCountry(holder: RecyclerView.ViewHolder, entity: PyEntity, position: Int) {
        val vh = holder as CountryVH
        // getItemViewType routes only non-LetterEntity rows here. The Country's first two
        // components are taken as the code and the name.
        val (code, name) = entity as Country
        vh.nameView.text = name
        vh.codeView.text = "+$code"
        // The click handler captures the bound position and looks the item up again in items when
        // tapped.
        holder.itemView.setOnClickListener {
            onItemClicked(position, it)
        }

        // The divider is hidden on the first country under a header. At position 0, getOrNull
        // returns null, so the divider shows.
        val preItem = items.getOrNull(position - 1)
        if (preItem is LetterEntity) {
            vh.divider.visibility = View.GONE
        } else {
            vh.divider.visibility = View.VISIBLE
        }
    }

    private fun onItemClicked(position: Int, itemView: View) {
        val item = items[position]
        onItemClickListener?.onItemClick(item, position)
    }

    private fun bindLetter(holder: RecyclerView.ViewHolder, entity: LetterEntity) {
        val vh = holder as LetterVH
        vh.letterView.text = entity.letter.uppercase(Locale.getDefault())
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Finds a header row through LetterEntity equality and returns -1 when none matches.
     */
    fun indexOfLetter(letter: String?): Int {
        return items.indexOf(LetterEntity(letter!!))
    }

    /**
     * Optional; taps do nothing while no listener is set.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(entity: PyEntity, position: Int)
    }

    class CountryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.tv_name)
        var codeView: TextView = itemView.findViewById(R.id.tv_code)
        val divider: View = itemView.findViewById(com.huawei.android.hms.push.R.id.divider)
    }

    class LetterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val letterView: TextView = itemView.findViewById(R.id.tv_letter)
    }

    companion object {
        private const val TAG = "CountryListAdapter"
    }
}
