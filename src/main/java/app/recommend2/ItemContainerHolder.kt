/*
 * Holds the LinearLayout from a row binding, into which the adapter adds, reuses and trims sound
 * views.
 */
package app.recommend2

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearLayoutBinding

class ItemContainerHolder(viewBinding: LinearLayoutBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    @JvmField
    val itemContainer: LinearLayout = viewBinding.itemContainerLl
}
