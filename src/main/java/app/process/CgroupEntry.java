package app.process;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of /proc/<pid>/cgroup: "hierarchy-id:controller-list:cgroup-path".
 */
public class CgroupEntry implements Parcelable {

    public final String controllers;

    public CgroupEntry(String line) {
        String[] parts = line.split(":", 3);
        // A line without all three parts throws, and CgroupFile skips it.
        if (parts.length < 3) {
            throw new IllegalArgumentException("bad cgroup line: " + line);
        }
        this.controllers = parts[1];
    }

    protected CgroupEntry(Parcel parcel) {
        this.controllers = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(controllers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CgroupEntry> CREATOR = new Creator<CgroupEntry>() {
        @Override
        public CgroupEntry createFromParcel(Parcel parcel) {
            return new CgroupEntry(parcel);
        }

        @Override
        public CgroupEntry[] newArray(int i) {
            return new CgroupEntry[i];
        }
    };
}
