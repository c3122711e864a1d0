/*
 * Shows the controller's loading dialog, creating it once with the controller's cancelable
 * setting. When the dialog goes from hidden to shown, it schedules timeout message 1 after 15000
 * ms.
 */
package ui.dialog;

public final class LoadingShowTask implements Runnable {
	public final LoadingController controller;

	public LoadingShowTask(LoadingController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.getDialog() == null) {
			LoadingController owner = controller;
			controller.setDialog(owner.new LoadingDialog(owner.getContext()));
			controller.getDialog().setCancelable(controller.isCancelable());
		}
		try {
			if (!controller.getDialog().isShowing()) {
				controller.getDialog().show();
				controller.getTimeoutHandler().sendEmptyMessageDelayed(1, 15000L);
			}
		} catch (Exception ignored) {
		}
	}
}
