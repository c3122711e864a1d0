/*
 * Handler on the given looper that calls the controller's onTimeout for every message it
 * dispatches, whatever its what value.
 */
package ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class TimeoutHandler extends Handler {
	public final LoadingController controller;

	public TimeoutHandler(LoadingController controller, Looper looper) {
		super(looper);
        this.controller = controller;
	}

	@Override
	public final void dispatchMessage(Message message) {
		controller.onTimeout();
	}
}
