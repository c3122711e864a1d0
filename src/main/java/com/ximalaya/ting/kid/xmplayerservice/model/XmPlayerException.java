/*
 * Carries a player error as an integer code plus a message, and can be written to and rebuilt from
 * a Parcel. Codes 1 to 3 count as retryable.
 */
package com.ximalaya.ting.kid.xmplayerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class XmPlayerException extends Exception implements Parcelable {

    private int errorCode;
    private String message;

    /**
     * The superclass is built without a message, so the text lives only in the message field that
     * getMessage returns.
     */
    public XmPlayerException(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * True only for codes 1, 2 and 3. Any other code, including 0 or a negative one, is not
     * retryable.
     */
    public boolean isRetryable() {
        return errorCode == 1
                || errorCode == 2
                || errorCode == 3;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the code and the message cross the Parcel, in that order, and the Parcel
        // constructor reads them back in the same order. Cause and stack trace are not carried.
        parcel.writeInt(errorCode);
        parcel.writeString(message);
    }

    protected XmPlayerException(Parcel parcel) {
        errorCode = parcel.readInt();
        message = parcel.readString();
    }

    public static final Creator<XmPlayerException> CREATOR = new Creator<XmPlayerException>() {
        @Override
        public XmPlayerException createFromParcel(Parcel source) {return parseParcel(source);}

        @Override
        public XmPlayerException[] newArray(int size) {return createArray(size);}

        public XmPlayerException parseParcel(Parcel source) {
            return new XmPlayerException(source);
        }

        public XmPlayerException[] createArray(int size) {
            return new XmPlayerException[size];
        }
    };
}
