package certification;

import android.app.Activity;

/**
 * Stands in for the real-name identity-certification service (an outside service this build has no
 * access to): each certification it is asked for ends with the user not certified.
 */
public class RealNameCertification {

    /** The service's answer: whether the user is now certified. */
    public interface Callback {
        void onResult(boolean certified);
    }

    /** Certifies the app's user (again, when forced); here it answers "not certified". */
    public static void certify(Activity activity, boolean force, Callback callback) {
        callback.onResult(false);
    }
}
