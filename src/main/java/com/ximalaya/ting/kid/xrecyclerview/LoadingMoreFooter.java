/*
 * Load-more footer for a RecyclerView. It inflates a layout holding a view switcher for the
 * progress indicator and a hint label, and setState then picks loading, done or no-more. Loading
 * shows the indicator and loading hint with equal top and bottom padding. Done hides the whole
 * footer. No-more hides only the indicator, shows the no-more hint and uses a separate bottom
 * padding. init fills in default hints and paddings; the setters may replace them before the next
 * setState.
 */
package com.ximalaya.ting.kid.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.xrecyclerview.progressindicator.AVLoadingIndicatorView;

public class LoadingMoreFooter extends LinearLayout {

    public SimpleViewSwitcher viewSwitcher;
    public TextView loadingText;
    public AVLoadingIndicatorView indicatorView;
    public String loadingDoneHint;
    public String noMoreHint;
    public String loadingHint;
    public int paddingTop;
    public int noMorePaddingBottom;

    public LoadingMoreFooter(Context context) {
        super(context);
        init();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.x_recycler_view_listview_footer, this);
        setGravity(Gravity.CENTER);

        // RecyclerView.LayoutParams let the footer be added directly as a list child.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewSwitcher = this.findViewById(R.id.switcher);

        indicatorView = new AVLoadingIndicatorView(getContext());
        indicatorView.setIndicatorColor(0xffB5B5B5);
        indicatorView.setIndicatorId(22);
        viewSwitcher.setView(indicatorView);

        loadingText = this.findViewById(R.id.txt_indicator);
        loadingText.setText(getContext().getString(R.string.listview_loading));
        loadingText.setTextSize(14.f);
        loadingText.setTextColor(0x73111432);

        // During construction these fields are still null, so the string resources are loaded. A
        // later call to init keeps any non-empty hint already set through the setters.
        if (loadingHint == null || loadingHint.equals("")) {
            loadingHint = (String) getContext().getText(R.string.listview_loading);
        }
        if (noMoreHint == null || noMoreHint.equals("")) {
            noMoreHint = (String) getContext().getText(R.string.no_more_loading);
        }
        if (loadingDoneHint == null || loadingDoneHint.equals("")) {
            loadingDoneHint = (String) getContext().getText(R.string.loading_done);
        }

        // Both paddings start at 3 dp; see dpToPx for the truncation.
        paddingTop = dpToPx(3);
        noMorePaddingBottom = dpToPx(3);
    }

    public void setProgressStyle(int style) {
        // -1 使用系统进度条
        if (style == -1) {
            // A style of -1 swaps in the platform ProgressBar, and indicatorView is left
            // unchanged.
            viewSwitcher.setView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyle));
        } else {
            // Any other value becomes the indicator id of a fresh AVLoadingIndicatorView, which
            // replaces indicatorView.
            indicatorView = new AVLoadingIndicatorView(getContext());
            indicatorView.setIndicatorColor(0xffB5B5B5);
            indicatorView.setIndicatorId(style);
            viewSwitcher.setView(indicatorView);
        }
    }

    /**
     * set view state
     *
     * @param state : 0 加载中; 1 加载完成; 2 没有更多
     */
    public void setState(int state) {
        // Values outside 0 to 2 leave the footer unchanged.
        switch (state) {
            case 0:
                // The switcher's visibility is restored here because the no-more state hides it.
                viewSwitcher.setVisibility(View.VISIBLE);
                loadingText.setText(loadingHint);
                setPadding(0, paddingTop, 0, paddingTop);
                setVisibility(View.VISIBLE);
                break;
            case 1:
                // The label still receives the done text even though the whole footer is GONE
                // until the next state change.
                loadingText.setText(loadingDoneHint);
                setVisibility(View.GONE);
                break;
            case 2:
                loadingText.setText(noMoreHint);
                viewSwitcher.setVisibility(View.GONE);
                // No-more keeps paddingTop at the top but uses noMorePaddingBottom at the bottom,
                // which setNoMorePaddingBottom can change.
                setPadding(0, paddingTop, 0, noMorePaddingBottom);
                setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A new hint shows up only at the next setState; the text already on screen is not changed.
     */
    public void setLoadingHint(String hint) {
        this.loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        this.noMoreHint = hint;
    }

    public void setLoadingDoneHint(String hint) {
        this.loadingDoneHint = hint;
    }

    public void setNoMorePaddingBottom(int padding) {
        this.noMorePaddingBottom = padding;
    }

    public void setMoreTextColor(int color) {
        loadingText.setTextColor(color);
    }

    /**
     * The product of density and dp is truncated to int. At density 2.75, dpToPx(3) gives
     * (int) 8.25 = 8.
     */
    public final int dpToPx(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }
}
