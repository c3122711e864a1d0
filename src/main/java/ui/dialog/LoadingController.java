package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * Shows a loading dialog on the main thread (LoadingShowTask) and takes it down again
 * (LoadingDismissTask); a dialog still showing when TimeoutHandler fires is taken down too.
 */
public class LoadingController {
	private final Context context;
	private final boolean cancelable;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final TimeoutHandler timeoutHandler = new TimeoutHandler(this, Looper.getMainLooper());
	private LoadingDialog dialog;

	public LoadingController(Context context, boolean cancelable) {
		this.context = context;
		this.cancelable = cancelable;
	}

	public void show() {
		mainHandler.post(new LoadingShowTask(this));
	}

	public void dismiss() {
		mainHandler.post(new LoadingDismissTask(this));
	}

	public void onTimeout() {
		dismiss();
	}

	public Context getContext() {
		return context;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public LoadingDialog getDialog() {
		return dialog;
	}

	public void setDialog(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	public TimeoutHandler getTimeoutHandler() {
		return timeoutHandler;
	}

	/**
	 * A spinner alone; when not cancelable, the back key is swallowed too.
	 */
	public class LoadingDialog extends Dialog {
		public LoadingDialog(Context context) {
			super(context);
			setContentView(new ProgressBar(context));
			if (!cancelable) {
				setOnKeyListener(new BackKeyListener());
			}
		}
	}
}
