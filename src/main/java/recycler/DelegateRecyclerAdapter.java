/*
 * Plugs a DelegateAdapterManager into RecyclerView: item count, view types, holder creation and
 * binding are all forwarded unchanged, so the adapter holds no list data of its own.
 */
package recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;

public class DelegateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and non-final, so the manager can be swapped after construction; RecyclerView sees
     * the change only once the adapter is notified.
     */
    public DelegateAdapterManager delegateManager;

    public DelegateRecyclerAdapter(DelegateAdapterManager delegateAdapterManager) {
        this.delegateManager = delegateAdapterManager;
    }

    @Override
    public int getItemCount() {
        return this.delegateManager.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.delegateManager.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        this.delegateManager.onBindViewHolder(viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return this.delegateManager.onCreateViewHolder(viewGroup, viewType);
    }
}
