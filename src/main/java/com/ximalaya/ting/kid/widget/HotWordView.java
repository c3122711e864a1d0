/*
 * Hosts a non-scrolling RecyclerView of hot search words laid out by a FlowLayoutManager, built
 * once in the constructor. setData hides the whole view for a null or empty list and otherwise
 * hands the list to the adapter. Item clicks go straight to the adapter's listener.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.adapter.HotWordAdapter;
import com.ximalaya.ting.kid.domain.model.search.HotWord;

import util2.DisplayUtils;

import java.util.List;

public class HotWordView extends LinearLayout {

    public RecyclerView recyclerView;
    public HotWordAdapter adapter;

    public HotWordView(Context context) {
        this(context, null);
    }

    public HotWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(2131559385, this);

        recyclerView = (RecyclerView) findViewById(2131364494);
        // With nested scrolling off, the list lays out to its content size and leaves scrolling to
        // an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FlowLayoutManager(2));
        // Each word is spaced by 5 dp converted to pixels.
        recyclerView.addItemDecoration(new PaddingDecoration(DisplayUtils.dp2px(getContext(), 5.0f)));
        adapter = new HotWordAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    public void setData(List<HotWord> data) {
        // On empty input the adapter keeps its previous data; only the visibility changes.
        if (data == null || data.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        adapter.setData(data);
    }

    public void setOnItemClickListener(HotWordAdapter.HotWordOnItemClickListener onItemClickListener) {
        // The adapter exists from the constructor on, so this can be called at any time after
        // construction.
        this.adapter.setOnItemClickListener(onItemClickListener);
    }

}
