/*
 * Immutable description of an album to be paid for. It is built through the nested Builder and
 * passed between Android components either as a Parcelable or through Java serialization. Prices
 * are stored as long values in hundredths and turned into floats only by the getters, so 1990
 * becomes 19.9. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them. The extra items travel as a typed list of OrderExtraItem, which relies on that
 * class's own CREATOR.
 */
package com.ximalaya.ting.kid.domain.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 要支付专辑的信息
 */
public class AlbumPaymentInfo implements PaymentInfo, Serializable, Parcelable {

    /**
     * Set explicitly so the serialization identity does not depend on the default value computed
     * from the class.
     */
    private static final long serialVersionUID = 1L;

    public final long albumId;
    public final String albumName;
    public final boolean isFinished;
    public final long price;
    public final long vipPrice;
    public final long validityDay;
    public final boolean hasDiscount;
    public final boolean isPep;
    public final String title;
    /**
     * Null when the builder's extraList was never called. Otherwise it is the list the builder
     * copied, which is shared with any other instance built from the same builder.
     */
    public final List<OrderExtraItem> extraItems;


    /**
     * Copies every builder field, and build() is the usual way in. Builder changes made after this
     * do not reach scalar fields that were already copied.
     */
    public AlbumPaymentInfo(Builder builder) {
        albumId = builder.albumId;
        albumName = builder.albumName;
        isFinished = builder.isFinished;
        price = builder.price;
        vipPrice = builder.vipPrice;
        validityDay = builder.validityDay;
        hasDiscount = builder.hasDiscount;
        isPep = builder.isPep;
        title = builder.title;
        extraItems = builder.extraItems;
    }

    @Override
    public String getProductName() {
        return albumName;
    }

    @Override
    public float getPrice() {
        // Divides by 100f, so a stored price of 1990 yields 19.9. Float rounding applies to large
        // values.
        return price / 100f;
    }

    @Override
    public float getVipPrice() {
        return vipPrice / 100f;
    }

    public float getDiscount() {
        // The difference of the two stored amounts: for example, price 1990 and vipPrice 1490 give
        // 5.0. The result is negative when vipPrice is higher.
        return (price - vipPrice) / 100f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.albumId);
        dest.writeString(this.albumName);
        dest.writeByte(this.isFinished ? (byte) 1 : (byte) 0);
        dest.writeLong(this.price);
        dest.writeLong(this.vipPrice);
        dest.writeLong(this.validityDay);
        dest.writeByte(this.hasDiscount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPep ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeTypedList(this.extraItems);
    }

    /**
     * Reads in the same order writeToParcel wrote. Reordering one method without the other shifts
     * every later field.
     */
    public AlbumPaymentInfo(Parcel in) {
        this.albumId = in.readLong();
        this.albumName = in.readString();
        this.isFinished = in.readByte() != 0;
        this.price = in.readLong();
        this.vipPrice = in.readLong();
        this.validityDay = in.readLong();
        this.hasDiscount = in.readByte() != 0;
        this.isPep = in.readByte() != 0;
        this.title = in.readString();
        // Rebuilt through OrderExtraItem.CREATOR, and a list that was written as null comes back
        // as null.
        this.extraItems = in.createTypedArrayList(OrderExtraItem.CREATOR);
    }

    /**
     * Used by Android to recreate instances from a Parcel, including arrays through newArray.
     */
    public static final Parcelable.Creator<AlbumPaymentInfo> CREATOR = new Parcelable.Creator<AlbumPaymentInfo>() {
        @Override
        public AlbumPaymentInfo createFromParcel(Parcel source) {
            return new AlbumPaymentInfo(source);
        }

        @Override
        public AlbumPaymentInfo[] newArray(int size) {
            return new AlbumPaymentInfo[size];
        }
    };

    /**
     * Fluent builder in which each setter stores one value and returns this, so calls chain before
     * build(). Unset numbers stay 0 and unset booleans stay false.
     */
    public static final class Builder {

        private long albumId;
        private String albumName;
        private boolean isFinished;
        private long price;
        private long vipPrice;
        private long validityDay;
        private boolean hasDiscount;
        private boolean isPep;
        private String title;
        private List<OrderExtraItem> extraItems;

        public Builder() {
        }

        public Builder albumId(long val) {
            albumId = val;
            return this;
        }

        public Builder albumName(String val) {
            albumName = val;
            return this;
        }

        public Builder finished(boolean val) {
            isFinished = val;
            return this;
        }

        public Builder price(long val) {
            price = val;
            return this;
        }

        public Builder vipPrice(long val) {
            vipPrice = val;
            return this;
        }

        public Builder validityDay(long val) {
            validityDay = val;
            return this;
        }

        public Builder hasDiscount(boolean val) {
            hasDiscount = val;
            return this;
        }

        public Builder isPep(boolean val) {
            isPep = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder extraList(List<OrderExtraItem> val) {
            // Copies the given list, so later changes to the caller's list do not reach the built
            // object. A null argument throws NullPointerException.
            extraItems = new ArrayList<>(val);
            return this;
        }

        public AlbumPaymentInfo build() {
            return new AlbumPaymentInfo(this);
        }
    }
}
