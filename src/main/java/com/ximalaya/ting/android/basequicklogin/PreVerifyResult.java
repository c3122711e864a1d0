/*
 * Carries a pre-verification outcome as four strings: number, telecom, protocolName and
 * protocolUrl, set through the constructor or setters. writeToParcel and readFromParcel must keep
 * the same field order, because parcel strings are read by position. CREATOR rebuilds an instance
 * by constructing an empty one and filling it through readFromParcel.
 */
package com.ximalaya.ting.android.basequicklogin;

import android.os.Parcel;
import android.os.Parcelable;

public class PreVerifyResult implements Parcelable {
    private String number;
    private String telecom;
    private String protocolName;
    private String protocolUrl;

    public PreVerifyResult(String number, String telecom, String protocolName, String protocolUrl) {
        this.number = number;
        this.telecom = telecom;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    /**
     * Leaves every field null. CREATOR uses this constructor before readFromParcel fills the
     * fields.
     */
    public PreVerifyResult() {
    }

    public String getNumber() {
        return number;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getTelecom() {
        return telecom;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping either side would shift values
     * into the wrong fields; for example, number would receive the telecom string.
     */
    public void readFromParcel(Parcel parcel) {
        number = parcel.readString();
        telecom = parcel.readString();
        protocolName = parcel.readString();
        protocolUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(telecom);
        dest.writeString(protocolName);
        dest.writeString(protocolUrl);
    }

    /**
     * Parcelable needs this to recreate instances. newArray returns an array whose entries are all
     * null.
     */
    public static final Creator<PreVerifyResult> CREATOR = new Creator<PreVerifyResult>() {

        @Override
        public PreVerifyResult createFromParcel(Parcel source) {
            PreVerifyResult result = new PreVerifyResult();
            result.readFromParcel(source);
            return result;
        }

        @Override
        public PreVerifyResult[] newArray(int size) {
            return new PreVerifyResult[size];
        }
    };
}
