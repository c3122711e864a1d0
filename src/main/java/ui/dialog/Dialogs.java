/*
 * Builds and shows an alert dialog with up to two buttons that cannot be dismissed by touching
 * outside it or by the back key.
 */
package ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public final class Dialogs {
	/**
	 * When true, the second button becomes the positive button and the first the negative one.
	 * When false, the first button is positive.
	 */
	public static boolean reverseButtons = true;

	public static Dialog createDialog(Context context, String title, String message, String firstButton, DialogInterface.OnClickListener firstListener, String secondButton, DialogInterface.OnClickListener secondListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (reverseButtons) {
			// A button whose label is null or empty is left out.
			if (!TextUtils.isEmpty(secondButton)) {
				builder.setPositiveButton(secondButton, secondListener);
			}
			if (!TextUtils.isEmpty(firstButton)) {
				builder.setNegativeButton(firstButton, firstListener);
			}
		} else {
			if (!TextUtils.isEmpty(firstButton)) {
				builder.setPositiveButton(firstButton, firstListener);
			}
			if (!TextUtils.isEmpty(secondButton)) {
				builder.setNegativeButton(secondButton, secondListener);
			}
		}

		builder.setTitle(title);
		builder.setMessage(message);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new BackKeyListener());

		// Any failure in show is swallowed and the dialog is still returned, possibly not showing.
		try {
			dialog.show();
		} catch (Throwable ignored) {
		}

		return dialog;
	}
}
