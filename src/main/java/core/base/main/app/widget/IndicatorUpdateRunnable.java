package core.base.main.app.widget;

import com.ximalaya.ting.kid.widget.CollapsibleTextView;

/**
 * Shows a collapsible text's indicator only while its text is longer than the collapsed lines, and
 * marks it selected while the text is expanded.
 */
public class IndicatorUpdateRunnable implements Runnable {

    private final CollapsibleTextView textView;

    public IndicatorUpdateRunnable(CollapsibleTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        if (textView.indicatorView == null) {
            return;
        }
        boolean foldable = textView.collapsible && textView.fullLineCount > textView.collapsedLines;
        textView.indicatorView.setVisibility(foldable ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        textView.indicatorView.setSelected(textView.getLineCount() >= textView.fullLineCount);
    }
}
