/*
 * One line of extra order detail, a title and content pair, that can cross Android components as a
 * Parcelable or through Java serialization. The fields have no setters here, so values come from
 * the Parcel constructor. The no-argument constructor leaves both fields null.
 */
package com.ximalaya.ting.kid.domain.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OrderExtraItem implements Parcelable, Serializable {

    private String itemTitle;
    private String itemContent;


    public String getItemContent() {
        return itemContent;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemTitle);
        dest.writeString(this.itemContent);
    }

    public OrderExtraItem() {
    }

    /**
     * Reads the title and then the content, matching the order used by writeToParcel.
     */
    public OrderExtraItem(Parcel in) {
        this.itemTitle = in.readString();
        this.itemContent = in.readString();
    }

    public static final Parcelable.Creator<OrderExtraItem> CREATOR = new Parcelable.Creator<OrderExtraItem>() {
        @Override
        public OrderExtraItem createFromParcel(Parcel source) {
            return new OrderExtraItem(source);
        }

        @Override
        public OrderExtraItem[] newArray(int size) {
            return new OrderExtraItem[size];
        }
    };
}
