/*
 * A pull-to-refresh header for the home list that can show a hint message for a while after a
 * refresh, instead of collapsing at once. When hintText is empty, collapseHeader falls back to the
 * base behavior. Otherwise it shows the hint content, hides the arrow and sends a trace event.
 * After 1500 ms resetStateToNormal shrinks the header to zero height, and 500 ms later resetView
 * restores the arrow and hides the hint. applyTheme recolors the header's views, and setHintText
 * stores the hint and writes it into the hint view.
 */
package com.ximalaya.ting.kid.fragment.recommend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.xrecyclerview.ArrowRefreshHeader;

public class HomeArrowRefreshHeader extends ArrowRefreshHeader {

    /**
     * Null or empty means no hint, because TextUtils.isEmpty treats both the same; collapseHeader
     * then uses the default collapse.
     */
    public String hintText = "";

    public HomeArrowRefreshHeader(Context context) {
        super(context);
    }

    public HomeArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Second stage of the hint collapse: the height animates to 0 first, and the content is
     * swapped back only after 500 ms. A full hint cycle therefore takes about 1500 + 500 = 2000 ms
     * from collapseHeader.
     */
    private void resetStateToNormal() {
        animateVisibleHeight(0);
        new Handler().postDelayed(this::resetView, 500);
    }

    /**
     * Undoes what collapseHeader changed, so the next pull shows the arrow again rather than the
     * old hint, then puts the header back into state 0.
     */
    private void resetView() {
        container.findViewById(R.id.ll_refresh_header_content).setVisibility(View.GONE);
        arrowImageView.setVisibility(View.VISIBLE);
        setState(0);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_home_refresh_header;
    }

    @Override
    public void collapseHeader() {
        if (TextUtils.isEmpty(hintText)) {
            // 没有提示，走默认实现
            super.collapseHeader();
        } else {
            // 有提示文字 则显示提示文字
            container.findViewById(R.id.ll_refresh_header_content).setVisibility(View.VISIBLE);
            arrowImageView.setVisibility(View.GONE);
            new XmTraceApi.EventBuilder()
                    .setMetaId(70913)
                    .setServiceId("others")
                    .send();
            // The hint stays fully visible for 1500 ms before the collapse animation starts.
            new Handler().postDelayed(this::resetStateToNormal, 1500);
        }
    }

    /**
     * Looks up views on this header. Each id must resolve to a view, or the first setter on it
     * throws a NullPointerException.
     */
    public void applyTheme(boolean isKidsTheme) {
        View headerView = findViewById(R.id.ll_refresh_header_content);
        TextView textView = findViewById(R.id.refresh_status_textview);
        TextView timeTextView = findViewById(R.id.tv_last_refresh);
        TextView hintTextView = findViewById(R.id.tv_simpleloadmoreview_text);
        if (isKidsTheme) {
            headerView.setBackgroundResource(2131231126);
            textView.setTextColor(0xFFFFFFFF);
            timeTextView.setTextColor(0xFFFFFFFF);
            hintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.light));
        } else {
            headerView.setBackgroundResource(2131231127);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
            timeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
            hintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_adadad));
        }
    }

    /**
     * Writes the text into the view right away, so it relies on container already holding the
     * inflated layout.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        TextView textView = container.findViewById(R.id.tv_simpleloadmoreview_text);
        textView.setText(hintText);
    }

}
