package core.base.main.app.widget;

import android.view.View;

/**
 * Click listener of a loading frame's content area: it takes taps so that they do not reach the
 * views under the frame, and does nothing with them.
 */
public class ContentClickListener implements View.OnClickListener {

    public static final ContentClickListener instance = new ContentClickListener();

    @Override
    public void onClick(View v) {
    }
}
