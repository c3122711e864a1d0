/*
 * Key listener that consumes every back-key event, so a dialog using it is not closed by the back
 * key.
 */
package ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
		return i == KeyEvent.KEYCODE_BACK;
	}
}
