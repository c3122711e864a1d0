/*
 * Supplies one fixed footer row that carries no data: it always counts one item, getItem returns
 * null and binding does nothing, so the row shows only its inflated layout.
 */
package com.ximalaya.ting.kid.adapter.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recycler.AdapterDelegate;

public class RankHomeFootAdapter extends AdapterDelegate<String, RankHomeFootAdapter.FootViewHolder> {

    private Context context;

    public RankHomeFootAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount2() {
        // Constant, so the footer row is present even when the other sections are empty.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {

        return new FootViewHolder(LayoutInflater.from(context).inflate(2131558982, parent, false));
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public void bindViewHolder(FootViewHolder holder, int position, String item) {

    }


    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }

    }
}
