/*
 * A Parcelable wrapper around the IAccountLoginResponse binder, so that the callback can travel in
 * an Intent or Bundle to another process. Writing stores the strong binder. Reading turns it back
 * into an interface through Stub.asInterface, which gives a proxy whose calls go back to the
 * original object.
 */
package sdk.meizu.auth.callback;

import android.os.Parcel;
import android.os.Parcelable;

import sdk.meizu.auth.IAccountLoginResponse;

public class AccountLoginResponse implements Parcelable {

    private static final String TAG = "AccountLoginResponse";

    private IAccountLoginResponse service;

    /**
     * Private, so instances are created only by CREATOR from a Parcel.
     */
    private AccountLoginResponse(Parcel in) {
        service = IAccountLoginResponse.Stub.asInterface(in.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the binder is written; the receiver rebuilds the wrapper from it in the private
        // constructor.
        dest.writeStrongBinder(service.asBinder());
    }

    public static final Creator<AccountLoginResponse> CREATOR = new Creator<AccountLoginResponse>() {

        @Override
        public AccountLoginResponse createFromParcel(Parcel source) {
            return new AccountLoginResponse(source);
        }

        @Override
        public AccountLoginResponse[] newArray(int size) {
            return new AccountLoginResponse[size];
        }
    };

}
