/*
 * Carries a verification outcome as three strings: token, opToken and operator. It is parceled by
 * writing and reading them in that fixed order. CREATOR rebuilds an instance from an empty object
 * through readFromParcel.
 */
package com.ximalaya.ting.android.basequicklogin;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyResult implements Parcelable {

    private String token;
    private String opToken;
    private String operator;


    /**
     * Sets only token and leaves opToken and operator null. Null strings survive the parcel round
     * trip through writeString and readString.
     */
    public VerifyResult(String token) {
        this.token = token;
    }

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public VerifyResult() {
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }

    public String getToken() {
        return token;
    }

    public void setOpToken(String opToken) {
        this.opToken = opToken;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Must mirror writeToParcel's order of token, opToken, operator. A mismatch would silently
     * swap values, for example putting opToken into token.
     */
    public void readFromParcel(Parcel parcel) {
        token = parcel.readString();
        opToken = parcel.readString();
        operator = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(opToken);
        dest.writeString(operator);
    }

    /**
     * Parcelable needs this to recreate instances. newArray yields an array of null entries for
     * the caller to fill.
     */
    public static final Creator<VerifyResult> CREATOR = new Creator<VerifyResult>() {

        @Override
        public VerifyResult createFromParcel(Parcel source) {
            VerifyResult result = new VerifyResult();
            result.readFromParcel(source);
            return result;
        }

        @Override
        public VerifyResult[] newArray(int size) {
            return new VerifyResult[size];
        }
    };
}
