/*
 * Reads /proc/<pid>/status through AndroidProcFile and pulls the first number from its Uid and Gid
 * lines. A missing line or a value that does not parse makes either getter return -1.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

final class AndroidStatus extends AndroidProcFile {

    public static final Parcelable.Creator<AndroidStatus> CREATOR = new Parcelable.Creator<AndroidStatus>() {
        @Override
        public AndroidStatus createFromParcel(Parcel in) {
            return new AndroidStatus(in);
        }

        @Override
        public AndroidStatus[] newArray(int size) {
            return new AndroidStatus[size];
        }
    };

    /* Machine readable content is labels and values separated by ':' and '\t' */
    private String getValue(String key) {
        // Returns the text after the first line that begins with the label and ':'. For example,
        // "Uid:\t10123\t10123\t10123\t10123" gives "10123\t10123\t10123\t10123", and the method
        // returns null when no line matches.
        for (String line : content.split("\n")) {
            if (line.startsWith(key +":")) {
                return line.split(key + ":")[1].trim();
            }
        }
        return null;
    }

    public int getGid() {
        try {
            // These lines list the real, effective, saved and filesystem ids, and only the first
            // one, the real id, is taken. A null from getValue throws here and is caught, so it
            // also gives -1.
            return Integer.parseInt(getValue("Gid").split("\\s+")[0]);
        } catch (Exception e) {
            return -1;
        }
    }

    public int getUid() {
        try {
            return Integer.parseInt(getValue("Uid").split("\\s+")[0]);
        } catch (Exception e) {
            return -1;
        }
    }

    private AndroidStatus(String filename) throws IOException {
        super(filename);
    }

    private AndroidStatus(Parcel in) {
        super(in);
    }

    public static AndroidStatus get(int pid) throws IOException {
        return new AndroidStatus(String.format(Locale.ENGLISH, "/proc/%d/status",pid));
    }
}
