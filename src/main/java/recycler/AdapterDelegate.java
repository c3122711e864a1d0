/*
 * One section of a delegated RecyclerView list, which creates and binds its own holders and
 * reports its item count; ViewTypeAdapterManager rejects the default view type -1, so subclasses
 * override it.
 */
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdapterDelegate<T, VH extends RecyclerView.ViewHolder> {

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(VH holder, int position, T item);

    public abstract T getItem(int position);

    public abstract int getItemCount2();

    public int getItemViewType(int position) {
        return -1;
    }

    public int getSpanSize2() {
        return 1;
    }

    public void onDetached() {

    }
}
