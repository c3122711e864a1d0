package l.f.e1.r.l;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handling for a focusable view: releasing the center or enter key clicks the view.
 */
public class FocusTextKeyListener implements View.OnKeyListener {

    private final View target;

    public FocusTextKeyListener(View target) {
        this.target = target;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && target.isEnabled()) {
            target.performClick();
        }
        return true;
    }
}
