/*
 * Routes RecyclerView calls to a sequence of AdapterDelegate sections laid end to end, where a
 * global position falls in the first delegate whose running item-count total exceeds it. Delegates
 * sit in the inherited delegates collection under their insertion index, and viewTypes holds each
 * delegate's type at the same index, so clear empties both. Holder creation maps a view type back
 * to its index, while type, span and binding find the section by position.
 */
package recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;

import java.util.ArrayList;
import java.util.List;

public class ViewTypeAdapterManager<VH extends RecyclerView.ViewHolder> extends DelegateAdapterManager<VH> {

    public List<Integer> viewTypes = new ArrayList<>();

    @Override
    public DelegateAdapterManager addDelegate(AdapterDelegate<Object, VH> delegate) {
        try {
            int index = delegates.size();
            delegates.put(index, delegate);
            // The type is asked for position 0 only, so a delegate must return one fixed type for
            // all its items.
            int viewType = delegate.getItemViewType(0);
            if (viewType == -1) {
                throw new IllegalStateException("viewType can't be a default value(-1) on "
                        + delegate.getClass().getName());
            }
            viewTypes.add(viewType);
            return this;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            // 可能是由于泛型不对导致的
            throw new IllegalArgumentException(String.format("Please set the correct generic parameters on %s.",
                    delegate.getClass().getName()));
        }
    }

    @Override
    public void clear() {
        super.clear();
        viewTypes.clear();
    }

    @Override
    public int getItemViewType(int position) {
        int end = 0;
        int i = 0;
        int size;
        AdapterDelegate<Object, VH> wrapper = null;
        // With item counts 3 and 2, position 4 passes end 3 and stops at end 5, giving i = 1; the
        // position must be below the total, or i ends at size and viewTypes.get fails.
        for (i = 0, size = delegates.size(); i < size; i++) {
            wrapper = delegates.get(i);
            end += wrapper.getItemCount2();
            if (position < end) {
                break;
            }
        }
        if (wrapper == null) {
            throw new NullPointerException("没有找到指定的代理适配器");
        }

        // hit
        int returnValue = viewTypes.get(i);
        return returnValue == -1 ? i : returnValue;
    }

    @Override
    public int getSpanSize(int position) {
        try {
            int delegateIndex = findDelegateIndex(position);
            AdapterDelegate<Object, VH> delegate = delegates.get(delegateIndex);
            // With spanCount 4 and a delegate value of 2 each item takes 2 spans; a zero or
            // negative value counts as 1, which gives a full row, and any exception also yields a
            // full row.
            int spanSize = delegate.getSpanSize2() <= 0 ? 1 : delegate.getSpanSize2();
            return spanCount / spanSize;
        } catch (Exception e) {
            e.printStackTrace();
            return spanCount;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int position) {
        int delegateIndex = findDelegateIndex(position);
        AdapterDelegate<Object, VH> delegate = delegates.get(delegateIndex);
        int offsetStart = 0;
        // offsetStart sums the counts of earlier sections; with counts 3 and 2, position 4 maps to
        // index 1 and local position 1.
        for (int i = 0; i < delegateIndex; i++) {
            AdapterDelegate<Object, VH> tempDelegate = delegates.get(i);
            offsetStart += tempDelegate.getItemCount2();
        }
        int delegatePosition = position - offsetStart;
        try {
            //noinspection unchecked
            delegate.bindViewHolder(viewHolder, delegatePosition, delegate.getItem(delegatePosition));
        } catch (Exception e) {
            e.printStackTrace();
            dispatchError();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int index = 0;
        for (; index < viewTypes.size(); index++) {
            // The Integer is unboxed here, so values are compared; the first registered match
            // wins, and no match leaves index at the list size.
            if (viewTypes.get(index) == viewType) {
                break;
            }
        }
        AdapterDelegate<Object, VH> delegate = delegates.get(index);
        if (delegate == null) {
            throw new NullPointerException("没有找到指定的代理适配器" + viewType);
        }

        return delegate.createViewHolder(parent, viewType);
    }

    public final int findDelegateIndex(int position) {
        int offsetEnd = 0;
        for (int i = 0, size = delegates.size(); i < size; i++) {
            AdapterDelegate<Object, VH> wrapper = delegates.get(i);
            offsetEnd += wrapper.getItemCount2();
            if (position < offsetEnd) {
                return i;
            }
        }
        // Positions past the total fall back to the first delegate instead of failing.
        return 0;
    }
}
