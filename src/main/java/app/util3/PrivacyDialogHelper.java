/*
 * Applies BlueEyeHelper's current isBlueEyeOpen state to a view or an activity, ignoring null
 * arguments.
 */
package app.util3;

import android.app.Activity;
import android.view.View;

import com.ximalaya.ting.kid.service.PrivacyService;

import app.util2.ProcessUtils;
import app.util4.BlueEyeHelper;

public final class PrivacyDialogHelper {
    public static final PrivacyDialogHelper instance = new PrivacyDialogHelper();

    public static void showPrivacyForView(View view) {
        if (view == null) {
            return;
        }
        BlueEyeHelper blueEyeHelper = BlueEyeHelper.instance;
        blueEyeHelper.applyToView(view, blueEyeHelper.isBlueEyeOpen());
    }

    public static void showPrivacyDialog(Activity activity) {
        if (activity == null) return;

        // In the main process the activity is changed only after PrivacyService reports agreement.
        // In any other process the state is applied without that check.
        if (ProcessUtils.isMainProcess(activity)) {
            if (PrivacyService.INSTANCE.isAgreed()) {
                BlueEyeHelper blueEyeHelper = BlueEyeHelper.instance;
                blueEyeHelper.applyToActivity(activity, blueEyeHelper.isBlueEyeOpen());
            }
        } else {
            BlueEyeHelper blueEyeHelper = BlueEyeHelper.instance;
            blueEyeHelper.applyToActivity(activity, blueEyeHelper.isBlueEyeOpen());
        }
    }
}
