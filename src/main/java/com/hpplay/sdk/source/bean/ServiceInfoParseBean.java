/*
 * Parcelable bean that pairs a type code and a name with a LelinkServiceInfo, and whose identity
 * is its name alone. equals and hashCode ignore type and serviceInfo, so in a hash-based set two
 * beans with the same non-null name count as one.
 */
package com.hpplay.sdk.source.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class ServiceInfoParseBean implements Parcelable {
    public int type;
    public String name;
    public LelinkServiceInfo serviceInfo;

    public ServiceInfoParseBean() {
    }

    public ServiceInfoParseBean(int type, String name, LelinkServiceInfo serviceInfo) {
        this.type = type;
        this.name = name;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // A bean with a null name equals no other instance; it equals only itself, through the
        // identity check above.
        if (name == null) {
            return false;
        }
        ServiceInfoParseBean item = (ServiceInfoParseBean) obj;
        return name.equals(item.name);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash for a null name, which matches equals treating such
        // beans as distinct.
        return name != null ? name.hashCode() : super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order type, name, serviceInfo must match the reads in the Parcel constructor.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeParcelable(this.serviceInfo, flags);
    }

    public ServiceInfoParseBean(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        // Passes LelinkServiceInfo's class loader so the nested parcelable can be recreated.
        this.serviceInfo = in.readParcelable(LelinkServiceInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ServiceInfoParseBean> CREATOR = new Parcelable.Creator<ServiceInfoParseBean>() {
        @Override
        public ServiceInfoParseBean createFromParcel(Parcel source) {
            return new ServiceInfoParseBean(source);
        }

        @Override
        public ServiceInfoParseBean[] newArray(int size) {
            return new ServiceInfoParseBean[size];
        }
    };
}
