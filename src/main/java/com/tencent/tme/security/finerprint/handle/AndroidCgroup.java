/*
 * Reads a process's /proc/<pid>/cgroup file through AndroidProcFile and parses each line into an
 * AndroidControlGroup. A caller can then find the group that covers a named subsystem. The parsed
 * list is written to and read back from a Parcel after the base file data.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

final class AndroidCgroup extends AndroidProcFile {
    public static final Parcelable.Creator<AndroidCgroup> CREATOR = new Parcelable.Creator<AndroidCgroup>() {
        @Override
        public AndroidCgroup createFromParcel(Parcel in) {
            return new AndroidCgroup(in);
        }

        @Override
        public AndroidCgroup[] newArray(int size) {
            return new AndroidCgroup[size];
        }
    };
    private final ArrayList<AndroidControlGroup> groups;

    private AndroidCgroup(String filename) throws IOException {
        super(filename);
        String[] lines = content.split("\n");
        groups = new ArrayList<>();
        // A line whose parse throws is skipped silently, so the list can hold fewer entries than
        // the file has lines.
        for (String line : lines) {
            try {
                groups.add(new AndroidControlGroup(line));
            } catch (Exception e) {
                // Ignore.
            }
        }
    }


    /**
     * Splits each group's subsystems field on commas and compares whole names, returning the first
     * match in file order or null. For example, a field of "cpu,cpuacct" matches "cpuacct" but not
     * "cpuac".
     */
    public AndroidControlGroup getGroup(String subsystem) {
        for (AndroidControlGroup group : groups) {
            String[] subsystems = group.subsystems.split(",");
            for (String s : subsystems) {
                if (s.equals(subsystem)) {
                    return group;
                }
            }
        }
        return null;
    }



    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base path and content are written first and then the list, mirroring the read order
        // in the Parcel constructor.
        super.writeToParcel(out, flags);
        out.writeTypedList(groups);
    }

    private AndroidCgroup(Parcel in) {
        super(in);
        groups = in.createTypedArrayList(AndroidControlGroup.CREATOR);
    }

    public static AndroidCgroup get(int pid) throws IOException {
        // Locale.ENGLISH keeps the pid as ASCII digits whatever the default locale is. Reading
        // throws IOException when the file cannot be opened, for example after the process has
        // exited.
        return new AndroidCgroup(String.format(Locale.ENGLISH, "/proc/%d/cgroup", pid));
    }
}
