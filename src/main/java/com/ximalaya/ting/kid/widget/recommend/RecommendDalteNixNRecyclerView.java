/*
 * Shows a list of ImageBlockInfo items in a horizontal RecyclerView. The constructor builds its
 * own LinearLayoutManager and RecommendDalteNixNAdapter, and every public method passes its
 * argument straight to that adapter. The view keeps no state of its own apart from the adapter.
 */
package com.ximalaya.ting.kid.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.adapter.recommend.RecommendDalteNixNAdapter;
import com.ximalaya.ting.kid.domain.model.column.ImageBlockInfo;
import com.ximalaya.ting.kid.listener.OnItemBindListener;
import com.ximalaya.ting.kid.listener.OnItemClickListener;

import java.util.List;

public class RecommendDalteNixNRecyclerView extends RecyclerView {

    /**
     * Created once in the constructor and installed with setAdapter. The setters below write to
     * this field, so they only reach the displayed adapter while it still holds that instance.
     */
    public RecommendDalteNixNAdapter adapter;

    /**
     * The shorter constructors chain down to the three-argument one, so the layout manager and
     * adapter are set up on every construction path.
     */
    public RecommendDalteNixNRecyclerView(Context context) {
        this(context,null);
    }

    public RecommendDalteNixNRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendDalteNixNRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing false for reverseLayout lays items out from the start edge rather than reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
        adapter = new RecommendDalteNixNAdapter(context);
        setAdapter(adapter);
    }

    public void setData(List<ImageBlockInfo> data){
        adapter.setData(data);
    }

    public void setOnItemBindListener(OnItemBindListener listener) {
        adapter.setItemBindListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener<ImageBlockInfo> listener){
        adapter.setItemClickListener(listener);
    }
}
