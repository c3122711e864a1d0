/*
 * A Parcelable carrier for the IAuthResponse binder, sent in an Intent under the "auth_response"
 * extra. The receiving side gets it back with fromIntent and reports the OAuth outcome by calling
 * sendAuthCode, sendToken or sendError. Each of these forwards over IPC to the process that
 * created the binder.
 */
package sdk.meizu.auth.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import sdk.meizu.auth.IAuthResponse;
import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

public class AuthResponse implements Parcelable {

    private static final String TAG = "AuthResponse";

    public static AuthResponse fromIntent(Intent intent) {
        // Returns null when the Intent has no extra under this key.
        return intent.getParcelableExtra("auth_response");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private IAuthResponse authService;

    /**
     * Rebuilds a proxy (or the local object, within one process) from the binder written by
     * writeToParcel.
     */
    private AuthResponse(Parcel in) {
        authService = IAuthResponse.Stub.asInterface(in.readStrongBinder());
    }

    public void sendAuthCode(String code) {
        // A RemoteException, such as the remote process having died, is only printed; the caller
        // gets no sign that the code was not delivered.
        try {
            authService.onGetCode(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendToken(OAuthToken token) {
        // Failures are swallowed just as in sendAuthCode.
        try {
            authService.onGetToken(token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendError(OAuthError error) {
        try {
            authService.onError(error);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the binder is written, so all three send methods reach the original callback after
        // unparcelling.
        dest.writeStrongBinder(authService.asBinder());
    }

    public static final Creator<AuthResponse> CREATOR = new Creator<AuthResponse>() {

        @Override
        public AuthResponse createFromParcel(Parcel source) {
            return new AuthResponse(source);
        }

        @Override
        public AuthResponse[] newArray(int size) {
            return new AuthResponse[size];
        }
    };

}
