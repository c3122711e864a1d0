/*
 * Shows search history strings as tags in a RecyclerView with a flow layout. While collapsed,
 * setData keeps only as many entries as calculateVisibleCount estimates will fit in about two
 * rows. It then appends a sentinel item that the adapter receives like any title; clicking that
 * sentinel expands to the full list. Item callbacks go to OnActionListener except for the
 * sentinel. The clear button returns the view to its collapsed mode before notifying the listener.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.SearchHistoryAdapter;

import util2.DisplayUtils;

import app.util4.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView extends RelativeLayout {

    public RecyclerView recyclerView;
    public FlowLayoutManager layoutManager;
    public SearchHistoryAdapter adapter;
    public OnActionListener listener;
    /**
     * True while the list is collapsed; the clear button sets it and a click on the sentinel
     * clears it.
     */
    public boolean arrowVisible = true;
    public List<String> data;

    /**
     * Any history entry equal to this string is handled as the sentinel too.
     */
    private final static String SEARCH_HISTORY_ARROW = "xxm_search_history_arrow";

    public SearchHistoryAdapter.SearchHistoryOnItemClickListener itemClickListener = new SearchHistoryAdapter.SearchHistoryOnItemClickListener() {

        @Override
        public void onBindView(String title) {
            if (title.equals(SEARCH_HISTORY_ARROW)) {
                return;
            }
            if (listener != null) {
                listener.onBindView(title);
            }
        }

        @Override
        public void onItemClick(String title) {
            if (title.equals(SEARCH_HISTORY_ARROW)) {
                // Expanding reuses the list stored by the last setData.
                arrowVisible = false;
                adapter.setData(data);
                return;
            }
            if (listener != null) {
                listener.onItemClick(title);
            }
        }
    };

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void onClearClicked(View v) {
        // Only the mode flag changes here; the adapter keeps its items until the next setData.
        arrowVisible = true;
        if (listener != null) {
            listener.onClearClick();
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_history, this);

        findViewById(R.id.clear).setOnClickListener(v -> onClearClicked(v));
        recyclerView = findViewById(R.id.rv_data);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new FlowLayoutManager(3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new PaddingDecoration(DisplayUtils.dp2px(getContext(), 5f)));

        adapter = new SearchHistoryAdapter(getContext());
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<String> data) {
        // Null or empty input hides the view and returns before storing it, so data still holds
        // the previous list.
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        this.data = data;

        int visibleCount = calculateVisibleCount(getContext(), data);
        // A count of 0 means every entry fit, so the full list is shown with no sentinel.
        if (!arrowVisible || visibleCount <= 0) {
            adapter.setData(data);
        } else {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < visibleCount; i++) {
                list.add(data.get(i));
            }
            list.add(SEARCH_HISTORY_ARROW);
            adapter.setData(list);
        }
    }


    /**
     * 根据字符总长度和屏幕宽度，计算可见的元素数
     */
    public final int calculateVisibleCount(Context context, List<String> list) {
        Paint paint = new Paint();
        paint.setTextSize(DisplayUtils.sp2px(context, 12f));

        // Each tag counts its 12sp text width plus 30dp, capped at 120dp, plus 10dp of spacing,
        // against a limit of twice the screen width minus 40dp. For example, at 1 px per dp on a
        // 360 px screen with tags whose text measures 70 px, the limit is 680 and the total is 20
        // + 110 per tag. The seventh tag (i = 6) makes 790. Dropping it and adding 42 for the
        // arrow gives 722, still over the limit, so 5 is returned.
        int maxLength = DisplayUtils.dp2px(context, 20f);
        int maxTagLength = DisplayUtils.dp2px(context, 120f);
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i);
            float m1 = paint.measureText(title);
            float m2 = m1 + DisplayUtils.dp2px(context, 30f);
            m2 = Math.min(m2, maxTagLength);
            maxLength += m2;

            int screenWidth = ScreenUtils.instance.getScreenWidth();
            int parentWidth = screenWidth * 2 - DisplayUtils.dp2px(context, 40f);
            int padding = DisplayUtils.dp2px(context, 10f);
            int totalLength = maxLength + padding * (i + 1);
            if (totalLength > parentWidth) { // 已经超过第二行，需要缩减
                if (totalLength - m2 - padding + DisplayUtils.dp2px(context, 42f) > parentWidth) {
                    i--;
                }
                return i;
            }
        }
        return 0;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }


    public interface OnActionListener {

        void onClearClick();

        void onItemClick(String title);

        void onBindView(String title);
    }

}
