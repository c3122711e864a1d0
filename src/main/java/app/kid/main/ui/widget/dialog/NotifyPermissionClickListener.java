package app.kid.main.ui.widget.dialog;

import android.view.View;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.dialog.NotifyPermissionDialog;

import app.util3.NotificationHelper;

/**
 * Buttons of the notification-permission prompt: the permission action opens the system's
 * notification settings of the app; every button closes the prompt.
 */
public class NotifyPermissionClickListener implements View.OnClickListener {

    private final NotifyPermissionDialog dialog;

    public NotifyPermissionClickListener(NotifyPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_permission && dialog.getContext() != null) {
            NotificationHelper.INSTANCE.openNotificationSettings(dialog.getContext());
        }
        dialog.dismissAllowingStateLoss();
    }
}
