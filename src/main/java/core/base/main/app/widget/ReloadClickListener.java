package core.base.main.app.widget;

import android.view.View;

import com.ximalaya.ting.kid.widget.DataLoadFrameLayout;

/**
 * The reload button of a loading frame: asks the frame's listener to load again.
 */
public class ReloadClickListener implements View.OnClickListener {

    private final DataLoadFrameLayout layout;

    public ReloadClickListener(DataLoadFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.dataLoadListener != null) {
            layout.dataLoadListener.onReload();
        }
    }
}
