/*
 * Dismisses the controller's loading dialog if it is showing, first clearing the pending timeout
 * message (what 1) that the show task schedules.
 */
package ui.dialog;

public final class LoadingDismissTask implements Runnable {
	public final LoadingController controller;

	public LoadingDismissTask(LoadingController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.getDialog() != null && controller.getDialog().isShowing()) {
			try {
				controller.getTimeoutHandler().removeMessages(1);
				controller.getDialog().dismiss();
			} catch (Exception ignored) {
			}
		}
	}
}
