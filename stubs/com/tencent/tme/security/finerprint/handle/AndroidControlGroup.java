package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for Tencent Music's security SDK (TME) reading of one line of /proc/PID/cgroup,
 * "id:subsystems:group" (for example "4:cpu,cpuacct:/apps"). A line of another form throws.
 */
public class AndroidControlGroup implements Parcelable {

    public final int id;
    public final String subsystems;
    public final String group;

    public AndroidControlGroup(String line) {
        String[] fields = line.split(":", 3);
        id = Integer.parseInt(fields[0]);
        subsystems = fields[1];
        group = fields[2];
    }

    protected AndroidControlGroup(Parcel in) {
        id = in.readInt();
        subsystems = in.readString();
        group = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subsystems);
        dest.writeString(group);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AndroidControlGroup> CREATOR = new Creator<AndroidControlGroup>() {
        @Override
        public AndroidControlGroup createFromParcel(Parcel in) {
            return new AndroidControlGroup(in);
        }

        @Override
        public AndroidControlGroup[] newArray(int size) {
            return new AndroidControlGroup[size];
        }
    };
}
