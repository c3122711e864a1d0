/*
 * Supplies one placeholder row, inflated from kid_course_update_layout, until setLoaded(true) is
 * called; after that it reports no items. The row carries no data: getItem returns null and
 * binding does nothing.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import recycler.AdapterDelegate;

public class CourseUpdateAdapter extends AdapterDelegate<Void, CourseUpdateAdapter.UpdateViewHolder> {

    public Context context;
    public boolean loaded;

    public CourseUpdateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount2() {
        // setLoaded does not notify, so the owner must refresh the list for the row to appear or
        // vanish.
        return loaded ? 0 : 1;
    }

    @Override
    public Void getItem(int position) {
        return null;
    }

    @NonNull
    @Override
    public UpdateViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UpdateViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.kid_course_update_layout, parent, false));
    }

    @Override
    public void bindViewHolder(UpdateViewHolder holder, int position, Void item) {

    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public static class UpdateViewHolder extends RecyclerView.ViewHolder {

        public UpdateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
